/*
 * Shows the image from the "path" extra in a CropView, using the viewport ratio from the
 * "viewPortRadio" extra; both extras are set by CropLauncher.start. Tapping next on the title bar
 * crops the visible area and passes the bitmap to the view model's cropAndSave. The avatarResult
 * observer then either returns the saved path with RESULT_OK and finishes, or shows a toast and
 * sets result code -1001. Image load failures reach onFail and only show a toast.
 */
package com.bilibili.boxing_impl.ui

import android.app.Activity
import android.content.Intent
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import com.bilibili.boxing.BoxingMediaLoader
import com.bilibili.boxing.loader.IBoxingCallback
import com.gyf.immersionbar.ImmersionBar
import app.base.util.ScreenUtil
import com.bilibili.boxing_impl.R
import app.avatar.AvatarViewModel
import app.avatar.MediaViewModelFactory
import android.widget.Toast
import com.zenmelin.base.ViewModelActivity
import com.zenmelin.base.widget.UISimpleTitleBar
import com.lyft.android.scissors.CropView

class BoxingCropActivity: ViewModelActivity<AvatarViewModel>(), IBoxingCallback {

    override val viewModel: AvatarViewModel by viewModels { MediaViewModelFactory() }

    override fun getLayoutId(): Int = R.layout.activity_crop

    override fun initData() {
        // With no path extra, no image is loaded.
        intent.getStringExtra("path")?.let { path ->
            val size = ScreenUtil.getScreenWidth(this)
            // The image is requested as a square of screen width by screen width. Passing this
            // activity as the callback routes load failures to onFail.
            BoxingMediaLoader.getInstance().displayRaw(findViewById<CropView>(R.id.cropView), path, size, size, this)
        }
    }

    override fun initListeners() {
        findViewById<UISimpleTitleBar>(R.id.titleBarView).setOnNextClickListener {
            cropAndConfirm()
        }
    }

    override fun initObservers() {
        viewModel.avatarResult.observe(this) {
            // 已消费过的事件不再处理
            if (it.consumed) {
                return@observe
            }
            it.consume()?.let { state ->
                when {
                    state.isSuccess() -> {
                        val intent = Intent()
                        // The success data is cast to String and treated as the saved file path.
                        // The caller reads it under "crop_image_path".
                        intent.putExtra(CROP_IMAGE_PATH, state.data as String)
                        setResult(Activity.RESULT_OK, intent)
                        finish()
                    }

                    state.isError() -> {
                        showMessage("图片裁剪失败", Toast.LENGTH_SHORT)
                        // The activity stays open after an error, so the user can try again. The
                        // caller only receives -1001 once the screen is closed.
                        IllegalArgumentException(state.message).setResultError()
                    }
                }
            }

        }
    }

    override fun initImmersionBar() {
        super.initImmersionBar()
        val immersionBar = ImmersionBar.with(this)
        immersionBar.titleBar(findViewById<UISimpleTitleBar>(R.id.titleBarView))
        immersionBar.init()
    }

    override fun initViews() {
        val cropView = findViewById<CropView>(R.id.cropView)
        // Falls back to 1, a square viewport, when the extra is missing.
        cropView.setViewportRatio(intent.getFloatExtra("viewPortRadio", 1f))
    }

    override fun onSuccess() {

    }
    override fun onFail(e: Throwable?) {
        showMessage("图片加载失败", Toast.LENGTH_SHORT)
    }

    /**
     * Result code -1001 carries the Throwable as a Serializable extra under "com.yalantis.ucrop.Error". This
     * does not finish the activity.
     */
    private fun Throwable.setResultError() {
        val intent = Intent()
        intent.putExtra("com.yalantis.ucrop.Error", this)
        setResult(-1001, intent)
    }

    private fun cropAndConfirm() {
        // If crop() returns null, the tap does nothing.
        val bitmap = findViewById<CropView>(R.id.cropView).crop() ?: return
        viewModel.cropAndSave(bitmap)
    }

    companion object CropLauncher {

        private const val CROP_IMAGE_PATH = "crop_image_path"

        /**
         * The result comes back to the fragment's onActivityResult with the given requestCode.
         */
        fun start(fragment: Fragment, path: String, requestCode: Int, viewPortRatio: Float) {
            val intent = Intent(fragment.context, BoxingCropActivity::class.java)
            intent.putExtra("path", path)
            // The key must stay spelled "viewPortRadio" to match the read in initViews.
            intent.putExtra("viewPortRadio", viewPortRatio)
            fragment.startActivityForResult(intent, requestCode)
        }



    }
}
