// Stand-in for the IM SDK's user profile (replaces JMessage's
// cn.jpush.im.android.api.model.UserInfo): user name, nickname, gender, string extras, avatar file.
package cn.jpush.im.android.api.model;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class UserInfo {
    public enum Gender {
        unknown, male, female
    }

    public enum Field {
        all
    }

    final String userName;
    String nickname;
    Gender gender = Gender.unknown;
    final Map<String, String> extras = new HashMap<>();
    File avatarFile;

    UserInfo(String userName) {
        this.userName = userName;
    }

    UserInfo copy() {
        UserInfo info = new UserInfo(userName);
        info.copyFrom(this);
        info.avatarFile = avatarFile;
        return info;
    }

    void copyFrom(UserInfo other) {
        nickname = other.nickname;
        gender = other.gender;
        extras.clear();
        extras.putAll(other.extras);
    }

    public String getUserName() {
        return userName;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public Gender getGender() {
        return gender;
    }

    public void setGender(Gender gender) {
        this.gender = gender;
    }

    public void setUserExtras(String key, String value) {
        extras.put(key, value);
    }

    public String getExtra(String key) {
        return extras.get(key);
    }

    /** The avatar's local file path, or null when the user has set none. */
    public String getAvatar() {
        return avatarFile == null ? null : avatarFile.getAbsolutePath();
    }

    public File getAvatarFile() {
        return avatarFile;
    }

    public String getDisplayName() {
        // Falls back from nickname straight to user name; the JMessage class puts the user's note
        // name ahead of the nickname, and this stub has no such field.
        return nickname == null || nickname.isEmpty() ? userName : nickname;
    }
}
