/*
 * Glide target that shows the loaded drawable in an ImageView and then sets the view's foreground
 * to a ripple colored from a Palette of the image. onResourceReady sets the image and starts
 * asynchronous palette generation with this object as the listener. onGenerated then applies the
 * ripple. Lifecycle start and stop are passed to the base target only when keepAnimating is true.
 */
package app.ui.palette;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.palette.graphics.Palette;

import app.base.util.RippleHelper;
import app.widget.ForegroundView;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.transition.Transition;

import com.zenmelin.base.R;

import org.jetbrains.annotations.Nullable;

public final class PaletteTarget<V extends ImageView & ForegroundView> extends DrawableImageViewTarget implements Palette.PaletteAsyncListener {

    public final V targetView;

    // 如果 keepAnimating 为 true，就意味着 Target 的生命周期将会直接监听 targetView 的生命周期
    public final boolean keepAnimating;

    public PaletteTarget(ImageView targetView, boolean keepAnimating, int flags) {
        super(targetView);
        // flags 第 2 位为 1 时，keepAnimating 取默认值 false
        if ((flags & 2) != 0) {
            keepAnimating = false;
        }
        // Holds the same view as the base target, typed as V so that setForeground can be called
        // on it.
        this.targetView = (V) targetView;
        this.keepAnimating = keepAnimating;
    }

    /**
     * 资源就绪后，不保持动画时停止 AnimationDrawable，并用图片生成 Palette 着色
     */
    @Override
    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
        Drawable drawable = (Drawable) resource;
        super.onResourceReady(drawable, transition);
        if (!keepAnimating && drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).stop();
        }
        // Only a BitmapDrawable yields a bitmap, so other drawables, including animations, get no
        // palette and no foreground change.
        Bitmap bitmap = drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
        if (bitmap != null) {
            Palette
                .Builder palette = Palette.from(bitmap).clearFilters();
            palette.generate(this);
        }
    }

    @Override
    public void onGenerated(@Nullable Palette palette) {
        // Below API 23 nothing is applied, because the foreground is set only on M and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int color = ContextCompat.getColor(view.getContext(), R.color.colorRipple);
            Drawable drawable = RippleHelper.INSTANCE.createRipple(palette, 0.5f, color, true);
            targetView.setForeground(drawable);
        }
    }

    @Override
    public void onStart() {
        // When keepAnimating is false, these events are dropped, so the base target never starts
        // or stops animatable drawables with the host lifecycle.
        if (keepAnimating) {
            super.onStart();
        }
    }

    @Override
    public void onStop() {
        if (keepAnimating) {
            super.onStop();
        }
    }
}
