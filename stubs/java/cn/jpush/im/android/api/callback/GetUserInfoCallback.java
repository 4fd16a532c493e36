// Stand-in for the IM SDK's user-info callback (replaces JMessage's
// cn.jpush.im.android.api.callback.GetUserInfoCallback).
package cn.jpush.im.android.api.callback;

import cn.jpush.im.android.api.model.UserInfo;

public abstract class GetUserInfoCallback {
    public abstract void gotResult(int code, String message, UserInfo userInfo);
}
