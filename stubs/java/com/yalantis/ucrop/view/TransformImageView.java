// Replacement for uCrop's TransformImageView (the served uCrop 2.2.0 is pre-AndroidX): an
// ImageView that loads a file Uri (downsampled, turned upright by its EXIF data) and keeps its
// own image matrix for scale, rotation and translation.
package com.yalantis.ucrop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.exifinterface.media.ExifInterface;

import com.yalantis.ucrop.model.ExifInfo;

import java.io.IOException;
import java.io.InputStream;

public class TransformImageView extends AppCompatImageView {
    /**
     * The decode limit here is a fixed 2048 pixels on the longer side, whereas uCrop works out its
     * limit from the display and the device's bitmap limits.
     */
    private static final int MAX_BITMAP_SIZE = 2048;

    public interface TransformImageListener {
        void onLoadComplete();

        void onLoadFailure(Exception e);

        void onRotate(float currentAngle);

        void onScale(float currentScale);
    }

    protected final Matrix mCurrentImageMatrix = new Matrix();
    protected TransformImageListener mTransformImageListener;
    protected Bitmap mViewBitmap;
    private String mImageInputPath;
    private String mImageOutputPath;
    private ExifInfo mExifInfo;
    private int mBitmapRealWidth;
    private int mBitmapRealHeight;

    public TransformImageView(Context context) {
        this(context, null);
    }

    public TransformImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    public void setTransformImageListener(TransformImageListener listener) {
        mTransformImageListener = listener;
    }

    /** Loads the image at imageUri; the crop will be written to outputUri. */
    public void setImageUri(Uri imageUri, Uri outputUri) {
        // This stub decodes synchronously on the calling thread, while uCrop decodes in a
        // background task and reports to the listener afterwards.
        mImageInputPath = imageUri.getPath();
        mImageOutputPath = outputUri == null ? null : outputUri.getPath();
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            try (InputStream in = getContext().getContentResolver().openInputStream(imageUri)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            mBitmapRealWidth = options.outWidth;
            mBitmapRealHeight = options.outHeight;
            options.inJustDecodeBounds = false;
            options.inSampleSize = 1;
            while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_BITMAP_SIZE) {
                options.inSampleSize *= 2;
            }
            Bitmap bitmap;
            try (InputStream in = getContext().getContentResolver().openInputStream(imageUri)) {
                bitmap = BitmapFactory.decodeStream(in, null, options);
            }
            if (bitmap == null) {
                throw new IOException("cannot decode " + imageUri);
            }
            int degrees = 0;
            int orientation = ExifInterface.ORIENTATION_UNDEFINED;
            try (InputStream in = getContext().getContentResolver().openInputStream(imageUri)) {
                ExifInterface exif = new ExifInterface(in);
                orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                degrees = exif.getRotationDegrees();
            } catch (IOException | RuntimeException ignored) {
                // no EXIF data: the image is taken as upright
            }
            // The translation is always 1 and only the EXIF rotation is applied, so mirrored
            // orientations stay unflipped; uCrop derives the translation from the orientation and
            // mirrors the bitmap.
            mExifInfo = new ExifInfo(orientation, degrees, 1);
            if (degrees != 0) {
                Matrix rotate = new Matrix();
                rotate.setRotate(degrees);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), rotate, true);
            }
            mViewBitmap = bitmap;
            setImageBitmap(bitmap);
            // This runs at once, possibly before layout, whereas uCrop calls it from onLayout
            // after the decoded bitmap is laid out.
            onImageLaidOut();
            if (mTransformImageListener != null) {
                mTransformImageListener.onLoadComplete();
            }
        } catch (IOException | RuntimeException e) {
            if (mTransformImageListener != null) {
                mTransformImageListener.onLoadFailure(e);
            }
        }
    }

    /** Called once a bitmap is shown; subclasses place it. */
    protected void onImageLaidOut() {
    }

    public Bitmap getViewBitmap() {
        return mViewBitmap;
    }

    public String getImageInputPath() {
        return mImageInputPath;
    }

    public String getImageOutputPath() {
        return mImageOutputPath;
    }

    public ExifInfo getExifInfo() {
        return mExifInfo;
    }

    public int getBitmapRealWidth() {
        return mBitmapRealWidth;
    }

    public int getBitmapRealHeight() {
        return mBitmapRealHeight;
    }

    public Matrix getCurrentImageMatrix() {
        return new Matrix(mCurrentImageMatrix);
    }

    public float getCurrentScale() {
        float[] v = new float[9];
        mCurrentImageMatrix.getValues(v);
        return (float) Math.sqrt(v[Matrix.MSCALE_X] * v[Matrix.MSCALE_X] + v[Matrix.MSKEW_Y] * v[Matrix.MSKEW_Y]);
    }

    public float getCurrentAngle() {
        float[] v = new float[9];
        mCurrentImageMatrix.getValues(v);
        return (float) -(Math.atan2(v[Matrix.MSKEW_X], v[Matrix.MSCALE_X]) * (180 / Math.PI));
    }

    /** The image's bounds in view coordinates under the current matrix. */
    protected RectF getImageRect() {
        RectF rect = new RectF();
        if (mViewBitmap != null) {
            rect.set(0, 0, mViewBitmap.getWidth(), mViewBitmap.getHeight());
            mCurrentImageMatrix.mapRect(rect);
        }
        return rect;
    }

    public void postScale(float deltaScale, float px, float py) {
        if (deltaScale != 0) {
            mCurrentImageMatrix.postScale(deltaScale, deltaScale, px, py);
            setImageMatrix(mCurrentImageMatrix);
            if (mTransformImageListener != null) {
                mTransformImageListener.onScale(getCurrentScale());
            }
        }
    }

    public void postRotate(float deltaAngle, float px, float py) {
        if (deltaAngle != 0) {
            mCurrentImageMatrix.postRotate(deltaAngle, px, py);
            setImageMatrix(mCurrentImageMatrix);
            if (mTransformImageListener != null) {
                mTransformImageListener.onRotate(getCurrentAngle());
            }
        }
    }

    public void postTranslate(float deltaX, float deltaY) {
        if (deltaX != 0 || deltaY != 0) {
            mCurrentImageMatrix.postTranslate(deltaX, deltaY);
            setImageMatrix(mCurrentImageMatrix);
        }
    }
}
