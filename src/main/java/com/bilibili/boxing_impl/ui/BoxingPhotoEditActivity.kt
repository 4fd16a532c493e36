/*
 * An editing screen for picked photos: a horizontal strip of thumbnails, and one PhotoEditFragment
 * per media item stacked in content_layout, with only the selected one shown. The view model loads
 * media from the launch intent, or from a picker result. The items observer then syncs fragmentMap
 * with that list by media id, and a second later refreshSelection shows the matching fragment. The
 * rotate, fill and tailor buttons act on currentFragment. Next hands every fragment to the view
 * model, and the mediaWraps observer returns the result and finishes.
 */
package com.bilibili.boxing_impl.ui

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import androidx.activity.viewModels
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bilibili.boxing.model.BoxingManager
import com.gyf.immersionbar.ImmersionBar
import com.bilibili.boxing.model.config.BoxingConfig
import com.bilibili.boxing_impl.R
import com.bilibili.boxing_impl.adapter.BoxingPhotoEditAdapter
import com.bilibili.boxing_impl.data.BaseMediaWrap
import com.zenmelin.base.ViewModelActivity
import kotlinx.android.synthetic.main.activity_boxing_photo_edit.*
import app.base.util.Logger
import app.widget.DividerDrawable
import app.avatar.AvatarViewModel
import app.avatar.MediaViewModelFactory
import app.avatar.PlaceholderItem
import boxing.ui.PhotoEditFragment
import app.ext.setThrottledClick

class BoxingPhotoEditActivity : ViewModelActivity<AvatarViewModel>() {
    override val viewModel: AvatarViewModel by viewModels {
        MediaViewModelFactory()
    }

    private lateinit var mPhotoAdapter: BoxingPhotoEditAdapter
    private var currentPosition = 0
    /**
     * Keyed by the inner media id, so there is at most one fragment per photo. Both the restore
     * path and the items observer rely on this key to avoid adding the same photo twice.
     */
    private val fragmentMap = mutableMapOf<String, PhotoEditFragment>()

    private var currentFragment: PhotoEditFragment? = null

    /**
     * Holds the one-second delayed refresh posted by the items observer; onDestroy clears it.
     */
    private val handler = Handler()

    companion object {
        // Reuses the caller's intent, so its extras reach the view model unchanged; the result
        // goes to the fragment under requestCode. Throws if the fragment has no context.
        fun launch(fragment: Fragment, data: android.content.Intent, requestCode: Int) {
            data.setClass(fragment.context!!, BoxingPhotoEditActivity::class.java)
            fragment.startActivityForResult(data, requestCode)
        }
    }

    /**
     * After recreation the fragment manager brings back the fragments, but the map starts empty.
     * It is rebuilt here so the items observer doesn't add a second fragment for the same id.
     * Fragments whose media is null are left out of the map.
     */
    override fun onRestoreState(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            val fragments = supportFragmentManager.fragments
            val list = fragments.filterIsInstance<PhotoEditFragment>()
            if (list.isNotEmpty()) {
                fragmentMap.clear()
                list.forEach { fragment ->
                    fragment.media?.apply {
                        val key = media.id
                        fragmentMap[key] = fragment
                    }
                }
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_boxing_photo_edit
    }

    override fun initData() {
        viewModel.loadFromIntent(intent)
    }

    override fun initViews() {
        mPhotoAdapter = BoxingPhotoEditAdapter()
        recyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        val dividerItemDecoration = DividerItemDecoration(this, LinearLayoutManager.HORIZONTAL)
        // A transparent divider only spaces the thumbnails apart.
        dividerItemDecoration.setDrawable(DividerDrawable(Color.TRANSPARENT, 30f, 0f))
        recyclerView.addItemDecoration(dividerItemDecoration)
        recyclerView.adapter = mPhotoAdapter
    }

    override fun initListeners() {
        // Tapping the placeholder opens the picker; tapping a photo makes it the selection.
        mPhotoAdapter.setOnItemClickListener { adapter, _, position ->
            when (adapter.getItem(position)) {
                is PlaceholderItem -> {
                    openPicker()
                }
                is BaseMediaWrap -> {
                    currentPosition = position
                    refreshSelection()
                }
            }
        }

        // Long-pressing a photo also opens the picker and consumes the event. Other items return
        // false, so the press is not consumed.
        mPhotoAdapter.setOnItemLongClickListener { adapter, _, position ->
            when (adapter.getItem(position)) {
                is BaseMediaWrap -> {
                    openPicker()
                    true
                }
                else -> false
            }
        }
        rotateView.setThrottledClick {
            currentFragment?.rotate(90f, false)
        }
        rotateView.setOnLongClickListener {
            currentFragment?.rotate(0f, true)
            // Returning true consumes the long press, so the throttled click doesn't also rotate.
            return@setOnLongClickListener true
        }

        fillView.setThrottledClick {
            val fragment = this.currentFragment
            // The isVisible check skips fragments that are hidden or not yet added.
            if (fragment != null && fragment.isVisible) {
                val imageView = fragment.imageView
                // isFitMode is read after switchFitMode, so the move and scale flags follow the state
                // switchFitMode leaves.
                imageView.switchFitMode(imageView.isFitMode())
                imageView.setMoveEnable(!imageView.isFitMode())
                imageView.setScaleEnabled(!imageView.isFitMode())
            }
        }
        tailorView.setThrottledClick {
            val fragment = this.currentFragment
            if (fragment != null && fragment.isVisible) {
                val overView = fragment.overlayView
                val media = fragment.media
                // Without media the ratio falls back to 1. Move and scale are turned back on
                // because fit mode may have switched them off.
                overView.setTargetAspectRatio(media?.toggleScale() ?: 1f)
                fragment.imageView.setMoveEnable(true)
                fragment.imageView.setScaleEnabled(true)
            }
        }
        titleBarView.setOnNextClickListener {
            Logger.log("CropManager", "crop photos total count ${fragmentMap.size}")
            // All fragments are passed, not just the visible one; the outcome arrives through the
            // mediaWraps observer.
            viewModel.processFragments(fragmentMap.values)
        }
    }

    override fun initObservers() {
        viewModel.items.observe(this, Observer { event ->
            run {
                // A null from consume skips the whole block.
                val items = event.consume()
                if (items != null) {
                    // The overlay covers the screen and Next stays disabled until the delayed
                    // callback below runs.
                    overView.isVisible = true
                    titleBarView.setNextEnable(false)
                    mPhotoAdapter.setNewData(items.toMutableList())
                    val wraps = items.filterIsInstance<BaseMediaWrap>()
                    val pairList = wraps.map { Pair(it.media.id, it) }
                    val keys = pairList.map { it.first }

                    //剔除已经被删除的photo
                    fragmentMap.filterKeys { keys.contains(it).not() }.apply {
                        if (this.isNotEmpty()) {
                            val transaction = supportFragmentManager.beginTransaction()
                            // filterKeys built a separate map, so removing entries from
                            // fragmentMap while iterating it is fine.
                            forEach {
                                transaction.remove(it.value)
                                fragmentMap.remove(it.key)
                            }
                            // Allowing state loss lets this run even after the state has been
                            // saved.
                            transaction.commitAllowingStateLoss()
                        }
                    }

                    //创建新的photo fragment
                    val newElements = pairList.filterNot { fragmentMap.keys.contains(it.first) }
                    if (newElements.isNotEmpty()) {
                        val beginTransaction = supportFragmentManager.beginTransaction()
                        newElements.forEach {
                            // The fragment tag is the media path, while the map key is the media
                            // id.
                            PhotoEditFragment.newInstance(it.second)
                                .also { fragment ->
                                    beginTransaction.add(R.id.content_layout, fragment, it.second.media.path)
                                    fragmentMap[it.first] = fragment
                                }
                        }
                        beginTransaction.commitAllowingStateLoss()
                    }
                    // Commits run asynchronously, so the selection is refreshed a second later,
                    // once the new fragments can be shown.
                    handler.postDelayed({
                        overView.isVisible = false
                        titleBarView.setNextEnable(true)
                        refreshSelection()
                    }, 1000L)
                }
            }
        })
        viewModel.mediaWraps.observe(this, Observer { event ->
            run {
                val wraps = event.consume()
                if (wraps != null) {
                    val intent = android.content.Intent()
                    // Callers read the edited wraps under this key.
                    intent.putParcelableArrayListExtra("com.bilibili.boxing.Boxing.result.wrap", ArrayList(wraps))
                    setResult(Activity.RESULT_OK, intent)
                    if (!isFinishing) finish()
                }
            }
        })
    }

    /**
     * 10002 is the picker request from openPicker; a cancelled pick leaves the current items as
     * they are.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: android.content.Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when {
            requestCode == 10002 -> {
                if (resultCode == Activity.RESULT_OK) {
                    viewModel.loadFromIntent(data)
                }
            }
        }
    }

    override fun onNewIntent(intent: android.content.Intent?) {
        super.onNewIntent(intent)
        // Only replaces the stored intent; nothing is reloaded here.
        setIntent(intent)
    }

    override fun onDestroy() {
        // Drops the pending delayed refresh so it can't touch views after destruction.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    override fun initImmersionBar() {
        super.initImmersionBar()
        ImmersionBar.with(this)
            .apply {
                // Uses dark status-bar icons unless the screen is in black style; 0.2f is the
                // bar's alpha for that call.
                statusBarDarkFont(this@BoxingPhotoEditActivity.isBlackStyle().not(), 0.2f)
                titleBar(titleBarView)
            }
            .init()
    }

    /**
     * Clamps currentPosition, selects that item in the adapter, then shows its fragment and hides
     * all others.
     */
    private fun refreshSelection() {
        // Keep the selection on a media item, never on the trailing placeholder or past the end
        currentPosition = when {
            currentPosition < 0 -> 0
            else -> {
                val prevCount = mPhotoAdapter.itemCount
                // maxCount comes from the global config, which openPicker overwrites. Example with
                // maxCount 9: four items (three photos plus a placeholder) at position 3 clamp to
                // 2. Nine items with no trailing placeholder at position 9 clamp to 8. An adapter
                // holding only the placeholder gives -1.
                val itemCount = with(BoxingManager.getInstance().boxingConfig) {
                    if (prevCount < this.maxCount) {
                        if (currentPosition >= (prevCount - 1)) {
                            currentPosition = prevCount - 2
                            currentPosition
                        } else {
                            currentPosition
                        }
                    } else {
                        val lastItemIndex = prevCount - 1
                        when (mPhotoAdapter.getItem(lastItemIndex)) {
                            is PlaceholderItem -> {
                                when {
                                    currentPosition >= lastItemIndex -> {
                                        currentPosition = prevCount - 2
                                        currentPosition
                                    }
                                    else -> currentPosition
                                }
                            }
                            else -> {
                                when {
                                    currentPosition >= prevCount -> {
                                        currentPosition = lastItemIndex
                                        currentPosition
                                    }
                                    else -> currentPosition
                                }
                            }
                        }
                    }
                }
                itemCount
            }
        }
        mPhotoAdapter.selectItem(currentPosition)
        // With no selected media it returns before touching fragments or buttons.
        val selectedMediaWrap = mPhotoAdapter.selectedMedia ?: return
        // Fill and tailor are only enabled for media that allows changes.
        fillView.isEnabled = selectedMediaWrap.supportChange
        tailorView.isEnabled = selectedMediaWrap.supportChange
        Logger.log("routeToSelectedFragment", "111111111")
        currentFragment = fragmentMap[selectedMediaWrap.media.id]
        val fragmentManager = supportFragmentManager
        val beginTransaction = fragmentManager.beginTransaction()
        fragmentMap.forEach { (_, fragment) ->
            beginTransaction.hide(fragment)
        }
        // The second pass also hides fragments the manager holds that are not in the map.
        val fragments = fragmentManager.fragments
        fragments.forEach {
            beginTransaction.hide(it)
        }
        currentFragment?.apply {
            beginTransaction.show(this)
        }
        beginTransaction.commitAllowingStateLoss()
    }

    fun openPicker() {
        val boxingConfig = BoxingConfig(BoxingConfig.Mode.MULTI_IMG)
        boxingConfig.needCamera(R.drawable.ic_boxing_camera)

        // This replaces the shared config that refreshSelection later reads maxCount from.
        BoxingManager.getInstance().boxingConfig = boxingConfig
        val intent = Intent().apply {
            val selectedMedia = viewModel.getSelectedMedia()
            setClass(this@BoxingPhotoEditActivity, BoxingActivity::class.java)
            // The current selection is passed along only when it is non-empty.
            if (selectedMedia != null && selectedMedia.isNotEmpty()) {
                putParcelableArrayListExtra("com.bilibili.boxing.Boxing.selected_media", selectedMedia)
            }
        }
        startActivityForResult(intent, 10002)
    }
}
