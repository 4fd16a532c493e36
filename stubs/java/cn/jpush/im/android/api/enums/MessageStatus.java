// Stand-in for the IM SDK's message states (replaces JMessage's
// cn.jpush.im.android.api.enums.MessageStatus).
package cn.jpush.im.android.api.enums;

public enum MessageStatus {
    created, send_going, send_success, send_fail, receive_going, receive_success, receive_fail
}
