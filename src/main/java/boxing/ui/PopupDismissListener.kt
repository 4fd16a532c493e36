package boxing.ui

import android.widget.PopupWindow

/** When the album popup closes the page is no longer dimmed. */
class PopupDismissListener(private val launcher: AlbumPopupLauncher) : PopupWindow.OnDismissListener {
    override fun onDismiss() {
        AlbumFragment.setBackgroundDimmed(launcher.fragment, false)
    }
}
