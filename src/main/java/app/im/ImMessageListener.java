package app.im;

import java.util.List;

import cn.jpush.im.android.api.model.Message;

/**
 * What ImManager reports from the IM session: incoming messages (online or offline), the end of a
 * session with its reason, and the outcome of a login.
 */
public interface ImMessageListener {
    void onMessages(boolean unread, List<? extends Message> messages);

    void onLoginError(int code, String message);

    default void onLoginSuccess(String uid) {
    }

    default void onLoginFailed(String uid) {
    }
}
