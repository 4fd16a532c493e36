/*
 * A circular image view that paints an extra foreground drawable over its image and measures
 * through a UICommonHelper. The constructor sets up a ForegroundHelper and the UICommonHelper from
 * the XML attributes. After that, each draw, state, hotspot and size callback calls the superclass
 * first and then passes the event to the foreground helper, which keeps the foreground in step
 * with the view.
 */
package com.zenmelin.base.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.AttributeSet
import app.base.util.RippleHelper
import app.base.ui.widget.ForegroundHelper
import app.widget.ForegroundView
import app.base.ui.widget.UICommonHelper
import de.hdodenhof.circleimageview.CircleImageView

class UIForegroundCircleImageView : CircleImageView, ForegroundView {
    constructor(context: Context?) : this(context, null)

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {
        getForegroundHelper().setup(context, attrs)
        mUICommonHelper.setup(context, attrs)
        // On API 21 and above, drawing is clipped to the outline supplied by RippleHelper.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            outlineProvider = RippleHelper.getOutlineProvider()
            clipToOutline = true
        }
    }

    private val mUICommonHelper by lazy { UICommonHelper(this) }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The helper receives super.onMeasure as a callback, along with the width and height specs
        // it settles on.
        mUICommonHelper.onMeasure(widthMeasureSpec, heightMeasureSpec) { width: Int, height: Int ->
            super.onMeasure(width, height)
        }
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
        // Always false, so the framework applies alpha without an offscreen layer.
        return false
    }

    override fun draw(canvas: Canvas?) {
        // Super draws the image first, so the foreground is painted on top.
        super.draw(canvas)
        getForegroundHelper().onDraw(canvas)
    }


    override fun drawableHotspotChanged(x: Float, y: Float) {
        super.drawableHotspotChanged(x, y)
        getForegroundHelper().onHotspotChanged(x, y)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The foreground spans the whole view, from 0,0 to w,h.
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
