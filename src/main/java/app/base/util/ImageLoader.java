/*
 * Loads images into ImageViews through Glide's GlideApp, setting a placeholder and error drawable
 * and turning off animation. loadImage and loadImageWithOverlay treat http or https strings as
 * URLs and any other path as a local file. loadImageWithOverlay delivers into a PaletteTarget
 * instead of the view. loadImageFile takes a File directly and center-crops it. A null path skips
 * Glide and sets the default drawable.
 */
package app.base.util;

import android.widget.ImageView;

import app.image.request.AppRequestBuilder;
import app.image.request.AppRequestManager;
import app.media.image.glide.module.GlideApp;
import app.ui.palette.PaletteTarget;
import app.widget.ForegroundView;

import com.zenmelin.base.R;

import java.io.File;

import kotlin.jvm.JvmStatic;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ImageLoader {
    public static final ImageLoader INSTANCE = new ImageLoader();

    // Remote URLs are loaded directly, anything else is treated as a local file path
    @JvmStatic
    public static final void loadImage(@NotNull ImageView imageView, @Nullable String path) {
        if (imageView == null) {
            Intrinsics.throwNpe("imageView");
            throw null;
        } else if (path != null) {
            // Only these two prefixes count as remote. Any other string, a relative path included,
            // is wrapped in a File.
            if (path.startsWith("http://") || path.startsWith("https://")) {
                GlideApp.with(imageView.getContext()).load(path)
                        .placeholder(R.drawable.ic_default_avatar)
                        .error(R.drawable.ic_default_avatar)
                        .dontAnimate()
                        .into(imageView);
            } else {
                AppRequestManager glide = GlideApp.with(imageView.getContext());
                File file = new File(path);
                ((AppRequestBuilder) glide.asDrawable()
                        .load(file))
                        .placeholder(R.drawable.ic_default_avatar)
                        .error(R.drawable.ic_default_avatar)
                        .dontAnimate()
                        .into(imageView);

            }
        } else {
            // The same drawable is the placeholder and error image above, so a null path looks
            // like a failed load.
            imageView.setImageResource(R.drawable.ic_default_avatar);
        }
    }

    /**
     * T must be both an ImageView and a ForegroundView, so a plain ImageView does not compile
     * here.
     */
    @JvmStatic
    public static final <T extends ImageView & ForegroundView> void loadImageWithOverlay(@NotNull T imageView, @Nullable String path) {
        AppRequestManager glide;
        if (imageView == null) {
            Intrinsics.throwNpe("imageView");
            throw null;
        } else if (path != null) {
            if (path.startsWith("http://") || path.startsWith("https://")) {
                glide = GlideApp.with(imageView.getContext());
                glide.load(path)
                        .placeholder(R.drawable.default_image_only_color)
                        .error(R.drawable.default_image_only_color)
                        .dontAnimate()
                        .into(new PaletteTarget(imageView, false, 2));
            } else {
                glide = GlideApp.with(imageView.getContext());
                File file = new File(path);
                ((AppRequestBuilder) glide.asDrawable().load(file))
                        .placeholder(R.drawable.default_image_only_color)
                        .error(R.drawable.default_image_only_color)
                        .dontAnimate()
                        .into(new PaletteTarget(imageView, false, 2));
            }
        } else {
            imageView.setImageResource(R.drawable.default_image_only_color);
        }
    }

    /**
     * Unlike loadImage, a null file throws instead of showing the default drawable.
     */
    @JvmStatic
    public static final void loadImageFile(@NotNull ImageView imageView, @NotNull File file) {
        if (imageView == null) {
            Intrinsics.throwNpe("imageView");
            throw null;
        } else if (file != null) {
            ((AppRequestBuilder) GlideApp.with(imageView.getContext())
                    .asDrawable()
                    .load(file))
                    .placeholder(R.drawable.ic_default_avatar)
                    .error(R.drawable.ic_default_avatar)
                    .centerCrop()
                    .dontAnimate()
                    .into(imageView);
        } else {
            Intrinsics.throwNpe("file");
            throw null;
        }
    }
}
