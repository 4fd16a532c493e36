/*
 * Hosts a pager with three tabs bound to a tab indicator, and a publish button that opens the
 * Boxing video picker. The base class drives setup: initViews builds the indicator and pager,
 * setupListeners wires the button and registers this fragment as page listener, and initData sets
 * the button's visibility from UserSessionCache and starts loading user detail and balance. The
 * button is shown only for a cached user extra with identifyFlag set; it slides in on page 0 and
 * out when leaving page 0. A successful user load posts RefreshEvent, which this fragment receives
 * itself over EventBus to recompute the button. Picker results are handed to
 * MediaPickResultHandler.
 */
package app.comment.ui

import android.content.Intent
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import app.account.cache.UserSessionCache
import app.blacklist.data.DynamicViewModelFactory
import app.blacklist.data.UserSafetyViewModel
import app.city.viewmodel.CityViewModelFactory
import app.city.viewmodel.LoginViewModel
import app.event.PageRefreshEvent
import app.event.RefreshEvent
import net.lucode.hackware.magicindicator.ViewPagerHelper
import app.ext.setThrottledClick
import app.indicator.config.CommonNavigatorBuilder
import app.indicator.config.TextTitleAdapter
import app.post.ui.MediaPickResultHandler
import app.ui.base.BaseLazyFragment
import com.bilibili.boxing.model.BoxingManager
import com.bilibili.boxing.model.config.BoxingConfig
import com.bilibili.boxing_impl.ui.BoxingActivity
import com.zenmelin.mf.android.R
import kotlinx.android.synthetic.main.fragment_home.*
import net.lucode.hackware.magicindicator.ext.WanyaCommonNavigator
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import androidx.viewpager.widget.ViewPager.OnPageChangeListener

/**
 * 动态 ,职业,打赏
 */
class HomeFragment : BaseLazyFragment(), OnPageChangeListener {

    companion object {
        fun newInstance(): HomeFragment {
            return HomeFragment()
        }
    }

    /**
     * viewModels returns a Lazy, so the model is built with DynamicViewModelFactory only on first
     * read of viewModel, which reads through this delegate.
     */
    private val viewModelDelegate = viewModels<UserSafetyViewModel> { DynamicViewModelFactory() }
    private val viewModel: UserSafetyViewModel by viewModelDelegate

    private val loginViewModel by viewModels<LoginViewModel> { CityViewModelFactory() }

    override fun getLayoutId(): Int =R.layout.fragment_home

    override fun isEventBusEnabled(): Boolean = true

    override fun initViews(view: View) {
        val commonNavigator = WanyaCommonNavigator(context)
        // The builder gets the pager and three titles; the indicator adapter is built from it.
        val indicatorAdapter = CommonNavigatorBuilder(
            viewPager!!,
            listOf("动态", "职业", "打赏")
        ).apply {
            showBadge = false
            selectedColor = ContextCompat.getColor(context!!, R.color.colorTextMain)
            // Selected and normal colors are the same, so a title does not change color when its
            // tab is selected.
            normalColor = ContextCompat.getColor(context!!, R.color.colorTextMain)
        }

        commonNavigator.adapter = TextTitleAdapter(indicatorAdapter)
        indicatorView!!.navigator = commonNavigator

        // Kept in a field so onDestroyView can clear the adapter's fragments list.
        pageAdapter = CommentPagerAdapter(childFragmentManager)
        viewPager.adapter = pageAdapter
        viewPager.currentItem = 0
        // With three pages, a limit of 3 keeps every page alive once it has been created.
        viewPager.offscreenPageLimit = 3

        // Bound after the pager has its adapter, so the indicator follows pager scrolling and
        // selection.
        ViewPagerHelper.bind(indicatorView!!, viewPager!!)
    }

    var pageAdapter: CommentPagerAdapter? = null

    override fun setupListeners(view: View) {
        btnPublish.setThrottledClick {
            // Open the Boxing video picker in edit mode
            val config = BoxingConfig(BoxingConfig.Mode.VIDEO)
            config.needCamera(R.drawable.ic_boxing_camera)
            config.needPaging(true)
            // The config is stored on BoxingManager and changed there again below, all before the
            // picker activity starts.
            BoxingManager.getInstance().boxingConfig = config
            val intent = Intent()
            intent.setClass(context!!, BoxingActivity::class.java)
            // Edit mode is set on the config already stored in BoxingManager, before the activity
            // starts, so the picker sees it.
            BoxingManager.getInstance().boxingConfig.withViewer(BoxingConfig.ViewMode.EDIT)
            // Request code 10001; the result arrives in onActivityResult and goes to
            // MediaPickResultHandler.
            startActivityForResult(intent, 10001)
        }
        // Removed again in onDestroyView.
        viewPager.addOnPageChangeListener(this)
    }

    override fun initData() {
        updatePublishButton()
        viewModel.user.observe(this) { userEntity ->
            if (userEntity.isSuccess() && userEntity.data != null) {
                // Received by onUserInfoRefreshEvent here, which recomputes the button from the
                // cached user extra after the detail load.
                EventBus.getDefault().post(RefreshEvent())
            }
        }
        viewModel.kBiBalance.observe(this) { api ->
            val balance = if (api.isSuccess()) api.data else UserSessionCache.getUserExtra()?.kbBalance
        }

        // A logged-in user must be in the cache; with none, the !! throws before any load starts.
        val user = UserSessionCache.getLoginUser()!!
        viewModel.loadUserDetail(user.userId)
        viewModel.loadKBiBalance()
    }

    /**
     * Last selected page that passed the identifyFlag check; used to tell leaving page 0 apart
     * from moving between other pages.
     */
    private var currentPosition = 0

    override fun onPageScrollStateChanged(state: Int) { }

    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) { }

    /**
     * Example: 0 to 1 slides the button 300 px right; 1 to 2 does nothing; 2 to 0 snaps it to 300
     * and slides back to 0 over 200 ms. Without a cached extra or with identifyFlag false it
     * returns early and currentPosition stays unchanged.
     */
    override fun onPageSelected(position: Int) {
        val user = UserSessionCache.getUserExtra() ?: return
        if (user.identifyFlag.not()) {
            return
        }
        if (position == 0) {
            btnPublish.translationX = 300F
            btnPublish.animate().translationX(0F).setDuration(200).start()
        } else if (currentPosition == 0) {
            btnPublish.animate().translationX(300F).setDuration(200).start()
        }
        currentPosition = position
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        MediaPickResultHandler.instance.handleResult(this, requestCode, resultCode, data)
    }

    override fun onDestroyView() {
        viewPager.removeOnPageChangeListener(this)
        // Clears the fragments held by the adapter before the base view teardown.
        pageAdapter?.fragments?.clear()
        super.onDestroyView()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserInfoRefreshEvent(event: RefreshEvent) {
        updatePublishButton()
    }

    override fun getTitleBar(): View? {
        return indicatorView
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPageRefreshEvent(event: PageRefreshEvent) {
        throw NullPointerException()
    }

    /**
     * GONE rather than INVISIBLE, so the button takes no layout space when hidden.
     */
    private fun updatePublishButton() {
        val user = UserSessionCache.getUserExtra()
        btnPublish.visibility =
            if (user != null && user.identifyFlag) View.VISIBLE else View.GONE
    }

    override fun releaseResources() { }
}
