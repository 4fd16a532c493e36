// Replacement for scissors' CropView (com.lyft.android.scissors, not served): an ImageView with
// a centred viewport of a given aspect ratio; the image is dragged and pinched under it, and
// crop() returns the viewport's region as a bitmap.
package com.lyft.android.scissors;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

public class CropView extends AppCompatImageView {
    private final Matrix mTransform = new Matrix();
    private final RectF mViewport = new RectF();
    private final Path mPath = new Path();
    private float mViewportRatio = 1f;
    private ScaleGestureDetector mScaleDetector;
    private GestureDetector mGestureDetector;

    public CropView(Context context) {
        this(context, null);
    }

    public CropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        // Pinch scales and the drag below moves the image with no limits, so it can shrink inside
        // or leave the viewport, unlike scissors, whose touch handling caps the scale and keeps
        // the image covering the viewport.
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                mTransform.postScale(detector.getScaleFactor(), detector.getScaleFactor(),
                        detector.getFocusX(), detector.getFocusY());
                setImageMatrix(mTransform);
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                mTransform.postTranslate(-dx, -dy);
                setImageMatrix(mTransform);
                return true;
            }
        });
    }

    /** Width over height of the viewport. */
    public void setViewportRatio(float ratio) {
        mViewportRatio = ratio > 0 ? ratio : 1f;
        resetTransform();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        resetTransform();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetTransform();
    }

    /** Fits the viewport in the view and scales the image to cover it, centred. */
    private void resetTransform() {
        if (mTransform == null) {
            return; // called by the super constructor
        }
        int w = getWidth();
        int h = getHeight();
        if (w <= 0 || h <= 0) {
            return;
        }
        float vw = w;
        float vh = w / mViewportRatio;
        if (vh > h) {
            vh = h;
            vw = h * mViewportRatio;
        }
        mViewport.set((w - vw) / 2, (h - vh) / 2, (w + vw) / 2, (h + vh) / 2);
        Drawable d = getDrawable();
        mTransform.reset();
        if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            float scale = Math.max(vw / d.getIntrinsicWidth(), vh / d.getIntrinsicHeight());
            mTransform.postScale(scale, scale);
            mTransform.postTranslate(mViewport.centerX() - d.getIntrinsicWidth() * scale / 2,
                    mViewport.centerY() - d.getIntrinsicHeight() * scale / 2);
        }
        setImageMatrix(mTransform);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        mPath.reset();
        mPath.addRect(mViewport, Path.Direction.CW);
        canvas.clipOutPath(mPath);
        canvas.drawColor(0xB2000000);
        canvas.restore();
    }

    /** The viewport's region of the image at viewport size, or null when no image is set. */
    public Bitmap crop() {
        Drawable d = getDrawable();
        if (d == null || mViewport.isEmpty()) {
            return null;
        }
        Bitmap result = Bitmap.createBitmap(Math.round(mViewport.width()), Math.round(mViewport.height()),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.translate(-mViewport.left, -mViewport.top);
        canvas.concat(mTransform);
        d.draw(canvas);
        return result;
    }
}
