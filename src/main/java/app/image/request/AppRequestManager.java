/*
 * Glide request manager that makes every builder it hands out an AppRequestBuilder and keeps its
 * default options as AppRequestOptions. The typed load and as methods only narrow the return types
 * of the superclass, except asFile, which builds its request here and turns off the memory cache.
 * Callers can therefore chain app-specific builder calls straight from the manager.
 */
package app.image.request;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

@SuppressWarnings("unchecked")
public class AppRequestManager extends RequestManager {

    public AppRequestManager(@NonNull Glide glide, @NonNull Lifecycle lifecycle,
                             @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @CheckResult
    @NonNull
    @Override
    public <ResourceType> AppRequestBuilder<ResourceType> as(@NonNull Class<ResourceType> resourceClass) {
        // The casts in load, asDrawable and asBitmap below assume their builders come from here as
        // AppRequestBuilder.
        return new AppRequestBuilder<>(glide, this, resourceClass, context);
    }

    /**
     * Options that are not {@link AppRequestOptions} are wrapped in one before being stored.
     */
    @Override
    protected synchronized void setRequestOptions(@NonNull RequestOptions defaultOptions) {
        if (defaultOptions instanceof AppRequestOptions) {
            super.setRequestOptions(defaultOptions);
        } else {
            // Copies the given options onto a fresh AppRequestOptions, so anything that reads the
            // defaults back as AppRequestOptions gets that type.
            super.setRequestOptions(new AppRequestOptions().apply(defaultOptions));
        }
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestBuilder<Drawable> load(@Nullable String string) {
        // Glide starts this from asDrawable, so the builder comes from as and the cast holds.
        return (AppRequestBuilder<Drawable>) super.load(string);
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestBuilder<Drawable> load(@Nullable File file) {
        return (AppRequestBuilder<Drawable>) super.load(file);
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestBuilder<Drawable> asDrawable() {
        return (AppRequestBuilder<Drawable>) super.asDrawable();
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestBuilder<File> asFile() {
        // Calls this class's as directly rather than the superclass version, so the builder is
        // typed without a cast.
        final AppRequestBuilder<File> request = as(File.class);
        // The shared options are created once and cached by RequestOptions, so all these requests share
        // them.
        return (AppRequestBuilder<File>) request.apply(RequestOptions.skipMemoryCacheOf(true));
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestBuilder<Bitmap> asBitmap() {
        // Also built through as, so the cast holds.
        return (AppRequestBuilder<Bitmap>) super.asBitmap();
    }

}
