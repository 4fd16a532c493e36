/*
 * Shows a two-page membership screen, a ViewPager driven by a tab indicator, with an expiry label
 * for the page in view. The entry page comes from the "page" extra. initData selects that page and
 * asks the view model for its expiry. Each page change and each ResetEvent asks again. Results
 * arriving on expiryLabels are matched against the current page. onActivityResult hands request
 * code 1004 to HuaweiPay, which either forwards the purchase for verification or clears the
 * loading state on cancel.
 */
package com.zenmelin.mf.ui.member

import android.content.Context
import android.content.Intent
import android.graphics.drawable.TransitionDrawable
import android.widget.FrameLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import app.ui.base.ActivityStack
import app.ui.base.LoadingSender
import app.account.cache.UserSessionCache
import app.event.ResetEvent
import app.pay.PayManager
import app.member.ui.MemberViewModelFactory
import app.member.ui.ProductViewModel
import app.member.ui.MemberPrimaryFragment
import app.member.ui.MemberDynamicFragment
import app.huawei.HuaweiPay
import app.huawei.PayStateCallback
import com.gyf.immersionbar.ImmersionBar
import net.lucode.hackware.magicindicator.ViewPagerHelper
import com.zenmelin.base.ViewModelActivity
import com.zenmelin.base.widget.UIImageButton
import com.zenmelin.base.widget.UIImageView
import com.zenmelin.mf.App
import com.zenmelin.mf.R
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ext.WanyaCommonNavigator
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.indicator.config.CommonNavigatorBuilder
import app.indicator.config.TextTitleAdapter

class MemberActivity: ViewModelActivity<ProductViewModel>(), ViewPager.OnPageChangeListener {

    companion object {
        /**
         * The default entryPage of 0 opens the first tab. The value travels in the "page" extra
         * that initData reads.
         */
        fun start(context: Context, entryPage: Int = 0) {
            val intent = Intent(context, MemberActivity::class.java)
            intent.putExtra("page", entryPage)
            context.startActivity(intent)
        }
    }

    /**
     * Holds the raw entry page. Its only use is to let the observer close the screen when it was
     * opened on page 1.
     */
    private var pageIndex: Int = 0

    override val viewModel: ProductViewModel by viewModels { MemberViewModelFactory() }

    private lateinit var pageAdapter: PageAdapter

    override fun getLayoutId(): Int = com.zenmelin.mf.android.R.layout.activity_member2

    fun isFullScreen(): Boolean = true

    override fun initImmersionBar() {
        super.initImmersionBar()

        ImmersionBar.with(this).apply {
            statusBarDarkFont(true, 0.2f)
            titleBar(findViewById<FrameLayout>(R.id.titleBarView))
        }.init()
    }

    override fun initViews() {
        val magicIndicator = findViewById<MagicIndicator>(R.id.indicatorView)
        val tabs = listOf("动态会员", "私聊会员")
        val commonNavigator = WanyaCommonNavigator(this)
        val viewPager = findViewById<ViewPager>(R.id.viewPager)
        // Normal and selected colors are equal, so tab titles do not change color on selection.
        // Badges and the underline are turned off.
        commonNavigator.adapter = TextTitleAdapter(CommonNavigatorBuilder(viewPager, tabs).apply {
            normalColor = 0xFF7F5B24.toInt()
            selectedColor = 0xFF7F5B24.toInt()
            showBadge = false
            showLineIndicator = false
        })
        magicIndicator.navigator = commonNavigator
        pageAdapter = PageAdapter(supportFragmentManager)
        viewPager.adapter = pageAdapter
        // With only two pages, a limit of 2 keeps both fragments attached while swiping.
        viewPager.offscreenPageLimit = 2
        ViewPagerHelper.bind(magicIndicator, viewPager)
    }

    override fun initData() {
        pageIndex = intent.getIntExtra("page", 0)
        val vp = findViewById<ViewPager>(R.id.viewPager)
        // ViewPager clamps the index to 0..1, so an extra of 5 selects page 1. The expiry request
        // below uses this clamped currentItem, not the raw extra.
        vp.setCurrentItem(intent.getIntExtra("page", 0))
        viewModel.loadExpiry(vp.currentItem)
    }

    override fun initListeners() {
        findViewById<ViewPager>(R.id.viewPager).addOnPageChangeListener(this)
        findViewById<UIImageButton>(R.id.btnBack).setOnClickListener { finish() }
    }

    override fun initObservers() {
        // Each result is a pair of page index and label. A label for another page is replaced by
        // the fixed not-opened text. For example, if the page 0 result arrives after the user
        // swiped to page 1, the not-opened text shows until page 1's own result comes back.
        viewModel.expiryLabels.observe(this) { res ->
            if (findViewById<ViewPager>(R.id.viewPager).currentItem == res.first) {
                findViewById<TextView>(R.id.expiredView).text = res.second
            } else {
                findViewById<TextView>(R.id.expiredView).text = "未开通"
            }

            // Opened on the second page: leave once that membership is already valid
            if (pageIndex == 1) {
                val ms = UserSessionCache.getUserExtra()
                // Missing user extras count as not valid. Validity is judged against the app's
                // corrected time rather than the device clock.
                val isPrimaryVipValid = ms?.isPrimaryVipValid(App.instance.getCorrectedTime()) ?: false
                // The observer runs on every label update, so the isFinishing check stops finish
                // from being called again while the screen is already closing.
                if (isPrimaryVipValid && !isFinishing) {
                    finish()
                }
            }
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
        // headView's drawable must be a TransitionDrawable, or the cast throws. Page 1 fades to
        // the second layer over 800 ms, and any other page fades back.
        if (position == 1) {
            (findViewById<UIImageView>(R.id.headView).drawable as TransitionDrawable).startTransition(800)
        } else {
            (findViewById<UIImageView>(R.id.headView).drawable as TransitionDrawable).reverseTransition(800)
        }
        viewModel.loadExpiry(position)
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Other request codes are left to the superclass call above.
        if (requestCode == 1004) {
            HuaweiPay.shared.onPayResult(this, requestCode, data, object : PayStateCallback {
                override fun onResult(productId: String, returnCode: Int, token: String) {
                    PayManager.verifyHuaweiPurchase(productId, returnCode, token)
                }
                override fun onCancel() {
                    // Ends the loading state the purchase left on the top activity.
                    LoadingSender.hide().apply {
                        if (this.show) {
                            ActivityStack.getTopActivity().showMessage(this.message!!, this.cancel)
                        } else {
                            ActivityStack.getTopActivity().dismissLoading()
                        }
                    }
                }
            })
        }
    }

    // ResetEvent arrives after a purchase.
    override fun needsEventBus(): Boolean = true

    /**
     * Delivered on the main thread because the handler reads the ViewPager.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMainThreadEvent(event: ResetEvent) {
        val vp = findViewById<ViewPager>(R.id.viewPager)
        viewModel.loadExpiry(vp.currentItem)
    }

    /**
     * Page 0 is the dynamic fragment, and any other position is the primary fragment. getItem runs
     * only when the manager does not already hold that page's fragment.
     */
    class PageAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm, 0) {
        override fun getItem(position: Int): Fragment {
            return if (position == 0) {
                MemberDynamicFragment.newInstance()
            } else {
                MemberPrimaryFragment.newInstance()
            }
        }
        override fun getCount(): Int = 2
    }
}
