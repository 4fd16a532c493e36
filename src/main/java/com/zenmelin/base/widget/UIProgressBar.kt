/*
 * ProgressBar subclass that adds no behaviour; the shorter constructors chain to the
 * three-argument one with null attributes and style 0.
 */
package com.zenmelin.base.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar

class UIProgressBar : ProgressBar {

    constructor(context: Context?) : this(context, null)

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )
}
