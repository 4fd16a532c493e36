package app.base.util;

import android.widget.ImageView;

import app.image.request.AppRequestBuilder;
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
            if (o.b0.g.a(path, "http://", false, 2) || o.b0.g.a(path, "https://", false, 2)) {
                b.i.a.a.s0.e.d(imageView.getContext()).a_5(path)
                        .b(R.drawable.ic_default_avatar)
                        .a(R.drawable.ic_default_avatar)
                        .h()
                        .a(imageView);
            } else {
                b.f.a.j glide = b.i.a.a.s0.e.d(imageView.getContext());
                File file = new File(path);
                ((AppRequestBuilder) glide.c()
                        .a(file))
                        .b(R.drawable.ic_default_avatar)
                        .a(R.drawable.ic_default_avatar)
                        .h()
                        .a(imageView);

            }
        } else {
            imageView.setImageResource(R.drawable.ic_default_avatar);
        }
    }

    @JvmStatic
    public static final <T extends ImageView & ForegroundView> void loadImageWithOverlay(@NotNull T imageView, @Nullable String path) {
        b.f.a.j glide;
        if (imageView == null) {
            Intrinsics.throwNpe("imageView");
            throw null;
        } else if (path != null) {
            if (o.b0.g.a(path, "http://", false, 2) || o.b0.g.a(path, "https://", false, 2)) {
                glide = b.i.a.a.s0.e.d(imageView.getContext());
                glide.a_5(path)
                        .b(R.drawable.default_image_only_color)
                        .a(R.drawable.default_image_only_color)
                        .h()
                        .a(new PaletteTarget(imageView, false, 2));
            } else {
                glide = b.i.a.a.s0.e.d(imageView.getContext());
                File file = new File(path);
                ((AppRequestBuilder) glide.c().a(file))
                        .b(R.drawable.default_image_only_color)
                        .a(R.drawable.default_image_only_color)
                        .h()
                        .a(new PaletteTarget(imageView, false, 2));
            }
        } else {
            imageView.setImageResource(R.drawable.default_image_only_color);
        }
    }

    @JvmStatic
    public static final void loadImageFile(@NotNull ImageView img, @NotNull File file) {
        if (img == null) {
            Intrinsics.throwNpe("imageView");
            throw null;
        } else if (file != null) {
            ((AppRequestBuilder) b.i.a.a.s0.e.d(img.getContext())
                    .c()
                    .a(file))
                    .b(R.drawable.ic_default_avatar)
                    .a(R.drawable.ic_default_avatar)
                    .i()
                    .h()
                    .a(img);
        } else {
            Intrinsics.throwNpe("file");
            throw null;
        }
    }
}
