/*
 * Binds chat messages to rows. items holds the messages oldest first: addMessages prepends older
 * history, and addMessage appends new ones at the bottom. Each row's type comes from the message's
 * getViewType. Types registered with addCustomMsgType get their own layout and holder. All other
 * types get a send or receive bubble, chosen by enum ordinal range. Binding fills the bubble and
 * wires its taps to the listener fields, which are read at tap time, so setting them later still
 * takes effect.
 */
package com.zenmelin.jichat.chatlist.messages

import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.base.util.ImageLoader
import app.chat.holder.MessageViewHolder
import app.core.chatkit.list.common.ChatImageLoader
import app.core.chatkit.list.common.model.ChatItem
import com.zenmelin.mf.android.R

/**
 * The chat's message list, oldest at the top: text and image bubbles for sent and received
 * messages, plus the custom row types the screen registers. Taps on a bubble, an avatar or a
 * failed send's status go to the listeners set here.
 */
class MsgListAdapter<MESSAGE : ChatItem>(private val imageLoader: ChatImageLoader) :
    RecyclerView.Adapter<MessageViewHolder<MESSAGE>>() {

    interface OnMsgClickListener<MESSAGE> {
        fun onMessageClick(message: MESSAGE)
    }

    interface OnAvatarClickListener<MESSAGE> {
        fun onAvatarClick(message: MESSAGE)
    }

    /** Sends a message again (a tap on a failed send's status). */
    interface OnMessageSendListener<MESSAGE> {
        fun sendMessage(message: MESSAGE)
    }

    interface OnMessageListener

    /** Marks a row holder written outside the kit. */
    interface MessageHolder

    /**
     * Index 0 is the oldest message; the positions of this list are the adapter positions.
     */
    private val items = mutableListOf<MESSAGE>()
    /**
     * Maps a view type to its layout and holder factory. It is checked before the built-in bubble
     * types, so a registration can take over a built-in type.
     */
    private val customTypes = SparseArray<Pair<Int, (View) -> MessageViewHolder<MESSAGE>>>()
    /**
     * Held only while attached, so scrolling after detach does nothing.
     */
    private var recyclerView: RecyclerView? = null

    var msgClickListener: OnMsgClickListener<MESSAGE>? = null
    var avatarClickListener: OnAvatarClickListener<MESSAGE>? = null
    var messageSendListener: OnMessageSendListener<MESSAGE>? = null
    var messageListener: OnMessageListener? = null

    /**
     * Registering the same viewType again replaces the earlier entry.
     */
    fun addCustomMsgType(viewType: Int, layoutRes: Int, create: (View) -> MessageViewHolder<MESSAGE>) {
        customTypes.put(viewType, layoutRes to create)
    }

    /**
     * The adapter's own list, seen read-only, so it reflects later adds and removes.
     */
    val messages: List<MESSAGE> get() = items

    /** Older messages, oldest first, go above those shown. */
    fun addMessages(messages: List<MESSAGE>) {
        // Keeps the given order above the shown rows: showing [c, d], adding [a, b] gives [a, b,
        // c, d].
        items.addAll(0, messages)
        notifyItemRangeInserted(0, messages.size)
    }

    /** A new message goes to the bottom; scroll brings it into view. */
    fun addMessage(message: MESSAGE, scroll: Boolean) {
        items.add(message)
        notifyItemInserted(items.size - 1)
        if (scroll) {
            recyclerView?.scrollToPosition(items.size - 1)
        }
    }

    fun updateMessage(message: MESSAGE) {
        // indexOf uses equals and finds the first match. The stored entry is only redrawn, never
        // replaced, so changes must already be in it.
        val index = items.indexOf(message)
        if (index >= 0) {
            notifyItemChanged(index)
        }
    }

    fun removeMessage(message: MESSAGE) {
        val index = items.indexOf(message)
        if (index >= 0) {
            items.removeAt(index)
            notifyItemRemoved(index)
        }
    }

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int) = items[position].getViewType()

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = null
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MessageViewHolder<MESSAGE> {
        val inflater = LayoutInflater.from(parent.context)
        // A registered type is built from its own layout and factory.
        customTypes.get(viewType)?.let { (layout, create) ->
            return create(inflater.inflate(layout, parent, false))
        }
        // Received types are the ordinals from RECEIVE_TEXT to RECEIVE_FILE, so this depends on
        // the enum's order. Any other unregistered type gets the send layout.
        val received = viewType in ChatItem.ItemType.RECEIVE_TEXT.ordinal..ChatItem.ItemType.RECEIVE_FILE.ordinal
        val layout = if (received) R.layout.item_chat_receive else R.layout.item_chat_send
        return BubbleHolder(inflater.inflate(layout, parent, false))
    }

    override fun onBindViewHolder(holder: MessageViewHolder<MESSAGE>, position: Int) {
        // Set before bindData, because the bubble's tap handler reads holder.listener.
        holder.listener = msgClickListener
        holder.bindData(items[position])
    }

    private inner class BubbleHolder(itemView: View) : MessageViewHolder<MESSAGE>(itemView) {
        private val avatarView = itemView.findViewById<ImageView>(R.id.chatAvatar)
        private val textView = itemView.findViewById<TextView>(R.id.chatText)
        private val imageView = itemView.findViewById<ImageView>(R.id.chatImage)
        private val timeView = itemView.findViewById<TextView>(R.id.chatTime)
        /**
         * Null when the inflated layout has no status view; binding then skips the status.
         */
        private val statusView: TextView? = itemView.findViewById(R.id.chatStatus)

        override fun bindData(data: MESSAGE) {
            val type = data.getViewType()
            // A type that is neither image nor text, such as a file, shows an empty text view and
            // no image.
            val image = type == ChatItem.ItemType.SEND_IMAGE.ordinal || type == ChatItem.ItemType.RECEIVE_IMAGE.ordinal
            val text = type == ChatItem.ItemType.SEND_TEXT.ordinal || type == ChatItem.ItemType.RECEIVE_TEXT.ordinal
            timeView.text = data.getFormattedTime()
            imageLoader.loadAvatar(data.fromUser, avatarView, data.fromUser.avatarUrl)
            textView.visibility = if (image) View.GONE else View.VISIBLE
            textView.text = if (text) data.getText2() else ""
            imageView.visibility = if (image) View.VISIBLE else View.GONE
            if (image) {
                ImageLoader.loadImage(imageView, data.getLocalPath2())
            }
            statusView?.run {
                // Only going and failed sends show a label; any other status clears it.
                when (data.getSendStatus()) {
                    ChatItem.SendStatus.SEND_GOING -> setText(R.string.chat_sending)
                    ChatItem.SendStatus.SEND_FAILED -> setText(R.string.chat_resend)
                    else -> setText("")
                }
                setOnClickListener {
                    // The status is read at tap time, so a row bound while failing does nothing
                    // once the message has been sent.
                    if (data.getSendStatus() == ChatItem.SendStatus.SEND_FAILED) messageSendListener?.sendMessage(data)
                }
            }
            avatarView.setOnClickListener { avatarClickListener?.onAvatarClick(data) }
            // Uses the holder's listener, which onBindViewHolder sets from msgClickListener.
            val onTap = View.OnClickListener { listener?.onMessageClick(data) }
            textView.setOnClickListener(onTap)
            imageView.setOnClickListener(onTap)
        }
    }
}
