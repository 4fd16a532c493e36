/*
 * Appends one message item to the private chat activity's adapter, reaching the activity through
 * the chat menu listener it was built with.
 */
package app.chat.action;

import com.zenmelin.mf.ui.message.chatting.PrivateChatActivity;

public final class MessageRefreshRunnable implements Runnable {
    public final PrivateChatActivity.ChatMenuListener listener;
    public final MessageItem message;

    public MessageRefreshRunnable(PrivateChatActivity.ChatMenuListener chatMenuListener, MessageItem messageItem) {
        this.listener = chatMenuListener;
        this.message = messageItem;
    }

    @Override
    public final void run() {
        // The activity and adapter are looked up when the runnable runs, not when it is built.
        PrivateChatActivity.getMessageAdapter(this.listener.getActivity()).addMessage(this.message, true);
    }
}
