/*
 * Shows a swipeable full-screen gallery of images given as URLs or local file paths. start packs
 * the list and the starting index into the intent as "urls" and "position". initData reads them
 * back, hands the list to PhotoAdapter and keeps a 1-based "current/total" indicator in step with
 * onPageSelected. PhotoAdapter builds one PhotoView per page, loads it through Glide and finishes
 * the hosting activity when the image is tapped.
 */
package com.bilibili.boxing_impl.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import app.image.request.AppRequestBuilder
import app.media.image.glide.module.GlideApp
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.DrawableImageViewTarget
import com.gyf.immersionbar.ImmersionBar
import com.bilibili.boxing_impl.R
import com.github.chrisbanes.photoview.OnViewTapListener
import com.github.chrisbanes.photoview.PhotoView
import com.zenmelin.base.BaseActivity
import com.zenmelin.base.widget.UISimpleTitleBar
import java.io.File

class PhotoViewerActivity : BaseActivity(), ViewPager.OnPageChangeListener {

    companion object {
        /**
         * position is a 0-based index into list; initData uses it as the pager's first page and
         * shows it as position + 1.
         */
        fun start(context: Context, list: ArrayList<String>, position: Int) {
            val intent = Intent(context, PhotoViewerActivity::class.java)
            intent.putExtra("urls", list)
            intent.putExtra("position", position)
            context.startActivity(intent)
        }
    }

    class PhotoAdapter(val urls: List<String>) : PagerAdapter() {

        /**
         * Keeps the pager container so a tap can reach its context; nothing happens if that
         * context is not an Activity.
         */
        private class TapCloseListener(private val container: ViewGroup) : OnViewTapListener {
            override fun onViewTap(view: View, x: Float, y: Float) {
                // 单击图片时关闭所在的 Activity
                if (container.context is Activity) {
                    (container.context as Activity).finish()
                }
            }
        }

        override fun getCount(): Int = urls.size
        /**
         * instantiateItem returns the PhotoView itself as the page key, so a page matches only its
         * own view.
         */
        override fun isViewFromObject(view: View, obj: Any): Boolean = view == obj

        override fun destroyItem(container: ViewGroup, position: Int, view: Any) {
            container.removeView(view as View)
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val item = urls[position]
            val photoView = PhotoView(container.context)
            photoView.setOnViewTapListener(TapCloseListener(container))
            // Strings starting with "http" are loaded as network images with Glide's default
            // caching. Anything else is read as a file path and skips the memory cache.
            if (item.startsWith("http")) {
                GlideApp.with(photoView).load(item).into(DrawableImageViewTarget(photoView))
            } else {
                val file = File(item)
                val request = GlideApp.with(photoView).asDrawable().load(file) as AppRequestBuilder<Drawable>
                request.skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(DrawableImageViewTarget(photoView))
            }
            container.addView(photoView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
            return photoView

        }
    }

    /**
     * BaseActivity.onCreate calls this after setContentView, so the title bar lookup finds the
     * inflated view; the status bar is set to light icons.
     */
    override fun initImmersionBar() {
        super.initImmersionBar()
        ImmersionBar.with(this).apply {
            val titleBar = findViewById<UISimpleTitleBar>(R.id.titleBarView)
            this.titleBar(titleBar)
            this.statusBarDarkFont(false, 0.2f)
            this.init()
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_photo_viewer

    override fun initViews() {

    }

    override fun initData() {
        val urls = intent.getStringArrayListExtra("urls")
        val position = intent.getIntExtra("position", 0)
        findViewById<ViewPager>(R.id.viewPager).adapter = PhotoAdapter(urls)
        findViewById<ViewPager>(R.id.viewPager).currentItem = position
        // Shows the 1-based position over the total: opening at index 2 of 5 urls gives "3/5".
        findViewById<TextView>(R.id.indicatorView).text = (position + 1).toString() + "/" + urls.size
        findViewById<ViewPager>(R.id.viewPager).addOnPageChangeListener(this)
        // 让所有页面都保持加载
        findViewById<ViewPager>(R.id.viewPager).offscreenPageLimit = urls.size
    }

    override fun initListeners() {
    }

    override fun onDestroy() {
        // Detaches the listener before super.onDestroy runs.
        findViewById<ViewPager>(R.id.viewPager).removeOnPageChangeListener(this)
        super.onDestroy()
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
        findViewById<TextView>(R.id.indicatorView).text =
            (position + 1).toString() + "/" + (findViewById<ViewPager>(R.id.viewPager).adapter?.count ?: 0)
    }
}
