package app.base.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View

/**
 * Keeps a foreground drawable for [view]: sized to the view, following its state and hotspot, drawn
 * over its content.
 */
class ForegroundHelper(private val view: View) {

    var foregroundDrawable: Drawable? = null
        set(value) {
            if (field === value) return
            field?.callback = null
            field = value
            value?.run {
                callback = view
                setBounds(0, 0, view.width, view.height)
                if (isStateful) state = view.drawableState
            }
            view.invalidate()
        }

    /** Reads android:foreground from the view's attributes. */
    fun setup(context: Context?, attrs: AttributeSet?) {
        context ?: return
        val array = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.foreground))
        array.getDrawable(0)?.let { foregroundDrawable = it }
        array.recycle()
    }

    /** The view draws without a layer, so its alpha is passed to the foreground here. */
    fun checkOverlappingRendering() {
        foregroundDrawable?.alpha = (view.alpha * 255).toInt()
    }

    fun onDraw(canvas: Canvas?) {
        canvas ?: return
        foregroundDrawable?.draw(canvas)
    }

    fun onHotspotChanged(x: Float, y: Float) {
        foregroundDrawable?.setHotspot(x, y)
    }

    fun onStateChanged() {
        foregroundDrawable?.takeIf { it.isStateful }?.state = view.drawableState
    }
}
