package app.base.ui.widget

import android.view.View

/**
 * Alpha feedback: half transparent while pressed or disabled, opaque otherwise.
 */
class AlphaHelper(private val target: View) {

    /**
     * A disabled view keeps its disabled alpha while pressed.
     */
    fun onPressedChanged(current: View, pressed: Boolean) {
        if (current.isEnabled) {
            target.alpha = if (pressed) PRESSED_ALPHA else NORMAL_ALPHA
        }
    }

    fun onEnabledChanged(current: View, enabled: Boolean) {
        target.alpha = if (enabled) NORMAL_ALPHA else DISABLED_ALPHA
    }

    private companion object {
        const val NORMAL_ALPHA = 1f
        const val PRESSED_ALPHA = 0.5f
        const val DISABLED_ALPHA = 0.5f
    }
}
