/*
 * Forwards IM listener callbacks onto the default EventBus. Any batch of messages becomes one bare
 * NewMessageEvent, whatever its unread flag or contents. A login error becomes a LoginStateEvent
 * that carries the code and message unchanged.
 */
package app.error;

import org.greenrobot.eventbus.EventBus;

import app.im.ImMessageListener;
import app.event.LoginStateEvent;
import app.event.NewMessageEvent;

import cn.jpush.im.android.api.model.Message;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class ImEventBridge implements ImMessageListener {
    public void onMessages(boolean unread, @NotNull List<? extends Message> messages) {
        EventBus.getDefault().post(new NewMessageEvent());
    }

    public void onLoginError(int code, @NotNull String message) {
        EventBus.getDefault().post(new LoginStateEvent(code, message));
    }
}
