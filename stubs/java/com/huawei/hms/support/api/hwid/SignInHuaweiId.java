// Stand-in for HUAWEI HMS (not served; replaces com.huawei.hms.support.api.hwid.SignInHuaweiId): a
// signed-in Huawei ID account.
package com.huawei.hms.support.api.hwid;

public class SignInHuaweiId {
    private final String openId;
    private final String displayName;
    private final String photoUriString;
    private final int gender;
    private final String idToken;

    public SignInHuaweiId(String openId, String displayName, String photoUriString, int gender, String idToken) {
        this.openId = openId;
        this.displayName = displayName;
        this.photoUriString = photoUriString;
        this.gender = gender;
        this.idToken = idToken;
    }

    public String getOpenId() {
        return openId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getPhotoUriString() {
        return photoUriString;
    }

    public int getGender() {
        return gender;
    }

    public String getIdToken() {
        return idToken;
    }
}
