/*
 * Gives UIRoundTextView a button name; every constructor chains to its three-argument constructor,
 * which builds the rounded background.
 */
package com.zenmelin.base.widget

import android.content.Context
import android.util.AttributeSet

class UIRoundButton : UIRoundTextView {

    constructor(context: Context?) : this(context, null)

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )
}
