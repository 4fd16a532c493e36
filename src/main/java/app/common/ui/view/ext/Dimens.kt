package app.common.ui.view.ext

import app.base.util.ScreenUtil
import app.core.AppHolder

/** This many dp in pixels on the application's screen. */
val Int.pxi: Int
    get() = ScreenUtil.dpToPx(AppHolder.application, this.toFloat())
