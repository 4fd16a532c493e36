package app.ext

import android.os.SystemClock
import android.view.View

/**
 * Clicks closer than this to the last accepted one are dropped.
 */
private const val THROTTLE_INTERVAL_MS = 500L

/**
 * Sets a click listener that runs [action] at most once per [THROTTLE_INTERVAL_MS], so a double
 * tap does not run it twice. Replaces the view's previous listener.
 */
fun <T : View> T.setThrottledClick(action: (T) -> Unit) {
    var lastClick = -THROTTLE_INTERVAL_MS
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        if (now - lastClick >= THROTTLE_INTERVAL_MS) {
            lastClick = now
            action(this)
        }
    }
}
