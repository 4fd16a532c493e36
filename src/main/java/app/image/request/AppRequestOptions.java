package app.image.request;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;

import b.f.a.n.n.k_2;
import b.f.a.n.p.c.l_2;

/**
 * Each override casts the inherited result to this subclass, so a chain of option calls keeps the
 * AppRequestOptions type. Every cast needs the superclass to return an AppRequestOptions instance.
 */
public final class AppRequestOptions extends b.f.a.r.h implements Cloneable {

    @NonNull
    @Override
    public b.f.a.r.a c() {
        // Sets t on this instance and returns it directly, without making a copy first.
        t = true;
        return this;
    }

    @Override
    @CheckResult
    public b.f.a.r.a clone() {
        // Object.clone keeps the runtime class, so the copy is an AppRequestOptions and the cast
        // holds.
        return (AppRequestOptions) super.clone();
    }

    @NonNull
    @Override
    @CheckResult
    public b.f.a.r.a b(@DrawableRes int i) {
        return (AppRequestOptions) super.b(i);
    }

    @NonNull
    @Override
    @CheckResult
    public b.f.a.r.a d() {
        return (AppRequestOptions) super.d();
    }

    @NonNull
    @Override
    @CheckResult
    public b.f.a.r.a e() {
        return (AppRequestOptions) super.e();
    }

    @NonNull
    @Override
    @CheckResult
    public b.f.a.r.a f() {
        return (AppRequestOptions) super.f();
    }

    @NonNull
    @Override
    @CheckResult
    public b.f.a.r.a a(@FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
        return (AppRequestOptions) super.a(sizeMultiplier);
    }

    @NonNull
    @Override
    @CheckResult
    public b.f.a.r.a a(@DrawableRes int id) {
        return (AppRequestOptions) super.a(id);
    }

    @NonNull
    @Override
    @CheckResult
    public b.f.a.r.a a(@NonNull k_2 diskCacheStrategy) {
        return (AppRequestOptions) super.a(diskCacheStrategy);
    }

    @NonNull
    @Override
    @CheckResult
    public b.f.a.r.a a(@NonNull b.f.a.g priority) {
        return (AppRequestOptions) super.a(priority);
    }

    @NonNull
    @Override
    @CheckResult
    public b.f.a.r.a b(boolean flag) {
        return (AppRequestOptions) super.b(flag);
    }

    @NonNull
    @Override
    @CheckResult
    public b.f.a.r.a a(boolean enabled) {
        return (AppRequestOptions) super.a(enabled);
    }

    @NonNull
    @Override
    @CheckResult
    public b.f.a.r.a a(int w, int h) {
        return (AppRequestOptions) super.a(w, h);
    }

    @NonNull
    @Override
    @CheckResult
    public b.f.a.r.a a(@NonNull b.f.a.n.f key) {
        return (AppRequestOptions) super.a(key);
    }

    @NonNull
    @Override
    @CheckResult
    public b.f.a.r.a a(@NonNull b.f.a.n.g option, @NonNull Object value) {
        return (AppRequestOptions) super.a(option, value);
    }

    @NonNull
    @Override
    @CheckResult
    public b.f.a.r.a a(@NonNull Class clazz) {
        return (AppRequestOptions) super.a(clazz);
    }

    @NonNull
    @Override
    @CheckResult
    public b.f.a.r.a a(@NonNull l_2 downsampleStrategy) {
        return (AppRequestOptions) super.a(downsampleStrategy);
    }

    @NonNull
    @Override
    @CheckResult
    public b.f.a.r.a a(@NonNull b.f.a.n.l_2 transformation) {
        // Goes through the two-argument overload with true rather than the single-argument
        // superclass method.
        return (AppRequestOptions) a(transformation, true);
    }

    @NonNull
    @Override
    @CheckResult
    public AppRequestOptions a(@NonNull b.f.a.r.a<?> other) {
        // The declared return is AppRequestOptions, so callers can chain without casting.
        return (AppRequestOptions) super.a(other);
    }

    @NonNull
    @Override
    public b.f.a.r.a a() {
        return (AppRequestOptions) super.a();
    }

}
