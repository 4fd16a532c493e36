/*
 * Shows a single post with its author, cover image, praise state, comment count, read count and
 * location, and offers actions such as praising, commenting, rewarding, deleting and sharing. The
 * post comes either as a parcelable in the launching intent or is fetched through the view model
 * by id, and both paths end in bindModel. Every view-model LiveData except the reward-items stream
 * is watched by one ResultObserver class, which uses an integer code to pick its handler and casts
 * the activity back from its owner field. Click actions other than opening the author's profile
 * first pass canViewFull, which may open a membership dialog instead.
 */
package com.zenmelin.mf.ui.home.dynamic

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.Transformations
import com.gyf.immersionbar.ImmersionBar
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
import app.event.ConsumedEvent
import app.ext.setThrottledClick
import app.media.image.glide.module.GlideApp
import app.base.util.loadImage
import app.location.ShareSender
import com.zenmelin.mf.App
import com.zenmelin.mf.R
import app.account.cache.UserSessionCache
import app.dialog.MessageDialog
import app.comment.ui.CommentViewModelFactory
import app.comment.widget.CommentListDialog
import app.comment.widget.ContentMoreDialog
import app.comment.widget.ContentRewardDialog
import app.comment.widget.DynamicViewModel
import app.chat.sender.CommentSingleSender
import app.chat.sender.PostRewardSender
import app.chat.sender.PraiseSender
import app.chat.sender.RewardListSender
import com.zenmelin.mf.ui.kbi.KBiRechargeActivity
import com.zenmelin.mf.ui.member.MemberActivity
import com.zenmelin.mf.ui.user.VisitorUserActivity
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareConfig
import java.io.File
import java.util.HashMap
import kotlin.properties.Delegates

/**
 * Views are looked up through findViewCached rather than view binding. dynamicModel is the post
 * currently shown, and each click action reads it.
 */
class DynamicDetailActivity : ViewModelActivity<DynamicViewModel>(), View.OnClickListener {

    /**
     * Supplied as the factoryProducer for viewModels, so a new CommentViewModelFactory is built
     * whenever the delegate asks for one.
     */
    object DialogPresenterFactory : (() -> CommentViewModelFactory) {
        override fun invoke(): CommentViewModelFactory {
            return CommentViewModelFactory()
        }
    }

    /**
     * The type code picks the handler and must match the LiveData it observes, because each branch
     * casts p1 to a fixed type and a mismatch throws ClassCastException. The codes are 0 detail, 1
     * comment, 2 praise, 3 reward list, 4 share, 5 delete and 6 screening. owner must be the
     * DynamicDetailActivity, because every branch casts it to that class.
     */
    private class ResultObserver<T>(private val type: Int, private val owner: Any) : Observer<T> {

        override fun onChanged(p1: T) {
            when (type) {
                // The detail result comes as a ConsumedEvent, so a value replayed to a new
                // observer after recreation is not bound a second time. A failed load closes the
                // screen.
                0 -> {
                    (p1 as ConsumedEvent<*>)
                    if (!p1.consumed) {
                        val resource = p1.consume() as Resource<*>?
                        if (resource != null) {
                            if (resource.isSuccess()) {
                                (resource.data as DynamicModel?)?.apply {
                                    (owner as DynamicDetailActivity).bindModel(this)
                                }
                            } else if (resource.isError()) {
                                with(owner as DynamicDetailActivity) {
                                    // The isFinishing check keeps finish from being called again
                                    // on an activity that is already closing.
                                    if (!this.isFinishing) {
                                        this.finish()
                                    }
                                }
                            }
                        }
                    }
                }

                // A successful comment bumps the local count and redraws it, with no reload of the
                // post. With 9999 comments, one more gives 10000, which shows as "1.0W".
                1 -> {
                    p1 as Resource<CommentSingleSender>
                    if (p1.isSuccess()) {
                        p1.data?.run {
                            with(owner as DynamicDetailActivity) {
                                val model = this.dynamicModel
                                model?.run {
                                    this.commentNum = this.commentNum + 1
                                    val count = this.commentNum
                                    findViewCached<UITextView>(R.id.commentView).text =
                                        if (count < 0) "0"
                                        else if (count >= 10000) String.format("%.1fW", count / 10000.0f)
                                        else count.toString()
                                }
                            }
                        }
                    }
                }

                // The praised flag from the sender drives the icon, so the view follows the
                // server's answer and does not simply toggle itself.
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
                // The reward dialog is built only once, with the items from the first successful
                // event. Later events only change the selected post and profile id. data.data must
                // not be null, or the !! throws.
                3 -> {
                    (p1 as ConsumedEvent<*>)
                    if (!p1.consumed) {
                        val resource = p1.consume() as Resource<*>?
                        if (resource?.isSuccess() == true) {
                            val data = resource.data as RewardListSender?
                            if (data != null) {
                                owner as DynamicDetailActivity
                                val postId = data.id
                                val profileId = data.position
                                val rewardItems = data.data!!
                                if (owner.contentRewardDialog == null) {
                                    owner.contentRewardDialog = ContentRewardDialog(owner, owner.viewModel, rewardItems)
                                }
                                // The isShowing check stops a repeated event from calling show
                                // again while the dialog is already open.
                                if (owner.contentRewardDialog?.isShowing() == false) {
                                    owner.contentRewardDialog?.setSelectedId(postId, profileId)
                                    owner.contentRewardDialog?.show()
                                }
                            }
                        }
                    }
                }

                // Status 1 does nothing, and status 3 shows a failure toast with msg or a fixed
                // fallback text. Any other status is ignored.
                4 -> {
                    (p1 as ShareSender).apply {
                        when (this.status) {
                            1 -> {}
                            3 -> {
                                (owner as DynamicDetailActivity).showMessage(
                                    "分享失败:${this.msg ?: "0x0876"}", Toast.LENGTH_SHORT
                                )
                            }
                        }
                    }
                }

                // The toast and dialog dismissal run only when data is not null. Any success
                // finishes the activity, even when data is null.
                6 -> {
                    (p1 as Resource<PostRewardSender>)

                    if (p1.isSuccess()) {
                        p1.data?.run {
                            owner as DynamicDetailActivity
                            owner.showMessage("操作成功", Toast.LENGTH_SHORT)
                            owner.contentMoreDialog?.run {
                                if (this.isShowing()) {
                                    this.dismiss()
                                }
                            }
                        }
                        if (!(owner as DynamicDetailActivity).isFinishing) {
                            owner.finish()
                        }
                    }
                }
                // A successful delete shows a toast, closes the more-actions dialog if it is open,
                // and closes the screen, since the post it shows no longer exists.
                5 -> {
                    (p1 as ConsumedEvent<*>)
                    if (!p1.consumed) {
                        (p1.consume() as Resource<*>?)?.run {
                            if (this.isSuccess()) {
                                owner as DynamicDetailActivity
                                owner.showMessage("删除成功", Toast.LENGTH_SHORT)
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
         * Both extras are optional. If neither is given, initData falls back to post id 0.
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

    /**
     * The DynamicViewModel is built by the factory from DialogPresenterFactory.
     */
    override val viewModel: DynamicViewModel by viewModels(factoryProducer = DialogPresenterFactory)

    /**
     * The map is created on first use by findViewCached.
     */
    private var viewCache: HashMap<Int, View?>? = null

    private var dynamicModel: DynamicModel? = null

    /**
     * Reading this before initData assigns it throws IllegalStateException.
     */
    private var postId by Delegates.notNull<Long>()

    private var contentMoreDialog: ContentMoreDialog? = null

    private var contentRewardDialog: ContentRewardDialog? = null

    override fun getLayoutId() = R.layout.activity_dynamic_detail

    /**
     * The model's id takes priority over the postId extra. Without a model, the post is fetched
     * and later bound by ResultObserver code 0.
     */
    override fun initData() {
        val pPostId = intent.getLongExtra("postId", 0L)
        dynamicModel = intent.getParcelableExtra("model")
        postId = dynamicModel?.id ?: pPostId

        if (dynamicModel == null) {
            viewModel.loadDynamicDetail(postId)
        } else {
            // dynamicModel is a mutable property, so Kotlin cannot smart-cast it to non-null. The
            // copy into a local val lets bindModel take a DynamicModel.
            val model = dynamicModel ?: return
            this.bindModel(model)
        }
    }

    /**
     * Also stores the model, so the click handlers and the comment counter act on whatever was
     * bound last.
     */
    @SuppressLint("SetTextI18n")
    private fun bindModel(model: DynamicModel) {
        this.dynamicModel = model
        findViewCached<UICircleImageView>(R.id.avatarView).loadImage(model.user.avatar)
        findViewCached<TextView>(R.id.nameView).text = model.user.nickname

        val photoKey = model.cover?.url
        val videoView = findViewCached<UIImageView>(R.id.photoView)
        // A cover url starting with "http" loads remotely, and any other non-null value is treated
        // as a local file path. A null cover leaves the image view as it was.
        if (photoKey?.startsWith("http") == true) {
            GlideApp.with(videoView).load(photoKey)
                .into(videoView)
        } else if (photoKey != null) {
            GlideApp.with(videoView).load(File(photoKey)).into(videoView)
        }
        findViewCached<UIImageView>(R.id.photoView).apply {
            val lp = this.layoutParams as ConstraintLayout.LayoutParams
            // A cover scale of 1 gives a 3:4 frame, and any other value, including a missing
            // cover, gives a square.
            lp.dimensionRatio = if (model.cover?.scale == 1) "3:4" else "1:1"
            this.layoutParams = lp
        }
        findViewCached<UIPraiseImageVIew>(R.id.praiseImageView).apply {
            this.isSelected = model.praised
        }
        // Counts below 0 show as "0", and counts from 10000 up show in tens of thousands with one
        // decimal, so 25430 gives "2.5W". String.format uses the default locale, so the decimal
        // separator can differ.
        val commentCount = model.commentNum
        findViewCached<UITextView>(R.id.commentView).text =
            if (commentCount < 0) "0"
            else if (commentCount >= 10000) String.format("%.1fW", commentCount / 10000.0f)
            else commentCount.toString()

        val contentView = findViewCached<BaseLineGridTextView>(R.id.contentView)
        contentView.text = model.content

        val familyView = findViewCached<UITextView>(R.id.extraView)
        val readCount = model.visited
        val readText = if (readCount < 0) "0"
        else if (readCount >= 10000) String.format("%.1fW", readCount / 10000.0f)
        else readCount.toString()
        // The location and the "·" separator are left out when location is empty. For example,
        // location "A" with 15000 reads gives "A·1.5W次阅读".
        familyView.text =
            "${if (TextUtils.isEmpty(model.location)) "" else "${model.location}·"}${readText}次阅读"
        // postType 0 is handled as a photo post: it shows the photo count, hides the play icon and
        // keeps a transparent background. Any other value is styled as video, which matches how
        // onClick opens photos or videoPath.
        findViewCached<UIRoundTextView>(R.id.typeView).text = if (model.postType == 0) model.photoNum.toString() else ""
        findViewCached<UIImageView>(R.id.playView).visibility = if (model.postType == 0) View.GONE else View.VISIBLE
        findViewCached<UIImageView>(R.id.photoView).setBackgroundColor(if (model.postType == 0) Color.TRANSPARENT else Color.BLACK)
    }

    /**
     * The avatar has its own lambda, and the other views route through onClick, where a single
     * view id selects the action.
     */
    override fun initViews() {
        findViewCached<UICircleImageView>(R.id.avatarView).setThrottledClick {
            this.dynamicModel?.apply {
                VisitorUserActivity.start(this@DynamicDetailActivity, this.user)
            }
        }
        findViewCached<TextView>(R.id.nameView).setThrottledClick(this::onClick)
        findViewCached<UIImageView>(R.id.photoView).setThrottledClick(this::onClick)

        findViewCached<LinearLayout>(R.id.praiseLayout).setThrottledClick(this::onClick)
        findViewCached<UITextView>(R.id.commentView).setThrottledClick(this::onClick)
        findViewCached<UITextView>(R.id.admireView).setThrottledClick(this::onClick)
        findViewCached<UIImageButton>(R.id.btnMore).setThrottledClick(this::onClick)

    }

    /**
     * Each observer is tied to this activity's lifecycle, so callbacks stop once it is destroyed.
     */
    override fun initObservers() {

        viewModel.dynamicDetailLiveData.observe(this, ResultObserver(0, this))
        viewModel.postCommentLiveData.observe(this, ResultObserver(1, this))
        viewModel.praiseLiveData.observe(this, ResultObserver(2, this))
        viewModel.rewardLiveData.observe(this, ResultObserver(3, this))
        // A successful result with data closes the reward dialog. Error code 511 also closes it
        // and offers a dialog that leads to KBiRechargeActivity.
        viewModel.rewardItemsLiveData.observe(this, Observer {
            (it as ConsumedEvent<*>)
            if (!it.consumed) {
                val resource = it.consume() as Resource<*>?
                if (resource?.isSuccess() == true) {
                    val itemResult = resource.data as PostRewardSender?
                    if (itemResult != null) {
                        this.contentRewardDialog?.dismiss()
                    }
                } else if (resource?.isError() == true && resource.errCode == 511) {
                    this.contentRewardDialog?.dismiss()
                    // Each button text is set through arguments only when the dialog has an
                    // arguments bundle. If it has none, the dialog keeps its default labels.
                    MessageDialog.create("余额不足，请及时充值", "充值提示").run {
                        this.setCancelVisible(true)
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
        viewModel.shareLiveData.observe(this, ResultObserver(4, this))
        viewModel.dynamicListLiveData.observe(this, ResultObserver(5, this))
        // Handler 6 reads a Resource<PostRewardSender>, so the screening's result is handed on as one.
        Transformations.map(viewModel.screenLiveData) { Resource(it.status, it.data?.run { PostRewardSender(success, position) }, it.message, it.errCode) }.observe(this, ResultObserver(6, this))
    }

    /**
     * Forwards results to the share SDK so it can finish its share or auth flow.
     * isNeedAuthOnGetUserInfo is set again before every forward.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        UMShareAPI.get(applicationContext).apply {
            this.setShareConfig(UMShareConfig().apply { this.isNeedAuthOnGetUserInfo = true })
            this.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * The bare return inside the inline apply returns from onClick itself, so a refused
     * canViewFull check ends the whole handler.
     */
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
                    if (!canViewFull(this)){
                        return
                    }
                    viewModel.praiseDynamic(this.id, 0)
                }
            }
            R.id.commentView -> {
                dynamicModel?.apply {
                    if (!canViewFull(this)){
                        return
                    }
                    CommentListDialog.newInstance(this.id, this.commentNum, "activity").show(supportFragmentManager.beginTransaction(), "TAG_COMMENT")
                }
            }
            R.id.admireView -> {
                dynamicModel?.apply {
                    if (!canViewFull(this)){
                        return
                    }
                    viewModel.postReward(this.id, 0)
                }
            }
            R.id.btnMore -> {
                dynamicModel?.apply {
                    if (!canViewFull(this)){
                        return
                    }
                    // The more-actions dialog is created once and bound to the current model each
                    // time it opens. bind and show are skipped while it is visible.
                    if (contentMoreDialog == null) {
                        contentMoreDialog = ContentMoreDialog(viewModel, this@DynamicDetailActivity)
                    }
                    if (contentMoreDialog?.isShowing()?.not() == true) {
                        contentMoreDialog?.bind(this, 0)
                        contentMoreDialog?.show()
                    }
                }
            }
            R.id.photoView -> {
                dynamicModel?.apply {
                    if (!canViewFull(this)){
                        return
                    }
                    // The photos list is cast to ArrayList for the viewer, so a List of any other
                    // class would throw. Non-photo posts open videoPath, and nothing happens when
                    // videoPath is null.
                    if (this.postType == 0) {
                        val imageList = this.photos
                        if (imageList?.isNotEmpty() == true) {
                            this.photos?.apply {
                                DynamicViewerActivity.start(this@DynamicDetailActivity, this as ArrayList<String>)
                            }
                        }
                    } else {
                        this.videoPath?.run {
                            BoxingVideoViewerActivity.launch(this@DynamicDetailActivity, this)
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns true for the post's author, or for a user whose VIP is valid at the app's corrected
     * time. Otherwise it shows the membership dialog with showNow, which runs the fragment
     * transaction at once, and returns false, so every refused click opens the dialog again.
     */
    private fun canViewFull(g: DynamicModel): Boolean {
        val authorId = g.user.id
        if (UserSessionCache.getLoginUser()?.userId == authorId) return true // 自己

        if (UserSessionCache.getUserExtra()?.isVipValid(App.instance.getCorrectedTime()) == true) return true // member

        MessageDialog.create("当前只能查看少部分动态，请开通\"动态会员\"", "查看动态").run {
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
            this.showNow(supportFragmentManager, "dialog")
        }
        return false
    }

    /**
     * Registers the title bar with ImmersionBar so it is laid out against the status bar before
     * init applies the settings.
     */
    override fun initImmersionBar() {
        super.initImmersionBar()
        val bar = ImmersionBar.with(this)
        bar.titleBar(findViewCached<UISimpleTitleBar>(R.id.titleBarView))
        bar.init()
    }

    override fun initListeners() {}

    /**
     * The cast to V is unchecked, so a wrong V fails only where the caller uses the result. A null
     * lookup is cached as null and then looked up again, because a null from the map counts as a
     * miss. If the id is absent, the null is returned as a non-null V and fails at the caller.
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
