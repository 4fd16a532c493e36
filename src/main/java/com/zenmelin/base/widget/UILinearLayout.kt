/*
 * A LinearLayoutCompat that sets up a UICommonHelper from its XML attributes and measures through
 * it, handing super.onMeasure to the helper as a callback.
 */
package com.zenmelin.base.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.LinearLayoutCompat
import app.base.ui.widget.UICommonHelper

/**

 * @desc 基础定制

 */

class UILinearLayout : LinearLayoutCompat {
    constructor(context: Context?) : this(context, null)

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int):
            super(context, attrs, defStyleAttr) {
        mUICommonHelper.setup(context, attrs)
    }

    private val mUICommonHelper by lazy { UICommonHelper(this) }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        mUICommonHelper.onMeasure(widthMeasureSpec, heightMeasureSpec) { width: Int, height: Int ->
            super.onMeasure(width, height)
        }
    }

    /**
     * Returning false tells the framework to apply alpha to each child as it draws, without an
     * offscreen layer.
     */
    override fun hasOverlappingRendering(): Boolean = false
}
