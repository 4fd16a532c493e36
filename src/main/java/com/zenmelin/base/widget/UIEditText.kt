/*
 * A plain AppCompatEditText subclass with no added behaviour; each constructor calls super
 * directly, so the superclass still applies its own default style.
 */
package com.zenmelin.base.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/**
 * @desc 基础定制
 */

open class UIEditText : AppCompatEditText {
    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr)
}
