package com.bilibili.boxing_impl.ui

import android.app.Activity
import android.content.Intent
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import com.bilibili.boxing.BoxingMediaLoader
import com.bilibili.boxing.loader.IBoxingCallback
import b.j.a.h
import app.base.util.ScreenUtil
import com.bilibili.boxing_impl.R
import com.bilibili.boxing_impl.data.BoxingViewModel
import app.avatar.MediaViewModelFactory
import com.kit.ui.ext.toast.ToastUtil
import com.zenmelin.base.ViewModelActivity
import com.zenmelin.base.widget.UISimpleTitleBar
import com.lyft.android.scissors.CropView

class BoxingCropActivity: ViewModelActivity<BoxingViewModel>(), IBoxingCallback {

    override val viewModel: BoxingViewModel by viewModels { MediaViewModelFactory() }

    override fun getLayoutId(): Int = R.layout.activity_crop

    override fun initData() {
        // Without a "path" extra nothing is loaded. The image is requested as a square of
        // screen-width pixels, with this activity as the listener.
        intent.getStringExtra("path")?.let { path ->
            val size = ScreenUtil.getScreenWidth(this)
            BoxingMediaLoader.getInstance().displayRaw(findViewById<CropView>(R.id.cropView), path, size, size, this)
        }
    }

    override fun initListener() {
        findViewById<UISimpleTitleBar>(R.id.titleBarView).setOnNextClickListener {
            cropAndConfirm()
        }
    }

    override fun observeData() {
        viewModel.avatarResult.observe(this) {
            // 已消费过的事件不再处理
            if (it.consumed) {
                return@observe
            }
            it.consume()?.let { state ->
                when {
                    state.isIdle() -> {
                        val intent = Intent()
                        // state.data must be the saved path String. Callers read it under
                        // CROP_IMAGE_PATH.
                        intent.putExtra(CROP_IMAGE_PATH, state.data as String)
                        setResult(Activity.RESULT_OK, intent)
                        finish()
                    }

                    state.isSuccess() -> {
                        ToastUtil.show(this, "图片裁剪失败")
                        IllegalArgumentException(state.message).setResultError()
                    }
                }
            }

        }
    }

    override fun initStatusBar() {
        super.initStatusBar()
        val immersionBar = h.b(this)
        immersionBar.a(findViewById<UISimpleTitleBar>(R.id.titleBarView))
        immersionBar.c()
    }

    override fun initView() {
        val cropView = findViewById<CropView>(R.id.cropView)
        // "viewPortRadio" must match the key written in start(). A missing extra gives a 1:1
        // viewport.
        cropView.setViewportRatio(intent.getFloatExtra("viewPortRadio", 1f))
    }

    override fun onSuccess() {

    }
    override fun onFail(e: Throwable?) {
        ToastUtil.show(this, "图片加载失败")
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
        // When crop() yields null, nothing is saved and the screen stays open.
        val bitmap = findViewById<CropView>(R.id.cropView).crop() ?: return
        viewModel.cropAndSave(bitmap)
    }

    companion object CropLauncher {

        private const val CROP_IMAGE_PATH = "crop_image_path"

        fun start(fragment: Fragment, path: String, requestCode: Int, viewPortRatio: Float) {
            val intent = Intent(fragment.context, BoxingCropActivity::class.java)
            intent.putExtra("path", path)
            // The key's spelling must stay identical to the one read in initView().
            intent.putExtra("viewPortRadio", viewPortRatio)
            fragment.startActivityForResult(intent, requestCode)
        }



    }
}
