/*
 * Shows a user's profile page and keeps it current. initViews reads the type and user from the
 * arguments and wires up the post list. initData attaches observers to three view models and then
 * calls refresh, and setupListeners adds the clicks, which differ between the own page and a
 * visitor's. Results arrive as LiveData and go to UserInfoObserver with one index per source,
 * while the loaded UserModel is stored and drawn by bindHeader. Posts page by nextId, which
 * refresh clears and the post list screen can replace when it returns.
 */
package app.blacklist.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.account.cache.UserSessionCache
import app.base.util.ImageLoader
import app.blacklist.data.DynamicViewModelFactory
import app.blacklist.data.UserSafetyViewModel
import app.city.viewmodel.CityViewModelFactory
import app.city.viewmodel.LoginViewModel
import app.comment.ui.CommentViewModelFactory
import app.comment.widget.DynamicViewModel
import app.dialog.PaymentMethodDialog
import app.dialog.PrimaryMemberDialog
import app.dialog.WxNumberDialog
import app.event.CountEvent
import app.event.ResetEvent
import app.event.UserInfoChangedEvent
import app.ext.setThrottledClick
import app.model.misc.ProductModel
import app.ui.base.BaseFragment
import app.ui.base.Resource
import app.util.ext.toast
import app.user.ui.layout.EmptyViewResizer
import app.user.ui.layout.RegistryController
import com.google.android.material.appbar.AppBarLayout
import com.zenmelin.base.model.SimpleUser
import com.zenmelin.base.model.UserModel
import com.zenmelin.base.widget.UISimpleTitleBar
import com.zenmelin.mf.android.R
import com.zenmelin.mf.ui.home.dynamic.UserDynamicListActivity
import com.zenmelin.mf.ui.kbi.KBiRechargeActivity
import com.zenmelin.mf.ui.member.MemberActivity
import com.zenmelin.mf.ui.settings.AppDefaultActivity
import com.zenmelin.mf.ui.user.UserEditActivity
import com.zenmelin.mf.ui.user.adapter.UserDynamicAdapter
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * A user's page: header, K-coin balance (own page), posts with cursor paging and the WeChat
 * number. userType 0 is the signed-in user (user tab), 1 another user (VisitorUserActivity).
 */
class UserInfoFragment : BaseFragment() {

    companion object {
        /**
         * The cached signed-in user is reused only when its id matches. Otherwise the user starts
         * with just the id, so the title stays empty until the detail loads.
         */
        fun newInstance(type: Int, userId: Long): UserInfoFragment =
            newInstance(type, UserSessionCache.getSimpleUser()?.takeIf { it.id == userId } ?: SimpleUser(userId, null, null))

        fun newInstance(type: Int, user: SimpleUser): UserInfoFragment = UserInfoFragment().apply {
            arguments = Bundle().apply {
                putInt("type", type)
                putParcelable("user", user)
            }
        }

        /**
         * These static accessors let Java classes in this package, such as MenuClickListener,
         * reach the fragment's private state.
         */
        @JvmStatic
        fun getSimpleUser(fragment: UserInfoFragment): SimpleUser = fragment.simpleUser

        /**
         * Throws until a user model has been stored by bindUser or by the WeChat lookup.
         */
        @JvmStatic
        fun getUserModel(fragment: UserInfoFragment): UserModel = fragment.userModel!!

        @JvmStatic
        fun getViewModelFor(fragment: UserInfoFragment): UserSafetyViewModel = fragment.viewModel

        @JvmStatic
        fun bindUser(fragment: UserInfoFragment, user: UserModel) {
            // The model is stored before binding so that the WeChat button and later copies see
            // the new user.
            fragment.userModel = user
            fragment.bindHeader(user)
        }

        /** Asks how to pay for the one-off unlock of this user's WeChat number. */
        @JvmStatic
        fun showConfirmDialog(fragment: UserInfoFragment, product: ProductModel) {
            // ShareHandler receives both the fragment and the chosen product.
            PaymentMethodDialog(fragment.requireContext(), true, ShareHandler(fragment, product)).show()
        }
    }

    var userType = 0
    /**
     * Cursor of the next page of posts. Null requests the first page, and after returning from the
     * post list it also means there are no more pages.
     */
    var nextId: Int? = null
    val pageSize = 10
    var isFollowed = false
    var loadingDialog: PrimaryMemberDialog? = null
    /**
     * Created in initViews; the app bar listener and the own WeChat dialog's callback both use it.
     */
    lateinit var userUIController: RegistryController

    private lateinit var simpleUser: SimpleUser
    private var userModel: UserModel? = null

    private val viewModel: UserSafetyViewModel by viewModels { DynamicViewModelFactory() }
    private val dynamicViewModel: DynamicViewModel by viewModels { CommentViewModelFactory() }
    private val registryViewModel: LoginViewModel by viewModels { CityViewModelFactory() }

    override fun isEventBusEnabled(): Boolean = true

    override fun getLayoutId() = R.layout.fragment_user_info

    fun <T : View> findCachedViewById(id: Int): T? = view?.findViewById(id)

    override fun initViews(view: View) {
        // Both arguments come from newInstance, and a missing user fails here with a null pointer
        // exception.
        userType = requireArguments().getInt("type")
        simpleUser = requireArguments().getParcelable("user")!!
        userUIController = RegistryController(this, registryViewModel)
        val adapter = UserDynamicAdapter()
        userUIController.adapter = adapter
        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
        val emptyView = layoutInflater.inflate(R.layout.layout_user_empty, recyclerView, false)
        adapter.setEmptyView(emptyView)
        // Posted so that the resizer runs after the first layout pass.
        view.post(EmptyViewResizer(view, userUIController, emptyView))
        // Each load-more request fetches the page after the current nextId.
        adapter.setOnLoadMoreListener({ loadPosts() }, recyclerView)
        // Tapping a post opens the list screen with the row, the cursor and a copy of the loaded
        // posts, so that screen can keep paging from the same point.
        adapter.setOnItemClickListener { _, _, position ->
            UserDynamicListActivity.launch(this, simpleUser, position, nextId?.toLong(), ArrayList(adapter.data))
        }
        val titleBar = view.findViewById<UISimpleTitleBar>(R.id.titleBarView)
        titleBar.setTitle(simpleUser.nickname ?: "")
        // Own page: settings and the own entries; another user's page: the report/block menu.
        view.findViewById<View>(R.id.ownEntries).visibility = if (userType == 0) View.VISIBLE else View.GONE
        view.findViewById<View>(R.id.balanceLayout).visibility = if (userType == 0) View.VISIBLE else View.GONE
    }

    override fun initData() {
        // Null messages show nothing.
        viewModel.toastMsg.observe(viewLifecycleOwner, Observer { toast(it ?: return@Observer) })
        viewModel.loadingMsg.observe(viewLifecycleOwner, Observer {
            if (it.show) showMessage(it.message ?: "", it.cancel) else baseActivity?.dismissLoading()
        })
        // Each source feeds the shared observer under its own index: 0 user detail, 1 registry
        // result, 2 balance, 3 post pages, 4 block result. Indexes 5 and 6 serve the WeChat lookup
        // below.
        viewModel.user.observe(viewLifecycleOwner, UserInfoObserver(0, this))
        registryViewModel.userResult.observe(viewLifecycleOwner, UserInfoObserver(1, this))
        viewModel.kBiBalance.observe(viewLifecycleOwner, UserInfoObserver(2, this))
        dynamicViewModel.dynamicModelData.observe(viewLifecycleOwner, UserInfoObserver(3, this))
        viewModel.blockResult.observe(viewLifecycleOwner, UserInfoObserver(4, this))
        viewModel.wxContact.observe(viewLifecycleOwner, Observer {
            val data = it.data
            if (data is ProductModel) {
                // Not entitled: the offer to buy it.
                UserInfoObserver<Resource<Any>>(5, this).onChanged(it)
            } else {
                // The number itself comes back; it is kept on the model the dialog and the header show.
                if (it.isSuccess() && data is String) userModel = userModel?.copy(wxNumber = data)?.also { user -> bindHeader(user) }
                // The result is forwarded with its success flag as Boolean data, keeping status,
                // message and error code. If no model is loaded yet, nothing is stored or bound.
                UserInfoObserver<Resource<Boolean>>(6, this).onChanged(Resource(it.status, it.isSuccess(), it.message, it.errCode))
            }
        })
        // Called after every observer is attached, so the first results reach them.
        refresh()
    }

    /**
     * Reloads the profile, the balance (own page only) and the first page of posts, because nextId
     * is cleared before loadPosts.
     */
    private fun refresh() {
        viewModel.loadUserDetail(simpleUser.id)
        if (userType == 0) viewModel.loadKBiBalance()
        nextId = null
        loadPosts()
    }

    private fun loadPosts() {
        // The Int cursor is widened to Long, and null requests the first page of pageSize posts.
        dynamicViewModel.queryDynamicList(simpleUser.id, nextId?.toLong(), pageSize)
    }

    override fun setupListeners(view: View) {
        val refreshLayout = view.findViewById<SwipeRefreshLayout>(R.id.refreshLayout)
        refreshLayout.setOnRefreshListener { refresh() }
        // Pull to refresh only while the header is fully shown.
        view.findViewById<AppBarLayout>(R.id.appBarLayout).addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, offset ->
            userUIController.expanded = offset == 0
            userUIController.offsetY = offset.toFloat()
            refreshLayout.isEnabled = userUIController.expanded
        })
        val titleBar = view.findViewById<UISimpleTitleBar>(R.id.titleBarView)
        if (userType == 0) {
            titleBar.setNextText("设置")
            titleBar.setOnNextClickListener { AppDefaultActivity.start(requireContext(), AppDefaultActivity.SETTINGS, "设置") }
            view.findViewById<View>(R.id.btnEdit).setThrottledClick { UserEditActivity.start(requireContext(), false) }
            view.findViewById<View>(R.id.btnMember).setThrottledClick { MemberActivity.start(requireContext(), 0) }
            view.findViewById<View>(R.id.btnRecharge).setThrottledClick { KBiRechargeActivity.start(requireContext()) }
        } else {
            titleBar.setNextText("更多")
            // On another user's page, the more button opens the visitor menu through a
            // MenuClickListener built once here.
            titleBar.setOnNextClickListener(MenuClickListener(this)::onClick)
        }
        view.findViewById<View>(R.id.btnWx).setThrottledClick {
            // Taps before the user detail has loaded do nothing.
            val user = userModel ?: return@setThrottledClick
            if (userType == 0) {
                // On the own page, an editable dialog sends its result to submitRegistry with the
                // user. On another user's page, the number is requested from the server and the
                // answer arrives through wxContact.
                WxNumberDialog(true, user, { userUIController.submitRegistry(user, it) }, context).show()
            } else {
                viewModel.lookForWx(user.id)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The post list screen (9527) hands back the posts it holds, its cursor and its last row.
        if (requestCode == 9527 && resultCode == Activity.RESULT_OK && data != null) {
            // The cursor arrives as a Long and is stored as an Int. An absent extra means the list
            // was read to its end, so load-more is closed.
            nextId = if (data.hasExtra("next")) data.getLongExtra("next", 0).toInt() else null
            userUIController.adapter?.setNewData(data.getParcelableArrayListExtra("list"))
            if (nextId == null) userUIController.adapter?.loadMoreEnd(true)
            // Scrolls to the row the list screen was showing, or to the first row when the extra
            // is absent.
            view?.findViewById<RecyclerView>(R.id.recyclerView)?.scrollToPosition(data.getIntExtra("position", 0))
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserInfoChangedEvent(event: UserInfoChangedEvent) {
        // Only the profile is reloaded; the posts and balance stay as they are.
        viewModel.loadUserDetail(simpleUser.id)
    }

    // ResetEvent arrives after a purchase.
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onResetEvent(event: ResetEvent) {
        if (userType == 0) viewModel.loadKBiBalance()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshDoubleClickEvent(event: CountEvent) {
        // Count 2 is the user tab's index.
        if (event.count == 2) {
            // Scrolls to the top before refreshing.
            view?.findViewById<RecyclerView>(R.id.recyclerView)?.scrollToPosition(0)
            refresh()
        }
    }

    /** Another user's WeChat number, once the server lets the viewer see it. */
    fun showMoreDialog(user: UserModel) {
        // Opens a read-only dialog (false, empty callback), unlike the editable one on the own
        // page.
        WxNumberDialog(false, user, {}, context).show()
    }

    private fun bindHeader(user: UserModel) {
        // Does nothing when there is no view, either before creation or after the view is
        // destroyed.
        val view = view ?: return
        ImageLoader.loadImage(view.findViewById<ImageView>(R.id.avatarView), user.avatar)
        view.findViewById<TextView>(R.id.nameView).text = user.nickname
        view.findViewById<UISimpleTitleBar>(R.id.titleBarView).setTitle(user.nickname ?: "")
        // Joins only the fields that are present and non-empty; for example, occupation
        // "Designer", a null company and an empty location give "Designer".
        view.findViewById<TextView>(R.id.infoView).text =
            listOfNotNull(user.occupation, user.company, user.location).filter { it.isNotEmpty() }.joinToString(" · ")
        // Set to empty text when there is no number.
        view.findViewById<TextView>(R.id.wxView).text = user.wxNumber ?: ""
    }
}
