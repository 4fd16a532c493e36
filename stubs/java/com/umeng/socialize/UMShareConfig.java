// Stand-in for Umeng U-Share (com.umeng.socialize, not served): the share configuration.
package com.umeng.socialize;

public class UMShareConfig {
    public boolean isNeedAuthOnGetUserInfo;

    public UMShareConfig isNeedAuthOnGetUserInfo(boolean need) {
        isNeedAuthOnGetUserInfo = need;
        return this;
    }
}
