// Stand-in for the IM SDK's entry point (replaces cn.jpush.im.android.api.JMessageClient of the
// JMessage Android SDK, which no registry serves). Static calls on the session of the one user
// logged in in this process, carried out by the in-process LocalImServer.
package cn.jpush.im.android.api;

import android.content.Context;

import java.io.File;
import java.util.List;

import cn.jpush.im.android.api.callback.GetBlacklistCallback;
import cn.jpush.im.android.api.callback.GetUserInfoCallback;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.LocalImServer;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

public final class JMessageClient {
    public static final int FLAG_NOTIFY_DISABLE = 0x80000000;

    private static Context appContext;
    private static boolean debugMode;
    private static int notificationFlag;

    private JMessageClient() {
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * This stub only stores the flag and never reads it, while the JMessage SDK uses it to choose
     * how notifications are shown.
     */
    public static void setNotificationFlag(int flag) {
        notificationFlag = flag;
    }

    public static void registerEventReceiver(Object receiver) {
        LocalImServer.registerReceiver(receiver);
    }

    public static void unRegisterEventReceiver(Object receiver) {
        LocalImServer.unregisterReceiver(receiver);
    }

    public static void register(String userName, String password, BasicCallback callback) {
        LocalImServer.register(userName, password, callback);
    }

    public static void login(String userName, String password, BasicCallback callback) {
        LocalImServer.login(userName, password, callback);
    }

    public static void logout() {
        LocalImServer.logout();
    }

    public static UserInfo getMyInfo() {
        return LocalImServer.myInfo();
    }

    /**
     * This stub ignores the field argument and hands the whole info on, whereas the JMessage SDK
     * updates only the named field.
     */
    public static void updateMyInfo(UserInfo.Field field, UserInfo info, BasicCallback callback) {
        LocalImServer.updateMyInfo(info, callback);
    }

    public static void updateUserAvatar(File avatar, BasicCallback callback) {
        LocalImServer.updateMyAvatar(avatar, callback);
    }

    public static void getUserInfo(String userName, GetUserInfoCallback callback) {
        LocalImServer.userInfo(userName, callback);
    }

    public static void getBlacklist(GetBlacklistCallback callback) {
        LocalImServer.blacklist(callback);
    }

    public static void addUsersToBlacklist(List<String> userNames, BasicCallback callback) {
        LocalImServer.changeBlacklist(userNames, true, callback);
    }

    public static void delUsersFromBlacklist(List<String> userNames, BasicCallback callback) {
        LocalImServer.changeBlacklist(userNames, false, callback);
    }

    public static List<Conversation> getConversationList() {
        return LocalImServer.conversationList();
    }

    public static Conversation getSingleConversation(String userName) {
        List<Conversation> list = LocalImServer.conversationList();
        if (list != null) {
            for (Conversation c : list) {
                if (((UserInfo) c.getTargetInfo()).getUserName().equals(userName)) {
                    return c;
                }
            }
        }
        return null;
    }

    public static boolean deleteSingleConversation(String userName) {
        return LocalImServer.deleteConversation(userName);
    }

    public static void enterSingleConversation(String userName) {
        LocalImServer.openConversation(userName);
    }

    public static void exitConversation() {
        LocalImServer.openConversation(null);
    }

    public static int getAllUnReadMsgCount() {
        return LocalImServer.allUnread();
    }

    public static void sendMessage(Message message) {
        LocalImServer.send(message);
    }
}
