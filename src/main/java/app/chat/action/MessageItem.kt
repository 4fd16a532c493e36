/*
 * Adapts a JMessage Message to the ChatItem interface that the chat list renders. The view type
 * comes from the message direction combined with its content type, and the send status is mapped
 * from MessageStatus. The media path, voice duration and relative time are read from the wrapped
 * message. The local path is read once at construction, so a later change to the content's
 * localPath is not reflected.
 */
package app.chat.action

import app.base.util.DateUtils
import app.core.chatkit.list.common.model.ChatItem
import app.core.chatkit.list.common.model.ChatUser
import app.chat.model.SenderInfo
import cn.jpush.im.android.api.content.MediaContent
import cn.jpush.im.android.api.content.TextContent
import cn.jpush.im.android.api.content.VoiceContent
import cn.jpush.im.android.api.enums.ContentType
import cn.jpush.im.android.api.enums.MessageDirect
import cn.jpush.im.android.api.enums.MessageStatus
import cn.jpush.im.android.api.model.Message

class MessageItem(
    val message: Message
) : ChatItem {

  /**
   * Built once per item from message.fromUser and returned by getFromUser.
   */
  internal val sender: SenderInfo = SenderInfo(message.fromUser)

  override fun getFromUser(): ChatUser = sender

  /**
   * Only voice, file, video and image contents are treated as MediaContent. Every other type
   * leaves this null, which getLocalPath2 returns as an empty string.
   */
  private val localPath = when (message.contentType) {
    ContentType.voice, ContentType.file, ContentType.video, ContentType.image -> {
      (message.content as MediaContent).localPath
    }

    else -> null
  }

  private var cachedText: String? = null

  override fun getViewType(): Int {
    return if (message.direct == MessageDirect.send) {
      when (message.contentType) {
        // Example: a subType extra of 5 is returned as view type 5 directly instead of an ordinal.
        // With no extra, the result falls back to SEND_TEXT.ordinal.
        ContentType.text -> {
          // A sent text message may carry its own view type in the "subType" extra
          (message.content as TextContent).getNumberExtra("subType")
              ?.toInt() ?: ChatItem.ItemType.SEND_TEXT.ordinal
        }

        ContentType.image -> {
          ChatItem.ItemType.SEND_IMAGE.ordinal
        }

        ContentType.voice -> {
          ChatItem.ItemType.SEND_VOICE.ordinal
        }

        ContentType.location -> {
          ChatItem.ItemType.SEND_LOCATION.ordinal
        }

        ContentType.video -> {
          ChatItem.ItemType.SEND_VIDEO.ordinal
        }

        ContentType.custom -> {
          ChatItem.ItemType.SEND_CUSTOM.ordinal
        }

        ContentType.file -> {
          ChatItem.ItemType.SEND_FILE.ordinal
        }

        else -> {
          // Unlisted content types return 0, so they render as whichever ItemType is declared
          // first.
          0
        }
      }
    } else {
      when (message.contentType) {
        // Received text ignores the subType extra; only sent text can override its view type.
        ContentType.text -> {
          ChatItem.ItemType.RECEIVE_TEXT.ordinal
        }

        ContentType.image -> {
          ChatItem.ItemType.RECEIVE_IMAGE.ordinal
        }

        ContentType.voice -> {
          ChatItem.ItemType.RECEIVE_VOICE.ordinal
        }

        ContentType.location -> {
          ChatItem.ItemType.RECEIVE_LOCATION.ordinal
        }

        ContentType.video -> {
          ChatItem.ItemType.RECEIVE_VIDEO.ordinal
        }

        ContentType.custom -> {
          ChatItem.ItemType.RECEIVE_CUSTOM.ordinal
        }

        ContentType.file -> {
          ChatItem.ItemType.RECEIVE_FILE.ordinal
        }

        else -> {
          0
        }
      }
    }
  }

  override fun getText2(): String {
    // The cast is unconditional, so this must only be called for text messages; any other content
    // type throws ClassCastException.
    return (message.content as TextContent).text
  }

  override fun getLocalPath2(): String {
    return localPath.orEmpty()
  }

  /**
   * Non-voice messages report a duration of 0.
   */
  override fun getDuration2(): Long {
    return if (message.contentType == ContentType.voice) {
      (message.content as VoiceContent).duration
    } else {
      0
    }
  }

  override fun getSendStatus(): ChatItem.SendStatus {
    // Any status not listed below falls through to RECEIVE_SUCCEED.
    return when (message.status) {
      MessageStatus.created -> {
        ChatItem.SendStatus.CREATED
      }
      MessageStatus.send_success -> {
        ChatItem.SendStatus.SEND_SUCCEED
      }

      MessageStatus.send_fail -> {
        ChatItem.SendStatus.SEND_FAILED
      }

      MessageStatus.send_going -> {
        ChatItem.SendStatus.SEND_GOING
      }

      MessageStatus.receive_going -> {
        ChatItem.SendStatus.RECEIVE_GOING
      }

      MessageStatus.receive_fail -> {
        ChatItem.SendStatus.RECEIVE_FAILED
      }

      else -> {
        ChatItem.SendStatus.RECEIVE_SUCCEED
      }
    }
  }

  override fun getFormattedTime(): String {
    // createTime is turned into a relative label by DateUtils rather than an absolute timestamp.
    return DateUtils.INSTANCE.formatRelativeDate(message.createTime)
  }
}
