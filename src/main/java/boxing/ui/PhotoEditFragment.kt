/*
 * Shows one picked media item in a uCrop view for cropping and rotating, then passes the crop
 * state to the avatar view model. newInstance puts the media into the arguments. initViews binds
 * the crop image view and overlay and registers this fragment as the transform listener. initData
 * reads the media back and sets the aspect ratio and the source and output URIs. cropPhoto
 * snapshots the bitmap, matrix, crop rect, scale and angle into an EditableImage with PNG
 * ImageParams, hands them to the view model and returns the same media. Because imageView is
 * lateinit, initViews must run before initData, rotate or cropPhoto.
 */
package boxing.ui

import android.graphics.Bitmap
import android.graphics.RectF
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.view.animation.AccelerateInterpolator
import androidx.fragment.app.viewModels
import app.avatar.AvatarViewModel
import app.avatar.MediaViewModelFactory
import app.base.util.Logger
import app.base.util.ScreenUtil
import app.core.AppHolder
import app.ui.base.BaseFragment
import app.image.EditableImage
import app.image.ImageParams
import com.bilibili.boxing_impl.R
import com.bilibili.boxing_impl.data.BaseMediaWrap
import com.yalantis.ucrop.view.GestureCropImageView
import com.yalantis.ucrop.view.OverlayView
import com.yalantis.ucrop.view.TransformImageView
import com.yalantis.ucrop.view.UCropView

class PhotoEditFragment : BaseFragment(), TransformImageView.TransformImageListener {

    var media: BaseMediaWrap? = null
    lateinit var imageView: GestureCropImageView
    lateinit var overlayView: OverlayView
    private val viewModel: AvatarViewModel by viewModels { MediaViewModelFactory() }

    companion object {
        private const val KEY_MEDIA = "media"

        fun newInstance(media: BaseMediaWrap) = PhotoEditFragment().apply {
            arguments = Bundle().also { it.putParcelable(KEY_MEDIA, media) }
        }
    }

    override fun getLayoutId() = R.layout.fragment_boxing_photo_edit

    override fun initViews(view: View) {
        imageView = requireView().findViewById<UCropView>(R.id.ucrop).cropImageView
        overlayView = requireView().findViewById<UCropView>(R.id.ucrop).overlayView
        overlayView.setShowCropGrid(false)
        imageView.setTransformImageListener(this)
    }

    override fun initData() {
        // Both !! throw if the fragment was not created through newInstance, since only that path
        // puts the media under KEY_MEDIA.
        media = arguments!!.getParcelable<Parcelable>(KEY_MEDIA)!! as BaseMediaWrap
        media?.let {
            imageView.targetAspectRatio = it.getRatio()
            imageView.setImageUri(it.getFileUri(), it.createPostUri())
        }
    }

    override fun setupListeners(view: View) {
    }

    override fun onScale(currentScale: Float) {
    }

    override fun onRotate(currentAngle: Float) {
    }

    /**
     * Animates the whole crop view's alpha to 1 over 300 ms once the image has loaded.
     */
    override fun onLoadComplete() {
        requireView().findViewById<UCropView>(R.id.ucrop).animate().alpha(1f)
            .setDuration(300)
            .setInterpolator(AccelerateInterpolator())
            .start()
    }

    override fun onLoadFailure(e: Exception) {
    }

    override fun releaseResources() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
        releaseResources()
    }

    /**
     * Calls are ignored while the fragment is not visible.
     */
    fun rotate(angel: Float, reset: Boolean) {
        if (!isVisible) {
            return
        }
        // With reset, the image turns by the negative of its current angle to return to 0. For
        // example, a current angle of 90 gives a turn of -90. Otherwise the image turns by angel.
        val rotationX = if (reset) -imageView.currentAngle else angel
        imageView.rotateImage(imageView.isImageWrapCropBounds, rotationX)
    }

    suspend fun cropPhoto(): BaseMediaWrap {
        Logger.log("CropManager", "corp photo with uri:" + imageView.imageInputPath)
        // Stops running animations first, so the matrix, scale and angle read below are not taken
        // in the middle of an animation.
        imageView.cancelAllAnimations()
        val ctx = AppHolder.application!!.applicationContext
        val width = ScreenUtil.getScreenWidth(ctx)
        // Integer division truncates before the multiply: a width of 1080 gives 360 * 4 = 1440,
        // and a width of 1081 also gives 1440.
        val newHeight = width / 3 * 4
        Logger.log(
            "BoxingLocal",
            "scale = ${imageView.currentScale}  angle = ${imageView.currentAngle}"
        )
        val cropState = EditableImage(
            imageView.viewBitmap,
            imageView.currentImageMatrix,
            imageView.targetAspectRatio,

            if (imageView.cropRect.right == 0f) {
                // This fallback applies only when the crop rect's right edge is 0. It uses a rect
                // from the origin that is width × width for a 1:1 target ratio. Otherwise it is
                // width × newHeight, for example 1080 × 1440.
                val value: Int
                if (imageView.targetAspectRatio == 1f) {
                    value = width
                } else {
                    value = newHeight
                }
                RectF(0f, 0f, width.toFloat(), value.toFloat())
            } else {
                imageView.cropRect
            },
            RectF(0f, 0f, width.toFloat(), newHeight.toFloat()),
            !imageView.isImageWrapCropBounds,
            imageView.currentScale, imageView.currentAngle
        )
        val option = ImageParams(
            0, 0, Bitmap.CompressFormat.PNG, 100, imageView.imageInputPath,
            imageView.imageOutputPath, imageView.exifInfo
        )
        Logger.log(
            "BoxingLocal",
            "width:${imageView.getBitmapRealWidth()}  height:${imageView.getBitmapRealHeight()}"
        )
        viewModel.loadImage(cropState, option)
        // Returns the media object read in initData, not a new wrap describing the cropped output.
        return media!!
    }

}
