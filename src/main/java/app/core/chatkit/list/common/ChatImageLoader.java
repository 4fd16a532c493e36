package app.core.chatkit.list.common;

import android.widget.ImageView;

import app.core.chatkit.list.common.model.ChatUser;

/** Draws a message sender's avatar for the chat list. */
public interface ChatImageLoader {
    void loadAvatar(ChatUser fromUser, ImageView imageView, String avatar);
}
