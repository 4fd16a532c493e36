/*
 * Shows one user's posts in a paged list, seeded with the list, start position and paging cursor
 * that a fragment passes in, and hands the possibly longer list, cursor and last visible position
 * back to that fragment when back is pressed. Reaching the list end asks DynamicViewModel for the
 * next page by cursor. Taps on the avatar, photo, praise, comment, more and reward views go
 * through a member check before they call the view model or open a dialog. Every view-model
 * LiveData is observed through ResultObserver, chosen by a numeric case id, which updates the
 * adapter, the cursor, the loading flag and two lazily created dialogs. mAdapter is lateinit and
 * created in initViews, so initViews must run before initData, initListeners and any observer
 * callback.
 */
package com.zenmelin.mf.ui.home.dynamic

import android.app.Activity
import android.content.Intent
import android.widget.Toast
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import app.account.cache.PageState
import app.account.cache.UserSessionCache
import app.chat.sender.CommentSingleSender
import app.chat.sender.DeleteSender
import app.chat.sender.PostRewardSender
import app.chat.sender.PraiseSender
import app.chat.sender.RewardListSender
import app.chat.sender.ScreenSender
import app.click.DoubleClickListener
import app.comment.ui.CommentViewModelFactory
import app.comment.widget.CommentListDialog
import app.comment.widget.ContentMoreDialog
import app.comment.widget.ContentRewardDialog
import app.comment.widget.DynamicViewModel
import app.dialog.MessageDialog
import app.event.ConsumedEvent
import app.location.ShareSender
import app.ui.base.Resource
import com.gyf.immersionbar.ImmersionBar
import com.bilibili.boxing_impl.ui.BoxingVideoViewerActivity
import com.zenmelin.base.ViewModelActivity
import com.zenmelin.base.model.DynamicModel
import com.zenmelin.base.model.SimpleUser
import com.zenmelin.mf.App
import com.zenmelin.mf.android.R
import com.zenmelin.mf.ui.home.dynamic.adapter.DynamicListAdapter
import com.zenmelin.mf.ui.kbi.KBiRechargeActivity
import com.zenmelin.mf.ui.member.MemberActivity
import com.zenmelin.mf.ui.user.VisitorUserActivity
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareConfig
import kotlinx.android.synthetic.main.activity_user_dynamic_list.*

/**
 * @desc: 个人动态列表
 */
class UserDynamicListActivity: ViewModelActivity<DynamicViewModel>() {

    companion object {
        /**
         * Puts the user, start position, optional cursor and current list into the intent and
         * starts with request code 9527. The calling fragment receives the result built in
         * onBackPressed under that code.
         */
        fun launch(fragment: Fragment, user: SimpleUser, position: Int, next: Long?, dynamics: ArrayList<DynamicModel>) {
            val intent = Intent(fragment.context, UserDynamicListActivity::class.java)
            intent.putExtra("user", user)
            intent.putExtra("position", position)
            if (next != null) {
                intent.putExtra("next", next)
            }
            intent.putParcelableArrayListExtra("list", dynamics)
            fragment.startActivityForResult(intent,9527)
        }
    }

    // A page holding fewer items than this is treated as the last one. For example, a seed list of
    // 7 ends paging at once.
    private val pageSize = 10

    // Null means there is no further page. It comes from the intent, is replaced by every page
    // response, and is returned to the caller on back.
    private var nextCursor: Long? = null

    // Set from the "user" extra in initViews and stays 0 if that extra is absent. It is the author
    // id used for every next-page query.
    private var userId: Long = 0

    // Blocks a second page request while one is in flight. It is set after the query is sent and
    // cleared by a Load or Error page state.
    private var loading = false

    private lateinit var mAdapter: DynamicListAdapter

    // The reward dialog is built on the first reward-list result and reused afterwards. moreDialog
    // below is built on the first more tap in the same way.
    private var popupMenu: ContentRewardDialog? = null
    private var moreDialog: ContentMoreDialog? = null

    override val viewModel: DynamicViewModel by viewModels { CommentViewModelFactory() }

    // The hasExtra check keeps nextCursor null when no cursor was passed, instead of the 0 that
    // getLongExtra would return. Both posts run after the RecyclerView has laid out, so the scroll
    // and the load-more decision see the new data.
    override fun initData() {
        val position = intent.getIntExtra("position", 0)
        if (intent.hasExtra("next")) {
            nextCursor = intent.getLongExtra("next", 0)
        }
        val list = intent.getParcelableArrayListExtra<DynamicModel>("list")
        mAdapter.setNewData(list)
        recyclerView.post {
            (recyclerView.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(position, 0)
        }
        recyclerView.post {
            // A null, empty or short seed list means nothing more to load, so paging is ended. For
            // example, 10 or more items leave paging on unless they do not fill the screen.
            if (list.isNullOrEmpty() || list.size < pageSize) {
                mAdapter.loadMoreComplete()
                mAdapter.loadMoreEnd()
            } else {
                mAdapter.disableLoadMoreIfNotFullPage(recyclerView)
            }
        }
    }

    override fun initListeners() {
        // Fires when the list end is reached. With no cursor left it ends paging; otherwise it
        // queries the next page, unless a query is already pending.
        mAdapter.setOnLoadMoreListener({
            if (nextCursor != null) {
                if (!loading) {
                    viewModel.queryDynamicList(userId, nextCursor, pageSize)
                    loading = true
                }
            } else {
                mAdapter.loadMoreEnd()
            }
        }, recyclerView)
        // The first lambda dispatches on the id of the tapped child view, and every branch except
        // the avatar goes through checkMemberPermission. The second lambda only shows a short
        // message.
        mAdapter.onItemChildClickListener = DoubleClickListener({ adapter, view, position ->
            val model = adapter.getItem(position) as DynamicModel
            when (view.id) {
                R.id.avatarView -> VisitorUserActivity.start(view.context, model.user)
                R.id.photoView -> {
                    if (checkMemberPermission(model)) {
                        viewModel.loadDynamicDetail(model.id)
                    }
                }
                R.id.praiseImageView -> {
                    if (checkMemberPermission(model)) {
                        viewModel.praiseDynamic(model.id, position)
                    }
                }
                R.id.commentView -> {
                    // This local shadows the activity's userId field and holds the post author's
                    // id. The author's own post opens comments without the member check.
                    val userId = model.user.id
                    if (userId == UserSessionCache.getLoginUser()?.userId || checkMemberPermission(model)) {
                        showCommentDialog(model.id, model.commentNum)
                    }
                }
                R.id.btnMore -> {
                    if (checkMemberPermission(model)) {
                        // The dialog is created once with this activity and the view model, then
                        // rebound to whichever post is tapped.
                        if (moreDialog == null) {
                            moreDialog = ContentMoreDialog(viewModel, this)
                        }
                        moreDialog?.also { ctDlg ->
                            if (!ctDlg.isShowing()) {
                                ctDlg.bind(model, position)
                                ctDlg.show()
                            }
                        }
                    }
                }
                R.id.admireView -> {
                    if (checkMemberPermission(model)) {
                        viewModel.postReward(model.id, position)
                    }
                }
            }
        }, { _, _, _ ->
            showMessage("功能规划中...", Toast.LENGTH_SHORT)
        })
    }

    // Allows the action when the post belongs to the logged-in user, or when the stored extra
    // reports a valid VIP at the app's corrected time; a null extra counts as not VIP. Otherwise
    // it shows a dialog whose OK button opens MemberActivity, and returns false so the caller does
    // nothing.
    private fun checkMemberPermission(model: DynamicModel): Boolean {
        val loginExtra = UserSessionCache.getUserExtra()
        val allow = model.user.id == UserSessionCache.getLoginUser()?.userId || (loginExtra?.isVipValid(
            App.instance.getCorrectedTime()) == true)
        if (!allow) {
            // showNow adds the dialog synchronously, unlike the plain show used for the recharge
            // prompt below.
            MessageDialog.create("当前只能查看少部分动态，请开通\"动态会员\"", "查看动态").also { d ->
                d.setCancelVisible(true)
                d.arguments?.putString("cancel_text", "下次再说")
                d.setOkVisible(true)
                d.arguments?.putString("ok_text", "确定支付")
                d.setCancelAction {
                    it.dismiss()
                }
                d.okAction = {
                    it.dismiss()
                    MemberActivity.start(this@UserDynamicListActivity)
                }
            }.showNow(supportFragmentManager, "dialog")
        }
        return allow
    }

    private fun showCommentDialog(contentId: Long, commentCount: Int) {
        // Each tap builds a new comment dialog for the post with its current comment count. A
        // posted comment comes back through observer case 1.
        CommentListDialog.newInstance(contentId, commentCount, "activity").show(supportFragmentManager.beginTransaction(), "comment")
    }

    // Each ResultObserver gets a fixed case id that picks how its value is cast and handled. The
    // reward-items stream is handled inline here instead.
    override fun initObservers() {
        viewModel.dynamicModelData.observe(this, ResultObserver(0, this))
        viewModel.postCommentLiveData.observe(this, ResultObserver(1, this))
        viewModel.praiseLiveData.observe(this, ResultObserver(2, this))
        viewModel.rewardLiveData.observe(this, ResultObserver(3, this))
        // The value is wrapped in a ConsumedEvent, checked through consumed and read through
        // consume(). An event that was already handled, for example one redelivered to a new
        // observer, is skipped.
        viewModel.rewardItemsLiveData.observe(this, Observer {
            val e = it as ConsumedEvent<*>
            if (!e.consumed) {
                val r = e.consume() as Resource<PostRewardSender>?
                r ?: return@Observer
                if (r.isSuccess()) {
                    r.data ?: return@Observer
                    // On a successful reward with data, the adapter is released and the reward
                    // popup is closed.
                    mAdapter.release()
                    popupMenu?.dismiss()
                } else if (r.isError()) {
                    // On an error result, errCode 511 replaces the reward popup with the recharge
                    // prompt.
                    if (r.errCode == 511) {
                        popupMenu?.dismiss()
                        MessageDialog.create("余额不足，请及时充值", "充值提示").also { d ->
                            d.setCancelVisible(true)
                            d.arguments?.putString("cancel_text", "残忍拒绝")
                            d.setOkVisible(true)
                            d.arguments?.putString("ok_text", "前往充值")
                            d.okAction = {
                                it.dismiss()
                                KBiRechargeActivity.start(this)
                            }
                            d.setCancelAction {
                                it.dismiss()
                            }
                        }.show(supportFragmentManager, "kbi")
                    }
                }
            }
        })
        viewModel.shareLiveData.observe(this, ResultObserver(4, this))

        viewModel.dynamicListLiveData.observe(this, ResultObserver(5, this))
        viewModel.dynamicDetailLiveData.observe(this, ResultObserver(6, this))
        viewModel.screenLiveData.observe(this, ResultObserver(7, this))
    }

    // The UMShare instance gets a config that requires auth when fetching user info, and only then
    // receives the activity result.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        UMShareAPI.get(applicationContext).also {
            val config = UMShareConfig()
            config.isNeedAuthOnGetUserInfo = true
            it.setShareConfig(config)
        }.onActivityResult(requestCode, resultCode, data)
    }

    // Returns the current list, cursor and last visible position as RESULT_OK, so the launching
    // fragment can pick up where the user stopped. For example, opening at position 3 and
    // scrolling to item 12 returns 12.
    override fun onBackPressed() {
        val intent = Intent()
        nextCursor?.also {
            intent.putExtra("next", it)
        }
        val list = arrayListOf<DynamicModel>()
        // The adapter data is copied into a new ArrayList before it is put into the intent.
        list.addAll(mAdapter.data)
        intent.putExtra("list", list)
        val lm = recyclerView.layoutManager as LinearLayoutManager
        intent.putExtra("position", lm.findLastVisibleItemPosition())
        setResult(Activity.RESULT_OK, intent)
        super.onBackPressed()
    }

    override fun initImmersionBar() {
        super.initImmersionBar()
        ImmersionBar.with(this).apply {
            titleBar(titleBarView)
            init()
        }
    }

    override fun initViews() {
        // With no "user" extra, userId stays 0 and the title is left unchanged.
        intent?.getParcelableExtra<SimpleUser>("user")?.also {
            userId = it.id
            titleBarView.setTitle(it.nickname + "的动态")
        }
        mAdapter = DynamicListAdapter()
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = mAdapter
        // Lets a tap on the end-of-list footer act as a load-more trigger.
        mAdapter.enableLoadMoreEndClick(true)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_user_dynamic_list
    }

    // 按 caseId 分发的 LiveData 观察者
    class ResultObserver<T>(private val caseId: Int, private val owner: Any): Observer<T> {
        /**
         * Casts the owner to the activity and the value to the type its case expects. Any case id
         * without a branch throws NullPointerException.
         */
        override fun onChanged(value: T) {
            when (caseId) {
                0 -> {
                    // Refresh replaces the list and Load appends to it. Both take the cursor from
                    // page.next, where 0 becomes null; for example, next = 0 makes the following
                    // load-more call loadMoreEnd. A page whose count is below 10 ends paging.
                    when (val state = value as PageState<DynamicModel>) {
                        is PageState.Refresh -> {
                            val page = state.page
                            (owner as UserDynamicListActivity).nextCursor = page?.next?.takeIf { it != 0 }?.toLong()
                            owner.mAdapter.setNewData(page?.items?.toMutableList())
                            val count = page?.count ?: 0
                            if (count < owner.pageSize) {
                                owner.mAdapter.loadMoreEnd()
                            } else {
                                owner.mAdapter.loadMoreComplete()
                            }
                        }
                        is PageState.Load -> {
                            val page = state.page
                            (owner as UserDynamicListActivity).nextCursor = page?.next?.takeIf { it != 0 }?.toLong()
                            // Clearing this flag lets the load-more listener send the next query.
                            owner.loading = false
                            page?.items?.also {
                                owner.mAdapter.addData(it)
                            }
                            val count = page?.count ?: 0
                            if (count < owner.pageSize) {
                                owner.mAdapter.loadMoreEnd()
                            } else {
                                owner.mAdapter.loadMoreComplete()
                            }
                        }
                        is PageState.Error -> {
                            (owner as UserDynamicListActivity).mAdapter.loadMoreFail()
                            // After a failure the adapter shows its fail footer, and clearing the
                            // flag allows a retry.
                            owner.loading = false
                        }
                    }
                }
                1 -> {
                    val r = value as Resource<CommentSingleSender>
                    if (r.isSuccess()) {
                        // The comment count is raised on the item matched by the returned postId,
                        // not by list position.
                        r.data?.also {
                            (owner as UserDynamicListActivity).mAdapter.incrementCommentCount(it.postId)
                        }
                    }
                }
                2 -> {
                    val r = value as Resource<PraiseSender>
                    if (r.isSuccess()) {
                        r.data?.also {
                            (owner as UserDynamicListActivity).mAdapter.updatePraised(it.position, it.praised)
                            // The praised flag is also written into the model, so the list
                            // returned on back carries the new state.
                            val item = owner.mAdapter.data[it.position]
                            (item as DynamicModel).praised = it.praised
                        }
                    }
                }
                3 -> {
                    val e = value as ConsumedEvent<*>
                    if (!e.consumed) {
                        val r = e.consume() as Resource<RewardListSender>?
                        if (r != null && r.isSuccess()) {
                            r.data?.also { sender ->
                                val payload = sender.id
                                val position = sender.position
                                val items = sender.data!!
                                // The dialog is built with the first items list it receives, and
                                // later results reuse it with only a new selected id and position.
                                if ((owner as UserDynamicListActivity).popupMenu == null) {
                                    owner.popupMenu = ContentRewardDialog(owner, owner.viewModel, items)
                                }
                                owner.popupMenu?.also { dlg ->
                                    if (!dlg.isShowing()) {
                                        dlg.setSelectedId(payload, position)
                                        dlg.show()
                                    }
                                }
                            }
                        }
                    }
                }
                4 -> {
                    val c = value as ShareSender
                    when (c.status) {
                        // Only status 3 is handled, by showing a failure message; without a
                        // message it falls back to a fixed code string. Other statuses are
                        // ignored.
                        3 -> {
                            val msg = c.msg ?: "0x0876"
                            (owner as UserDynamicListActivity).showMessage("分享失败:$msg", Toast.LENGTH_SHORT)
                        }
                    }
                }
                5 -> {
                    val e = value as ConsumedEvent<*>
                    if (!e.consumed) {
                        val r = e.consume() as Resource<DeleteSender>?
                        if (r != null && r.isSuccess()) {
                            (owner as UserDynamicListActivity).showMessage("删除成功", Toast.LENGTH_SHORT)
                            owner.moreDialog?.also {
                                if (it.isShowing()) {
                                    it.dismiss()
                                }
                            }
                            r.data?.also {
                                val item = owner.mAdapter.getItem(it.position)
                                // The item is removed only when the id at that position matches
                                // postId, so a shifted position cannot delete a different post.
                                if (item is DynamicModel && it.postId == item.id) {
                                    owner.mAdapter.remove(it.position)
                                    // Removing the last post closes the screen. The isFinishing
                                    // check prevents a second finish call.
                                    if (owner.mAdapter.itemCount == 0 && !owner.isFinishing) {
                                        owner.finish()
                                    }
                                }
                            }
                        }
                    }
                }
                6 -> {
                    val e = value as ConsumedEvent<*>
                    if (!e.consumed) {
                        val r = e.consume() as Resource<DynamicModel>?
                        if (r != null && r.isSuccess()) {
                            r.data?.also {
                                // postType 0 opens the photo viewer when the photo list is
                                // non-empty. Any other type opens the video viewer when a video
                                // path exists.
                                if (it.postType == 0) {
                                    if (it.photos != null && it.photos!!.isNotEmpty()) {
                                        it.photos?.also { photos ->
                                            DynamicViewerActivity.start((owner as UserDynamicListActivity), photos as ArrayList<String>)
                                        }
                                    }
                                } else {
                                    it.videoPath?.also { video ->
                                        BoxingVideoViewerActivity.launch((owner as UserDynamicListActivity), video)
                                    }
                                }
                            }
                        }
                    }
                }
                7 -> {
                    val r = value as Resource<ScreenSender>
                    if (r.isSuccess()) {
                        r.data?.also {
                            // Unlike case 5, this removal checks only that the position holds a
                            // DynamicModel, not its id. It then closes the more dialog and
                            // finishes once the list is empty.
                            val item = (owner as UserDynamicListActivity).mAdapter.getItem(it.position)
                            if (item is DynamicModel) {
                                owner.mAdapter.remove(it.position)
                                owner.moreDialog?.also {
                                    if (it.isShowing()) {
                                        it.dismiss()
                                    }
                                }
                                if (owner.mAdapter.itemCount == 0 && !owner.isFinishing) {
                                    owner.finish()
                                }
                            }
                        }
                    }
                }
                else -> throw NullPointerException()
            }
        }
    }
}
