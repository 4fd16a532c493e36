/*
 * Binds the message list adapter's message listener to the private chat activity, holding the
 * activity reference and defining no callbacks of its own.
 */
package app.chat.action;

import com.zenmelin.jichat.chatlist.messages.MsgListAdapter;
import com.zenmelin.mf.ui.message.chatting.PrivateChatActivity;

public final class ChatMessageListener implements MsgListAdapter.OnMessageListener {
    public final PrivateChatActivity activity;

    public ChatMessageListener(PrivateChatActivity privateChatActivity) {
        this.activity = privateChatActivity;
    }
}
