package app.pay

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.widget.ImageView
import androidx.fragment.app.Fragment
import app.media.image.glide.module.GlideApp
import com.bilibili.boxing.BoxingCrop
import com.bilibili.boxing.BoxingMediaLoader
import com.bilibili.boxing.loader.IBoxingCallback
import com.bilibili.boxing.loader.IBoxingCrop
import com.bilibili.boxing.loader.IBoxingMediaLoader
import com.bilibili.boxing.model.config.BoxingCropOption
import com.bilibili.boxing_impl.ui.BoxingCropActivity
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.zenmelin.mf.android.R
import java.io.File

object ImageLoader : IBoxingMediaLoader, IBoxingCrop {


    override fun displayThumbnail(view: ImageView, absPath: String, width: Int, height: Int) {
        val uri = "file://$absPath"
        GlideApp.with(view.context).load(uri)
            .placeholder(R.drawable.default_image_only_color)
            .centerCrop()
            .dontAnimate()
            .override(width, height)
            .into(view)
    }


    fun init(context: Context) {
        // Registering with both Boxing singletons is how Boxing reaches the display and crop
        // methods below.
        BoxingMediaLoader.getInstance().init(ImageLoader)
        BoxingCrop.getInstance().init(ImageLoader)
    }

    override fun displayRaw(view: ImageView, absPath: String, width: Int, height: Int, callback: IBoxingCallback?) {
        val uri = "file://$absPath"
        val request = GlideApp.with(view.context).asBitmap().load(uri)
        // The size is forced only when both sides are positive. With 0 or negative values, Glide
        // sizes the bitmap from the target view.
        if (width > 0 && height > 0) {
            request.override(width, height)
        }
        request.listener(
            ImageLoadCallback(
                callback,
                view
            )
        )
            .into(view)
    }


    override fun onStartCrop(context: Context?, fragment: Fragment?, cropOption: BoxingCropOption, path: String, requestCode: Int) {
        // Ignores context and cropOption, and throws when fragment is null because of the !!.
        BoxingCropActivity.start(fragment!!, path, requestCode, 1F)
    }

    override fun onCropFinish(requestCode: Int, data: Intent?): Uri? {
        if (data == null) {
            return null
        }
        val error = data.getSerializableExtra("com.yalantis.ucrop.Error") as Throwable?

        if (error != null) {
            return null
        }
        val path = data.getStringExtra("crop_image_path")
        if (path != null) {
            val file = File(path)
            return Uri.fromFile(file)
        }
        return null
    }

    class ImageLoadCallback(private val callback: IBoxingCallback?,
                            private val view: ImageView) : RequestListener<Bitmap> {
        /**
         * Returning true tells Glide the bitmap was handled, so Glide skips setting the target
         * itself. This happens only when a callback exists; otherwise Glide puts the bitmap into
         * the view.
         */
        override fun onResourceReady(resource: Bitmap?, model: Any?, target: Target<Bitmap>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
            return if (resource != null && callback != null) {
                view.setImageBitmap(resource)
                callback.onSuccess()
                true
            } else {
                false
            }
        }

        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>?, isFirstResource: Boolean): Boolean {
            // With a callback, the failure goes to it, and true stops Glide's own failure handling
            // on the target.
            return if (callback != null) {
                callback.onFail(e)
                true
            } else {
                false
            }
        }

    }

}
