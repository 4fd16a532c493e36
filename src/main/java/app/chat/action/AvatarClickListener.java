/*
 * Opens a visitor profile screen when a chat avatar is tapped. It acts only when the tapped
 * message came in from the other party and that party's id is not 1000. The tapped item supplies
 * the direction and the activity supplies the user.
 */
package app.chat.action;

import cn.jpush.im.android.api.enums.MessageDirect;

import app.core.chatkit.list.common.model.ChatItem;

import com.zenmelin.jichat.chatlist.messages.MsgListAdapter;
import com.zenmelin.mf.ui.message.chatting.PrivateChatActivity;
import com.zenmelin.mf.ui.user.VisitorUserActivity;

public final class AvatarClickListener<MESSAGE extends ChatItem> implements MsgListAdapter.OnAvatarClickListener<MessageItem> {
    public final PrivateChatActivity activity;

    public AvatarClickListener(PrivateChatActivity privateChatActivity) {
        this.activity = privateChatActivity;
    }

    @Override
    public void onAvatarClick(MessageItem messageItem) {
        // Both conditions must hold, so a sent message or the id-1000 partner does nothing on tap.
        // The user handed to the launcher is the chat partner read from the activity, not a sender
        // read from the message.
        if (messageItem.getMessage().getDirect() == MessageDirect.receive && PrivateChatActivity.getChattingUser(this.activity).getId() != 1000) {
            VisitorUserActivity.Launcher launcher = VisitorUserActivity.Launcher;
            PrivateChatActivity privateChatActivity = this.activity;
            launcher.start(privateChatActivity, PrivateChatActivity.getChattingUser(privateChatActivity));
        }
    }
}
