package com.zenmelin.mf.ui.message.chatting

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView

import androidx.core.text.HtmlCompat
import androidx.core.view.ViewCompat

import app.chat.action.MessageItem
import app.ui.span.ColoredClickableSpan
import app.chat.holder.MessageViewHolder

import cn.jpush.im.android.api.content.TextContent

import com.zenmelin.jichat.chatlist.messages.MsgListAdapter
import com.zenmelin.mf.android.R

import java.lang.ref.WeakReference

class CustomNTViewHolder(itemView: View, isSender: Boolean = true)
    : MessageViewHolder<MessageItem>(itemView), MsgListAdapter.MessageHolder {

    val messageView = itemView.findViewById<TextView>(R.id.ease_message_view)

    override fun bindData(data: MessageItem) {
        val content = data.message.content as TextContent

        val isHtml = content.getBooleanExtra("html") == true
        val clickText = content.getStringExtra("clickText")

        if (isHtml) {
            if (clickText != null) {
                val clickIdx = data.text2.indexOf(clickText)
                if (clickIdx != -1) {
                    messageView.text = SpannableStringBuilder(data.text2)
                        .apply {
                            setSpan(
                                ClickSpan(this@CustomNTViewHolder, data),
                                clickIdx,
                                clickIdx + clickText.length,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                        }
                }
                messageView.movementMethod = LinkMovementMethod.getInstance()
            } else {
                messageView.movementMethod = null
                messageView.text = HtmlCompat.fromHtml(data.text2, HtmlCompat.FROM_HTML_MODE_LEGACY)
            }
        } else {
            messageView.movementMethod = null
            messageView.text = (data.text2)
        }
    }

    // Clickable span over the click text; keeps the holder only weakly
    class ClickSpan(
        holder: CustomNTViewHolder,
        val data: MessageItem
    )
        :ColoredClickableSpan(0xFF2D7BD0.toInt(), 0xAA2D7BD0.toInt()) {

        val holderRef = WeakReference(holder)

        init {
            underlined = false
        }

        // Hands the tap to the message listener of the holder that owns this span
        override fun onClick(widget: View) {
            if (ViewCompat.isAttachedToWindow(widget)) {
                holderRef.get()?.listener?.onMessageClick(data)
            }
        }
    }
}
