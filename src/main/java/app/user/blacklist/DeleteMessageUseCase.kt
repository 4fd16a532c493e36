/*
 * Unblocks a user on the server and then reverses the local effects of blocking. The user is
 * removed from the IM blacklist. The tip message whose id was stored in the conversation extra is
 * deleted, and a `TimestampFlag` event with `false` is posted. The list position is carried
 * through in `BlacklistResult` so the caller can update the matching row.
 */
package app.user.blacklist

import android.text.TextUtils
import app.base.util.GsonUtils
import app.blacklist.data.UserRepository
import app.chat.model.ConversationExt
import app.event.TimestampFlag
import app.im.ImManager
import app.image.request.ApiResult
import app.ui.base.Resource
import app.ui.base.UseCase
import cn.jpush.im.android.api.JMessageClient
import com.google.gson.Gson
import org.greenrobot.eventbus.EventBus

class DeleteMessageUseCase(private val repository: UserRepository) : UseCase {

    /**
     * 移出极光黑名单，并删除会话 extra 中记录的拉黑提示消息 blackMessageId
     */
    private fun clearConversation(uid: Long) {
        ImManager.getInstance().removeFromBlacklist(uid.toString())
        val conversation = JMessageClient.getSingleConversation(uid.toString())
        conversation?.let {
            // Empty or `{}` extras hold no message id, so there is nothing to delete.
            if (!TextUtils.isEmpty(conversation.extra)
                && !TextUtils.equals("{}", conversation.extra)
            ) {
                (GsonUtils.gson ?: Gson()).fromJson(conversation.extra, ConversationExt::class.java)?.blackMessageId?.let { msgId ->
                    conversation.deleteMessage(msgId)
                }
            }
        }
    }

    suspend fun deleteMessage(uid: Long, position: Int): Resource<BlacklistResult> {
        when (val response = repository.remoteDataSource.cancelBlacklist(uid)) {
            is ApiResult.Success -> {
                clearConversation(uid)
                EventBus.getDefault().post(TimestampFlag(uid, false))
                // The position is echoed back on both success and error, letting the UI match the
                // result to the row that was tapped.
                return Resource.success(BlacklistResult(position, true))
            }
            is ApiResult.Error ->
                return Resource.error(
                    response.error.msg, BlacklistResult(position, false)
                )
        }
    }
}
