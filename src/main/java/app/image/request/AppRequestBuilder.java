package app.image.request;

import android.content.Context;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import b.f.a.j;
import b.f.a.n.n.k_2;
import b.f.a.n.p.c.l_2;

import com.bumptech.glide.Glide;

import java.io.File;

/**
 * The casts to the generic builder type can't be checked at run time, hence the suppression. A
 * wrong TranscodeType fails only where the result is used.
 */
@SuppressWarnings("unchecked")
public class AppRequestBuilder<TranscodeType> extends b.f.a.i implements Cloneable {

    @Override
    @CheckResult
    @NonNull
    public b.f.a.i a_5(@NonNull b.f.a.r.a requestOptions) {
        // Narrows the result to this subclass. The cast requires the superclass to return an
        // AppRequestBuilder.
        return (AppRequestBuilder<TranscodeType>) super.a_5(requestOptions);
    }

    @Override
    @CheckResult
    @NonNull
    public b.f.a.r.a a(@NonNull b.f.a.r.a requestOptions) {
        // Forwards to a_5 rather than to an a overload, so both names apply options the same way.
        return (AppRequestBuilder<TranscodeType>) super.a_5(requestOptions);
    }

    @Override
    @CheckResult
    public AppRequestBuilder<TranscodeType> clone() {
        return (AppRequestBuilder<TranscodeType>) super.clone();
    }

    @NonNull
    @Override
    @CheckResult
    public AppRequestBuilder<TranscodeType> b(@DrawableRes int i) {
        return (AppRequestBuilder<TranscodeType>) super.b(i);
    }

    @NonNull
    @Override
    @CheckResult
    public AppRequestBuilder<TranscodeType> a(@DrawableRes int id) {
        return (AppRequestBuilder<TranscodeType>) super.a(id);
    }

    @NonNull
    @Override
    @CheckResult
    public b.f.a.r.a b(boolean isVisible) {
        return (AppRequestBuilder<TranscodeType>) super.b(isVisible);
    }

    @NonNull
    @Override
    @CheckResult
    public b.f.a.r.a d() {
        return (AppRequestBuilder<TranscodeType>) super.d();
    }

    @NonNull
    @Override
    @CheckResult
    public b.f.a.r.a e() {
        return (AppRequestBuilder<TranscodeType>) super.e();
    }

    @NonNull
    @Override
    @CheckResult
    public b.f.a.r.a f() {
        return (AppRequestBuilder<TranscodeType>) super.f();
    }

    @NonNull
    @Override
    @CheckResult
    public b.f.a.r.a a(@FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
        return (AppRequestBuilder<TranscodeType>) super.a(sizeMultiplier);
    }

    @NonNull
    @Override
    @CheckResult
    public b.f.a.r.a a(@NonNull k_2 diskCacheStrategy) {
        return (AppRequestBuilder<TranscodeType>) super.a(diskCacheStrategy);
    }

    @NonNull
    @Override
    @CheckResult
    public b.f.a.r.a a(@NonNull b.f.a.g priority) {
        return (AppRequestBuilder<TranscodeType>) super.a(priority);
    }

    @NonNull
    @Override
    @CheckResult
    public b.f.a.r.a a(boolean skip) {
        return (AppRequestBuilder<TranscodeType>) super.a(skip);
    }

    /**
     * Named alias of a(boolean) that returns the builder type, so call sites need no cast.
     */
    @NonNull
    @CheckResult
    public AppRequestBuilder<TranscodeType> skipMemoryCache(boolean skip) {
        return (AppRequestBuilder<TranscodeType>) super.a(skip);
    }

    @NonNull
    @Override
    @CheckResult
    public AppRequestBuilder<TranscodeType> a(int width, int height) {
        return (AppRequestBuilder<TranscodeType>) super.a(width, height);
    }

    @NonNull
    @Override
    @CheckResult
    public b.f.a.r.a a(@NonNull b.f.a.n.f key) {
        return (AppRequestBuilder<TranscodeType>) super.a(key);
    }

    @NonNull
    @Override
    @CheckResult
    public b.f.a.r.a a(@NonNull b.f.a.n.g option, @NonNull Object value) {
        return (AppRequestBuilder<TranscodeType>) super.a(option, value);
    }

    @NonNull
    @Override
    @CheckResult
    public b.f.a.r.a a(@NonNull Class clazz) {
        return (AppRequestBuilder<TranscodeType>) super.a(clazz);
    }

    @NonNull
    @Override
    @CheckResult
    public b.f.a.r.a a(@NonNull l_2 downsampleStrategy) {
        return (AppRequestBuilder<TranscodeType>) super.a(downsampleStrategy);
    }

    @NonNull
    @CheckResult
    public AppRequestBuilder<TranscodeType> allowHardwareConfig() {
        // Stores Boolean TRUE under option b_4 through the two-argument a overload.
        return (AppRequestBuilder<TranscodeType>) a(b.f.a.n.p.g.i.b_4, Boolean.valueOf(true));
    }

    @NonNull
    @CheckResult
    public AppRequestBuilder<TranscodeType> diskCacheStrategy(@NonNull k_2 diskCacheStrategy) {
        return (AppRequestBuilder<TranscodeType>) super.a(diskCacheStrategy);
    }

    @NonNull
    @CheckResult
    public AppRequestBuilder<TranscodeType> centerCrop() {
        // Calls b with l_2.c and a new b.f.a.n.p.c.i instance on every call.
        return (AppRequestBuilder<TranscodeType>) b(l_2.c, new b.f.a.n.p.c.i());
    }

    @NonNull
    @Override
    @CheckResult
    public b.f.a.i a(@Nullable b.f.a.r.g listener) {
        // The superclass result is dropped and this is returned. The call therefore has to change
        // this instance, because any other object it returns is discarded.
        super.a(listener);
        return this;
    }

    @NonNull
    @Override
    @CheckResult
    public b.f.a.i a(@Nullable Object model) {
        super.a(model);
        return this;
    }

    @NonNull
    @Override
    @CheckResult
    public b.f.a.i a(@Nullable String string) {
        super.a(string);
        return this;
    }

    @NonNull
    @CheckResult
    public AppRequestBuilder<TranscodeType> load(@Nullable String string) {
        // Named alias of a(String) with the same return-this behaviour.
        super.a(string);
        return this;
    }

    @NonNull
    @Override
    @CheckResult
    public b.f.a.i a(@Nullable File file) {
        super.a(file);
        return this;
    }

    @NonNull
    @Override
    @CheckResult
    public b.f.a.r.a a(@NonNull b.f.a.n.l_2 transformation) {
        // Uses the two-argument overload with true, as AppRequestOptions does.
        return (AppRequestBuilder<TranscodeType>) a(transformation, true);
    }

    public AppRequestBuilder(@NonNull Glide glide, @NonNull j requestManager,
                             @NonNull Class transcodeClass, @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }


}
