/*
 * Shows the chat conversation list: a fragment-scoped view model loads conversations, and its
 * observed result fills the adapter, the swipe-refresh spinner and the empty view. A banner named
 * labeled is hidden only when there is an active network and the IM manager reports an earlier
 * login. Its visibility is set in initData, kept current by a connectivity receiver registered
 * there and unregistered in onDestroyView, and checked again on every loading state. Reloads come
 * from resume, unhide, swipe, NewMessageEvent and a CountEvent of 1. Deleting a conversation posts
 * NewMessageEvent, so the list reloads through this fragment's own subscriber.
 */
package app.chat.model

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.view.Gravity
import android.view.View
import android.widget.Toast
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.core.AppHolder
import app.ui.base.BaseFragment
import app.ui.base.Resource
import app.event.ConsumedEvent
import app.location.Analytics
import app.dialog.MessageDialog
import app.event.CountEvent
import app.event.NewMessageEvent
import app.chat.action.ConversationListViewModel
import app.chat.action.PrivateChatViewModelFactory
import app.im.ImManager
import cn.jpush.im.android.api.JMessageClient
import cn.jpush.im.android.api.model.UserInfo
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zenmelin.base.model.SimpleUser
import com.zenmelin.base.widget.UIDataEmptyView
import com.zenmelin.mf.android.R
import com.zenmelin.mf.ui.message.chatting.PrivateChatActivity
import com.zenmelin.mf.ui.message.conversation.ConversationAdapter
import java.lang.ref.WeakReference
import kotlinx.android.synthetic.main.fragment_conversation.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ConversationFragment : BaseFragment() {
    private lateinit var adapter: ConversationAdapter
    private var networkReceiver: NetworkReceiver? = null
    /**
     * Set at the end of initViews so that onHiddenChanged only refreshes once the list and adapter
     * exist.
     */
    private var viewCreated = false
    /**
     * Created lazily on first access, stored in this fragment's own viewModelStore and built by
     * PrivateChatViewModelFactory.
     */
    private val viewModel by createViewModelLazy(ConversationListViewModel::class, { viewModelStore }, { PrivateChatViewModelFactory() })

    companion object {

        fun newInstance(): ConversationFragment {
            return ConversationFragment()
        }
    }

    /**
     * Holds the banner through a weak reference, so the registered receiver does not keep a
     * destroyed view alive; broadcasts arriving after the view is collected are ignored.
     */
    class NetworkReceiver(view: View) : BroadcastReceiver() {

        private val viewRef = WeakReference<View>(view)

        override fun onReceive(context: Context, intent: Intent?) {
            if (intent?.action == ConnectivityManager.CONNECTIVITY_ACTION) {
                viewRef.get()?.let {
                    val connManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
                    val networkInfo = connManager?.activeNetworkInfo
                    // Same rule as initData and the loading branch: GONE needs both an active
                    // network and an earlier login, otherwise VISIBLE. For example, online but
                    // never logged in still shows the banner.
                    it.visibility = if (networkInfo != null && ImManager.getInstance().isLoggedBefore()) View.GONE else View.VISIBLE
                }
            }
        }
    }

    override fun isEventBusEnabled(): Boolean = true

    override fun getLayoutId(): Int = R.layout.fragment_conversation

    override fun initViews(view: View) {
        adapter = ConversationAdapter()
        recyclerView.run {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = this@ConversationFragment.adapter
        }
        viewCreated = true
    }

    override fun initData() {
        // Sets the banner state at once instead of waiting for the first connectivity broadcast.
        labeled.run {
            val connManager = requireContext().getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            val networkInfo = connManager?.activeNetworkInfo
            visibility = if (networkInfo != null && ImManager.getInstance().isLoggedBefore()) View.GONE else View.VISIBLE
        }
        networkReceiver = NetworkReceiver(labeled)
        context?.registerReceiver(networkReceiver, IntentFilter().apply {
            this.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        })
    }

    override fun onDestroyView() {
        // Pairs with the registration in initData, so the receiver lives only as long as the
        // fragment's view.
        context?.unregisterReceiver(networkReceiver)
        super.onDestroyView()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Fragments switched with show/hide get no onResume, so the list is reloaded here when the
        // fragment becomes visible again.
        if (!hidden && viewCreated) {
            refreshConversations()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNewMessageEvent(event: NewMessageEvent) {
        refreshConversations()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshDoubleClickEvent(event: CountEvent) {
        // Only a count of 1 scrolls to the top and reloads; any other count is ignored.
        if (event.count == 1) {
            if (recyclerView.layoutManager is LinearLayoutManager) {
                recyclerView.layoutManager?.scrollToPosition(0)
            }
            refreshConversations()
        }
    }

    override fun onResume() {
        super.onResume()
        refreshConversations()
    }

    @SuppressLint("CheckResult")
    fun refreshConversations() {
        // The result arrives asynchronously through viewModel.conversations, which setupListeners
        // observes.
        viewModel.loadConversations()
    }

    override fun setupListeners(view: View) {
        refreshLayout.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                refreshConversations()
            }
        })

        labeled.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val connManager = requireContext().getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
                // A tap on the banner resets the cached session only while a network is active;
                // offline taps do nothing.
                if (connManager?.activeNetworkInfo != null) {
                    viewModel.resetCachedSession()
                }
            }
        })

        adapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val connManager = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
                if (connManager?.activeNetworkInfo != null) {
                    // Expects every item to be a ConversationHolder whose target is a UserInfo
                    // with a numeric userName, since that name becomes the SimpleUser id through
                    // toLong.
                    val holder = adapter.getItem(position) as ConversationHolder
                    val conversation = holder.conversation
                    val info = conversation.targetInfo as UserInfo
                    Analytics.trackEvent("click_entry_primary", "conversation")
                    PrivateChatActivity.start(requireContext(), SimpleUser(info.userName.toLong(), info.nickname, ""))
                } else {
                    // When offline, a toast is shown instead of opening the chat.
                    val toast: Toast? = Toast.makeText(AppHolder.application!!.applicationContext, "网络连接异常，请检查网络配置", Toast.LENGTH_SHORT)
                    if (toast != null) {
                        // Place the toast 180dp above the bottom edge
                        val density = AppHolder.application!!.applicationContext.resources.displayMetrics.density
                        // Converts dp to px, rounding to the nearest pixel: at density 2.0, 180 *
                        // 2.0 + 0.5 = 360.5, which truncates to 360 px.
                        toast.setGravity(Gravity.BOTTOM, 0, (180f * density + 0.5f).toInt())
                    }
                    toast?.show()
                }
            }
        })

        adapter.setOnItemLongClickListener(object : BaseQuickAdapter.OnItemLongClickListener {
            override fun onItemLongClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int): Boolean {
                // Returning true below consumes the long press, so the item click does not also
                // fire.
                val alertDialog = MessageDialog.create("确定删除和的聊天会话吗？", "删除提醒")
                alertDialog.okAction = {
                    it.dismiss()
                    val holder = adapter.getItem(position) as? ConversationHolder
                    if (holder != null) {
                        // Conversations whose target is not a UserInfo are left undeleted, with no
                        // feedback.
                        val targetInfo = holder.conversation.targetInfo
                        if (targetInfo is UserInfo) {
                            val flag = JMessageClient.deleteSingleConversation(targetInfo.userName)
                            if (flag) {
                                // Sent only when the SDK reports a successful delete;
                                // onNewMessageEvent then reloads the list.
                                EventBus.getDefault().post(NewMessageEvent())
                            }
                        }
                    }
                }
                alertDialog.setCancelAction {
                    it.dismiss()
                }
                alertDialog.show(childFragmentManager, "delete")
                return true
            }
        })
        // Bound to this fragment's lifecycle; a null from consume is skipped.
        viewModel.conversations.observe(this, Observer<ConsumedEvent<Resource<List<ConversationHolder>>>> { event ->
            run {
                val holder = event.consume()
                if (holder != null) {
                    if (holder.isSuccess()) {
                        // On success the adapter data is replaced and the spinner stops. A
                        // non-empty list hides the empty view; a null or empty list shows the
                        // empty state with its message.
                        adapter.setNewData(holder.data)
                        refreshLayout.isRefreshing = false
                        if (holder.data?.isNotEmpty() == true) {
                            emptyView.showState(UIDataEmptyView.EmptyType.HIDDEN)
                        } else {
                            emptyView.let { emptyView ->
                                emptyView.setEmptyViewIsVisible(false)
                                emptyView.showState(UIDataEmptyView.EmptyType.EMPTY, text = "没有新的消息哦")
                            }
                        }
                    } else if (holder.isLoading()) {
                        // While loading, the banner is checked again with the same network and
                        // login rule and the spinner is shown. Any other state leaves the spinner
                        // and the list unchanged.
                        val showLabel = (ImManager.getInstance().isLoggedBefore()) && (requireContext().getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager)?.activeNetworkInfo != null
                        labeled.visibility = if (showLabel) View.GONE else View.VISIBLE
                        refreshLayout.isRefreshing = true
                    }
                }
            }
        })
    }
}
