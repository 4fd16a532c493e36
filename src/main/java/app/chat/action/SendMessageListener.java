/*
 * Hands a message item's underlying message to JMessageClient.sendMessage. It then registers a
 * SendCallback so the adapter updates that item when the send reports its result.
 */
package app.chat.action;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.Message;

import app.core.chatkit.list.common.model.ChatItem;

import com.zenmelin.jichat.chatlist.messages.MsgListAdapter;
import com.zenmelin.mf.ui.message.chatting.PrivateChatActivity;

public final class SendMessageListener<MESSAGE extends ChatItem> implements MsgListAdapter.OnMessageSendListener<MessageItem> {
    public final PrivateChatActivity activity;

    public SendMessageListener(PrivateChatActivity privateChatActivity) {
        this.activity = privateChatActivity;
    }

    @Override
    public void sendMessage(MessageItem messageItem) {
        // The callback keeps both this listener, for its activity, and the wrapped item that
        // updateMessage needs.
        Message message = messageItem.getMessage();
        JMessageClient.sendMessage(message);
        message.setOnSendCompleteCallback(new SendCallback(this, messageItem));
    }
}
