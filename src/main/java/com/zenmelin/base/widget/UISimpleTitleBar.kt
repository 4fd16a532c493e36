/*
 * Inflates a title bar with a back button, text and image next buttons, a secondary button, a
 * title and a divider line. The constructor applies XML attributes and wires back to the host
 * Activity's back action. After that, the setters show each button only when it is given content
 * and route clicks through setThrottledClick. Each call looks its child up by id again, so no view
 * references are kept.
 */
package com.zenmelin.base.widget

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.view.isVisible
import app.ext.setThrottledClick
import com.zenmelin.base.R

class UISimpleTitleBar : FrameLayout {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(context, R.layout.layout_simple_titlebar, this)
        val ta = context.obtainStyledAttributes(attrs, R.styleable.UISimpleTitleBar)
        // A missing text attribute gives null, leaving the title empty.
        setTitle(ta.getText(R.styleable.UISimpleTitleBar_android_text))

        // An absent attribute is treated as unset, and in that case the layout's own color stays.
        val textColor = ta.getColor(R.styleable.UISimpleTitleBar_android_textColor, -1)
        if (ta.hasValue(R.styleable.UISimpleTitleBar_android_textColor)) {
            titleView.setTextColor(textColor)
        }

        val btnTextColor = ta.getColor(R.styleable.UISimpleTitleBar_btnNextTextColor, -1)
        if (ta.hasValue(R.styleable.UISimpleTitleBar_btnNextTextColor)) {
            findViewById<UITextView>(R.id.btnNext).setTextColor(btnTextColor)
        }
        // A missing btnNextText yields null, which hides the text button.
        setNextText(ta.getText(R.styleable.UISimpleTitleBar_btnNextText))
        // The divider line is hidden unless shownLine is true.
        findViewById<View>(R.id.lineView).isVisible = ta.getBoolean(R.styleable.UISimpleTitleBar_shownLine, false)
        ta.getDrawable(R.styleable.UISimpleTitleBar_btnNextImage)?.let {
            setNextImage(it)
        }

        ta.getDrawable(R.styleable.UISimpleTitleBar_btnSecondaryNextImage)?.let {
            setSecondaryImage(it)
        }

        ta.getDrawable(R.styleable.UISimpleTitleBar_btnBackImage)?.let {
            findViewById<UIImageButton>(R.id.btnBack).setImageDrawable(it)
        }
        ta.recycle()
        // Installed last, so callers can replace it with setOnBackClickListener; if the context is
        // not an Activity, a back tap does nothing.
        setOnBackClickListener {
            if (context is Activity) {
                context.onBackPressed()
            }
        }
    }

    fun setTitleCompoundDrawables(left: Int, top: Int, right: Int, bottom: Int) {
        findViewById<TextView>(R.id.titleView).setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom)
    }

    fun setBtnBackResource(d: Int?) {
        // Passing null hides the back button rather than clearing its image.
        d?.let { findViewById<UIImageButton>(R.id.btnBack).setImageResource(it) }
        findViewById<UIImageButton>(R.id.btnBack).isVisible = d != null
    }

    fun setNextEnable(enable: Boolean) {
        // Enables or disables both next buttons together, as they share one click action.
        findViewById<UITextView>(R.id.btnNext).isEnabled = enable
        findViewById<UIImageButton>(R.id.btnNextImage).isEnabled = enable
    }

    fun setNextImage(d: Drawable?) {
        findViewById<UIImageButton>(R.id.btnNextImage).setImageDrawable(d)
        findViewById<UIImageButton>(R.id.btnNextImage).isVisible = d != null
    }

    fun setNextImageResource(d: Int?) {
        // Passing null hides the image button and leaves its previous image in place.
        findViewById<UIImageButton>(R.id.btnNextImage).isVisible = d != null
        d?.let { findViewById<UIImageButton>(R.id.btnNextImage).setImageResource(it) }
    }

    fun setNextText(text: CharSequence?) {
        findViewById<UITextView>(R.id.btnNext).text = text
        findViewById<UITextView>(R.id.btnNext).isVisible = text != null
    }

    fun setOnBackClickListener(action: (View) -> Unit) {
        findViewById<UIImageButton>(R.id.btnBack).setThrottledClick { action(it) }
    }

    fun setOnNextClickListener(action: (View) -> Unit) {
        // One action is attached to both the image and the text next buttons, so whichever one is
        // visible triggers it.
        findViewById<UIImageButton>(R.id.btnNextImage).setThrottledClick { action(it) }
        findViewById<UITextView>(R.id.btnNext).setThrottledClick { action(it) }
    }

    fun setOnSecondaryClickListener(action: (View) -> Unit) {
        findViewById<UIImageButton>(R.id.btnSecondaryNext).setThrottledClick { action(it) }
    }

    fun setOnTitleClickListener(action: (View) -> Unit) {
        findViewById<TextView>(R.id.titleView).setThrottledClick { action(it) }
    }

    fun setSecondaryImage(d: Drawable?) {
        findViewById<UIImageButton>(R.id.btnSecondaryNext).setImageDrawable(d)
        findViewById<UIImageButton>(R.id.btnSecondaryNext).isVisible = d != null
    }

    fun setSecondaryImageResource(d: Int?) {
        d?.let { findViewById<UIImageButton>(R.id.btnSecondaryNext).setImageResource(it) }
        findViewById<UIImageButton>(R.id.btnSecondaryNext).isVisible = d != null
    }

    fun setTitle(title: CharSequence?) {
        findViewById<TextView>(R.id.titleView).text = title
    }


    /**
     * The secondary button is not covered here; use setSecondaryImage or setSecondaryImageResource
     * for it.
     */
    fun setButtonsVisibility(showBack: Boolean, showNext: Boolean, showNextImage: Boolean) {
        findViewById<UIImageButton>(R.id.btnBack).isVisible = showBack
        findViewById<UITextView>(R.id.btnNext).isVisible = showNext
        findViewById<UIImageButton>(R.id.btnNextImage).isVisible = showNextImage
    }

    /**
     * Unlike the lambda overload, this attaches the listener directly instead of through
     * setThrottledClick; passing null clears it.
     */
    fun setOnTitleClickListener(listener: OnClickListener?) {
        findViewById<TextView>(R.id.titleView).setOnClickListener(listener)
    }

    /**
     * Looked up on each access; the constructor uses it to apply the title colour.
     */
    val titleView: TextView get() = findViewById(R.id.titleView)

    val secondaryNextView get() = findViewById<UIImageButton>(R.id.btnSecondaryNext)

    /**
     * Runs whatever back listener is installed, which by default is the Activity back action.
     */
    fun performBackClick() {
        findViewById<UIImageButton>(R.id.btnBack).performClick()
    }
}
