/*
 * An image button that reports each enabled and pressed change to an AlphaHelper, which is created
 * on first use. Both shorter constructors pass 0 as defStyleAttr, so no theme default style
 * attribute is applied.
 */
package com.zenmelin.base.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageButton
import app.base.ui.widget.AlphaHelper

/**
 * @desc 基础定制
 */

open class UIImageButton : AppCompatImageButton {
    constructor(context: Context?) : this(context, null)

    constructor(context: Context?, attrs: AttributeSet?) : this(
        context,
        attrs,
        0
    )

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr)

    private var alphaHelper: AlphaHelper? = null

    private fun getAlphaHelper(): AlphaHelper {
        return alphaHelper ?: AlphaHelper(this).also { alphaHelper = it }
    }

    override fun setEnabled(enabled: Boolean) {
        // Super updates the state first, so the helper sees the view in its new state.
        super.setEnabled(enabled)
        getAlphaHelper().onEnabledChanged(this, enabled)
    }

    override fun setPressed(pressed: Boolean) {
        super.setPressed(pressed)
        getAlphaHelper().onPressedChanged(this, pressed)
    }
}
