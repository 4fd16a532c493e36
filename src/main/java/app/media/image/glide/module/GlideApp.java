package app.media.image.glide.module;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import app.image.request.AppRequestManager;

import com.bumptech.glide.Glide;

/**
 * The app's entry to Glide, written as Glide's annotation processor would write it for
 * {@link ImageGlideModule}: every request manager it hands out is an {@link AppRequestManager}.
 */
public final class GlideApp {
    private GlideApp() {
    }

    @NonNull
    public static AppRequestManager with(@NonNull Context context) {
        return (AppRequestManager) Glide.with(context);
    }

    @NonNull
    public static AppRequestManager with(@NonNull View view) {
        return (AppRequestManager) Glide.with(view);
    }
}
