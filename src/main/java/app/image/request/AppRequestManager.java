package app.image.request;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import b.f.a.j;
import b.f.a.o.m_2;

import com.bumptech.glide.Glide;

import java.io.File;

@SuppressWarnings("unchecked")
public class AppRequestManager extends j {

    public AppRequestManager(@NonNull Glide glide, @NonNull b.f.a.o.h lifecycle,
                             @NonNull m_2 treeNode, @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @CheckResult
    @NonNull
    @Override
    public b.f.a.i a(@NonNull Class resourceClass) {
        // The casts in load, c and b below assume their builders come from here as
        // AppRequestBuilder.
        return new AppRequestBuilder<>(a, this, resourceClass, b_4);
    }

    /**
     * Options that are not {@link AppRequestOptions} are wrapped in one before being stored.
     */
    @Override
    public void a(@NonNull b.f.a.r.h defaultOptions) {
        if (defaultOptions instanceof AppRequestOptions) {
            super.a(defaultOptions);
        } else {
            // Copies the options into a new AppRequestOptions, so the stored defaults are always
            // of that type.
            super.a(new AppRequestOptions().a(defaultOptions));
        }
    }

    @NonNull
    @CheckResult
    @Override
    public b.f.a.i a(@Nullable String string) {
        return (AppRequestBuilder<Drawable>) super.a(string);
    }

    @NonNull
    @CheckResult
    public AppRequestBuilder<Drawable> load(@Nullable String string) {
        return (AppRequestBuilder<Drawable>) super.a(string);
    }

    @NonNull
    @CheckResult
    @Override
    public b.f.a.i c() {
        return (AppRequestBuilder) super.c();
    }

    @NonNull
    @CheckResult
    public AppRequestBuilder<File> downloadOnly() {
        final b.f.a.i request = a(File.class);
        // The shared options are created once and cached in a static field.
        if (b.f.a.r.h.A == null) {
            // Built once and then reused by every later call, so all download-only requests share
            // these options.
            b.f.a.r.h.A = new b.f.a.r.h().a(true).a();
        }
        return (AppRequestBuilder<File>) request.a_5(b.f.a.r.h.A);
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestBuilder<Bitmap> b() {
        return (AppRequestBuilder<Bitmap>) super.b();
    }

}
