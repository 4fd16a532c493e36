/*
 * Prepares a vibrator handle and a short horizontal shake animation for callers to run.
 */
package app.pay

import android.content.Context
import android.os.Vibrator
import android.view.animation.Animation
import android.view.animation.CycleInterpolator
import android.view.animation.TranslateAnimation

class ShakeHelper(context: Context) {

    var vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
    var animation: Animation = TranslateAnimation(0f, 10f, 0f, 0f)
    var interpolator: CycleInterpolator

    init {
        animation.duration = 300
        // Seven cycles within 300 ms swing the view up to 10 px either way along x.
        interpolator = CycleInterpolator(7f)
        animation.interpolator = interpolator
    }
}
