/*
 * Caps the measure specs a view receives before it measures itself. setup reads both limits once
 * from the layout attributes, and onMeasure hands the capped specs to the measuring callback that
 * the view passes in.
 */
package app.base.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.View.MeasureSpec
import com.zenmelin.base.R

/**
 * Measuring shared by the UI views: android:maxWidth and android:maxHeight cap the measure specs
 * that reach the view's own onMeasure. 0 means no cap.
 */
class UICommonHelper(private val view: View) {

    private var maxWidth = 0
    private var maxHeight = 0

    fun setup(context: Context?, attrs: AttributeSet?) {
        context ?: return
        val ta = context.obtainStyledAttributes(attrs, R.styleable.UICommonHelper)
        maxWidth = ta.getDimensionPixelSize(R.styleable.UICommonHelper_android_maxWidth, 0)
        maxHeight = ta.getDimensionPixelSize(R.styleable.UICommonHelper_android_maxHeight, 0)
        ta.recycle()
    }

    fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int, measure: (Int, Int) -> Unit) {
        measure(limit(widthMeasureSpec, maxWidth), limit(heightMeasureSpec, maxHeight))
    }

    private fun limit(spec: Int, max: Int): Int {
        // A limit of zero or less leaves the spec as it is.
        if (max <= 0) return spec
        val mode = MeasureSpec.getMode(spec)
        // UNSPECIFIED becomes AT_MOST the cap. Otherwise the mode is kept and the size is clamped:
        // EXACTLY 800 with a cap of 600 gives EXACTLY 600, and AT_MOST 400 stays AT_MOST 400.
        return if (mode == MeasureSpec.UNSPECIFIED) {
            MeasureSpec.makeMeasureSpec(max, MeasureSpec.AT_MOST)
        } else {
            MeasureSpec.makeMeasureSpec(Math.min(MeasureSpec.getSize(spec), max), mode)
        }
    }
}
