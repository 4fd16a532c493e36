// Stand-in for Umeng U-Share (com.umeng.socialize, not served): the platforms the app signs in
// with and shares to.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, QQ, QZONE, SINA;

    /** The platform's app package, which must be installed for a sign-in or share. */
    public String getPackageName() {
        switch (this) {
            case QQ:
            case QZONE:
                return "com.tencent.mobileqq";
            case SINA:
                return "com.sina.weibo";
            default:
                return "com.tencent.mm";
        }
    }
}
