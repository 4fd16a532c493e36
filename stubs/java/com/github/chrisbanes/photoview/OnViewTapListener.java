// Stub of PhotoView (com.github.chrisbanes.photoview), which no registry serves for this API: own code with
// the members the app calls. Told of a single tap anywhere on the view.
package com.github.chrisbanes.photoview;

import android.view.View;

public interface OnViewTapListener {
    void onViewTap(View view, float x, float y);
}
