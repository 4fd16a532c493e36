/*
 * Shows the picker page. Creating the view loads the album list and the default album, with the
 * rows already picked copied in first so they show as checked. The presenter answers through
 * showAlbums and showMedia, which fill the popup's adapter and the grid. Taps go to onMediaClick,
 * which toggles the selection or finishes with one item. The static companion helpers let the
 * popup classes reach the title bar, the popup window and the window dim.
 */
package boxing.ui

import android.app.Activity
import android.content.ContentResolver
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import androidx.recyclerview.widget.RecyclerView
import boxing.album.AlbumAdapter
import boxing.media.presenter.MediaPresenter
import boxing.media.presenter.MediaPresenterImpl
import boxing.media.presenter.MediaView
import com.bilibili.boxing.AbsBoxingViewFragment
import com.bilibili.boxing.BoxingMediaLoader
import com.bilibili.boxing.model.BoxingManager
import com.bilibili.boxing.model.entity.AlbumEntity
import com.bilibili.boxing.model.entity.BaseMedia
import com.bilibili.boxing.model.entity.impl.ImageMedia
import com.bilibili.boxing_impl.HackGridLayoutManager
import com.bilibili.boxing_impl.R
import com.bilibili.boxing_impl.ui.BoxingCameraActivity
import com.zenmelin.base.widget.UISimpleTitleBar

/**
 * The picker page: a grid of the device's media of the chosen album, the album popup under the
 * title, and the pick handed back (through the crop screen when the config asks for a crop).
 */
class AlbumFragment : AbsBoxingViewFragment(), MediaView {
    /**
     * Set only through setPresenter. showMedia and onMediaClick cast it to MediaPresenterImpl, so
     * it must be that type and set before either runs.
     */
    @JvmField
    var presenter: MediaPresenter? = null
    /**
     * Created in onViewCreated; until then showAlbums ignores any albums it gets.
     */
    @JvmField
    var albumAdapter: AlbumAdapter? = null
    /**
     * Nothing in this class assigns it; while it is null, refresh does nothing.
     */
    @JvmField
    var popupWindow: PopupWindow? = null
    /**
     * The current album's items. Grid positions index into this list, shifted by the camera tile.
     */
    private val medias = ArrayList<BaseMedia>()
    /**
     * Items are matched by path, not by identity, so an item picked earlier equals a grid item
     * with the same path.
     */
    private val selected = ArrayList<BaseMedia>()
    private val mediaAdapter = MediaAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_boxing_album, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Runs before the loads, so the first showMedia can already mark these as selected.
        selected.addAll(selectedMedias)
        albumAdapter = AlbumAdapter(requireContext())
        val titleBar = view.findViewById<UISimpleTitleBar>(R.id.titleBarView)
        titleBar.setTitle(getString(R.string.boxing_default_album_name))
        titleBar.setOnTitleClickListener(AlbumPopupLauncher(this))
        // Hands back the whole selection, even when it is empty.
        titleBar.setOnNextClickListener { onFinish(selected) }
        val grid = view.findViewById<RecyclerView>(R.id.media_recycleview)
        // Three columns; onBindViewHolder sizes thumbnails to a third of the screen width to
        // match.
        grid.layoutManager = HackGridLayoutManager(requireContext(), 3)
        grid.adapter = mediaAdapter
        val mediaPresenter = MediaPresenterImpl(this)
        mediaPresenter.loadAlbums()
        // Index 0 with the default name opens the all-media album first.
        mediaPresenter.loadAlbum(0, AlbumEntity.DEFAULT_NAME)
    }

    override fun setPresenter(presenter: MediaPresenter) {
        this.presenter = presenter
    }

    /**
     * cursor is ignored. A null list empties the grid, and every row is redrawn after the
     * selection marks are reapplied.
     */
    override fun showMedia(medias: List<BaseMedia>?, cursor: Int) {
        this.medias.clear()
        this.medias.addAll(medias ?: emptyList())
        (presenter as MediaPresenterImpl).markSelected(this.medias, selected)
        mediaAdapter.notifyDataSetChanged()
    }

    override fun showAlbums(albums: List<AlbumEntity>?) {
        val adapter = albumAdapter ?: return
        // A null or empty result keeps the albums already listed.
        if (albums.isNullOrEmpty()) {
            return
        }
        adapter.albums.clear()
        adapter.albums.addAll(albums)
        adapter.notifyDataSetChanged()
    }

    /**
     * No loading indicator is shown.
     */
    override fun showLoading() {
    }

    override fun getContentResolver(): ContentResolver = requireContext().contentResolver

    /**
     * A single pick finishes at once (cropped first when the config has a crop option); more toggle
     * the selection. Video mode lists photos with the videos: photos toggle, a video finishes.
     */
    private fun onMediaClick(media: BaseMedia) {
        val config = BoxingManager.getInstance().boxingConfig
        when {
            // For example, in video mode a tapped photo toggles here, while a tapped video skips
            // the crop case (which needs an ImageMedia) and finishes.
            config.isMultiImageMode || (config.isVideoMode && media is ImageMedia) -> {
                if (selected.any { it.path == media.path }) {
                    // removeAll also drops any duplicates with that path.
                    selected.removeAll { it.path == media.path }
                } else if (selected.size < config.maxCount) {
                    selected.add(media)
                }
                (presenter as MediaPresenterImpl).markSelected(medias, selected)
                mediaAdapter.notifyDataSetChanged()
            }
            config.isNeedCrop && media is ImageMedia -> startCrop(media, IMAGE_CROP_REQUEST_CODE)
            else -> onFinish(listOf(media))
        }
    }

    inner class AlbumItemClickHandler : AlbumAdapter.OnAlbumClickListener {
        @JvmField
        val fragment = this@AlbumFragment
    }

    inner class MediaAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.layout_boxing_media_item, parent, false)) {}

        /** The config's camera tile comes first and opens the camera screen. */
        private val cameraTiles get() = if (BoxingManager.getInstance().boxingConfig.isNeedCamera) 1 else 0

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val image = holder.itemView.findViewById<ImageView>(R.id.media_item)
            // When the camera tile is on, it is position 0 and every media row moves down by one.
            if (position < cameraTiles) {
                image.setImageResource(BoxingManager.getInstance().boxingConfig.cameraRes)
                // Holders are recycled, so the check mark must be hidden here explicitly.
                holder.itemView.findViewById<View>(R.id.media_item_check).visibility = View.GONE
                holder.itemView.setOnClickListener { startActivity(Intent(context, BoxingCameraActivity::class.java)) }
                return
            }
            val media = medias[position - cameraTiles]
            // On a 1080 px wide screen each thumbnail is loaded at 360×360.
            val size = holder.itemView.resources.displayMetrics.widthPixels / 3
            BoxingMediaLoader.getInstance().displayThumbnail(image, media.path, size, size)
            holder.itemView.findViewById<View>(R.id.media_item_check).visibility =
                if (media is ImageMedia && media.isSelected) View.VISIBLE else View.GONE
            holder.itemView.setOnClickListener { onMediaClick(media) }
        }

        /**
         * For example, 10 items with the camera tile give 11 rows.
         */
        override fun getItemCount() = medias.size + cameraTiles
    }

    companion object {
        /**
         * Null before the view exists or after it is destroyed.
         */
        @JvmStatic
        fun getTitleBar(fragment: AlbumFragment): UISimpleTitleBar? =
            fragment.view?.findViewById(R.id.titleBarView)

        /** Closes the album popup. */
        @JvmStatic
        fun refresh(fragment: AlbumFragment) {
            fragment.popupWindow?.dismiss()
        }

        @JvmStatic
        fun setBackgroundDimmed(fragment: AlbumFragment, dimmed: Boolean) {
            // Does nothing once the fragment is detached from its activity.
            val window = (fragment.activity as Activity?)?.window ?: return
            val attributes = window.attributes
            // Half alpha dims the whole page behind the popup; 1 restores it.
            attributes.alpha = if (dimmed) 0.5f else 1f
            window.attributes = attributes
        }

        /**
         * Throws if called while the fragment has no view.
         */
        @JvmStatic
        fun anchorView(fragment: AlbumFragment): View = getTitleBar(fragment)!!
    }
}
