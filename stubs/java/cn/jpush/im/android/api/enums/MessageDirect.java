// Stand-in for the IM SDK's message direction (replaces JMessage's
// cn.jpush.im.android.api.enums.MessageDirect).
package cn.jpush.im.android.api.enums;

public enum MessageDirect {
    send, receive
}
