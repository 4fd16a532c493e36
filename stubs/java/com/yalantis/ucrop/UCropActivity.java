// Replacement for uCrop's UCropActivity (the served uCrop 2.2.0 is pre-AndroidX): shows the
// input image under a crop frame of the requested aspect ratio; the done button writes the
// framed region as a JPEG to the output Uri and returns it, or returns the error.
package com.yalantis.ucrop;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.yalantis.ucrop.view.GestureCropImageView;
import com.yalantis.ucrop.view.UCropView;

import java.io.IOException;
import java.io.OutputStream;

public class UCropActivity extends AppCompatActivity {
    public static final String EXTRA_INPUT_URI = "com.yalantis.ucrop.InputUri";
    public static final String EXTRA_OUTPUT_URI = "com.yalantis.ucrop.OutputUri";
    public static final String EXTRA_ERROR = "com.yalantis.ucrop.Error";
    public static final String EXTRA_ASPECT_RATIO_X = "com.yalantis.ucrop.AspectRatioX";
    public static final String EXTRA_ASPECT_RATIO_Y = "com.yalantis.ucrop.AspectRatioY";
    public static final int RESULT_ERROR = 96;

    private UCropView mCropView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        mCropView = new UCropView(this);
        root.addView(mCropView);
        TextView done = new TextView(this);
        done.setText(android.R.string.ok);
        done.setPadding(32, 32, 32, 32);
        done.setOnClickListener(v -> cropAndSave());
        root.addView(done, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        setContentView(root);
        Intent intent = getIntent();
        // Only the Uris and the aspect ratio extras are read here. uCrop's other options, such as
        // compression format and quality, are ignored. Without ratio extras the frame is square,
        // whereas uCrop then keeps the image's own ratio.
        float x = intent.getFloatExtra(EXTRA_ASPECT_RATIO_X, 0f);
        float y = intent.getFloatExtra(EXTRA_ASPECT_RATIO_Y, 0f);
        GestureCropImageView image = mCropView.getCropImageView();
        image.setTargetAspectRatio(x > 0 && y > 0 ? x / y : 1f);
        Uri input = intent.getParcelableExtra(EXTRA_INPUT_URI);
        if (input == null) {
            setError(new NullPointerException("no input Uri"));
            return;
        }
        image.setImageUri(input, intent.getParcelableExtra(EXTRA_OUTPUT_URI));
    }

    private void cropAndSave() {
        GestureCropImageView image = mCropView.getCropImageView();
        Uri output = getIntent().getParcelableExtra(EXTRA_OUTPUT_URI);
        RectF crop = image.getCropRect();
        Bitmap source = image.getViewBitmap();
        if (source == null || crop.isEmpty()) {
            setError(new IllegalStateException("nothing to crop"));
            return;
        }
        float scale = image.getCurrentScale();
        Matrix matrix = image.getCurrentImageMatrix();
        matrix.postTranslate(-crop.left, -crop.top);
        matrix.postScale(1f / scale, 1f / scale);
        Bitmap result = Bitmap.createBitmap(Math.round(crop.width() / scale), Math.round(crop.height() / scale),
                Bitmap.Config.ARGB_8888);
        new Canvas(result).drawBitmap(source, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
        try (OutputStream out = getContentResolver().openOutputStream(output)) {
            if (out == null) {
                throw new IOException("cannot open " + output);
            }
            result.compress(Bitmap.CompressFormat.JPEG, 90, out);
            // The result carries only the output Uri, not the crop's ratio, size and offsets that
            // uCrop also returns.
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_OUTPUT_URI, output));
            finish();
        } catch (IOException | RuntimeException e) {
            setError(e);
        }
    }

    private void setError(Throwable e) {
        setResult(RESULT_ERROR, new Intent().putExtra(EXTRA_ERROR, e));
        finish();
    }
}
