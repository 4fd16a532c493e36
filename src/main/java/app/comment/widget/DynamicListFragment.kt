/*
 * Shows a paged list of dynamic posts and routes each row action through one shared view model,
 * then reacts to its results in LiveData observers. The base list fragment drives paging through
 * loadData and loadMore, and pages come back through dynamicModelData. Row taps in setupListeners
 * pass a membership check, then call view-model methods. Their results arrive in the observers set
 * up in initData, which patch adapter rows, show dialogs or open viewers. The reward and
 * more-action dialogs are built on first use and kept in fields, and event-bus events scroll the
 * list to the top and refresh it.
 */
package app.comment.widget

import android.content.Intent
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.account.cache.UserSessionCache
import app.comment.ui.CommentViewModelFactory
import app.dialog.MessageDialog
import app.event.CountEvent
import app.event.PostContentStatus
import app.ui.base.BaseListFragment
import app.util.ext.handlePageState
import app.util.ext.setOnItemChildSingleClickListener
import app.util.ext.toast
import com.bilibili.boxing_impl.ui.BoxingVideoViewerActivity
import com.chad.library.adapter.base.BaseViewHolder
import com.zenmelin.base.model.DynamicModel
import com.zenmelin.base.widget.UIDataEmptyView
import com.zenmelin.mf.App
import com.zenmelin.mf.android.R
import com.zenmelin.mf.ui.home.dynamic.DynamicViewerActivity
import com.zenmelin.mf.ui.home.dynamic.adapter.DynamicListAdapter
import com.zenmelin.mf.ui.kbi.KBiRechargeActivity
import com.zenmelin.mf.ui.member.MemberActivity
import com.zenmelin.mf.ui.user.VisitorUserActivity
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareConfig
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class DynamicListFragment : BaseListFragment<DynamicModel, BaseViewHolder, DynamicListAdapter>() {
    /**
     * The same view model is handed to ContentRewardDialog and ContentMoreDialog, so requests made
     * from those dialogs report back through the LiveData observed in initData.
     */
    val viewModel: DynamicViewModel by viewModels { CommentViewModelFactory() }
    private var photoBrowser: ContentRewardDialog? = null
    private var morePopup: ContentMoreDialog? = null
    override fun isEventBusEnabled(): Boolean = true
    override fun getLayoutId() = R.layout.layout_normal_list
    override fun getRecyclerViewId() = R.id.recyclerView
    override fun getSwipeRefreshId() = R.id.refreshLayout
    override fun showEmpty() {
        emptyView?.setEmptyViewIsVisible(false)
        emptyView?.showState(UIDataEmptyView.EmptyType.EMPTY, "没有发现新的动态哦")
    }

    override fun setupRecyclerView() {
        recyclerView.setHasFixedSize(true)
    }

    override fun initViews() {
        swipeRefresh?.setSize(SwipeRefreshLayout.DEFAULT)
        swipeRefresh?.setColorSchemeColors(0xFF4D4D4D.toInt(), ContextCompat.getColor(context!!, R.color.colorAccent))
        bindSwipeChildren()
    }

    /**
     * The first load and later pages make the same call; only the page number and extra passed in
     * by the base class differ.
     */
    override fun loadData(page: Int, extra: String?) {
        viewModel.loadDynamicList(page, extra)
    }

    override fun loadMore(page: Int, extra: String?) {
        viewModel.loadDynamicList(page, extra)
    }

    override fun initData() {
        viewModel.dynamicModelData.observe(this) { pageState -> handlePageState(pageState) }
        // A null message is dropped rather than shown as an empty toast.
        viewModel.toastMsg.observe(this) { toast(it ?: return@observe) }
        viewModel.postCommentLiveData.observe(this) { resource ->
            if (!resource.isSuccess()) return@observe
            val commentImCommand = resource.data
            if (commentImCommand == null) return@observe
            // The count is matched by post id, not by position, so it still lands on the right row
            // if the list has shifted.
            mAdapter.incrementCommentCount(commentImCommand.postId)
        }
        viewModel.praiseLiveData.observe(this) { resource ->
            if (!resource.isSuccess()) return@observe
            val data = resource.data
            if (data == null) return@observe
            // Unlike the comment count, praise is applied by the row position captured at click
            // time.
            mAdapter.updatePraised(data.position, data.praised)
        }
        viewModel.rewardLiveData.observe(this) { event ->
            if (event.consumed) return@observe
            val resource = event.consume()
            resource ?: return@observe
            if (!resource.isSuccess()) {
                return@observe
            }
            val sender = resource.data
            if (sender == null) return@observe
            val postId: Long = sender.id
            val position: Int = sender.position
            val original = sender.data!!
            // The dialog is built once, from the first reward's data, and then reused. Later
            // rewards only change its selected post id and position.
            if (photoBrowser == null) {
                photoBrowser = ContentRewardDialog(context!!, viewModel, original)
            }
            // The isShowing check keeps a second result from calling show on a dialog that is
            // already open.
            if (photoBrowser != null && !photoBrowser!!.isShowing()) {
                photoBrowser?.setSelectedId(postId, position)
                photoBrowser?.show()
            }
        }
        viewModel.rewardItemsLiveData.observe(this) { event ->
            if (event.consumed) return@observe
            val data = event.consume()
            data ?: return@observe
            // Success with data ends the reward flow. An error with code 511 switches to the recharge
            // prompt instead.
            if (data.isSuccess()) {
                if (data.data == null) {
                    return@observe
                }
                mAdapter.release()
                photoBrowser?.dismiss()
            } else if (data.isError() && data.errCode == 511) {
                // 511: balance too low, offer a recharge
                photoBrowser?.dismiss()
                val dialog: MessageDialog = MessageDialog.create("余额不足，请及时充值", "充值提示")
                dialog.setCancelVisible(true)
                dialog.arguments?.putString("cancel_text", "残忍拒绝")
                dialog.setOkVisible(true)
                dialog.arguments?.putString("ok_text", "前往充值")
                dialog.okAction = {
                    it.dismiss()
                    KBiRechargeActivity.start(context!!)
                }
                dialog.setCancelAction { it.dismiss() }
                dialog.show(childFragmentManager, "kbi")
            }
        }
        viewModel.shareLiveData.observe(this) {
            val sender = it
            when (sender.status) {
                1 -> morePopup?.dismiss()
                // Only status 1 (dismiss the popup) and status 3 (failure toast) are handled; any
                // other status does nothing. A null message falls back to the fixed code text.
                3 -> toast("分享失败:" + (sender.msg ?: "0x0876"))
            }
        }
        viewModel.dynamicListLiveData.observe(this) { event ->
            if (event.consumed) return@observe
            val resource = event.consume()
            resource ?: return@observe
            if (!resource.isSuccess()) {
                return@observe
            }
            // The success toast appears before any check of the adapter row, so it shows even when
            // no row is removed.
            toast("删除成功")
            if (morePopup != null && morePopup!!.isShowing()) {
                morePopup?.dismiss()
            }
            val data = resource.data
            if (data == null) return@observe
            // The row at the saved position is removed only if it still holds the deleted post id.
            // A null or non-DynamicModel item skips the removal.
            val dynamic: Any? = mAdapter.getItem(data.position)
            if (dynamic is DynamicModel) {
                if (data.postId != dynamic.id) {
                    return@observe
                }
                mAdapter.remove(data.position)
                morePopup?.dismiss()
            }
        }
        viewModel.dynamicDetailLiveData.observe(this) { event ->
            if (event.consumed) return@observe
            val resource = event.consume() ?: return@observe
            if (!resource.isSuccess()) return@observe
            val data = resource.data ?: return@observe
            // post type 0 holds photos, anything else a video
            if (data.postType == 0) {
                if (data.photos.isNullOrEmpty()) return@observe
                val photos = data.photos ?: return@observe
                // The photo list is handed to the viewer activity as an ArrayList of strings.
                DynamicViewerActivity.start(context!!, photos as ArrayList<String>)
            } else {
                val video = data.videoPath ?: return@observe
                BoxingVideoViewerActivity.launch(context!!, video)
            }
        }
        viewModel.screenLiveData.observe(this) {
            val data = it.data
            data ?: return@observe
            if (it.isSuccess()) {
                // Here removal uses the position alone; unlike deletion, it does not compare post
                // ids. It runs only on success.
                if (mAdapter.getItem(data.position) is DynamicModel) {
                    mAdapter.remove(data.position)
                    morePopup?.dismiss()
                }
            }
        }
    }

    /**
     * Each result is passed on to the Umeng share SDK, after it is set to ask for authorization
     * when it fetches user info.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val activity = activity ?: return
        val shareAPI: UMShareAPI = UMShareAPI.get(activity.applicationContext)
        val config: UMShareConfig = UMShareConfig()
        config.isNeedAuthOnGetUserInfo = true
        shareAPI.setShareConfig(config)
        shareAPI.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Returns true for the viewer's own post or for a VIP whose validity is checked against the
     * app's corrected time. Otherwise it shows the membership prompt and returns false, and every
     * gated click handler then stops.
     */
    fun checkMembership(dynamicModel: DynamicModel): Boolean {
        val userId: Long = dynamicModel.user.id
        val currentUser = UserSessionCache.getLoginUser()
        if (currentUser != null && userId == currentUser.userId) {
            return true
        }
        val currentMember = UserSessionCache.getUserExtra()
        if (currentMember != null && currentMember.isVipValid(App.instance.getCorrectedTime())) return true
        val dialog: MessageDialog = MessageDialog.create("当前只能查看少部分动态，请开通\"动态会员\"", "查看动态")
        dialog.setCancelVisible(true)
        dialog.arguments?.putString("cancel_text", "下次再说")
        dialog.setOkVisible(true)
        dialog.arguments?.putString("ok_text", "确定支付")
        dialog.setCancelAction { it.dismiss() }
        dialog.okAction = {
            it.dismiss()
            MemberActivity.start(context!!)
        }
        // showNow adds the dialog right away, before false is returned to the click handler.
        dialog.showNow(childFragmentManager, "dialog")
        return false
    }

    override fun createAdapter(): DynamicListAdapter {
        return DynamicListAdapter()
    }

    override fun setupListeners(view: View) {
        super.setupListeners(view)
        // An avatar tap opens the user's page with no membership check. Every other handled child
        // view goes through checkMembership first.
        mAdapter.setOnItemChildSingleClickListener { baseQuickAdapter, itemView, position ->
            val contentModel: DynamicModel = baseQuickAdapter.getItem(position) as DynamicModel
            val id: Int = itemView.id
            if (id == R.id.avatarView) {
                VisitorUserActivity.start(view.context, contentModel.user)
            } else if (id == R.id.photoView) {
                if (!checkMembership(contentModel)) {
                    return@setOnItemChildSingleClickListener
                }
                viewModel.loadDynamicDetail(contentModel.id)
            } else if (id == R.id.btnMore) {
                if (!checkMembership(contentModel)) {
                    return@setOnItemChildSingleClickListener
                }
                // The more-actions dialog is also built once. Each tap rebinds it to the tapped
                // post and position, and the position is what deletion later reports.
                if (morePopup == null) {
                    morePopup = ContentMoreDialog(viewModel, context!!)
                }
                if (morePopup != null && !morePopup!!.isShowing()) {
                    morePopup?.let {
                        it.bind(contentModel, position)
                        it.show()
                    }
                }
            } else if (id == R.id.admireView) {
                if (!checkMembership(contentModel)) {
                    return@setOnItemChildSingleClickListener
                }
                // The position goes along with the post id, so the reward observer can tell the
                // dialog which row it belongs to.
                viewModel.postReward(contentModel.id, position)
            } else if (id == R.id.praiseImageView) {
                if (!checkMembership(contentModel)) {
                    return@setOnItemChildSingleClickListener
                }
                viewModel.praiseDynamic(contentModel.id, position)
            } else if (id == R.id.commentView) {
                if (!checkMembership(contentModel)) {
                    return@setOnItemChildSingleClickListener
                }
                showCommentDialog(contentModel.id, contentModel.commentNum)
            }
        }
    }

    fun showCommentDialog(postId: Long, commentNumber: Int) {
        // The dialog is shown through the child fragment manager, so it belongs to this fragment
        // rather than to the activity.
        val dialog: CommentListDialog = CommentListDialog.newInstance(postId, commentNumber, "fragment")
        dialog.show(this@DynamicListFragment.childFragmentManager.beginTransaction(), "TAG_COMMENT")
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMainThreadUpdateEvent(event: PostContentStatus) {
        // Status 1 scrolls to the top, and only once the first load is done and the layout manager
        // is linear, then refreshes. The check for status 1 runs before the bit test, so status 1
        // never reaches the else branch.
        if (event.status == 1) {
            if (initialLoading && recyclerView.layoutManager is LinearLayoutManager) {
                val layoutManager: RecyclerView.LayoutManager? = recyclerView.layoutManager
                layoutManager?.scrollToPosition(0)
            }
            refreshAfterLayout()
        } else if (event.status and 2000 == 2000) {
            // every status carrying the 2000 bits asks for a refresh
            refreshAfterLayout()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshDoubleClickEvent(event: CountEvent) {
        // Only a count of 0 acts, and only while this fragment is visible to the user and its
        // first load has finished; otherwise the event is ignored.
        if (event.count == 0) {
            if (!userVisibleHint) return
            if (!initialLoading) return
            if (recyclerView.layoutManager is LinearLayoutManager) {
                val layoutManager: RecyclerView.LayoutManager? = recyclerView.layoutManager
                layoutManager?.scrollToPosition(0)
            }
            refreshAfterLayout()
        }
    }

    companion object {
        fun newInstance(): DynamicListFragment {
            return DynamicListFragment()
        }
    }
}
