// Replacement for uCrop's OverlayView (the served uCrop 2.2.0 is pre-AndroidX): the crop frame
// of a target aspect ratio centred in the view, the area outside it dimmed, optional grid.
package com.yalantis.ucrop.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The frame cannot be resized by touch, unlike uCrop's free-style crop mode.
 */
public class OverlayView extends View {

    /** Tells the image view the crop rect. */
    public interface OverlayViewChangeListener {
        void onCropRectUpdated(RectF cropRect);
    }

    private final RectF mCropViewRect = new RectF();
    private final Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private float mTargetAspectRatio = 1f;
    private boolean mShowCropGrid = true;
    private OverlayViewChangeListener mListener;

    public OverlayView(Context context) {
        this(context, null);
    }

    public OverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setColor(Color.WHITE);
        mFramePaint.setStrokeWidth(2f);
    }

    public void setOverlayViewChangeListener(OverlayViewChangeListener listener) {
        mListener = listener;
    }

    public void setShowCropGrid(boolean show) {
        mShowCropGrid = show;
        invalidate();
    }

    public RectF getCropViewRect() {
        return mCropViewRect;
    }

    public void setTargetAspectRatio(float targetAspectRatio) {
        mTargetAspectRatio = targetAspectRatio;
        setupCropBounds();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            setupCropBounds();
        }
    }

    /** The largest rect of the target ratio that fits the view, centred. */
    public void setupCropBounds() {
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        if (w <= 0 || h <= 0 || mTargetAspectRatio <= 0) {
            return;
        }
        float cropW = w;
        float cropH = w / mTargetAspectRatio;
        if (cropH > h) {
            cropH = h;
            cropW = h * mTargetAspectRatio;
        }
        float left = getPaddingLeft() + (w - cropW) / 2;
        float top = getPaddingTop() + (h - cropH) / 2;
        mCropViewRect.set(left, top, left + cropW, top + cropH);
        if (mListener != null) {
            mListener.onCropRectUpdated(mCropViewRect);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        mPath.reset();
        mPath.addRect(mCropViewRect, Path.Direction.CW);
        canvas.clipOutPath(mPath);
        canvas.drawColor(0x8C000000);
        canvas.restore();
        canvas.drawRect(mCropViewRect, mFramePaint);
        // The grid is always thirds, drawn in the frame's white 2-pixel stroke, whereas uCrop sets
        // grid rows, columns, colours and widths from its options.
        if (mShowCropGrid) {
            for (int i = 1; i < 3; i++) {
                float x = mCropViewRect.left + mCropViewRect.width() * i / 3;
                float y = mCropViewRect.top + mCropViewRect.height() * i / 3;
                canvas.drawLine(x, mCropViewRect.top, x, mCropViewRect.bottom, mFramePaint);
                canvas.drawLine(mCropViewRect.left, y, mCropViewRect.right, y, mFramePaint);
            }
        }
    }
}
