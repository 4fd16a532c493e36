package app.common.util

import cn.jpush.im.android.api.content.TextContent
import cn.jpush.im.android.api.model.Conversation
import cn.jpush.im.android.api.model.Message

/** Local notices put into a conversation without being sent (the block tip, the safety warning). */
object ToastUtil {

    /** A text notice of msgType; html marks text to render as such, clickText the part to tap. */
    @JvmStatic
    fun createTipMessage(msgType: Int, conversation: Conversation, text: String, html: Boolean, clickText: String?): Message? {
        val content = TextContent(text)
        content.setNumberExtra("msgType", msgType)
        content.setBooleanExtra("html", html)
        clickText?.let { content.setStringExtra("clickText", it) }
        return conversation.createSendMessage(content)
    }
}
