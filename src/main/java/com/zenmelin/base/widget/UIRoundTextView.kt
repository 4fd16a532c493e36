/*
 * Text view with the same rounded-background setup as UIRoundEditTextView, except that every
 * constructor chains to the three-argument one with default style 0.
 */
package com.zenmelin.base.widget

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import app.widget.RoundDrawable

open class UIRoundTextView : UITextView {
    constructor(context: Context?) : this(context, null)

    fun setRoundButtonBackgroundColor(@ColorRes color: Int) {
        val drawable = background
        if (drawable is RoundDrawable) {
            drawable.setBackgroundTint(ContextCompat.getColorStateList(context, color))
        }
    }

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // A null result leaves the XML background in place.
        val drawable = RoundDrawable.Factory.obtain(context, attrs, defStyleAttr)
        if (drawable != null) {
            // Padding is saved first because assigning the background can overwrite it with the
            // drawable's padding.
            val padding = intArrayOf(paddingLeft, paddingTop, paddingRight, paddingBottom)
            background = drawable
            setPadding(padding[0], padding[1], padding[2], padding[3])
        }
    }
}
