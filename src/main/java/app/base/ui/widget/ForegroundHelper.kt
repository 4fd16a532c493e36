package app.base.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.AttributeSet
import android.view.View
import com.zenmelin.base.R

/**
 * Draws a foreground drawable over the content of [view]. The view forwards its draw, state,
 * hotspot and size callbacks here.
 */
class ForegroundHelper(private val view: View) {

    /**
     * Setting it takes the view as the drawable's callback, sizes it to the view and applies the
     * current drawable state.
     */
    var foregroundDrawable: Drawable? = null
        set(drawable) {
            if (field === drawable) return
            field?.let {
                it.callback = null
                view.unscheduleDrawable(it)
            }
            field = drawable
            drawable?.let {
                it.callback = view
                it.setBounds(0, 0, view.width, view.height)
                if (it.isStateful) {
                    it.state = view.drawableState
                }
            }
            view.invalidate()
        }

    /**
     * Reads android:foreground from the view's attributes.
     */
    fun setup(context: Context?, attrs: AttributeSet?) {
        context ?: return
        val ta = context.obtainStyledAttributes(attrs, R.styleable.ForegroundView)
        ta.getDrawable(R.styleable.ForegroundView_android_foreground)?.let {
            foregroundDrawable = it
        }
        ta.recycle()
    }

    /**
     * True when a foreground is drawn over the content.
     */
    fun checkOverlappingRendering(): Boolean = foregroundDrawable != null

    fun onDraw(canvas: Canvas?) {
        canvas ?: return
        foregroundDrawable?.draw(canvas)
    }

    fun onHotspotChanged(x: Float, y: Float) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            foregroundDrawable?.setHotspot(x, y)
        }
    }

    fun onStateChanged() {
        foregroundDrawable?.let {
            if (it.isStateful) {
                it.state = view.drawableState
            }
        }
    }
}
