package app.widget

import app.base.ui.widget.ForegroundHelper

/**
 * A view that draws a foreground drawable over its content through a [ForegroundHelper]. Used as
 * a type bound by ImageLoader and PaletteTarget.
 */
interface ForegroundView {

    var mForegroundHelper: ForegroundHelper?

    /**
     * Implementations create the helper on first use, so this never returns null.
     */
    fun getForegroundHelper(): ForegroundHelper
}
