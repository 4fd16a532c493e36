/*
 * An AppCompatButton that adds nothing of its own; each constructor forwards to the matching super
 * one, so layouts can inflate it and subclasses can extend it.
 */
package com.zenmelin.base.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton

/**
 * @desc 基础定制
 */

open class UIButton : AppCompatButton {
    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr)
}
