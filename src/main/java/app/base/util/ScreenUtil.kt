/*
 * Converts dp to pixels and reads the screen size from the window manager's default display,
 * filling a new DisplayMetrics on each call.
 */
package app.base.util

import android.content.Context
import android.util.DisplayMetrics
import android.view.WindowManager
import kotlin.jvm.JvmStatic

object ScreenUtil {

    @JvmStatic
    fun dpToPx(context: Context?, dp: Float): Int {
        // A null context falls back to density 1, so dp is returned as pixels.
        val scale: Float = context?.resources?.displayMetrics?.density ?: 1f
        // Adding 0.5 before truncating rounds to the nearest pixel, e.g. 10dp at density 2.625
        // gives 26.75, which truncates to 26.
        return (dp * scale + 0.5f).toInt()
    }

    private fun getMetrics(context: Context): DisplayMetrics {
        val metrics = DisplayMetrics()
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        // If there is no default display, the metrics keep their zero defaults.
        windowManager.defaultDisplay?.getMetrics(metrics)
        return metrics
    }

    fun getScreenWidth(context: Context): Int {
        return getMetrics(context).widthPixels
    }

    fun getScreenHeight(context: Context): Int {
        return getMetrics(context).heightPixels
    }
}
