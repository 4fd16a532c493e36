/*
 * Glide option set whose methods each call the superclass and cast back to AppRequestOptions, so
 * chains keep this type; the class is final, so no subtype can break those casts.
 * AppRequestManager stores its default options as this type and wraps other options with apply.
 * Each cast holds because the superclass returns this instance or a clone of it.
 */
package app.image.request;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

import android.graphics.Bitmap;

public final class AppRequestOptions extends RequestOptions implements Cloneable {

    @NonNull
    @Override
    public AppRequestOptions lock() {
        // Locks this instance and returns it directly, without making a copy first.
        return (AppRequestOptions) super.lock();
    }

    @Override
    @CheckResult
    public AppRequestOptions clone() {
        // Object.clone preserves the runtime class, so the copy is an AppRequestOptions.
        return (AppRequestOptions) super.clone();
    }

    @NonNull
    @Override
    @CheckResult
    public AppRequestOptions placeholder(@DrawableRes int i) {
        return (AppRequestOptions) super.placeholder(i);
    }

    @NonNull
    @Override
    @CheckResult
    public AppRequestOptions dontTransform() {
        return (AppRequestOptions) super.dontTransform();
    }

    @NonNull
    @Override
    @CheckResult
    public AppRequestOptions fitCenter() {
        return (AppRequestOptions) super.fitCenter();
    }

    @NonNull
    @Override
    @CheckResult
    public AppRequestOptions circleCrop() {
        return (AppRequestOptions) super.circleCrop();
    }

    @NonNull
    @Override
    @CheckResult
    public AppRequestOptions sizeMultiplier(@FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
        return (AppRequestOptions) super.sizeMultiplier(sizeMultiplier);
    }

    @NonNull
    @Override
    @CheckResult
    public AppRequestOptions error(@DrawableRes int id) {
        return (AppRequestOptions) super.error(id);
    }

    @NonNull
    @Override
    @CheckResult
    public AppRequestOptions diskCacheStrategy(@NonNull DiskCacheStrategy diskCacheStrategy) {
        // Controls which data Glide writes to and reads from disk for loads that use these
        // options.
        return (AppRequestOptions) super.diskCacheStrategy(diskCacheStrategy);
    }

    @NonNull
    @Override
    @CheckResult
    public AppRequestOptions priority(@NonNull Priority priority) {
        // Orders loads that use these options against other pending loads.
        return (AppRequestOptions) super.priority(priority);
    }

    @NonNull
    @Override
    @CheckResult
    public AppRequestOptions useAnimationPool(boolean flag) {
        return (AppRequestOptions) super.useAnimationPool(flag);
    }

    @NonNull
    @Override
    @CheckResult
    public AppRequestOptions skipMemoryCache(boolean enabled) {
        // When true, results are neither read from nor written to the memory cache.
        return (AppRequestOptions) super.skipMemoryCache(enabled);
    }

    @NonNull
    @Override
    @CheckResult
    public AppRequestOptions override(int w, int h) {
        // Width and height in pixels used in place of the target's size.
        return (AppRequestOptions) super.override(w, h);
    }

    @NonNull
    @Override
    @CheckResult
    public AppRequestOptions signature(@NonNull Key key) {
        // Mixed into the cache key, so a new key forces a fresh load rather than a cached hit.
        return (AppRequestOptions) super.signature(key);
    }

    @NonNull
    @Override
    @CheckResult
    public <Y> AppRequestOptions set(@NonNull Option<Y> option, @NonNull Y value) {
        // The shared type parameter makes a value of the wrong type for its option a compile
        // error.
        return (AppRequestOptions) super.set(option, value);
    }

    @NonNull
    @Override
    @CheckResult
    public AppRequestOptions decode(@NonNull Class<?> clazz) {
        return (AppRequestOptions) super.decode(clazz);
    }

    @NonNull
    @Override
    @CheckResult
    public AppRequestOptions downsample(@NonNull DownsampleStrategy downsampleStrategy) {
        return (AppRequestOptions) super.downsample(downsampleStrategy);
    }

    @NonNull
    @Override
    @CheckResult
    public AppRequestOptions transform(@NonNull Transformation<Bitmap> transformation) {
        // The superclass method applies the transformation as a required one.
        return (AppRequestOptions) super.transform(transformation);
    }

    @NonNull
    @Override
    @CheckResult
    public AppRequestOptions apply(@NonNull BaseRequestOptions<?> other) {
        // Copies the fields set in other onto this instance; AppRequestManager.setRequestOptions
        // uses it on a fresh instance to convert plain RequestOptions.
        return (AppRequestOptions) super.apply(other);
    }

    @NonNull
    @Override
    public AppRequestOptions autoClone() {
        // Locks these options and turns on auto-cloning, so later changes go to a copy instead of
        // failing on the locked instance.
        return (AppRequestOptions) super.autoClone();
    }

}
