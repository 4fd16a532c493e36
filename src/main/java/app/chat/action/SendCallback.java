/*
 * Makes the chat adapter redraw one message item once the send reports a result.
 */
package app.chat.action;

import cn.jpush.im.api.BasicCallback;

import com.zenmelin.mf.ui.message.chatting.PrivateChatActivity;

import org.jetbrains.annotations.Nullable;

public final class SendCallback extends BasicCallback {
    public final SendMessageListener sender;
    public final MessageItem message;

    public SendCallback(SendMessageListener sendMessageListener, MessageItem messageItem) {
        this.sender = sendMessageListener;
        this.message = messageItem;
    }

    @Override
    public void gotResult(int i, @Nullable String str) {
        PrivateChatActivity.getMessageAdapter(this.sender.activity).updateMessage(this.message);
    }
}
