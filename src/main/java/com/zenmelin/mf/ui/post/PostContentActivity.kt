/*
 * Lets the user write a short text for a photo or video post, choose a location and submit it
 * through PostContentViewModel. The media list and post type arrive as intent extras written by
 * Launcher.start. initViews must run before initData, because it reads postType and assigns the
 * footer views that initData uses. The photo grid in photoLayout calls back through
 * PhotoSortListener, and its "+" cell starts a pick-then-edit flow that onActivityResult appends
 * to the grid. Location comes either from the location client started after the permission check
 * or from the city picker fed by loadCityData, and both paths end in updateLocationStyle.
 */
package com.zenmelin.mf.ui.post

import android.Manifest
import android.app.Activity
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import com.gyf.immersionbar.ImmersionBar
import com.bilibili.boxing.model.entity.impl.VideoMedia
import com.bilibili.boxing_impl.data.BaseMediaWrap
import com.bilibili.boxing_impl.ui.BoxingVideoViewerActivity
import com.bilibili.boxing_impl.ui.PhotoViewerActivity
import com.bilibili.boxing.Boxing
import com.bilibili.boxing.model.BoxingManager
import com.bilibili.boxing.model.config.BoxingConfig
import com.bilibili.boxing_impl.ui.BoxingActivity
import com.bilibili.boxing_impl.ui.BoxingPhotoEditActivity
import com.zenmelin.base.ViewModelActivity
import app.media.image.glide.module.GlideApp
import com.zenmelin.mf.android.R
import app.click.item.PhotoSortListener
import app.click.item.UrlItem
import app.dialog.MessageDialog
import ui.post.picker.OptionPicker
import app.post.request.PostMediaItem
import com.util.android.kotlin.ext.afterTextChanged
import com.util.android.kotlin.ext.showToast
import app.post.ui.LocationPermissionKt
import app.post.ui.PostContentViewModel
import app.post.ui.PostViewModelFactory
import kotlinx.android.synthetic.main.activity_post_content.*
import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.RuntimePermissions
import java.io.File

@RuntimePermissions
class PostContentActivity : ViewModelActivity<PostContentViewModel>(), PhotoSortListener {

    // 0 for a photo post, anything else for a video post
    private var postType: Int = 0

    /**
     * Holds the location picker; its selectedLabelLive feeds locationView and its selectedOption
     * is sent with the post.
     */
    private lateinit var uiController: OptionPicker

    /**
     * Filled from the "list" extra in initData; the video branch of the submit handler reads it
     * again from the intent.
     */
    private lateinit var list: ArrayList<BaseMediaWrap>
    private lateinit var inputView: EditText
    private lateinit var locationView: TextView
    private lateinit var videoView: ImageView

    /**
     * Set from whether locationView shows any text, and read only by updateLocationStyle.
     */
    private var hasLocation: Boolean = false

    /**
     * Used only for the counter label and the toast in initListeners.
     */
    private val maxTextLength: Int = 55

    override val viewModel: PostContentViewModel by viewModels { PostViewModelFactory() }


    /**
     * The extra keys "list" and "postType" must match the keys read in initData, initViews and the
     * submit handler.
     */
    companion object Launcher {
        fun start(context: Context, list: List<BaseMediaWrap>, postType: Int) {
            val intent = Intent(context, PostContentActivity::class.java)
            intent.putParcelableArrayListExtra("list", ArrayList(list))
            intent.putExtra("postType", postType)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_post_content
    }

    override fun initData() {
        list = intent.getParcelableArrayListExtra("list") ?: arrayListOf()
        val data: List<PostMediaItem> = list.map {
           PostMediaItem(it)
        }
        // Only the first wrap is checked, so a video post shows the preview of list[0] alone.
        val media = list[0].media
        if (postType != 0 && media is VideoMedia) {
            media.path?.let {
                // Remote paths are handed to Glide as strings, local ones as File objects.
                if (it.startsWith("http")) {
                    GlideApp.with(videoView)
                        .load(it)
                        .into(videoView)
                } else {
                    GlideApp.with(videoView)
                        .asDrawable()
                        .load(File(it))
                        .into(videoView)
                }
            }
        } else {
            // Any post that is not a video with a VideoMedia at index 0 falls through to the photo
            // grid.
            photoLayout.setNewItems(data.toMutableList())
            photoLayout.setPhotoLayoutListener(this)
        }

        updateLocationStyle()
        // Goes through the permission check, which leads to requestLocation once coarse location
        // is granted.
        LocationPermissionKt.requestLocationWithPermissionCheck(this)
    }

    override fun initListeners() {
        inputView.afterTextChanged { editable ->
            val len = editable?.length ?: 0
            label.text = "$len/$maxTextLength"
            // The counter keeps updating past the limit; for example, 56 characters show "56/55"
            // and the toast appears again on each change.
            if (len >= maxTextLength) {
                showToast("不能再输入更多文字了")
            }
        }
        videoView.setOnClickListener {
            // Only postType 1 opens the viewer; other non-zero types show the preview without a
            // click action.
            if (postType == 1) {
                val media = list[0].media
                if (media is VideoMedia) {
                    BoxingVideoViewerActivity.launch(this@PostContentActivity, media.path, 1)
                }
            }
        }
        locationView.setOnClickListener {
            // Sends the trimmed current label; the cities come back through viewModel.result and
            // open the picker in initObservers.
            viewModel.loadCityData(locationView.text.toString().trim())
        }
        titleBarView.setOnNextClickListener {
            // A null manager or no active network both lead to the offline toast.
            val manager = getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            if (manager?.activeNetworkInfo != null) {
                if (postType == 0) {
                    // The first grid item's scale is sent as the scale of the whole post.
                    val firstItem = photoLayout.getSortableItems()[0]
                    if (firstItem is PostMediaItem) {
                        val item = viewModel.submitPost(postType, firstItem.mediaWrap.scale, photoLayout.getSortableItemsList(), inputView.text.toString(), uiController.selectedOption)
                        // The activity closes only when submitPost returns an item; otherwise it
                        // stays open with the user's input.
                        if (item != null) { finish() }
                    }
                } else {
                    // Reads the media again from the intent, so grid edits don't affect video
                    // posts.
                    list = intent.getParcelableArrayListExtra("list") ?: arrayListOf()
                    if (list.isNotEmpty()) {
                        val media = list[0].media
                        if (media is VideoMedia) {
                            // A video post sends a single path as its media list.
                            val item = viewModel.submitPost(postType, list[0].scale, arrayListOf(media.path), inputView.text.toString(), uiController.selectedOption)
                            if (item != null) { finish() }
                        }
                    } else {
                        showToast("发布内容丢失，请添加发布内容")
                    }
                }
            } else {
                showToast("网络连接不存在，请稍候重试")
            }
        }
        titleBarView.setOnBackClickListener {
            // The button texts are written into the dialog's arguments after create, so they only
            // apply if create gave it an arguments bundle.
            val dialog = MessageDialog.create("返回将放弃\"动态\"内容发布,是否要放弃呢？", "提示")
            dialog.arguments?.putString("ok_text", "放弃")
            dialog.setOkAction { finish() }
            dialog.arguments?.putString("cancel_text", "手滑了~")
            dialog.setCancelAction { }
            dialog.show(supportFragmentManager, "dialog")
        }
    }

    @SuppressLint("SetTextI18n")
    override fun initObservers() {
        viewModel.result.observe(this) {
            // LiveData hands its latest value to every new observer, so consuming the event keeps
            // an old city result from reopening the picker.
            run {
                val cities = it.consume()?.data
                if (cities != null) {
                    // The keyboard is hidden first so it doesn't cover the picker.
                    val imm = inputView.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(inputView.windowToken, 0)
                    uiController.showPicker(cities)
                }
            }
        }

        uiController.selectedLabelLive.observe(this) { label ->
            locationView.text = label
            // Clearing the picker's label makes the text empty, which turns the location style
            // back to the unset look.
            hasLocation = !locationView.text.isNullOrEmpty()
            updateLocationStyle()
        }

        viewModel.loader.observe(this) {
            // Only status 0 with data fills in the address, and it is also pushed into the picker
            // so both agree on the selection.
            if (it.status == 0) {
                it.data?.let { location ->
                    locationView.text = location.address
                    uiController.setSelectedOption(locationView.text.toString())
                    hasLocation = !locationView.text.isNullOrEmpty()
                    updateLocationStyle()
                }
            }
        }
    }

    override fun onPause() {
        // Hides the keyboard before the activity leaves the foreground.
        val imm = inputView.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(inputView.windowToken, 0)
        super.onPause()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Lets the generated permission helper decide whether to call requestLocation.
        LocationPermissionKt.onRequestPermissionsResult(this, requestCode, grantResults)
    }

    override fun initImmersionBar() {
        super.initImmersionBar()
        ImmersionBar.with(this)
            .titleBar(titleBarView)
            .init()
    }

    override fun initViews() {
        postType = intent.getIntExtra("postType", 0)
        val footer = LayoutInflater.from(this).inflate(R.layout.layout_post_content, null)
        inputView = footer.findViewById(R.id.inputView)
        locationView = footer.findViewById(R.id.locationView)
        videoView = footer.findViewById(R.id.videoView)
        // The video preview area shows only for non-zero post types.
        footer.findViewById<View>(R.id.video_layout).visibility = if (postType == 0) View.GONE else View.VISIBLE
        // The text box, location row and video preview sit in a footer under the photo grid, so
        // they scroll with it.
        photoLayout.addFooter(footer)
        uiController = OptionPicker(this)
    }

    /**
     * Runs only after coarse location is granted; the listener is attached before start so the
     * first fix reaches viewModel.loader.
     */
    @NeedsPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
    fun requestLocation() {
        val loader = viewModel.loader
        loader.client.setLocationListener(loader.locationListener)
        loader.client.startLocation()
    }

    fun updateLocationStyle() {
        // A set location gets the main text color and the filled pin icon; otherwise the muted
        // color and the empty pin are used, and both keep the arrow on the end side.
        if (hasLocation) {
            locationView.setTextColor(ContextCompat.getColor(this, R.color.colorTextMain))
            locationView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.dizhi_h, 0, R.drawable.btn_jjiantou, 0)
        } else {
            locationView.setTextColor(ContextCompat.getColor(this, R.color.postContentLocationTextColor))
            locationView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.dizhi_n, 0, R.drawable.btn_jjiantou, 0)
        }
    }

    override fun onItemChanged(position: Int, item: UrlItem) {
        val urls = photoLayout.getSortableItemsList()
        // Opens the viewer over all current grid URLs, starting at the tapped position.
        PhotoViewerActivity.start(this, urls, position)
    }

    override fun onItemMoved(fromPosition: Int, toPosition: Int) {

    }

    override fun canMoveTo(position: Int): Boolean {
        // Moving is allowed only above three items; with exactly three, getItemCount returns 3, so
        // this shows the toast and refuses.
        if (photoLayout.getItemCount() > 3) {
            return true
        } else {
            showToast("至少需要三张照片才可以发表哦~")
            return false
        }
    }

    override fun onSortReset() {
        // The "+" cell picks more photos for the free places; they go through the photo editor
        // like the first ones and are added behind them.
        val boxingConfig = BoxingConfig(BoxingConfig.Mode.MULTI_IMG).withMaxCount(9 - photoLayout.getItemCount())
            .withViewer(BoxingConfig.ViewMode.EDIT)
        // The config goes through the shared BoxingManager instance, not through the intent.
        BoxingManager.getInstance().boxingConfig = boxingConfig
        startActivityForResult(Intent(this, BoxingActivity::class.java), 10001)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled or empty result ends the flow at either step.
        if (resultCode != Activity.RESULT_OK || data == null) return
        if (requestCode == 10001 && !Boxing.getResult(data).isNullOrEmpty()) {
            // The same result intent is sent on to the editor, so the picked media reach it
            // unchanged under request code 10003.
            data.setClass(this, BoxingPhotoEditActivity::class.java)
            startActivityForResult(data, 10003)
        } else if (requestCode == 10003) {
            // A missing wrap list leaves the grid as it was.
            val wraps = data.getParcelableArrayListExtra<BaseMediaWrap>("com.bilibili.boxing.Boxing.result.wrap") ?: return
            val items = photoLayout.getSortableItems().toMutableList()
            items.addAll(wraps.map { PostMediaItem(it) })
            // New items are appended after the existing ones; for example, four photos plus five
            // edited ones give nine.
            photoLayout.setNewItems(items)
        }
    }

}
