package app.chat.holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.core.chatkit.list.common.model.ChatItem
import com.zenmelin.jichat.chatlist.messages.MsgListAdapter

/** A chat list row; the adapter hands it the message tap listener before binding. */
abstract class MessageViewHolder<T : ChatItem>(itemView: View) : RecyclerView.ViewHolder(itemView) {

    var listener: MsgListAdapter.OnMsgClickListener<T>? = null

    abstract fun bindData(data: T)
}
