// Replacement for uCrop's GestureCropImageView (the served uCrop 2.2.0 is pre-AndroidX), with
// the fork's move switch: drag moves and pinch scales the image; on release it covers the crop
// rect again.
package com.yalantis.ucrop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

public class GestureCropImageView extends CropImageView {
    private boolean mIsScaleEnabled = true;
    private boolean mIsMoveEnabled = true;
    private final ScaleGestureDetector mScaleDetector;
    private final GestureDetector mGestureDetector;

    public GestureCropImageView(Context context) {
        this(context, null);
    }

    public GestureCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                postScale(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                postTranslate(-distanceX, -distanceY);
                return true;
            }
        });
    }

    public void setScaleEnabled(boolean scaleEnabled) {
        mIsScaleEnabled = scaleEnabled;
    }

    public boolean isScaleEnabled() {
        return mIsScaleEnabled;
    }

    public void setMoveEnable(boolean moveEnabled) {
        mIsMoveEnabled = moveEnabled;
    }

    /**
     * Only drag and pinch are handled; unlike uCrop, there is no rotation gesture or double-tap
     * zoom.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mIsMoveEnabled) {
            mGestureDetector.onTouchEvent(event);
        }
        if (mIsScaleEnabled) {
            mScaleDetector.onTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            setImageToWrapCropBounds();
        }
        return true;
    }
}
