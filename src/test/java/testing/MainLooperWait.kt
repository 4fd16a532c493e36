package testing

import android.os.Looper
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Until [done] holds, runs the main looper's due work (advancing its clock by [advanceMillis] each turn when
 * that is above 0) and lets background work go on; fails once [timeoutMillis] have passed.
 */
fun waitFor(timeoutMillis: Long = 5000, advanceMillis: Long = 0, done: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMillis
    while (!done()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        val looper = shadowOf(Looper.getMainLooper())
        if (advanceMillis > 0) looper.idleFor(Duration.ofMillis(advanceMillis)) else looper.idle()
        Thread.sleep(10)
    }
}
