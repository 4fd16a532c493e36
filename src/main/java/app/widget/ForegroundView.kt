package app.widget

import app.base.ui.widget.ForegroundHelper

/**
 * A view that draws a foreground drawable over its content through a [ForegroundHelper].
 */
interface ForegroundView {
    var mForegroundHelper: ForegroundHelper?

    fun getForegroundHelper(): ForegroundHelper
}
