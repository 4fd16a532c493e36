/*
 * Each public action launches a coroutine, runs its use case inside withContext and publishes the
 * outcome to a LiveData the screens observe, while toastMsg and loadingMsg carry side messages.
 * dynamicModelData is written by both the feed load and the single-user load, so an observer sees
 * whichever list this instance loaded last. One-shot results are wrapped in ConsumedEvent, while
 * list, praise and comment state are posted unwrapped. Sharing runs through the Umeng ShareAction
 * callback rather than a coroutine.
 */
package app.comment.widget

import android.app.Activity
import androidx.lifecycle.MutableLiveData
import app.account.cache.PageState
import app.blacklist.data.UserRepository
import app.chat.sender.ActionCheckUseCase
import app.chat.sender.CommentListSender
import app.chat.sender.CommentSingleSender
import app.chat.sender.DeleteSender
import app.chat.sender.DynamicActionUseCase
import app.chat.sender.DynamicDetailUseCase
import app.chat.sender.DynamicListUseCase
import app.chat.sender.DynamicModelByKeyUseCase
import app.chat.sender.DynamicModelUseCase
import app.chat.sender.DynamicStatusUseCase
import app.chat.sender.ItemDetailUseCase
import app.chat.sender.ItemListUseCase
import app.chat.sender.KeyedUseCase
import app.chat.sender.PostRewardSender
import app.chat.sender.PraiseSender
import app.chat.sender.RewardListSender
import app.chat.sender.ScreenSender
import app.dynamic.remote.DynamicRepository2
import app.event.ConsumedEvent
import app.image.request.ApiResult
import app.location.ShareSender
import app.model.misc.CommentModel
import app.model.misc.RewardItemModel
import app.occupation.repository.OccupationRepository
import app.ui.base.ActivityStack
import app.ui.base.BaseViewModel
import app.ui.base.LoadingSender
import app.ui.base.Resource
import app.user.blacklist.BlockUserUseCase
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.zenmelin.base.model.DynamicModel
import com.zenmelin.mf.ui.user.ReportActivity

/**
 * The feed's view model: the dynamics list, one user's dynamics, the detail, praise, tips,
 * comments, the more-menu actions and share. Shared by the feed, the detail and user-list screens
 * and their dialogs.
 */
class DynamicViewModel(
    occupationRepository: OccupationRepository,
    dynamicRepository: DynamicRepository2,
    userRepository: UserRepository
) : BaseViewModel() {

    /**
     * Built once per view model. The feed reads from the occupation repository, blocking uses the
     * user repository, and every other use case uses the dynamic repository.
     */
    private val dynamicModelUseCase = DynamicModelUseCase(occupationRepository)
    private val dynamicModelByKeyUseCase = DynamicModelByKeyUseCase(dynamicRepository)
    private val dynamicDetailUseCase = DynamicDetailUseCase(dynamicRepository)
    private val commentListUseCase = DynamicListUseCase(dynamicRepository)
    private val rewardUseCase = KeyedUseCase(dynamicRepository)
    private val screenUseCase = ActionCheckUseCase(dynamicRepository)
    private val blockUserUseCase = BlockUserUseCase(userRepository)
    val praiseUseCase = DynamicStatusUseCase(dynamicRepository)
    val listRewardItemsUseCase = ItemListUseCase(dynamicRepository)
    val postCommentUseCase = ItemDetailUseCase(dynamicRepository)
    val deleteDynamicUseCase = DynamicActionUseCase(dynamicRepository)

    var isDeleted = false
    var isDeleteEventPending = false

    val dynamicModelData = MutableLiveData<PageState<DynamicModel>>()
    val dynamicDetailLiveData = MutableLiveData<ConsumedEvent<Resource<DynamicModel>>>()
    val praiseLiveData = MutableLiveData<Resource<PraiseSender>>()
    val rewardLiveData = MutableLiveData<ConsumedEvent<Resource<RewardListSender>>>()
    val rewardItemsLiveData = MutableLiveData<ConsumedEvent<Resource<PostRewardSender>>>()
    val commentList = MutableLiveData<Resource<CommentListSender>>()
    val postCommentLiveData = MutableLiveData<Resource<CommentSingleSender>>()
    val screenLiveData = MutableLiveData<Resource<ScreenSender>>()
    val dynamicListLiveData = MutableLiveData<ConsumedEvent<Resource<DeleteSender>>>()
    val shareLiveData = MutableLiveData<ShareSender>()

    /** The feed: extra is the cursor of the next page, null for the first one. */
    fun loadDynamicList(page: Int, extra: String?) {
        launch {
            // The third argument is true exactly when extra is null, which is the first page.
            dynamicModelData.value = withContext { dynamicModelUseCase.fetchModel(page, extra, extra == null) }
        }
    }

    /** One user's dynamics from cursor on. */
    fun queryDynamicList(uid: Long, cursor: Long?, size: Int) {
        launch {
            // Writes to the same LiveData as the feed; the user page observes it for its posts.
            dynamicModelData.value = withContext { dynamicModelByKeyUseCase.fetchByKey(uid, cursor, size) }
        }
    }

    fun loadDynamicDetail(id: Long) {
        launch {
            val result = withContext { dynamicDetailUseCase.loadDetail(id) }
            // An error is toasted here and still posted, so the observer can also react to the
            // failure.
            if (result.isError()) toastMsg.show(result.message)
            dynamicDetailLiveData.value = ConsumedEvent(result)
        }
    }

    fun praiseDynamic(id: Long, position: Int) {
        launch { loadComment(id, position) }
    }

    /** Loads the tip items; the host then shows them for this post and row. */
    fun postReward(id: Long, position: Int) {
        launch { loadItem(id, position) }
    }

    fun rewardItem(item: RewardItemModel, postId: Long, position: Int) {
        launch {
            // The loading dialog opens before the request and closes after it whatever the result,
            // before the outcome is published.
            loadingMsg.show(LoadingSender.showMessage("打赏中..."))
            val result = withContext { rewardUseCase.fetchKeyed(postId, item.id, position) }
            loadingMsg.show(LoadingSender.hide())
            rewardItemsLiveData.value = ConsumedEvent(
                when (result) {
                    is ApiResult.Success -> Resource.success(result.data)
                    is ApiResult.Error -> {
                        // 511 (too few K-coins) is answered by the host with a recharge prompt.
                        if (result.error.code != 511) toastMsg.show(result.error.msg)
                        // The code is kept so the host can recognise 511: a 511 reaches it with no
                        // toast and with code 511.
                        Resource.error(result.error.msg, null, result.error.code)
                    }
                }
            )
        }
    }

    /** parentId null: a page of top-level comments from cursor; else the replies of the comment at row position. */
    fun loadCommentList(postId: Long, parentId: Long?, size: Int, cursor: String?, position: Int) {
        launch {
            // Errors here carry only the message, without a code.
            commentList.value = when (val result = withContext { commentListUseCase.loadList(postId, parentId, size, cursor, position) }) {
                is ApiResult.Success -> Resource.success(result.data)
                is ApiResult.Error -> Resource.error(result.error.msg)
            }
        }
    }

    fun postComment(postId: Long, replyTo: CommentModel?, text: String, position: Int?) {
        // The posting work runs in LoadDynamicAction, which is given this view model and invoked
        // once inside the coroutine.
        launch { LoadDynamicAction(this, postId, replyTo, text, position)() }
    }

    /** Menu codes: 6 report, 7 not interested, 8 delete (own post). */
    fun handleMenuAction(model: DynamicModel, code: Int, position: Int) {
        // Any other code is ignored.
        when (code) {
            // The report screen is started from the topmost activity on the stack.
            6 -> ReportActivity.start(ActivityStack.getTopActivity(), model.user.id, model.id)
            7 -> launch {
                // The result is posted even when it failed, after the error toast.
                val result = withContext { screenUseCase.checkAction(model.id, position) }
                if (result.isError()) toastMsg.show(result.message)
                screenLiveData.value = result
            }
            8 -> launch { deleteItem(model.id, position) }
        }
    }

    fun blockUser(uid: Long) {
        launch {
            loadingMsg.show(LoadingSender.showMessage("拉黑中..."))
            val result = withContext { blockUserUseCase.addToBlacklist(uid) }
            // Success shows a fixed message, and failure shows the server's message.
            toastMsg.show(if (result.isSuccess()) "拉黑成功" else result.message)
            loadingMsg.show(LoadingSender.hide())
        }
    }

    fun shareDynamic(activity: Activity, platform: SHARE_MEDIA, model: DynamicModel) {
        // Only the text is shared, so a post without content shares an empty string.
        ShareAction(activity).setPlatform(platform).withText(model.content ?: "")
            .setCallback(object : UMShareListener {
                override fun onStart(type: SHARE_MEDIA?) {
                    shareLiveData.value = ShareSender.sharing(type)
                }

                override fun onResult(type: SHARE_MEDIA?) {
                    shareLiveData.value = ShareSender.success(type)
                }

                override fun onError(type: SHARE_MEDIA?, t: Throwable?) {
                    // When the throwable or its message is missing, a fixed code string is used
                    // instead.
                    shareLiveData.value = ShareSender.failure(type, t?.message ?: "0x0876")
                }

                override fun onCancel(type: SHARE_MEDIA?) {
                    shareLiveData.value = ShareSender.cancel(type)
                }
            }).share()
    }
}
