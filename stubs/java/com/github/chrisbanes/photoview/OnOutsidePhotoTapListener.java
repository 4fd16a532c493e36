// Stub of PhotoView (com.github.chrisbanes.photoview), which no registry serves for this API: own code with
// the members the app calls. Told of a single tap outside the shown photo.
package com.github.chrisbanes.photoview;

import android.widget.ImageView;

public interface OnOutsidePhotoTapListener {
    void onOutsidePhotoTap(ImageView imageView);
}
