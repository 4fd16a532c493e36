package app.media.image.glide.module;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * The app's Glide module; com.bumptech.glide.GeneratedAppGlideModuleImpl registers it with Glide.
 */
@GlideModule
public final class ImageGlideModule extends AppGlideModule {
}
