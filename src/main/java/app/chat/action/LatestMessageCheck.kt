/*
 * Decides whether to add a fixed tip message to a conversation and hands any result to the list
 * view model. check() builds the tip with ToastUtil.createTipMessage inside the view model's
 * withContext. It then wraps a non-null tip in a ConsumedEvent and assigns it to
 * mutableLatestMessage.
 */
package app.chat.action

import app.event.ConsumedEvent
import app.common.util.ToastUtil
import cn.jpush.im.android.api.enums.MessageDirect
import cn.jpush.im.android.api.model.Conversation
import kotlinx.coroutines.Dispatchers

internal class LatestMessageCheck(
  private val viewModel: ConversationListViewModel,
  private val conversation: Conversation
) {
  internal suspend fun check() {
    // A conversation with no latest message always gets the tip. Otherwise the whole message list
    // is scanned for an outgoing message, so the cost grows with the conversation's history.
    val message = if (conversation.latestMessage != null) {
            viewModel
        .withContext {
          // The notice is only created while nothing has been sent in this conversation
          if (conversation.allMessage.firstOrNull { it.direct == MessageDirect.send } == null) {
            ToastUtil.createTipMessage(
                1002,
                conversation,
                "\u8fd9\u662f\u4e25\u8083\uff0c\u8ba4\u771f\u4ea4\u53cb\u5e73\u53f0\n\u8bf7\u5c0a\u91cd\u5bf9\u65b9\uff0c\u4e25\u7981\u8bc8\u9a97\uff0c\u6d89\u9ec4\u7b49\u8fdd\u53cd\u56fd\u5bb6\u6cd5\u5f8b\u8c08\u8bdd\u5185\u5bb9\n\u5426\u5219\u5c06\u9762\u4e34\u5c01\u53f7\u6216\u79fb\u4ea4\u516c\u5b89\u673a\u5173\u8c03\u67e5",
                false,
                null
            )
          } else {
            null
          }
        }

    } else {
        // Unlike the branch above, this branch names Dispatchers.Default explicitly.
        viewModel
        .withContext(Dispatchers.Default) {
          ToastUtil
              .createTipMessage(
                  1002, conversation,
                  "\u8fd9\u662f\u4e25\u8083\uff0c\u8ba4\u771f\u4ea4\u53cb\u5e73\u53f0\n\u8bf7\u5c0a\u91cd\u5bf9\u65b9\uff0c\u4e25\u7981\u8bc8\u9a97\uff0c\u6d89\u9ec4\u7b49\u8fdd\u53cd\u56fd\u5bb6\u6cd5\u5f8b\u8c08\u8bdd\u5185\u5bb9\n\u5426\u5219\u5c06\u9762\u4e34\u5c01\u53f7\u6216\u79fb\u4ea4\u516c\u5b89\u673a\u5173\u8c03\u67e5",
                  false, null
              )
        }
    }
    // A null tip means the conversation already has a sent message, so the live value keeps its
    // previous content.
    if (message != null) {
      viewModel.mutableLatestMessage.value = ConsumedEvent(message)
    }
  }
}
