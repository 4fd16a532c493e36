/*
 * Opens the album-list popup for an AlbumFragment when a view is clicked. The first click builds
 * the popup and stores it on the fragment, so later clicks reuse it. The popup is full width, and
 * its height is the screen height less 52dp and the status bar. It is wired to the fragment's
 * album adapter, an item click handler and a shadow click handler. Every click then dims the
 * fragment's background and drops the popup below the fragment's anchor view.
 */
package boxing.ui

import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.util.ScreenUtil
import com.bilibili.boxing_impl.R

class AlbumPopupLauncher(val fragment: AlbumFragment) : (View) -> Unit {
    override fun invoke(v: View) {
        if (fragment.popupWindow == null) {

            var statusHeight = ScreenUtil.getScreenHeight(v.context)
            statusHeight -= ScreenUtil.dpToPx(v.context, 52f)

            val resourceId = v.context.resources.getIdentifier(
                "status_bar_height",
                "dimen", "android"
            )
            // getIdentifier returns 0 when no such resource exists, so the status bar height is
            // subtracted only where the platform defines it.
            if (resourceId > 0) {
                statusHeight -= v.context.resources.getDimensionPixelSize(resourceId)
            }

            val contentView =
                LayoutInflater.from(fragment.activity).inflate(R.layout.layout_boxing_album, null)
            val ph = contentView.findViewById<View>(R.id.album_recycleview) as RecyclerView
            ph.layoutManager = LinearLayoutManager(contentView.context)
            // albumAdapter must already be set on the fragment before the first click, or this !!
            // throws.
            fragment.albumAdapter!!.listener = fragment.AlbumItemClickHandler()
            contentView.findViewById<View>(R.id.album_shadow).setOnClickListener(AlbumShadowClickListener(fragment))
            ph.adapter = fragment.albumAdapter

            val fl = ViewGroup.LayoutParams.MATCH_PARENT
            // statusHeight holds the screen height less the bar and status bar, so the popup is
            // full width and fills the space below the bar. It is focusable, so it takes input.
            fragment.popupWindow = PopupWindow(contentView, fl, statusHeight, true)
            fragment.popupWindow!!.animationStyle = R.style.Boxing_PopupAnimation
            fragment.popupWindow!!.isOutsideTouchable = true
            fragment.popupWindow!!.setBackgroundDrawable(ColorDrawable(0))
            fragment.popupWindow!!.contentView = contentView

            // The dismiss listener receives this launcher rather than the fragment.
            fragment.popupWindow!!.setOnDismissListener(PopupDismissListener(this))
        }

        // Dimming runs on every click, both when the popup is first built and when a stored popup
        // is shown again.
        AlbumFragment.setBackgroundDimmed(fragment, true)
        fragment.popupWindow!!.showAsDropDown(AlbumFragment.anchorView(fragment), 0, 0)
    }
}
