package app.core.chatkit.list.common.model;

/** The sender of a chat message as the chat list shows it. */
public interface ChatUser {
    String getAvatarUrl();

    String getDisplayName();
}
