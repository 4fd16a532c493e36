/*
 * Extends UITextView without adding behaviour; the three constructors pass straight through, so it
 * inflates from XML like any text view.
 */
package com.zenmelin.base.widget

import android.content.Context
import android.util.AttributeSet

/**
 * @desc 基础定制
 */

open class BaseLineGridTextView : UITextView {
    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr)
}
