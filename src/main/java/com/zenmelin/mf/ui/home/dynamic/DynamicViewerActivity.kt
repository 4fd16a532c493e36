/*
 * Shows a list of image URLs as full-screen pages that can be swiped, with a "current/total"
 * counter. Callers launch it through start, which stores the list under the "urls" extra.
 * initViews reads that extra back, builds an adapter that makes one RawImageFragment per URL, and
 * sets the counter to the first page. The activity registers itself as the pager's page listener,
 * so each page selection rewrites the counter, and it removes that listener again in onDestroy.
 */
package com.zenmelin.mf.ui.home.dynamic

import android.content.Context
import android.content.Intent
import android.widget.ProgressBar
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.gyf.immersionbar.ImmersionBar
import com.bilibili.boxing_impl.view.HackyViewPager
import com.zenmelin.base.ViewModelActivity
import com.zenmelin.mf.android.R
import app.comment.ui.CommentViewModelFactory
import app.comment.widget.DynamicViewModel
import app.comment.widget.RawImageFragment
import kotlinx.android.synthetic.main.activity_dynamic_viewer.indicatorView
import kotlinx.android.synthetic.main.activity_dynamic_viewer.loading
import kotlinx.android.synthetic.main.activity_dynamic_viewer.titleBarView
import kotlinx.android.synthetic.main.activity_dynamic_viewer.viewPager as pagerView

class DynamicViewerActivity : ViewModelActivity<DynamicViewModel>(), ViewPager.OnPageChangeListener {

    override val viewModel: DynamicViewModel by viewModels { CommentViewModelFactory() }

    companion object {

        /**
         * The key "urls" must match the one initViews reads, so both must change together.
         */
        fun start(context: Context, list: ArrayList<String>) {
            Intent(context, DynamicViewerActivity::class.java)
                .apply { this.putExtra("urls", list) }
                .run { context.startActivity(this) }
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_dynamic_viewer
    val viewPager: HackyViewPager get() = pagerView
    val loadingBar: ProgressBar get() = loading

    override fun initViews() {
        // A missing extra gives an empty list, so the pager has no pages and the counter reads
        // "1/0".
        val urls = intent.getStringArrayListExtra("urls") ?: arrayListOf()
        viewPager.adapter = ImagePagerAdapter(supportFragmentManager, urls)
        indicatorView.text = "1/${urls.size}"
        viewPager.addOnPageChangeListener(this)
        // Every page stays alive instead of only its neighbours, so for example 5 URLs keep all 5
        // image fragments attached.
        viewPager.offscreenPageLimit = urls.size
    }

    override fun initObservers() {}

    override fun initData() {}

    override fun initListeners() {}

    override fun onDestroy() {
        // Unregistering before super.onDestroy drops the pager's reference back to this activity.
        viewPager.removeOnPageChangeListener(this)
        super.onDestroy()
    }

    override fun onPageScrollStateChanged(state: Int) {}

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    override fun onPageSelected(position: Int) {
        // Positions start at zero, so selecting position 2 of a 5-page adapter shows "3/5". With
        // no adapter, the total falls back to 0.
        indicatorView.text = "${position+1}/${viewPager.adapter?.count ?: 0}"
    }

    override fun initImmersionBar() {
        super.initImmersionBar()

        with(ImmersionBar.with(this)) {

            titleBar(titleBarView)
            statusBarDarkFont(false, 0.2f)
            init()
        }
    }

    /**
     * Each page's fragment is built on demand from the URL at its position, and the page count is
     * the size of the URL list.
     */
    class ImagePagerAdapter(manager: FragmentManager, private val urls: List<String>) : FragmentStatePagerAdapter(manager) {

        override fun getItem(position: Int): Fragment {
           return RawImageFragment.newInstance(urls[position])
        }

        override fun getCount(): Int = urls.size
    }
}
