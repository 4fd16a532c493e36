/*
 * Blocks a user on the server and then mirrors the block in the instant-messaging client. After
 * the server succeeds, the user is added to the IM blacklist. A tip message is placed in the
 * single conversation with that user, and its id is recorded in the conversation extra so that
 * unblocking can find and delete it. Finally a `TimestampFlag` event with `true` is posted, and
 * the result is returned as a `Resource`.
 */
package app.user.blacklist

import android.text.TextUtils
import app.base.util.GsonUtils
import app.blacklist.data.UserRepository
import app.chat.model.ConversationExt
import app.common.util.ToastUtil
import app.event.TimestampFlag
import app.im.ImManager
import app.image.request.ApiResult
import app.ui.base.Resource
import app.ui.base.UseCase
import cn.jpush.im.android.api.JMessageClient
import cn.jpush.im.android.api.model.Conversation
import com.google.gson.Gson
import org.greenrobot.eventbus.EventBus

class BlockUserUseCase(private val repository: UserRepository) : UseCase {

    /**
     * 拉黑用户
     */
    private fun markAsBlacklisted(uid: Long) {
        /**
         * 拉黑
         */
        ImManager.getInstance().addToBlacklist(uid.toString())
        // Creates the conversation when none exists yet, so the tip message always has a
        // conversation to attach to.
        var conversation = JMessageClient.getSingleConversation(uid.toString())
        if (null == conversation) {
            conversation = Conversation.createSingleConversation(uid.toString())
        }
        val message =
            ToastUtil.createTipMessage(
                1000, conversation,
                "你已拉黑对方，将不会收到对方任何消息，解除黑名单后可恢复正常聊天", true, "解除黑名单"
            )
        // 在会话 extra 中记录拉黑提示消息的 id
        message?.let { data ->
            conversation?.let { cv ->
                if (null != cv.extra) {
                    // An empty or `{}` extra gets a fresh `ConversationExt` that holds only the
                    // message id.
                    if (TextUtils.isEmpty(cv.extra) || TextUtils.equals("{}", cv.extra)) {
                        cv.updateConversationExtra(
                            GsonUtils.INSTANCE.toJson(
                                ConversationExt(data.id)
                            )
                        )
                    } else {
                        (GsonUtils.gson ?: Gson()).fromJson(cv.extra, ConversationExt::class.java)?.let {
                            it.blackMessageId = data.id
                            cv.updateConversationExtra(GsonUtils.INSTANCE.toJson(it))
                        }
                    }
                }
            }
        }
    }

    suspend fun addToBlacklist(uid: Long): Resource<Boolean> {
        // Local IM changes and the event happen only after the server accepts the block; on error,
        // only the server message is returned.
        when (val response = repository.remoteDataSource.blockUser(uid)) {
            is ApiResult.Success -> {
                markAsBlacklisted(uid)
                EventBus.getDefault().post(TimestampFlag(uid, true))
                return Resource.success(true)
            }
            is ApiResult.Error ->
                return Resource.error(
                    response.error.msg
                )
        }
    }
}
