// Stand-in for the IM SDK's login-state event (replaces JMessage's
// cn.jpush.im.android.api.event.LoginStateChangeEvent): the session of the user in getMyInfo()
// has ended for the given reason.
package cn.jpush.im.android.api.event;

import cn.jpush.im.android.api.model.UserInfo;

public class LoginStateChangeEvent {
    public enum Reason {
        user_logout, user_deleted, user_password_change, user_disabled, user_login_status_unexpected
    }

    private final UserInfo myInfo;
    private final Reason reason;

    public LoginStateChangeEvent(UserInfo myInfo, Reason reason) {
        this.myInfo = myInfo;
        this.reason = reason;
    }

    public UserInfo getMyInfo() {
        return myInfo;
    }

    public Reason getReason() {
        return reason;
    }
}
