// Stand-in for the IM SDK's blacklist callback (replaces JMessage's
// cn.jpush.im.android.api.callback.GetBlacklistCallback).
package cn.jpush.im.android.api.callback;

import java.util.List;

import cn.jpush.im.android.api.model.UserInfo;

public abstract class GetBlacklistCallback {
    public abstract void gotResult(int code, String message, List<UserInfo> userInfos);
}
