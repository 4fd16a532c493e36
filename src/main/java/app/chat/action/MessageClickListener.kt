/*
 * Handles taps on message items in a private chat. Image messages open a scale viewer on the
 * picture. Text messages whose subType extra equals ToastUtil.SUB_TYPE_ACTION call unblockUser on
 * the chat's user view model.
 */
package app.chat.action

import app.common.util.ToastUtil
import app.core.chatkit.list.common.model.ChatItem
import com.bilibili.boxing_impl.ui.BoxingScaleActivity
import com.zenmelin.jichat.chatlist.messages.MsgListAdapter
import com.zenmelin.mf.ui.message.chatting.PrivateChatActivity
import cn.jpush.im.android.api.content.ImageContent
import cn.jpush.im.android.api.content.TextContent
import cn.jpush.im.android.api.enums.ContentType

class MessageClickListener<MESSAGE : ChatItem>(
  private val activity: PrivateChatActivity
) : MsgListAdapter.OnMsgClickListener<MessageItem> {

  override fun onMessageClick(message: MessageItem) {
    if (message.message.contentType == ContentType.image) {
      // The cast relies on the contentType check above, so the content must really be an
      // ImageContent.
      val content = message.message.content as ImageContent
      // The remote link is used first, and the local file path only when img_link is null.
      val imgLink = content.img_link ?: content.localPath
      BoxingScaleActivity.launch(activity, imgLink)
    } else if (message.message.contentType == ContentType.text) {
      val content = message.message.content as TextContent
      // Only subType SUB_TYPE_ACTION has a click action; other or missing subTypes do nothing.
      when (content.getNumberExtra("subType")?.toInt()) {
        ToastUtil.SUB_TYPE_ACTION -> {
          // Passes the chatting user's id together with the clicked message's id.
          PrivateChatActivity
              .getUserViewModel(activity)
              .unblockUser(
                  PrivateChatActivity.getChattingUser(activity).id,
                  message.message.id
              )
        }
      }
    }
  }
}
