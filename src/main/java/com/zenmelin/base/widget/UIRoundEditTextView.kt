/*
 * An edit field drawn on a RoundDrawable built from its XML attributes, with a setter that
 * re-tints that background from a colour resource.
 */
package com.zenmelin.base.widget

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import app.widget.RoundDrawable

open class UIRoundEditTextView : UIEditText {
    /**
     * Goes straight to the superclass, so views created this way get no RoundDrawable.
     */
    constructor(context: Context?) : super(context, null)

    fun setRoundButtonBackgroundColor(@ColorRes color: Int) {
        val drawable = background
        // Nothing happens when the background is not a RoundDrawable.
        if (drawable is RoundDrawable) {
            drawable.setBackgroundTint(ContextCompat.getColorStateList(context, color))
        }
    }

    /**
     * Uses the platform editTextStyle as the default style, so the theme's edit-field look
     * applies.
     */
    constructor(context: Context?, attrs: AttributeSet?) : this(
        context,
        attrs,
        android.R.attr.editTextStyle
    )

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        val drawable = RoundDrawable.Factory.obtain(context, attrs, defStyleAttr)
        if (drawable != null) {
            // Assigning a background can replace padding with the drawable's own, so the padding
            // read from XML is saved first and restored afterwards.
            val padding = intArrayOf(paddingLeft, paddingTop, paddingRight, paddingBottom)
            background = drawable
            setPadding(padding[0], padding[1], padding[2], padding[3])
        }
    }
}
