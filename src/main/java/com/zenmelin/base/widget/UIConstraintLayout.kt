/*
 * A ConstraintLayout whose setup and measuring go through a UICommonHelper. Every constructor ends
 * in the three-argument one, so the XML attributes reach the helper exactly once.
 */
package com.zenmelin.base.widget

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import app.base.ui.widget.UICommonHelper

/**

 * @desc 基础定制

 */

open class UIConstraintLayout : ConstraintLayout {
    constructor(context: Context?) : this(context, null)

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int):
            super(context, attrs, defStyleAttr) {
        mUICommonHelper.setup(context, attrs)
    }

    private val mUICommonHelper by lazy { UICommonHelper(this) }

    /**
     * The helper gets the specs first and calls super.onMeasure through the lambda.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        mUICommonHelper.onMeasure(widthMeasureSpec, heightMeasureSpec) { width: Int, height: Int ->
            super.onMeasure(width, height)
        }
    }

    /**
     * Returning false lets alpha be drawn without an offscreen layer.
     */
    override fun hasOverlappingRendering(): Boolean = false
}
