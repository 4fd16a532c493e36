package app.base.util

import android.widget.ImageView

/**
 * Loads an avatar-style image into this view through [ImageLoader.loadImage]: a URL or a local path,
 * the default avatar while loading, on error and for null.
 */
fun ImageView.loadImage(path: String?) = ImageLoader.loadImage(this, path)
