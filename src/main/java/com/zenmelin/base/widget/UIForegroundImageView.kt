/*
 * Adds a foreground drawable on top of UIImageView's image through a ForegroundHelper that is set
 * up from the XML attributes in the constructor. Each draw, state, hotspot and size callback calls
 * the superclass first and then passes the event to the helper, so the foreground follows the
 * view's state and size.
 */
package com.zenmelin.base.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import app.base.ui.widget.ForegroundHelper
import app.widget.ForegroundView

class UIForegroundImageView : UIImageView, ForegroundView {
    constructor(context: Context?) : this(context, null)

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {
        getForegroundHelper().setup(context, attrs)
    }

    /**
     * Creates the helper on first use, so an override that runs before this class's fields are
     * initialised still gets one.
     */
    override fun getForegroundHelper(): ForegroundHelper = (mForegroundHelper
        ?: ForegroundHelper(this).also {
            mForegroundHelper = it
        })

    override var mForegroundHelper: ForegroundHelper? = null

    override fun jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState()
        getForegroundHelper().foregroundDrawable?.jumpToCurrentState()
    }

    override fun hasOverlappingRendering(): Boolean {
        getForegroundHelper().checkOverlappingRendering()
        // Always false, so alpha is applied without an offscreen layer.
        return false
    }

    override fun draw(canvas: Canvas?) {
        // The image is drawn first, so the foreground is painted on top.
        super.draw(canvas)
        getForegroundHelper().onDraw(canvas)
    }


    override fun drawableHotspotChanged(x: Float, y: Float) {
        super.drawableHotspotChanged(x, y)
        getForegroundHelper().onHotspotChanged(x, y)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The foreground always fills the view, from 0,0 to w,h.
        getForegroundHelper().foregroundDrawable?.run { setBounds(0, 0, w, h) }
    }

    override fun drawableStateChanged() {
        super.drawableStateChanged()
        getForegroundHelper().onStateChanged()
    }

    override fun verifyDrawable(dr: Drawable): Boolean {
        // Accepting the foreground here lets its invalidations redraw this view.
        return super.verifyDrawable(dr) || getForegroundHelper().foregroundDrawable == dr
    }

    fun setImageForeground(drawable: Drawable) {
        getForegroundHelper().foregroundDrawable = drawable
    }

    fun getImageForeground(): Drawable? {
        return getForegroundHelper().foregroundDrawable
    }
}
