// Stand-in for the IM SDK's message (replaces JMessage's cn.jpush.im.android.api.model.Message):
// one copy per conversation that holds it; the sender's copy carries the send-complete callback.
package cn.jpush.im.android.api.model;

import java.util.concurrent.atomic.AtomicInteger;

import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.android.api.enums.MessageStatus;
import cn.jpush.im.api.BasicCallback;

public class Message {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    final int id = NEXT_ID.getAndIncrement();
    final Conversation conversation;
    final MessageDirect direct;
    volatile MessageStatus status;
    final long createTime;
    final UserInfo fromUser;
    final MessageContent content;
    volatile BasicCallback sendCompleteCallback;

    Message(Conversation conversation, MessageDirect direct, MessageStatus status, UserInfo fromUser,
            MessageContent content, long createTime) {
        this.conversation = conversation;
        this.direct = direct;
        this.status = status;
        this.fromUser = fromUser;
        this.content = content;
        this.createTime = createTime;
    }

    public int getId() {
        return id;
    }

    public MessageDirect getDirect() {
        return direct;
    }

    public MessageStatus getStatus() {
        return status;
    }

    public long getCreateTime() {
        return createTime;
    }

    public UserInfo getFromUser() {
        return fromUser;
    }

    public ContentType getContentType() {
        return content.getContentType();
    }

    public MessageContent getContent() {
        return content;
    }

    public void setOnSendCompleteCallback(BasicCallback callback) {
        this.sendCompleteCallback = callback;
    }
}
