/*
 * Renders an edited image into a bitmap, writes it compressed to the output path in the params,
 * and returns that path. When image.isFlipped is false, the crop region is drawn onto a new canvas
 * bitmap. Otherwise the image's own bitmap is rotated and scaled in place, with each intermediate
 * bitmap replaced on the image. Both branches end in saveBitmap, which writes the bitmap through
 * the application's ContentResolver and then recycles it.
 */
package app.avatar;

import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.Uri;

import app.base.util.Logger;
import app.core.AppHolder;
import app.image.EditableImage;
import app.image.ImageParams;
import app.text.TextBuilder;
import com.bilibili.boxing_impl.data.BoxingLocalDataSource;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ImageProcessor implements BoxingLocalDataSource {
    public final void saveBitmap(Bitmap bitmap, ImageParams params) {
        try {
            OutputStream os = null;
            try {
                Application application = AppHolder.application;
                if (application != null) {
                    Context applicationContext = application.getApplicationContext();
                    Intrinsics.checkExpressionValueIsNotNull(applicationContext, "application!!.applicationContext");
                    ContentResolver contentResolver = applicationContext.getContentResolver();
                    // Uri.fromFile yields a file-scheme Uri, so the stream writes straight to the
                    // given path.
                    Uri fromFile = Uri.fromFile(new File(params.imageOutputPath));
                    os = contentResolver.openOutputStream(fromFile);
                    bitmap.compress(params.compressFormat, params.quality, os);
                    // The bitmap is recycled as soon as it is written. In the flipped branch this
                    // is image.bitmap itself, so a second processImage call on the same image
                    // fails the recycled check.
                    bitmap.recycle();
                } else {
                    // With no application registered in AppHolder, a NullPointerException is
                    // thrown and nothing is written.
                    Intrinsics.throwNpe();
                }
            } finally {
                if (os != null) {
                    try {
                        // A failure while closing is ignored, so a completed compress still counts
                        // as success.
                        os.close();
                    } catch (IOException e) {
                    }
                }
            }
        } catch (IOException e) {
            // rethrown without wrapping, the method declares no checked exceptions
            throw sneakyThrow(e);
        }
    }

    @Nullable
    public final Object processImage(@NotNull EditableImage image, @NotNull ImageParams params) throws Exception {
        Bitmap canvasBM;
        if (image.bitmap == null) {
            throw new NullPointerException();
        }
        Intrinsics.checkExpressionValueIsNotNull(image.bitmap, "image.bitmap");
        // The double negation equals isRecycled(), so a bitmap already recycled by an earlier save
        // is rejected here.
        if (!!image.bitmap.isRecycled()) {
            String message = "bmp is recycled".toString();
            throw new IllegalArgumentException(message);
        }
        if (!image.isFlipped) {
            float translateY = 0.0F;
            if (image.orientation() == 0) {
                // In orientation 0 the output is a square of the crop width, shifted up by half
                // the excess height to keep the vertical middle. For example, a 100 by 300 crop
                // gives -(300 - 100) / 2 = -100.
                translateY = -(image.cropRect.height() - image.cropRect.width()) / 2;
            }
            if (image.orientation() == 0) {
                canvasBM = Bitmap.createBitmap((int) image.cropRect.width(), (int) image.cropRect.width(), Bitmap.Config.ARGB_8888);
            } else {
                // Any other orientation keeps the full crop width and height.
                canvasBM = Bitmap.createBitmap((int) image.cropRect.width(), (int) image.cropRect.height(), Bitmap.Config.ARGB_8888);
            }
            Canvas canvas = new Canvas(canvasBM);
            Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
            // save and restore scope the translation to this one drawBitmap call.
            canvas.save();
            canvas.translate(0, translateY);
            canvas.drawBitmap(image.bitmap, image.offset, paint);
            canvas.restore();
            Intrinsics.checkExpressionValueIsNotNull(canvasBM, "canvasBM");
            saveBitmap(canvasBM, params);
        } else {
            // `0 * 1.0F` is 0f, so a rotation of zero skips the copy entirely.
            if (image.rotation() != 0 * 1.0F) {
                Matrix matrix = new Matrix();
                matrix.setRotate(image.rotation(), image.bitmap.getWidth() / 2, image.bitmap.getHeight() / 2);
                // The rotation is about the bitmap centre, and filtering smooths the result.
                // createBitmap may hand back the same instance, which is why the old bitmap is
                // recycled only when a new one was made.
                canvasBM = Bitmap.createBitmap(image.bitmap, 0, 0, image.bitmap.getWidth(), image.bitmap.getHeight(), matrix, true);
                if (!Intrinsics.areEqual(image.bitmap, canvasBM)) {
                    image.bitmap.recycle();
                }
                image.setBitmap(canvasBM);
            }
            // A scale of exactly zero is treated as "no scaling" and skipped.
            if (image.scale != 0 * 1.0F) {
                Matrix matrix = new Matrix();
                matrix.setScale(image.scale, image.scale, image.bitmap.getWidth() / 2, image.bitmap.getHeight() / 2);
                canvasBM = Bitmap.createBitmap(image.bitmap, 0, 0, image.bitmap.getWidth(), image.bitmap.getHeight(), matrix, true);
                if (!Intrinsics.areEqual(image.bitmap, canvasBM)) {
                    image.bitmap.recycle();
                }
                image.setBitmap(canvasBM);
            }
            Logger.log("LLL", TextBuilder.start("bitmap size:[width=")
                    .append(image.bitmap.getWidth()).append(",height=")
                    .append(image.bitmap.getHeight()).append(']')
                    .toString());
            Intrinsics.checkExpressionValueIsNotNull(image.bitmap, "image.bitmap");
            saveBitmap(image.bitmap, params);
        }
        // The returned value is the output path, not the bitmap.
        return params.imageOutputPath;
    }

    /**
     * Generic type erasure makes the cast unchecked, so a checked exception leaves a method that
     * does not declare it. The RuntimeException return type lets callers write `throw
     * sneakyThrow(e)`.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
