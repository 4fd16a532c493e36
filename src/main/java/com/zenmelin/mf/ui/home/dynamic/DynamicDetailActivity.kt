package com.zenmelin.mf.ui.home.dynamic

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import b.j.a.h
import com.bilibili.boxing_impl.ui.BoxingVideoViewerActivity
import com.zenmelin.base.ViewModelActivity
import com.zenmelin.base.model.DynamicModel
import com.zenmelin.base.widget.BaseLineGridTextView
import com.zenmelin.base.widget.UICircleImageView
import com.zenmelin.base.widget.UIImageButton
import com.zenmelin.base.widget.UIImageView
import com.zenmelin.base.widget.UIPraiseImageVIew
import com.zenmelin.base.widget.UIRoundTextView
import com.zenmelin.base.widget.UISimpleTitleBar
import com.zenmelin.base.widget.UITextView
import app.ui.base.Resource
import com.zenmelin.common.event.Event
import com.zenmelin.common.ext.onSingleClick
import com.zenmelin.common.ext.setSingleClickListener
import com.zenmelin.common.ext.showToast
import app.media.image.glide.module.GlideApp
import app.base.util.loadImage
import com.zenmelin.common.share.ShareState
import com.zenmelin.mf.App
import com.zenmelin.mf.R
import com.zenmelin.mf.data.account.AccountManager
import app.dialog.MessageDialog
import app.comment.ui.CommentViewModelFactory
import app.chat.sender.CommentSingleSender
import app.chat.sender.PostRewardSender
import app.chat.sender.PraiseSender
import com.zenmelin.mf.ui.home.dynamic.sender.RewardItemSender
import app.chat.sender.RewardListSender
import com.zenmelin.mf.ui.kbi.KBiRechargeActivity
import com.zenmelin.mf.ui.member.MemberActivity
import com.zenmelin.mf.ui.user.VisitorUserActivity
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareConfig
import java.io.File
import java.util.HashMap
import kotlin.properties.Delegates

class DynamicDetailActivity : ViewModelActivity<DynamicViewModel>(), View.OnClickListener {

    /**
     * Each call builds a new factory; viewModels calls it when the ViewModel is first created.
     */
    object DialogPresenterFactory : (() -> CommentViewModelFactory) {
        override fun invoke(): CommentViewModelFactory {
            return CommentViewModelFactory()
        }
    }

    /**
     * Each observer handles one stream picked by type. Types 0, 3 and 5 carry an Event, and
     * consume() marks it handled, so a value delivered again to a new observer is skipped. Types
     * 1, 2, 4 and 6 are handled every time they arrive. Every branch casts owner to
     * DynamicDetailActivity, so no other owner may be passed.
     */
    private class ResultObserver<T>(private val type: Int, private val owner: Any) : Observer<T> {

        override fun onChanged(p1: T) {
            when (type) {
                0 -> {
                    (p1 as Event<*>)
                    if (!p1.consumed) {
                        val resource = p1.consume() as Resource<*>?
                        if (resource != null) {
                            if (resource.isSuccess()) {
                                (resource.data as DynamicModel?)?.apply {
                                    (owner as DynamicDetailActivity).bindModel(this)
                                }
                            } else if (resource.isError()) {
                                with(owner as DynamicDetailActivity) {
                                    if (!this.isFinishing) {
                                        this.finish()
                                    }
                                }
                            }
                        }
                    }
                }

                1 -> {
                    p1 as Resource<CommentSingleSender>
                    if (p1.isSuccess()) {
                        p1.data?.run {
                            with(owner as DynamicDetailActivity) {
                                val model = this.dynamicModel
                                model?.run {
                                    // The count is raised locally after a successful post, not
                                    // fetched again.
                                    this.commentCount = this.commentCount + 1
                                    val count = this.commentCount
                                    // Same rule as in bindModel. A negative count shows "0", 12345
                                    // shows "1.2W", and 9999 shows "9999".
                                    findViewCached<UITextView>(R.id.commentView).text =
                                        if (count < 0) "0"
                                        else if (count >= 10000) String.format("%.1fW", count / 10000.0f)
                                        else count.toString()
                                }
                            }
                        }
                    }
                }

                2 -> {
                    p1 as Resource<PraiseSender>
                    if (p1.isSuccess()) {
                        p1.data?.run {
                            with(owner as DynamicDetailActivity) {
                                findViewCached<UIPraiseImageVIew>(R.id.praiseImageView).setPraised(
                                    this@run.praised
                                )
                            }
                        }
                    }
                }
                3 -> {
                    (p1 as Event<*>)
                    if (!p1.consumed) {
                        val resource = p1.consume() as Resource<*>?
                        if (resource?.isSuccess() == true) {
                            val data = resource.data as RewardListSender?
                            if (data != null) {
                                owner as DynamicDetailActivity
                                val postId = data.id
                                val profileId = data.position
                                // Throws NullPointerException if a successful result carries no
                                // reward list.
                                val rewardItems = data.data!!
                                // The dialog is built once with the reward items of the first
                                // result. Later results reuse it and only change the selected ids.
                                if (owner.contentRewardDialog == null) {
                                    owner.contentRewardDialog = ContentRewardDialog(owner, owner.viewModel, rewardItems)
                                }
                                // A result that arrives while the dialog is open leaves its
                                // selection unchanged.
                                if (owner.contentRewardDialog?.isShowing() == false) {
                                    owner.contentRewardDialog?.setSelectedId(postId, profileId)
                                    owner.contentRewardDialog?.show()
                                }
                            }
                        }
                    }
                }

                4 -> {
                    (p1 as ShareState).apply {
                        when (this.status) {
                            // Status 1 is ignored. Only status 3 gives a toast, with a fixed code
                            // when the message is null.
                            1 -> {}
                            3 -> {
                                (owner as DynamicDetailActivity).showToast(
                                    "分享失败:${this.message ?: "0x0876"}"
                                )
                            }
                        }
                    }
                }

                6 -> {
                    (p1 as Resource<PostRewardSender>)

                    if (p1.isSuccess()) {
                        p1.data?.run {
                            owner as DynamicDetailActivity
                            owner.showToast("操作成功")
                            owner.contentMoreDialog?.run {
                                if (this.isShowing()) {
                                    this.dismiss()
                                }
                            }
                        }
                        // Finishes on every success, even when data is null, because this is
                        // outside the run block.
                        if (!(owner as DynamicDetailActivity).isFinishing) {
                            owner.finish()
                        }
                    }
                }
                5 -> {
                    (p1 as Event<*>)
                    if (!p1.consumed) {
                        (p1.consume() as Resource<*>?)?.run {
                            if (this.isSuccess()) {
                                owner as DynamicDetailActivity
                                owner.showToast("删除成功")
                                owner.contentMoreDialog?.run {
                                    if (this.isShowing()) {
                                        this.dismiss()
                                    }
                                }
                                if (!owner.isFinishing) {
                                    owner.finish()
                                }
                            }
                        }
                    }

                }
            }
        }
    }

    companion object {
        /**
         * Both arguments are optional. loadData prefers the model's id over postId.
         */
        fun startActivity(pContext: Context, postId: Long?, pModel: DynamicModel? = null) {
            val intent = Intent(pContext, DynamicDetailActivity::class.java)
            if (postId != null) {
                intent.putExtra("postId", postId)
            }
            if (pModel != null) {
                intent.putExtra("model", pModel)
            }
            pContext.startActivity(intent)
        }
    }

    override val viewModel: DynamicViewModel by viewModels(factoryProducer = DialogPresenterFactory)

    private var viewCache: HashMap<Int, View?>? = null

    private var dynamicModel: DynamicModel? = null

    /**
     * notNull throws IllegalStateException if postId is read before loadData assigns it.
     */
    private var postId by Delegates.notNull<Long>()

    private var contentMoreDialog: ContentMoreDialog? = null

    private var contentRewardDialog: ContentRewardDialog? = null

    override fun getLayoutId() = R.layout.activity_dynamic_detail

    override fun loadData() {
        val pPostId = intent.getLongExtra("postId", 0L)
        dynamicModel = intent.getParcelableExtra("model")
        // A model passed in the intent wins over the postId extra. With neither, postId is 0
        // because of the getLongExtra default.
        postId = dynamicModel?.id ?: pPostId

        // Without a passed model the detail is loaded, and bindModel runs later from the type 0
        // observer. If that load fails, the screen finishes.
        if (dynamicModel == null) {
            viewModel.loadDetail(postId)
        } else {
            // dynamicModel is a mutable property, so it is read into a local to get a non-null
            // value.
            val model = dynamicModel ?: return
            this.bindModel(model)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun bindModel(g: DynamicModel) {
        // Kept so click handlers and the comment counter work on the latest bound model.
        this.dynamicModel = g
        findViewCached<UICircleImageView>(R.id.avatarView).loadImage(g.user.avatar)
        findViewCached<TextView>(R.id.nameView).text = g.user.nickname

        val photoKey = g.cover?.url
        val videoView = findViewCached<UIImageView>(R.id.photoView)
        // The prefix check also matches "https". Any other non-null key is loaded as a local file
        // path. With a null cover nothing is loaded, and the view keeps its previous image.
        if (photoKey?.startsWith("http") == true) {
            GlideApp.with(videoView).load(photoKey)
                .into(videoView)
        } else if (photoKey != null) {
            GlideApp.with(videoView).load(File(photoKey)).into(videoView)
        }
        findViewCached<UIImageView>(R.id.photoView).apply {
            val lp = this.layoutParams as ConstraintLayout.LayoutParams
            // Orientation 1 gives a portrait 3:4 frame. Anything else, including a null cover,
            // gives a square.
            lp.dimensionRatio = if (g.cover?.orientation == 1) "3:4" else "1:1"
            this.layoutParams = lp
        }
        findViewCached<UIPraiseImageVIew>(R.id.praiseImageView).apply {
            this.isSelected = g.isPraised
        }
        val commentCount = g.commentCount
        findViewCached<UITextView>(R.id.commentView).text =
            if (commentCount < 0) "0"
            else if (commentCount >= 10000) String.format("%.1fW", commentCount / 10000.0f)
            else commentCount.toString()

        val contentView = findViewCached<BaseLineGridTextView>(R.id.contentView)
        contentView.text = g.content

        val familyView = findViewCached<UITextView>(R.id.extraView)
        val readCount = g.readCount
        val readText = if (readCount < 0) "0"
        else if (readCount >= 10000) String.format("%.1fW", readCount / 10000.0f)
        else readCount.toString()
        // Gives for example "<publishTime>·1.5W次阅读" for 15000 reads. An empty publish time drops
        // the "·" separator.
        familyView.text =
            "${if (TextUtils.isEmpty(g.publishTime)) "" else "${g.publishTime}·"}${readText}次阅读"
        // Type 0 is the image post: it shows the image count, hides the play icon and has no
        // backdrop. Every other type gets a black backdrop and a play icon.
        findViewCached<UIRoundTextView>(R.id.typeView).text = if (g.type == 0) g.imageCount.toString() else ""
        findViewCached<UIImageView>(R.id.playView).visibility = if (g.type == 0) View.GONE else View.VISIBLE
        findViewCached<UIImageView>(R.id.photoView).setBackgroundColor(if (g.type == 0) 0 else Color.BLACK)
    }

    override fun initViews() {
        findViewCached<UICircleImageView>(R.id.avatarView).onSingleClick {
            this.dynamicModel?.apply {
                VisitorUserActivity.start(this@DynamicDetailActivity, this.user)
            }
        }
        findViewCached<TextView>(R.id.nameView).setSingleClickListener(this)
        findViewCached<UIImageView>(R.id.photoView).setSingleClickListener(this)

        findViewCached<LinearLayout>(R.id.praiseLayout).setSingleClickListener(this)
        findViewCached<UITextView>(R.id.commentView).setSingleClickListener(this)
        findViewCached<UITextView>(R.id.admireView).setSingleClickListener(this)
        findViewCached<UIImageButton>(R.id.btnMore).setSingleClickListener(this)

    }

    override fun observeData() {

        viewModel.getDynamicDetailLiveData().observe(this, ResultObserver(0, this))
        viewModel.getPostCommentLiveData().observe(this, ResultObserver(1, this))
        viewModel.getPraiseLiveData().observe(this, ResultObserver(2, this))
        viewModel.getRewardLiveData().observe(this, ResultObserver(3, this))
        viewModel.getRewardItemsLiveData().observe(this, Observer {
            (it as Event<*>)
            if (!it.consumed) {
                val resource = it.consume() as Resource<*>?
                if (resource?.isSuccess() == true) {
                    val itemResult = resource.data as RewardItemSender?
                    if (itemResult != null) {
                        this.contentRewardDialog?.dismiss()
                    }
                } else if (resource?.isError() == true && resource.code == 511) {
                    this.contentRewardDialog?.dismiss()
                    MessageDialog.newInstance("充值提示", "余额不足，请及时充值").run {
                        this.setCancelVisible(true)
                        // The labels are written into the arguments bundle. If that bundle is
                        // null, the writes are skipped silently.
                        this.arguments?.putString("cancel_text", "残忍拒绝")
                        this.setOkVisible(true)
                        this.arguments?.putString("ok_text", "前往充值")
                        this.setCancelAction { pDialog ->
                            pDialog.dismiss()
                        }
                        this.okAction = { pDialog ->
                            pDialog.dismiss()
                            KBiRechargeActivity.start(this@DynamicDetailActivity)
                        }
                        this.show(supportFragmentManager, "kbi")
                    }
                }
            }
        })
        viewModel.getShareLiveData().observe(this, ResultObserver(4, this))
        viewModel.getDynamicListLiveData().observe(this, ResultObserver(5, this))
        viewModel.getScreenLiveData().observe(this, ResultObserver(6, this))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // UMShareAPI needs activity results forwarded to finish a share flow. The config is set
        // again before each forward.
        UMShareAPI.get(applicationContext).apply {
            this.setShareConfig(UMShareConfig().apply { this.isNeedAuthOnGetUserInfo = true })
            this.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onClick(v: View) {
        when(v.id){
            R.id.nameView,
            R.id.avatarView -> {
                dynamicModel?.apply {
                    VisitorUserActivity.start(this@DynamicDetailActivity, this.user)
                }
            }
            R.id.praiseLayout -> {
                dynamicModel?.apply {
                    // return leaves onClick itself, because apply is inline. The gate has already
                    // shown the membership dialog.
                    if (!canViewFull(this)){
                        return
                    }
                    viewModel.praise(this.id, 0)
                }
            }
            R.id.commentView -> {
                dynamicModel?.apply {
                    if (!canViewFull(this)){
                        return
                    }
                    // The current local count is passed, including increments made after posting
                    // comments.
                    CommentListDialog.newInstance(this.id, this.commentCount, "activity").show(supportFragmentManager.beginTransaction(), "TAG_COMMENT")
                }
            }
            R.id.admireView -> {
                dynamicModel?.apply {
                    if (!canViewFull(this)){
                        return
                    }
                    viewModel.admire(this.id, 0)
                }
            }
            R.id.btnMore -> {
                dynamicModel?.apply {
                    if (!canViewFull(this)){
                        return
                    }
                    if (contentMoreDialog == null) {
                        contentMoreDialog = ContentMoreDialog(viewModel, this@DynamicDetailActivity)
                    }
                    // Opens only when the dialog exists and is not showing. The data is refreshed
                    // on each open.
                    if (contentMoreDialog?.isShowing()?.not() == true) {
                        contentMoreDialog?.setData(this, 0)
                        contentMoreDialog?.show()
                    }
                }
            }
            R.id.photoView -> {
                dynamicModel?.apply {
                    if (!canViewFull(this)){
                        return
                    }
                    if (this.type == 0) {
                        val imageList = this.images
                        // The cast below needs images to be an ArrayList, or it fails with
                        // ClassCastException.
                        if (imageList?.isNotEmpty() == true) {
                            this.images?.apply {
                                DynamicViewerActivity.start(this@DynamicDetailActivity, this as ArrayList<String>)
                            }
                        }
                    } else {
                        this.videoUrl?.run {
                            BoxingVideoViewerActivity.a(this@DynamicDetailActivity, this)
                        }
                    }
                }
            }
        }
    }

    /**
     * True for the author's own post or for a membership valid at the app's current time.
     * Otherwise it shows the membership prompt and returns false.
     */
    private fun canViewFull(g: DynamicModel): Boolean {
        val authorId = g.user.id
        if (AccountManager.currentUser()?.id == authorId) return true // 自己

        if (AccountManager.memberInfo()?.isValid(App.instance().currentTime()) == true) return true // member

        MessageDialog.newInstance("当前只能查看少部分动态，请开通\"动态会员\"", "查看动态").run {
            this.setCancelVisible(true)
            this.arguments?.putString("cancel_text", "下次再说")
            this.setOkVisible(true)
            this.arguments?.putString("ok_text", "确定支付")
            this.setCancelAction { pDialog ->
                pDialog.dismiss()
            }
            this.okAction = { pDialog ->
                pDialog.dismiss()
                MemberActivity.start(this@DynamicDetailActivity)
            }
            // showNow commits the dialog at once instead of queueing the transaction.
            this.showNow(supportFragmentManager, "dialog")
        }
        return false
    }

    override fun setupStatusBar() {
        super.setupStatusBar()
        val bar = h.b(this)
        bar.a(findViewCached<UISimpleTitleBar>(R.id.titleBarView))
        bar.c()
    }

    override fun afterInit() {}

    /**
     * Lookups are cached by id. A null result is cached too, but a null entry is looked up again
     * on every call. The cast to V is unchecked, so asking for the wrong view type fails with
     * ClassCastException where the caller uses the view.
     */
    private fun <V : View> findViewCached(id: Int): V {
        if (null == viewCache) {
            viewCache = HashMap()
        }
        var view = viewCache?.get(id)
        if (null == view) {
            view = findViewById(id)
            viewCache?.put(id, view)
        }
        return view as V
    }
}
