/*
 * Builds a bottom-tab item from an inflated layout holding an icon, a label and a badge. The
 * constructor copies text, colour, icon, size and spacing from XML attributes onto those children.
 * A touch shrinks the icon, and release or cancel animates it back. unreadCount drives the badge's
 * text, visibility and background.
 */
package com.zenmelin.base.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.zenmelin.base.R

class UIMainTabItemView : ConstraintLayout {

    constructor(context: Context?) : this(context, null)

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        ConstraintLayout.inflate(context, R.layout.layout_main_tab, this)
        val ta = context!!.obtainStyledAttributes(attrs, R.styleable.UIMainTabItemView)
        findViewById<TextView>(R.id.text).text = ta.getText(R.styleable.UIMainTabItemView_android_text)

        val textColor = ta.getColorStateList(R.styleable.UIMainTabItemView_android_textColor)
        val image = ta.getDrawable(R.styleable.UIMainTabItemView_android_src)
        if (image != null) {
            findViewById<UIImageView>(R.id.image).setImageDrawable(image)
        }
        if (textColor != null) {
            findViewById<TextView>(R.id.text).setTextColor(textColor)
        }
        // An absent textSize falls back to 16 raw pixels, not 16sp, because the default is
        // returned unconverted.
        findViewById<TextView>(R.id.text).setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            ta.getDimensionPixelSize(R.styleable.UIMainTabItemView_android_textSize, 16).toFloat()
        )
        // drawablePadding is reused as the label's top margin, which is the gap below the icon;
        // when absent it is 36 pixels.
        val margin = ta.getDimensionPixelSize(R.styleable.UIMainTabItemView_android_drawablePadding, 36)
        (findViewById<TextView>(R.id.text).layoutParams as LayoutParams).run {
            topMargin = margin
        }
        ta.recycle()
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // ACTION_CANCEL also restores the icon, so a scroll that steals the gesture does not leave
        // it shrunk. The event still reaches the superclass, so clicks keep working.
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                findViewById<UIImageView>(R.id.image).run {
                    scaleX = 0.88f
                    scaleY = 0.88f
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                findViewById<UIImageView>(R.id.image).run {
                    animate().scaleX(1f).scaleY(1f).setDuration(300).start()
                }
            }
        }
        return super.onTouchEvent(event)
    }

    var unreadCount = 0
        set(value) {
            field = value
            val n = field
            // A negative count shows a blank, 0 to 98 show the number, and 99 or more show "99+";
            // for example, 5 gives "5" and 120 gives "99+".
            findViewById<TextView>(R.id.text2).text = if (n < 0) {
                " "
            } else if (n < 99) {
                n.toString()
            } else{
                "99+"
            }
            // Only exactly 0 hides the badge; counts below 10, negatives included, use point1 and
            // the rest use point2.
            findViewById<TextView>(R.id.text2).visibility = if (value == 0) View.GONE else View.VISIBLE
            findViewById<TextView>(R.id.text2).setBackgroundResource(if (value < 10) R.drawable.point1 else R.drawable.point2)
        }
}
