/*
 * Fills an avatar image view for a chat row. It first null-checks all three arguments, then skips
 * the work once the activity is finishing. Otherwise it shows a bundled drawable for user name
 * "1000" or loads the given avatar string through the app's image loader.
 */
package app.chat.action;

import android.widget.ImageView;

import app.base.util.ImageLoader;
import app.core.chatkit.list.common.ChatImageLoader;
import app.core.chatkit.list.common.model.ChatUser;
import app.chat.model.SenderInfo;

import com.zenmelin.mf.android.R;
import com.zenmelin.mf.ui.message.chatting.PrivateChatActivity;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class AvatarLoader implements ChatImageLoader {
    public final PrivateChatActivity activity;

    public AvatarLoader(PrivateChatActivity privateChatActivity) {
        this.activity = privateChatActivity;
    }

    @Override
    public void loadAvatar(@NotNull ChatUser fromUser, @NotNull ImageView imageView, @NotNull String avatar) {
        // Each null argument throws a NullPointerException that names the parameter, and the throw
        // null after it is never reached.
        if (fromUser == null) {
            Intrinsics.throwNpe("fromUser");
            throw null;
        } else if (imageView == null) {
            Intrinsics.throwNpe("imageView");
            throw null;
        } else if (avatar == null) {
            Intrinsics.throwNpe("avatar");
            throw null;
        } else if (!this.activity.isFinishing()) {
            // The cast assumes each ChatUser passed in is a SenderInfo; any other implementation
            // fails with ClassCastException.
            String userName = ((SenderInfo) fromUser).userInfo.getUserName();
            Intrinsics.checkNotNullExpressionValue(userName, "fromUser.userName");
            // the system account (id 1000) uses a built-in avatar
            if (Intrinsics.areEqual(userName, String.valueOf(1000))) {
                imageView.setImageResource(R.drawable.ic_sys_avatar);
            } else {
                ImageLoader.loadImage(imageView, avatar);
            }
        }
    }
}
