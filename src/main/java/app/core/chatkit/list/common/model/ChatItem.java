package app.core.chatkit.list.common.model;

/** One message as the chat list shows it: its row type, body, sender and send state. */
public interface ChatItem {

    /** Row types: a row's view type is its ordinal, unless the message names a custom type. */
    enum ItemType {
        SEND_TEXT, SEND_IMAGE, SEND_VOICE, SEND_LOCATION, SEND_VIDEO, SEND_CUSTOM, SEND_FILE,
        RECEIVE_TEXT, RECEIVE_IMAGE, RECEIVE_VOICE, RECEIVE_LOCATION, RECEIVE_VIDEO, RECEIVE_CUSTOM, RECEIVE_FILE
    }

    enum SendStatus {
        CREATED, SEND_GOING, SEND_SUCCEED, SEND_FAILED, RECEIVE_GOING, RECEIVE_SUCCEED, RECEIVE_FAILED
    }

    ChatUser getFromUser();

    int getViewType();

    String getText2();

    String getLocalPath2();

    long getDuration2();

    SendStatus getSendStatus();

    String getFormattedTime();
}
