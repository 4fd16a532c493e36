package boxing.ui

import android.view.View

/** A tap on the shade under the album list closes the popup. */
class AlbumShadowClickListener(private val fragment: AlbumFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        AlbumFragment.refresh(fragment)
    }
}
