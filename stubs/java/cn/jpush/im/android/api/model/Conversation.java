// Stand-in for the IM SDK's one-to-one conversation (replaces JMessage's
// cn.jpush.im.android.api.model.Conversation): the messages one user holds with one peer, the
// unread count and a free extra string, kept in memory by LocalImServer.
package cn.jpush.im.android.api.model;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.android.api.enums.MessageStatus;

public class Conversation {
    final String owner;
    final UserInfo target;
    final List<Message> messages = new ArrayList<>();
    final List<Message> offline = new ArrayList<>();
    int unread;
    String extra = "";

    Conversation(String owner, UserInfo target) {
        this.owner = owner;
        this.target = target;
    }

    /** The logged-in user's conversation with userName, created when there is none; null when no one is logged in. */
    public static Conversation createSingleConversation(String userName) {
        return LocalImServer.conversationOfCurrent(userName, true);
    }

    public Message getLatestMessage() {
        synchronized (LocalImServer.LOCK) {
            return messages.isEmpty() ? null : messages.get(messages.size() - 1);
        }
    }

    public Object getTargetInfo() {
        return target;
    }

    public String getTitle() {
        return target.getDisplayName();
    }

    public File getAvatarFile() {
        return target.avatarFile;
    }

    public int getUnReadMsgCnt() {
        synchronized (LocalImServer.LOCK) {
            return unread;
        }
    }

    public boolean resetUnreadCount() {
        synchronized (LocalImServer.LOCK) {
            unread = 0;
            return true;
        }
    }

    /** All messages, oldest first. */
    public List<Message> getAllMessage() {
        synchronized (LocalImServer.LOCK) {
            return new ArrayList<>(messages);
        }
    }

    /** Skips the newest offset messages and returns up to limit older ones, oldest first. */
    public List<Message> getMessagesFromNewest(int offset, int limit) {
        synchronized (LocalImServer.LOCK) {
            int end = Math.max(0, messages.size() - offset);
            int start = Math.max(0, end - limit);
            return new ArrayList<>(messages.subList(start, end));
        }
    }

    public String getExtra() {
        return extra;
    }

    public boolean updateConversationExtra(String extra) {
        this.extra = extra;
        return true;
    }

    public boolean deleteMessage(int messageId) {
        synchronized (LocalImServer.LOCK) {
            for (Message m : messages) {
                if (m.id == messageId) {
                    messages.remove(m);
                    offline.remove(m);
                    return true;
                }
            }
            return false;
        }
    }

    /** A message from the owner, stored in this conversation with status created; JMessageClient.sendMessage sends it. */
    public Message createSendMessage(MessageContent content) {
        synchronized (LocalImServer.LOCK) {
            Message message = new Message(this, MessageDirect.send, MessageStatus.created,
                    LocalImServer.infoOf(owner), content, System.currentTimeMillis());
            messages.add(message);
            return message;
        }
    }

    public Message createSendTextMessage(String text) {
        return createSendMessage(new TextContent(text));
    }
}
