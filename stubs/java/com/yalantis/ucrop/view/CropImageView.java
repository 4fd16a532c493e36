// Replacement for uCrop's CropImageView (the served uCrop 2.2.0 is pre-AndroidX), with the
// members this app's uCrop fork adds (public crop rect, fit mode, rotation that keeps or drops
// the wrap): an image placed against a crop rect of a target aspect ratio, either covering it
// (wrap) or shown whole inside it (fit).
package com.yalantis.ucrop.view;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;

public class CropImageView extends TransformImageView {

    /** Tells the overlay when the aspect ratio changes. */
    public interface CropBoundsChangeListener {
        void onCropAspectRatioChanged(float cropRatio);
    }

    private final RectF mCropRect = new RectF();
    private float mTargetAspectRatio;
    private boolean mFitMode;
    private CropBoundsChangeListener mCropBoundsChangeListener;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCropBoundsChangeListener(CropBoundsChangeListener listener) {
        mCropBoundsChangeListener = listener;
    }

    public float getTargetAspectRatio() {
        return mTargetAspectRatio;
    }

    public void setTargetAspectRatio(float targetAspectRatio) {
        mTargetAspectRatio = targetAspectRatio;
        if (mCropBoundsChangeListener != null) {
            mCropBoundsChangeListener.onCropAspectRatioChanged(targetAspectRatio);
        }
    }

    public RectF getCropRect() {
        return mCropRect;
    }

    /** Takes the crop rect the overlay shows and places the image against it. */
    public void setCropRect(RectF cropRect) {
        mCropRect.set(cropRect);
        if (cropRect.width() > 0 && cropRect.height() > 0) {
            mTargetAspectRatio = cropRect.width() / cropRect.height();
        }
        placeImage();
    }

    /** True while the image covers the whole crop rect. */
    public boolean isImageWrapCropBounds() {
        RectF image = getImageRect();
        return !mCropRect.isEmpty() && image.left <= mCropRect.left + 0.5f && image.top <= mCropRect.top + 0.5f
                && image.right >= mCropRect.right - 0.5f && image.bottom >= mCropRect.bottom - 0.5f;
    }

    /** This replacement places the image without animation, so there is nothing to stop. */
    public void cancelAllAnimations() {
    }

    /** True while the whole image is shown inside the crop rect, not covering it. */
    public boolean isFitMode() {
        return mFitMode;
    }

    /** Switches away from the given mode: from fit to cover, or from cover to fit. */
    public void switchFitMode(boolean fitMode) {
        mFitMode = !fitMode;
        placeImage();
    }

    /** Rotates about the crop centre, then covers the crop rect again when wrap is true. */
    public void rotateImage(boolean wrap, float angle) {
        postRotate(angle, mCropRect.centerX(), mCropRect.centerY());
        mFitMode = !wrap;
        placeImage();
    }

    @Override
    protected void onImageLaidOut() {
        placeImage();
    }

    /** Scales the image about the crop centre to cover (or in fit mode to fit in) the crop rect. */
    public void placeImage() {
        RectF image = getImageRect();
        if (mCropRect.isEmpty() || image.isEmpty()) {
            return;
        }
        float sx = mCropRect.width() / image.width();
        float sy = mCropRect.height() / image.height();
        float scale = mFitMode ? Math.min(sx, sy) : Math.max(sx, sy);
        postTranslate(mCropRect.centerX() - image.centerX(), mCropRect.centerY() - image.centerY());
        postScale(scale, mCropRect.centerX(), mCropRect.centerY());
    }

    /** After a gesture: scales up to cover the crop rect if needed and pulls the image back over it. */
    public void setImageToWrapCropBounds() {
        if (mFitMode || mCropRect.isEmpty()) {
            return;
        }
        RectF image = getImageRect();
        if (image.isEmpty()) {
            return;
        }
        float scale = Math.max(mCropRect.width() / image.width(), mCropRect.height() / image.height());
        if (scale > 1f) {
            postScale(scale, image.centerX(), image.centerY());
            image = getImageRect();
        }
        float dx = image.left > mCropRect.left ? mCropRect.left - image.left
                : image.right < mCropRect.right ? mCropRect.right - image.right : 0;
        float dy = image.top > mCropRect.top ? mCropRect.top - image.top
                : image.bottom < mCropRect.bottom ? mCropRect.bottom - image.bottom : 0;
        postTranslate(dx, dy);
    }
}
