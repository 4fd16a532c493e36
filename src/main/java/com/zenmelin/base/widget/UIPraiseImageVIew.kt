/*
 * Shows a like icon whose selected state marks it as praised. Turning praise on pops it from zero
 * to 120% and back to full size over 200 ms, while turning it off resets the scale at once.
 */
package com.zenmelin.base.widget

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet

class UIPraiseImageVIew(context: Context?, attrs: AttributeSet?) : UIImageView(context, attrs) {

    fun setPraised(praised: Boolean) {
        isSelected = praised
        if (praised) {
            scaleX = 0f
            scaleY = 0f
            ObjectAnimator.ofFloat(this, "scaleX", 0f, 1.2f, 1.0f).setDuration(200).start()
            ObjectAnimator.ofFloat(this, "scaleY", 0f, 1.2f, 1.0f).setDuration(200).start()
        } else {
            scaleX = 1f
            scaleY = 1f
        }
    }
}
