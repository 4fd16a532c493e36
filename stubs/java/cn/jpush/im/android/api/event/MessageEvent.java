// Stand-in for the IM SDK's online-message event (replaces JMessage's
// cn.jpush.im.android.api.event.MessageEvent): one per message that reaches the logged-in user.
package cn.jpush.im.android.api.event;

import cn.jpush.im.android.api.model.Message;

public class MessageEvent {
    private final Message message;

    public MessageEvent(Message message) {
        this.message = message;
    }

    public Message getMessage() {
        return message;
    }
}
