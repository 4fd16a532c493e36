/*
 * An AppCompatImageView that reads its XML attributes into a UICommonHelper and lets that helper
 * run measuring; it is open so other widgets can extend it.
 */
package com.zenmelin.base.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import app.base.ui.widget.UICommonHelper

/**
 * @desc 基础定制
 */

open class UIImageView : AppCompatImageView {
    constructor(context: Context?) : this(context, null)
    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr) {
        mUICommonHelper.setup(context, attrs)
    }

    private val mUICommonHelper by lazy { UICommonHelper(this) }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The helper receives super.onMeasure as a callback and passes in the specs it chooses.
        mUICommonHelper.onMeasure(widthMeasureSpec, heightMeasureSpec) { width: Int, height: Int ->
            super.onMeasure(width, height)
        }
    }

}
