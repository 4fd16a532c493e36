/*
 * Shows a paged, swipe-refreshable notification list where a tap opens the sender's user page,
 * opens the related post, or starts a reply in a comment dialog. Initial loads and paging both ask
 * NotificationViewModel for a page. Its results, and the results of posting a comment through
 * DynamicViewModel, come back through DataObserver. A new-message event triggers a refresh, and
 * preparing the fragment clears the unread state. Replying to another user's notification needs a
 * valid VIP status; without it, a payment prompt appears.
 */
package app.chat.send

import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.account.cache.PageState
import app.account.cache.UserSessionCache
import app.chat.send.repo.NotificationViewModel
import app.chat.send.repo.SendViewModelFactory
import app.chat.sender.CommentSingleSender
import app.comment.ui.CommentViewModelFactory
import app.comment.widget.CommentInputDialog
import app.comment.widget.DynamicViewModel
import app.dialog.MessageDialog
import app.event.NewMessageEvent
import app.message.ui.MessageFragment
import app.model.misc.CommentModel
import app.ui.base.BaseListFragment
import app.ui.base.Resource
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zenmelin.base.model.NotificationModel
import com.zenmelin.base.widget.UIDataEmptyView
import com.zenmelin.mf.App
import com.zenmelin.mf.MainActivity
import com.zenmelin.mf.android.R
import com.zenmelin.mf.ui.home.dynamic.DynamicDetailActivity
import com.zenmelin.mf.ui.member.MemberActivity
import com.zenmelin.mf.ui.message.notification.NotificationListAdapter
import com.zenmelin.mf.ui.user.VisitorUserActivity
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class NotificationFragment : BaseListFragment<NotificationModel, BaseViewHolder, NotificationListAdapter>() {
    /**
     * Created through SendViewModelFactory and scoped to this fragment; loadData and loadMore both
     * call it.
     */
    private val viewModel: NotificationViewModel by viewModels(factoryProducer = {
        SendViewModelFactory()
    })
    /**
     * Built on the first content tap and then reused; DataObserver clears and dismisses it after a
     * successful comment.
     */
    var commentPopup: CommentInputDialog? = null

    val dynamicModel by viewModels<DynamicViewModel>(
        {this}, { CommentViewModelFactory() }
    )

    override fun showEmpty() {
        emptyView?.setEmptyViewIsVisible(false)
        emptyView?.showState(UIDataEmptyView.EmptyType.EMPTY, text = "没有新的通知哦")
    }

    override fun setupRecyclerView() {
        recyclerView.setHasFixedSize(true)
    }

    override fun getSwipeRefreshId(): Int = R.id.refreshLayout

    override fun isEventBusEnabled(): Boolean = true

    override fun initViews() {
        swipeRefresh?.setSize(SwipeRefreshLayout.DEFAULT)
        swipeRefresh?.setColorSchemeColors(0xFF4D4D4D.toInt(), ContextCompat.getColor(context!!, R.color.colorAccent))
        bindSwipeChildren()
    }

    /**
     * Same request as loadData; only the page and extra passed in differ.
     */
    override fun loadMore(page: Int, extra: String?) {
        viewModel.loadNotifications(extra, page)
    }

    override fun initData() {
        // The kind argument decides how DataObserver handles each value, so it must match this
        // LiveData's value type.
        viewModel.notificationList.observe(this, DataObserver<PageState<NotificationModel>>(kind = 0, owner = this))

        dynamicModel.postCommentLiveData.observe(this, DataObserver<Resource<CommentSingleSender>>(kind = 1, owner = this))
    }

    companion object {
        fun create(): NotificationFragment {
            return NotificationFragment()
        }
    }

    override fun getLayoutId(): Int = R.layout.layout_normal_list

    override fun getRecyclerViewId(): Int = R.id.recyclerView

    override fun createAdapter(): NotificationListAdapter = NotificationListAdapter()

    override fun loadData(page: Int, extra: String?) {
        viewModel.loadNotifications(extra, page)
    }

    /**
     * Runs on the main thread for each NewMessageEvent, which depends on isEventBusEnabled
     * returning true.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNewMessageEvent(event: NewMessageEvent) {
        refreshAfterLayout()
    }

    /**
     * Clears unread state in the parent MessageFragment's badge, the session cache flag and
     * MainActivity's view model; the as? casts skip a step when the host has another type.
     */
    override fun onPrepare() {
        (parentFragment as? MessageFragment)?.updateBadge(false)
        UserSessionCache.hasNewMsg = false
        (activity as? MainActivity)?.viewModel?.markRead()
    }

    override fun setupListeners(view: View) {
        super.setupListeners(view)
        mAdapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, itemView: View, position: Int) {
                val model = adapter.getItem(position) as NotificationModel

                if (itemView.id == R.id.avatarView) {
                    VisitorUserActivity.start(context!!, model.fromUser)
                } else if (itemView.id == R.id.photoView) {
                    // A post without a thumbnail counts as gone, so it is neither opened nor
                    // replied to.
                    if (model.isPostThumbEmpty())
                        showMessage("该动态已经飞到火星去了~", Toast.LENGTH_SHORT)
                    else
                        DynamicDetailActivity.startActivity(context!!, model.post.id)
                } else if (itemView.id == R.id.content) {
                    if (model.isPostThumbEmpty()) {
                        showMessage("该动态已经飞到火星去了~", Toast.LENGTH_SHORT)
                        return
                    }
                    // Stops here when the VIP prompt was shown instead.
                    if (!checkCanComment(model)) return

                    // The dialog is built once and reused. At send time it hands its current reply
                    // target to the callback.
                    if (commentPopup == null) commentPopup = CommentInputDialog(view.context, SendMessageLambda(this@NotificationFragment))
                    // A tap while the dialog is open is ignored, so the current reply target is
                    // kept.
                    if (commentPopup?.isShowing() == false) commentPopup?.run {
                        // Replies to the notified comment, or uses 0 when commentId is null, and
                        // puts the sending user in both user fields.
                        val target = CommentModel(model.post.id, model.commentId ?: 0, 0L, "", model.fromUser, model.fromUser, 0)
                        setReplyTarget(model.post.id, target, position)
                        show()
                    }
                }
            }
        })
    }

    /**
     * Returns true at once for the user's own notifications. Otherwise it needs a VIP status valid
     * at App's corrected time. When that check is not true, or the user extra is null, it shows a
     * membership dialog and returns false.
     */
    private fun checkCanComment(model: NotificationModel): Boolean {
        if (model.fromUser.id != UserSessionCache.getLoginUser()?.userId) {
            // 未开通VIP
            if (UserSessionCache.getUserExtra()?.isVipValid(App.instance.getCorrectedTime()) != true) {
                MessageDialog.create("当前无法评论动态，请开通\"动态会员\"", "回复动态").apply {
                    setCancelVisible(true)
                    // The labels are written into the arguments bundle, and these writes are
                    // skipped when arguments is null.
                    arguments?.apply { putString("cancel_text", "下次再说") }
                    setOkVisible(true)
                    arguments?.apply { putString("ok_text", "确定支付") }
                    setCancelAction(DialogDismissAction)
                    okAction = {
                        it.dismiss()
                        MemberActivity.start(this@NotificationFragment.context!!)
                    }
                    // showNow adds the dialog at once to the child fragment manager under the tag
                    // "dialog".
                    showNow(this@NotificationFragment.childFragmentManager, "dialog")
                }
                return false
            }
        }
        return true
    }
}
