/*
 * Pushes the leading slice of the activity's message list into the adapter, with the slice length
 * taken from a second list, and then clears the activity's conversation-ready flag.
 */
package app.chat.action;

import com.zenmelin.mf.ui.message.chatting.PrivateChatActivity;

import java.util.Collection;
import java.util.List;

public final class ChatListSyncRunnable implements Runnable {

    public final PrivateChatActivity activity;
    public final List newMessages;

    public ChatListSyncRunnable(PrivateChatActivity privateChatActivity, List list) {
        this.activity = privateChatActivity;
        this.newMessages = list;
    }

    @Override
    public final void run() {
        Collection messageList = this.activity.messageList;
        if (messageList != null && !messageList.isEmpty()) {
            // Example: 30 stored messages and a list of 20 add items 0 to 19. With only 10 stored,
            // nothing is added and the flag stays as it was, which also keeps subList in range.
            if (this.activity.messageList.size() >= this.newMessages.size()) {
                PrivateChatActivity.getMessageAdapter(this.activity).addMessages(this.activity.messageList.subList(0, this.newMessages.size()));
                this.activity.isConversationReady = false;
            }
        }
    }
}
