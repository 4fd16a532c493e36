package app.common.util

import cn.jpush.im.android.api.content.TextContent
import cn.jpush.im.android.api.model.Conversation
import cn.jpush.im.android.api.model.Message

/**
 * Builds the chat's local notices: text messages kept in the conversation and never sent, tagged
 * with their msgType (1000 block tip, 1002 safety warning) and the row type (subType) they show as.
 * html marks a notice shown as HTML, or with clickText as a tappable span.
 */
object ToastUtil {
    /** Row type of a notice whose tap runs an action (see MessageClickListener). */
    const val SUB_TYPE_ACTION = 100

    /** Row type of a plain notice. */
    const val SUB_TYPE_NOTICE = 101

    fun createWarningMessage(msgType: Int, conversation: Conversation?, text: String, html: Boolean, clickText: String?): Message? =
        createNotice(SUB_TYPE_NOTICE, msgType, conversation, text, html, clickText)

    fun createTipMessage(msgType: Int, conversation: Conversation?, text: String, html: Boolean, clickText: String?): Message? =
        createNotice(SUB_TYPE_ACTION, msgType, conversation, text, html, clickText)

    private fun createNotice(subType: Int, msgType: Int, conversation: Conversation?, text: String, html: Boolean, clickText: String?): Message? {
        val content = TextContent(text)
        content.setNumberExtra("msgType", msgType)
        content.setNumberExtra("subType", subType)
        content.setBooleanExtra("html", html)
        clickText?.let { content.setStringExtra("clickText", it) }
        return conversation?.createSendMessage(content)
    }
}
