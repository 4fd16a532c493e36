/*
 * Adapts a messaging-library user to the chat list's user interface, reading the avatar and the
 * name from it on each call.
 */
package app.chat.model;

import app.core.chatkit.list.common.model.ChatUser;

import cn.jpush.im.android.api.model.UserInfo;

import org.jetbrains.annotations.NotNull;

public final class SenderInfo implements ChatUser {
    @NotNull
    public final UserInfo userInfo;

    @Override
    @NotNull
    public String getAvatarUrl() {
        // Prefers the avatar stored in the extra field, then the standard avatar, then an empty
        // string, so this method never returns null.
        String str = this.userInfo.getExtra("user_avatar");
        if (str == null) {
            str = this.userInfo.getAvatar();
            if (str == null) {
                str = "";
            }
        }
        return str;
    }

    @Override
    @NotNull
    public String getDisplayName() {
        String displayName = this.userInfo.getDisplayName();
        return displayName;
    }

    public SenderInfo(@NotNull UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
