/*
 * A GradientDrawable whose fill and border colors can change with view state and whose corner
 * radius can follow half its shorter side. The factory reads UIRoundTextView attributes into a new
 * instance. On Lollipop and later, the color lists go straight to GradientDrawable. On older
 * versions they are kept here, resolved against the current state when set, and resolved again in
 * onStateChange.
 */
package app.widget

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.util.AttributeSet
import com.zenmelin.base.R

class RoundDrawable : GradientDrawable() {

    companion object Factory {
        fun obtain(context: Context?, attrs: AttributeSet?, defStyle: Int): RoundDrawable? {
            // A null context produces no drawable.
            context ?: return null
            val array = context.obtainStyledAttributes(attrs, R.styleable.UIRoundTextView, defStyle, 0)
            val backgroundColor = array.getColorStateList(R.styleable.UIRoundTextView_ui_backgroundColor)
            val strokeColor = array.getColorStateList(R.styleable.UIRoundTextView_ui_borderColor)
            val strokeWidth = array.getDimensionPixelSize(R.styleable.UIRoundTextView_ui_borderWidth, 0)
            val autoRadius = array.getBoolean(R.styleable.UIRoundTextView_rb_isRadiusAdjustBounds, false)
            val radius = array.getDimensionPixelSize(R.styleable.UIRoundTextView_ui_radius, 0)
            // All values are read before the TypedArray is recycled, since it must not be used
            // afterwards.
            array.recycle()

            return RoundDrawable().apply {
                setBackgroundTint(backgroundColor)
                setStrokeStyle(strokeWidth, strokeColor)
                cornerRadius = radius.toFloat()
                // An explicit radius wins: for example, 8px turns auto-adjust off, and auto-adjust
                // applies only when the radius is 0.
                radiusAdjustBounds = if (radius > 0) false else autoRadius
            }
        }
    }

    /**
     * 背景色
     */
    private var backgroundTint: ColorStateList? = null

    /**
     * 边框宽度，边框颜色
     */
    private var strokeWidth: Int = 0
    /**
     * Both tint fields are filled only below Lollipop, so the extra state handling below acts only
     * there.
     */
    private var strokeTint: ColorStateList? = null

    /**
     * 是否自动根据最小边长调整round大小
     */
    var radiusAdjustBounds = true

    fun setBackgroundTint(backgroundTint: ColorStateList?) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From Lollipop on, GradientDrawable accepts a ColorStateList and handles state
            // changes itself.
            color = backgroundTint
        } else {
            this.backgroundTint = backgroundTint
            // A null tint, or a state with no match, gives transparent.
            setColor(backgroundTint?.getColorForState(state, Color.TRANSPARENT) ?: Color.TRANSPARENT)
        }
    }

    override fun isStateful(): Boolean {
        // Reporting stateful makes the framework deliver state changes, so the stored tints get
        // re-resolved.
        if ((backgroundTint?.isStateful == true) || (strokeTint?.isStateful == true)) {
            return true
        }
        return super.isStateful()
    }

    override fun onBoundsChange(bounds: Rect) {
        super.onBoundsChange(bounds)
        if (radiusAdjustBounds) {
            // The radius is half the shorter side after integer division, e.g. 200x80 bounds give
            // 40.
            cornerRadius = (Math.min(bounds.width(), bounds.height()) / 2).toFloat()
        }
    }

    override fun onStateChange(stateSet: IntArray): Boolean {
        // Returns true whenever a stored tint exists, even if the resolved color is unchanged,
        // which asks for a redraw.
        var changed = super.onStateChange(stateSet)
        if (backgroundTint != null) {
            setColor(backgroundTint!!.getColorForState(stateSet, Color.TRANSPARENT))
            changed = true
        }

        if (strokeTint != null) {
            val strokeColor = strokeTint!!.getColorForState(stateSet, Color.TRANSPARENT)
            // The stroke width saved in setStrokeStyle is reused with the newly resolved color.
            setStroke(strokeWidth, strokeColor)
            changed = true
        }
        return changed
    }

    fun setStrokeStyle(width: Int, color: ColorStateList?) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setStroke(width, color)
        } else {
            strokeWidth = width
            strokeTint = color
            // The color is resolved against the current state, and a null list gives a transparent
            // border.
            setStroke(width, color?.getColorForState(state, Color.TRANSPARENT) ?: Color.TRANSPARENT)
        }
    }
}
