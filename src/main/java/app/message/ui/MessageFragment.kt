/*
 * Builds a two-tab message screen. A title indicator with two text titles is bound to a ViewPager,
 * and a nested pager adapter supplies the pages: conversations at position 0 and notifications at
 * position 1. initViews wires the navigator, the adapter and the binding. onResume shows or hides
 * a badge on the second title from the session cache, and onLazyLoad may show a
 * notification-permission dialog. onDestroyView clears the adapter's fragment cache, so initViews
 * must have set pagerAdapter before then.
 */
package app.message.ui

import android.view.LayoutInflater
import android.view.View
import androidx.collection.SparseArrayCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import app.account.cache.UserSessionCache
import app.cache.prefs.AppPrefs
import app.chat.model.ConversationFragment
import app.chat.send.NotificationFragment
import app.dialog.NotificationPermissionDialog
import app.pay.PermissionHelper
import app.ui.base.ActivityStack
import app.ui.base.BaseLazyFragment
import com.zenmelin.mf.android.R
import com.zenmelin.mf.ui.login.LoginActivity
import kotlinx.android.synthetic.main.fragment_main_message.*
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView
import net.lucode.hackware.magicindicator.ext.WanyaCommonNavigator
import app.indicator.config.CommonNavigatorBuilder
import app.indicator.config.TextTitleAdapter

class MessageFragment : BaseLazyFragment() {

    companion object {
        fun newInstance(): MessageFragment {
            return MessageFragment()
        }
    }

    private lateinit var pagerAdapter: MessagePagerAdapter

    override fun getLayoutId(): Int = R.layout.fragment_main_message

    override fun getTitleBar(): View? {
        return this.indicatorView
    }

    override fun setupListeners(view: View) {
    }

    override fun initViews(view: View) {
        val indicatorNavigator = WanyaCommonNavigator(context)
        val builder: CommonNavigatorBuilder = CommonNavigatorBuilder(
            viewPager,
            listOf("消息", "通知")
        ).apply {
            showBadge = true
            selectedColor = ContextCompat.getColor(context!!, R.color.colorTextMain)
            normalColor = ContextCompat.getColor(context!!, R.color.colorTextMain)
        }
        val adapter: TextTitleAdapter = TextTitleAdapter(builder)
        indicatorNavigator.adapter = adapter
        indicatorView.navigator = indicatorNavigator

        // childFragmentManager ties the page fragments to this fragment's lifecycle rather than
        // the activity's.
        pagerAdapter = MessagePagerAdapter(childFragmentManager)
        viewPager.adapter = pagerAdapter
        viewPager.currentItem = 0
        // With only two pages, a limit of 2 keeps both pages attached while either one is shown.
        viewPager.offscreenPageLimit = 2
        // Keeps the indicator's selection and scroll offset in step with the pager's swipes.
        ViewPagerHelper.bind(indicatorView, viewPager)
    }

    override fun onFirstVisible() {
    }

    override fun onLazyLoad() {
        // 是否开启系统消息提醒
        val hasNotify = PermissionHelper.isNotificationEnabled()
        // 距上次忽略通知提示是否已超过 8 天
        val hasIgnoreSetting =
            System.currentTimeMillis() - AppPrefs.ignoreNotifyDialogTimestamp > 8 * 24 * 60 * 60 * 1000
        // The window is 8*24*60*60*1000 = 691,200,000 ms, which fits in Int. If the stored
        // timestamp is 0, the elapsed time is the whole current epoch time, so this part passes.
        // The dialog needs all three conditions: notifications off, the window passed, and the top
        // activity not being LoginActivity.
        if (!hasNotify && hasIgnoreSetting && ActivityStack.getTopActivity() !is LoginActivity) {
            val fm = ActivityStack.getTopActivity().supportFragmentManager
            // Showing a DialogFragment after state is saved throws IllegalStateException, so the
            // dialog is skipped when the top activity's manager is saved or destroyed.
            if (!fm.isStateSaved && !fm.isDestroyed) {
                NotificationPermissionDialog.newInstance()
                    .show(fm, "notify_permission")
            }
        }
    }

    override fun initData() {
    }

    override fun onDestroyView() {
        // This runs before super and needs pagerAdapter to be initialised, since a lateinit read
        // before initViews throws.
        pagerAdapter.fragmentCache.clear()
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        updateBadge(UserSessionCache.hasNewMsg)
    }

    /**
     * Index 1 is the notification title. The cast holds because showBadge is set on the builder.
     * Each call with true inflates a fresh badge view and replaces the previous one.
     */
    fun updateBadge(show: Boolean) {
        if (show) {
            val navigator = indicatorView.navigator as WanyaCommonNavigator
            val view = navigator.getPagerTitleView(1) as BadgePagerTitleView
            val badgeView = LayoutInflater.from(context)
                .inflate(R.layout.simple_count_badge_layout, null)
            view.badgeView = badgeView
        } else {
            val navigator = indicatorView.navigator as WanyaCommonNavigator
            val view = navigator.getPagerTitleView(1) as BadgePagerTitleView
            view.badgeView = null
        }
    }

    /**
     * BEHAVIOR_SET_USER_VISIBLE_HINT makes the pager report page visibility through
     * setUserVisibleHint.
     */
    class MessagePagerAdapter(fm: FragmentManager) :
        FragmentPagerAdapter(fm, FragmentPagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT) {

        val fragmentCache = SparseArrayCompat<Fragment>(2)

        override fun getItem(position: Int): Fragment {
            // The cache returns the same instance for a position on repeated calls. Positions
            // outside 0 and 1 fall back to a conversation page, though getCount keeps positions at
            // 0 and 1.
            return fragmentCache[position] ?: when (position) {
                1 -> {
                    NotificationFragment.create().also {
                        fragmentCache.put(position, it)
                    }
                }
                0 -> {
                    ConversationFragment.newInstance().also {
                        fragmentCache.put(position, it)
                    }
                }
                else -> {
                    ConversationFragment.newInstance().also {
                        fragmentCache.put(position, it)
                    }
                }
            }
        }

        override fun getCount(): Int = 2
    }
}
