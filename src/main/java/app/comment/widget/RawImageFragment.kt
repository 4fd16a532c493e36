/*
 * Shows one image from a URL in a zoomable PhotoView, hosted by DynamicViewerActivity when that is
 * the activity. newInstance puts the URL in the arguments, and initData reads it and wraps the
 * photo view in a PhotoViewAttacher. setUserVisibleHint drives loading, and a hint that arrives
 * before an activity is attached is replayed in onActivityCreated. Glide's listener hands results
 * to LoadCallback, which holds the fragment weakly and hides both progress bars. On success it
 * zooms tall images and shows the activity's viewPager; on failure it shows a placeholder.
 */
package app.comment.widget

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import app.ui.base.BaseFragment
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.github.chrisbanes.photoview.PhotoView
import com.github.chrisbanes.photoview.PhotoViewAttacher
import com.github.chrisbanes.photoview.OnViewTapListener
import app.media.image.glide.module.GlideApp
import com.zenmelin.mf.android.R
import com.zenmelin.mf.ui.home.dynamic.DynamicViewerActivity
import java.lang.ref.WeakReference

class RawImageFragment : BaseFragment() {

    /**
     * Set when setUserVisibleHint runs with no activity attached, so that onActivityCreated can
     * replay the load with pendingVisible.
     */
    private var pendingShow = false
    private var pendingVisible = false
    private var attacher: PhotoViewAttacher? = null
    private lateinit var imageUrl: String
    private var photoView: PhotoView? = null
    private var loadingBar: ProgressBar? = null
    private val loadCallback = LoadCallback(this)

    companion object {
        // Holds the fragment weakly so a pending image load does not keep it alive
        class LoadCallback(
            fragment: RawImageFragment
        ): com.bilibili.boxing.loader.IBoxingCallback {

            private val fragmentRef = WeakReference<RawImageFragment?>(fragment)

            /**
             * Runs after the bitmap is set on the photo view, and returns early if the fragment or
             * its root view is already gone.
             */
            override fun onSuccess() {
                val fragment = fragmentRef.get() ?: return
                val view = fragment.view?.findViewById<PhotoView>(R.id.photo_view) ?: return

                hideProgress(fragment)

                val imageView: ImageView = view
                val drawable: Drawable? = imageView.drawable
                fragment.attacher?.run {
                    drawable?.let {
                        // Very tall images (height more than four times the width) get a larger zoom
                        if (it.intrinsicHeight > (it.intrinsicWidth shl 2)) {
                            // Example: a 500x4000 image gives 4000/500 = 8, under the cap of 15,
                            // so both the maximum and current scale become 8; a 100x3000 image
                            // gives 30 and is capped at 15.
                            val fWidth = 1f * it.intrinsicHeight / it.intrinsicWidth
                            val scale = Math.min(15f, fWidth)

                            // 缩放
                            setMaximumScale(scale)
                            // The maximum is raised first because PhotoViewAttacher rejects a
                            // scale above its maximum scale.
                            setScale(scale, true)
                        }
                    }
                    // Refreshes the attacher for the newly set drawable, whether or not extra zoom
                    // was applied.
                    update()
                }
                // The activity's pager is made visible here, after a successful load.
                fragment.getDynamicActivity()?.viewPager?.visibility = View.VISIBLE
            }

            /**
             * Each step re-reads the weak reference, so a fragment or view that has gone away is
             * skipped quietly.
             */
            override fun onFail(e: Throwable?) {
                if (fragmentRef.get() == null) {
                    return
                }

                fragmentRef.get()?.let {
                    hideProgress(it)
                }

                val view = fragmentRef.get()?.view?.findViewById<PhotoView>(R.id.photo_view)
                view?.setImageResource(R.drawable.default_image_only_color)

                fragmentRef.get()?.attacher?.update()
            }
        }

        // The URL is carried in the arguments bundle under imageUrl and is read back by initData.
        fun newInstance(imageUrl: String): RawImageFragment {
            val args = Bundle()
            args.putString("imageUrl", imageUrl)
            val fragment = RawImageFragment()
            fragment.arguments = args
            return fragment
        }

        // Hides both the fragment's own bar and the hosting activity's bar, the latter only when
        // the host is DynamicViewerActivity.
        private fun hideProgress(fragment: RawImageFragment) {
            fragment.loadingBar?.visibility = View.GONE
            fragment.getDynamicActivity()?.loadingBar?.visibility = View.GONE
        }
    }

    override fun initData() {
        // imageUrl is lateinit, so loadImage must not run before this.
        imageUrl = arguments?.getString("imageUrl") ?: ""
        // The photo view is looked up from the fragment's root view, so that view must exist when
        // initData runs.
        attacher = PhotoViewAttacher(view?.findViewById<PhotoView>(R.id.photo_view))
    }

    public override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (pendingShow) {
            loadImage(pendingVisible)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops view references after the view is destroyed, so a late LoadCallback finds no
        // attacher to update.
        attacher?.let {
            attacher = null
            photoView = null
            loadingBar = null
        }
    }

    private fun getDynamicActivity(): DynamicViewerActivity? {
        // Returns null under any other host activity, so callers skip the pager and the shared
        // loading bar.
        return if (activity is DynamicViewerActivity) activity as DynamicViewerActivity else null
    }

    override fun initViews(view: View) {
        photoView = view.findViewById(R.id.photo_view)
        loadingBar = view.findViewById(R.id.loading)
    }

    override fun setupListeners(view: View) {
        // Taps outside the photo do nothing, while a tap on the view closes the viewer activity.
        attacher?.setOnOutsidePhotoTapListener { }
        attacher?.setOnViewTapListener(object : OnViewTapListener {
            override fun onViewTap(view: View?, x: Float, y: Float) {
                getDynamicActivity()?.finish()
            }
        })
    }

    override fun getLayoutId(): Int = R.layout.fragment_dynamic_raw_img

    private fun loadImage(visible: Boolean) {
        // Only a visible fragment starts a request; a false hint does nothing, and the image loads
        // on a later true hint.
        if (visible) {
            photoView?.let { view ->
                GlideApp.with(view.context).asBitmap()
                    .load(imageUrl)
                    .listener(object : RequestListener<android.graphics.Bitmap?> {
                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<Bitmap?>,
                            isFirstResource: Boolean
                        ): Boolean {
                            loadCallback.onFail(e)
                            // Returning true tells Glide the failure is handled, so Glide sets no
                            // error drawable; onFail shows the placeholder instead.
                            return true
                        }

                        override fun onResourceReady(
                            resource: Bitmap?,
                            model: Any?,
                            target: Target<Bitmap?>?,
                            dataSource: DataSource?,
                            isFirstResource: Boolean
                        ): Boolean {
                            // A null bitmap returns false and lets Glide continue to its target;
                            // otherwise the bitmap is set here and true stops Glide from setting
                            // it again.
                            return if (resource == null) {
                                false
                            } else {
                                photoView?.setImageBitmap(resource)
                                loadCallback.onSuccess()
                                true
                            }
                        }
                    }).into(photoView!!)
            }
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

        // activity == null, 还没有执行initData
        if (activity == null) {
            pendingShow = true
            pendingVisible = isVisibleToUser
        } else {
            // With an activity attached, both true and false hints go to loadImage, which ignores
            // false.
            loadImage(isVisibleToUser)
        }
    }
}
