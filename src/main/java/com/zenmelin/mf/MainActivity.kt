package com.zenmelin.mf

import org.greenrobot.eventbus.EventBus

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.activity.viewModels
import androidx.core.view.children
import androidx.core.view.get
import androidx.lifecycle.Observer
import androidx.transition.R
import com.huawei.hms.support.api.iap.json.Iap
import com.zenmelin.base.BaseActivity
import com.zenmelin.base.ViewModelActivity
import com.zenmelin.base.widget.UIMainTabItemView
import com.zenmelin.mf.android.R as AppR
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareConfig
import app.ui.base.ActivityStack
import modules.core.common.event.FileDownloadEvent
import app.base.util.AppUtils
import app.account.cache.AccessTokenStore
import app.account.cache.UserSessionCache
import app.account.cache.PostWorkTracker
import app.event.CountEvent
import app.event.DismissEvent
import app.event.NewMessageEvent
import app.event.PostContentProgress
import app.event.PostContentStatus
import app.comment.ui.HomeFragment
import app.main.data.PushViewModel
import com.gyf.immersionbar.ImmersionBar
import app.main.data.PayViewModelFactory
import app.message.ui.MessageFragment
import app.blacklist.ui.UserInfoFragment
import app.pay.PermissionHelper
import app.pay.UpdateChecker
import app.huawei.BillingSupportedListener
import app.huawei.HuaweiSignIn
import app.huawei.ServiceFailureListener
import app.im.ImManager
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Hosts the three tab fragments in one container and shows one at a time. The selected index
 * survives activity recreation.
 */
class MainActivity : ViewModelActivity<PushViewModel>() {

    companion object {

        fun start(context: Context) {
            val starter = Intent(context, MainActivity::class.java)
            context.startActivity(starter)
        }
    }

    private var homeFragment: HomeFragment? = null

    private var messageFragment: MessageFragment? = null

    private var userFragment: UserInfoFragment? = null

    private var currentIndex = 0

    override val viewModel: PushViewModel by viewModels { PayViewModelFactory() }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun OnNewMessageEvent(count: NewMessageEvent) {
        val bottomNavBar = findViewById<LinearLayout>(AppR.id.bottomNavBar) ?: return
        val childCount = bottomNavBar.childCount
        if (childCount > 0) {
            viewModel.refreshUnreadCount()
        }
    }

    /**
     * After recreation the fragment manager re-attaches fragments by tag. Binding the fields to
     * those instances keeps selectTab from adding duplicates. The tags must match the ones used in
     * selectTab.
     */
    override fun onRestoreState(savedState: Bundle?) {
        if (savedState != null) {
            currentIndex = savedState.getInt("currentIndex", 0)
            supportFragmentManager.findFragmentByTag("home")?.let {
                homeFragment = it as HomeFragment
            }
            supportFragmentManager.findFragmentByTag("message")?.let {
                messageFragment = it as MessageFragment
            }
            supportFragmentManager.findFragmentByTag("user")?.let {
                userFragment = it as UserInfoFragment
            }
        }
    }

    fun selectTab(index: Int) {
        currentIndex = index
        val bottomNavBar = findViewById<LinearLayout>(AppR.id.bottomNavBar) ?: return
        if (index < 0 || index >= bottomNavBar.childCount) {
            return
        }
        // Every fragment the manager holds is hidden first, so only the selected one ends up
        // visible in this transaction.
        val ft = supportFragmentManager.beginTransaction()
        val fragments = supportFragmentManager.fragments
        for (fragment in fragments) {
            ft.hide(fragment)
        }
        findViewById<LinearLayout>(AppR.id.bottomNavBar)?.children?.forEach {
            it.isSelected = false
        }
        val childAt = findViewById<LinearLayout>(AppR.id.bottomNavBar).getChildAt(index)
        childAt.isSelected = true
        when (index) {
            0 -> {
                // A tab's fragment is created and tagged only the first time. Later selections
                // show the existing instance, which keeps its state.
                if (homeFragment == null || ft.show(homeFragment!!) == null) {
                    homeFragment = HomeFragment.newInstance()
                    ft.add(R.id.content, homeFragment!!, "home")
                }
                ImmersionBar.with(this).statusBarDarkFont(!isBlackStyle(), 0.2f).init()
            }
            1 -> {
                if (messageFragment == null || ft.show(messageFragment!!) == null) {
                    messageFragment = MessageFragment.newInstance()
                    ft.add(R.id.content, messageFragment!!, "message")
                }
                ImmersionBar.with(this).statusBarDarkFont(!isBlackStyle(), 0.2f).init()
            }
            2 -> {
                if (userFragment == null || ft.show(userFragment!!) == null) {
                    userFragment = UserInfoFragment.newInstance(0, UserSessionCache.getLoginUser()?.userId ?: 0L)
                    ft.add(R.id.content, userFragment!!, "user")
                }
                ImmersionBar.with(this).statusBarDarkFont(false, 0.2f).init()
            }
        }
        // Allowing state loss avoids the exception thrown when committing after
        // onSaveInstanceState. currentIndex is saved on its own, so the restored tab still comes
        // back.
        ft.commitAllowingStateLoss()
    }

    override fun getLayoutId(): Int = AppR.layout.activity_main

    override fun initViews() {}

    override fun needsEventBus(): Boolean = true

    /**
     * Huawei channel builds check billing support and updates through HMS, and all other channels
     * use UpdateChecker. selectTab runs after restoreState, so a restored index is honoured.
     */
    override fun initData() {
        val channelName = AppUtils.INSTANCE.getChannel(this)
        if (channelName == "huawei") {
            Iap.getIapClient(this)
                .isBillingSupported()
                .addOnSuccessListener(BillingSupportedListener(this))
                .addOnFailureListener(ServiceFailureListener.INSTANCE)
            HuaweiSignIn.instance.checkUpdate(this, false)
            HuaweiSignIn.instance.enableAnalytics(this)
        } else {
            UpdateChecker.checkUpdate(false)
        }
        selectTab(currentIndex)
        PermissionHelper.requestPermissions()
        viewModel.clearPostCache()
    }

    /**
     * These three values are captured by every tab listener and shared between them. lastTabId
     * tells the tabs apart.
     */
    override fun initListeners() {
        var lastClickTime = 0L
        var lastTabClickTime = 0L
        var lastTabId = -1
        findViewById<LinearLayout>(AppR.id.bottomNavBar).children.forEachIndexed { index, view ->
            view.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // A second tap on the same tab within 200 ms counts as a double tap, at most
                    // once per 1000 ms. Resetting lastClickTime to 0 stops a third quick tap from
                    // counting again. For example, taps at 0 ms and 150 ms match, but a tap at 300
                    // ms takes the else branch.
                    if (lastTabId == v.id && System.currentTimeMillis() - lastClickTime < 200 && System.currentTimeMillis() - lastTabClickTime > 1000) {
                        EventBus.getDefault().post(CountEvent(index))
                        lastTabClickTime = System.currentTimeMillis()
                        lastClickTime = 0L
                    } else {
                        lastClickTime = System.currentTimeMillis()
                    }
                    selectTab(findViewById<LinearLayout>(AppR.id.bottomNavBar).indexOfChild(v))
                    lastTabId = v.id
                }
            })
        }
    }

    override fun initOthers() {
        super.initOthers()
        // Every other activity still open is finished, leaving this one as the root. The cast
        // assumes every stacked activity is a BaseActivity.
        val needFinish = ActivityStack.activities.filter {
            (it as BaseActivity).javaClass != MainActivity::class.java && !it.isFinishing
        }
        needFinish.forEach {
            (it as BaseActivity).finish()
        }
        // The IM login runs only when an IM token is stored.
        val ai = AccessTokenStore.getInstance().imToken
        ai?.let { it1 -> ImManager.getInstance().login(it1) }
    }

    override fun initObservers() {
        viewModel.unreadCount.observe(this, Observer { count ->
            val item = findViewById<LinearLayout>(AppR.id.bottomNavBar)[1] as UIMainTabItemView
            item.unreadCount = count
            messageFragment?.updateBadge(UserSessionCache.hasNewMsg)
        })
        PostWorkTracker.observe(this)
    }

    override fun onResume() {
        super.onResume()
        viewModel.refreshUnreadCount()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // currentIndex is written before super so it is stored with the rest of the saved state.
        outState.putInt("currentIndex", currentIndex)
        super.onSaveInstanceState(outState)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The result is forwarded to the share SDK, configured to require authorisation when
        // fetching user info.
        val umShareAPI = UMShareAPI.get(applicationContext)
        val config = UMShareConfig()
        config.isNeedAuthOnGetUserInfo = true
        umShareAPI.setShareConfig(config)
        umShareAPI.onActivityResult(requestCode, resultCode, data)

    }

    override fun onBackPressed() {
        // Back first returns to the home tab, and only from the home tab does it exit.
        if (currentIndex != 0) {
            selectTab(0)
        } else {
            App.instance.handleExit()
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onVersionUpdateActionEvent(e: DismissEvent) {
        EventBus.getDefault().removeStickyEvent(e)
        throw NullPointerException()
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFileDownloadEvent(e: FileDownloadEvent) {
        val item = findViewById<LinearLayout>(AppR.id.bottomNavBar)[1] as UIMainTabItemView
        item.unreadCount = e.count
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMainThreadUpdateEvent(progress: PostContentProgress) {
        findViewById<ProgressBar>(AppR.id.loading_progress).progress = progress.progress
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMainThreadUpdateEvent(status: PostContentStatus) {
        val progressbar: ProgressBar = findViewById(AppR.id.loading_progress)
        val st: Int
        // State 0 shows the bar. Any other state hides it and resets progress to 0 for the next
        // post.
        if (status.status != 0) {
            progressbar.progress = 0
            st = View.GONE
        } else {
            st = View.VISIBLE
        }
        progressbar.visibility = st
    }

    override fun onDestroy() {
        val sp = PostWorkTracker.preferences()

        val epe = sp.edit()

        val ids = PostWorkTracker.trackedIds
        // Tracked ids are persisted as strings under "keys", replacing the earlier set. apply
        // writes asynchronously.
        epe.remove("keys")
        epe.putStringSet("keys", ids.map { it.toString() }.toSet())

        epe.apply()

        super.onDestroy()
    }

}
