// Not part of the IM SDK: the in-process server behind the IM stand-in (cn.jpush.im.android.api.*,
// which replaces the JMessage Android SDK). It keeps accounts, each user's conversations and
// blacklist in memory, delivers a sent message into the peer's conversation (unless the peer has
// blocked the sender), counts unread messages, and raises the SDK's events on the receivers given
// to JMessageClient.registerEventReceiver (public onEvent / onEventMainThread methods taking the
// event, found by reflection; onEventMainThread runs on the main thread). Results reach callbacks
// on the main thread, as the SDK's do. Everything is lost when the process ends.
// For tests, which run in the app's process: sendText acts as another user, endSession ends the
// logged-in user's session the way a kick or a disabled account does, reset empties the server.
package cn.jpush.im.android.api.model;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import cn.jpush.im.android.api.callback.GetBlacklistCallback;
import cn.jpush.im.android.api.callback.GetUserInfoCallback;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.android.api.enums.MessageStatus;
import cn.jpush.im.android.api.event.LoginStateChangeEvent;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.event.OfflineMessageEvent;
import cn.jpush.im.api.BasicCallback;

public final class LocalImServer {
    public static final int NOT_LOGGED_IN = 871300;
    public static final int USER_NOT_EXIST = 801003;
    public static final int WRONG_PASSWORD = 801004;
    public static final int USER_EXISTS = 898001;
    public static final int BLOCKED_BY_TARGET = 803008;

    static final Object LOCK = new Object();

    private static final class Account {
        final String password;
        final UserInfo info;
        final Set<String> blacklist = new LinkedHashSet<>();
        final Map<String, Conversation> conversations = new LinkedHashMap<>();

        Account(String userName, String password) {
            this.password = password;
            this.info = new UserInfo(userName);
        }
    }

    private static final Map<String, Account> accounts = new LinkedHashMap<>();
    private static final List<Object> receivers = new CopyOnWriteArrayList<>();
    private static Account current;
    private static String openConversation;

    private LocalImServer() {
    }

    // ---- session ----

    public static void register(String userName, String password, BasicCallback callback) {
        int code;
        synchronized (LOCK) {
            code = accounts.containsKey(userName) ? USER_EXISTS : 0;
            if (code == 0) {
                accounts.put(userName, new Account(userName, password));
            }
        }
        reply(callback, code);
    }

    public static void login(String userName, String password, BasicCallback callback) {
        final List<OfflineMessageEvent> offline = new ArrayList<>();
        int code;
        synchronized (LOCK) {
            Account account = accounts.get(userName);
            code = account == null ? USER_NOT_EXIST : !account.password.equals(password) ? WRONG_PASSWORD : 0;
            if (code == 0) {
                current = account;
                openConversation = null;
                for (Conversation c : account.conversations.values()) {
                    if (!c.offline.isEmpty()) {
                        offline.add(new OfflineMessageEvent(c, new ArrayList<>(c.offline)));
                        c.offline.clear();
                    }
                }
            }
        }
        reply(callback, code);
        for (final OfflineMessageEvent event : offline) {
            onMain(() -> dispatch(event));
        }
    }

    public static void logout() {
        synchronized (LOCK) {
            current = null;
            openConversation = null;
        }
    }

    /** Ends the logged-in user's session when it is userName's, and tells the receivers why. */
    public static void endSession(String userName, LoginStateChangeEvent.Reason reason) {
        UserInfo info;
        synchronized (LOCK) {
            if (current == null || !current.info.userName.equals(userName)) {
                return;
            }
            info = current.info.copy();
            current = null;
            openConversation = null;
        }
        dispatch(new LoginStateChangeEvent(info, reason));
    }

    /** Forgets every account, conversation and session; receivers stay registered. */
    public static void reset() {
        synchronized (LOCK) {
            accounts.clear();
            current = null;
            openConversation = null;
        }
    }

    // ---- profiles ----

    static UserInfo infoOf(String userName) {
        Account account = accounts.get(userName);
        return account == null ? null : account.info;
    }

    public static UserInfo myInfo() {
        synchronized (LOCK) {
            return current == null ? null : current.info.copy();
        }
    }

    public static void updateMyInfo(UserInfo info, BasicCallback callback) {
        int code;
        synchronized (LOCK) {
            code = current == null ? NOT_LOGGED_IN : 0;
            if (code == 0) {
                current.info.copyFrom(info);
            }
        }
        reply(callback, code);
    }

    public static void updateMyAvatar(File avatar, BasicCallback callback) {
        int code;
        synchronized (LOCK) {
            code = current == null ? NOT_LOGGED_IN : 0;
            if (code == 0) {
                current.info.avatarFile = avatar;
            }
        }
        reply(callback, code);
    }

    public static void userInfo(String userName, final GetUserInfoCallback callback) {
        final UserInfo info;
        synchronized (LOCK) {
            info = infoOf(userName);
        }
        final int code = info == null ? USER_NOT_EXIST : 0;
        onMain(() -> callback.gotResult(code, message(code), info));
    }

    // ---- blacklist ----

    public static void blacklist(final GetBlacklistCallback callback) {
        final List<UserInfo> list = new ArrayList<>();
        int code;
        synchronized (LOCK) {
            code = current == null ? NOT_LOGGED_IN : 0;
            if (code == 0) {
                for (String name : current.blacklist) {
                    list.add(infoOf(name));
                }
            }
        }
        final int result = code;
        onMain(() -> callback.gotResult(result, message(result), result == 0 ? list : null));
    }

    public static void changeBlacklist(List<String> userNames, boolean add, BasicCallback callback) {
        int code;
        synchronized (LOCK) {
            code = current == null ? NOT_LOGGED_IN : 0;
            for (String name : userNames) {
                if (code == 0 && !accounts.containsKey(name)) {
                    code = USER_NOT_EXIST;
                }
            }
            if (code == 0) {
                if (add) {
                    current.blacklist.addAll(userNames);
                } else {
                    current.blacklist.removeAll(userNames);
                }
            }
        }
        reply(callback, code);
    }

    // ---- conversations ----

    static Conversation conversationOfCurrent(String peer, boolean create) {
        synchronized (LOCK) {
            return current == null ? null : conversation(current, peer, create);
        }
    }

    private static Conversation conversation(Account owner, String peer, boolean create) {
        Conversation c = owner.conversations.get(peer);
        UserInfo target = infoOf(peer);
        if (c == null && create && target != null) {
            c = new Conversation(owner.info.userName, target);
            owner.conversations.put(peer, c);
        }
        return c;
    }

    public static List<Conversation> conversationList() {
        synchronized (LOCK) {
            return current == null ? null : new ArrayList<>(current.conversations.values());
        }
    }

    public static boolean deleteConversation(String peer) {
        synchronized (LOCK) {
            return current != null && current.conversations.remove(peer) != null;
        }
    }

    /** Marks the logged-in user as reading the chat with peer (null: none): its messages stay read. */
    public static void openConversation(String peer) {
        synchronized (LOCK) {
            openConversation = peer;
            Conversation c = current == null || peer == null ? null : current.conversations.get(peer);
            if (c != null) {
                c.unread = 0;
            }
        }
    }

    public static int allUnread() {
        int count = 0;
        synchronized (LOCK) {
            if (current != null) {
                for (Conversation c : current.conversations.values()) {
                    count += c.unread;
                }
            }
        }
        return count;
    }

    // ---- messages ----

    /** Sends a message of the logged-in user's; the peer gets it and the sender's callback the result. */
    public static void send(final Message message) {
        synchronized (LOCK) {
            message.status = MessageStatus.send_going;
        }
        // The SDK sends over the network, but here delivery is a task posted to the main looper.
        // In a Robolectric test the peer's copy, the final status and the sender's callback appear
        // only once that looper runs, for example through waitFor.
        onMain(() -> deliver(message));
    }

    /** For tests: from sends text to to, as if from were logged in elsewhere. */
    public static Message sendText(String from, String to, String text) {
        Message message;
        synchronized (LOCK) {
            Account sender = accounts.get(from);
            Conversation c = sender == null ? null : conversation(sender, to, true);
            if (c == null) {
                return null;
            }
            message = c.createSendMessage(new TextContent(text));
        }
        send(message);
        return message;
    }

    private static void deliver(Message sent) {
        Message received = null;
        boolean online = false;
        int code;
        synchronized (LOCK) {
            String from = sent.conversation.owner;
            Account to = accounts.get(sent.conversation.target.userName);
            code = !accounts.containsKey(from) ? NOT_LOGGED_IN
                    : to == null ? USER_NOT_EXIST
                    : to.blacklist.contains(from) ? BLOCKED_BY_TARGET : 0;
            if (code == 0) {
                Conversation c = conversation(to, from, true);
                // The received message holds the very content object the sender built, so a later
                // change to its extras shows on both sides; a receiver of the SDK's server gets
                // its own copy.
                received = new Message(c, MessageDirect.receive, MessageStatus.receive_success,
                        sent.fromUser, sent.content, sent.createTime);
                c.messages.add(received);
                // A peer counts as online only when it is the one account logged in in this
                // process, whereas the SDK sees a user as online on any device.
                online = current == to;
                if (!online || !from.equals(openConversation)) {
                    c.unread++;
                }
                if (!online) {
                    c.offline.add(received);
                }
            }
            sent.status = code == 0 ? MessageStatus.send_success : MessageStatus.send_fail;
        }
        if (online) {
            dispatch(new MessageEvent(received));
        }
        BasicCallback callback = sent.sendCompleteCallback;
        if (callback != null) {
            callback.gotResult(code, message(code));
        }
    }

    // ---- events and callbacks ----

    public static void registerReceiver(Object receiver) {
        if (!receivers.contains(receiver)) {
            receivers.add(receiver);
        }
    }

    public static void unregisterReceiver(Object receiver) {
        receivers.remove(receiver);
    }

    /**
     * In this stub, onEvent runs on whatever thread calls dispatch. For delivered messages and
     * offline events after login, that is the main thread. The JMessage SDK calls onEvent on a
     * background thread and only onEventMainThread on the main thread.
     */
    private static void dispatch(final Object event) {
        boolean onMain = Looper.myLooper() == Looper.getMainLooper();
        for (final Object receiver : receivers) {
            for (final Method method : receiver.getClass().getMethods()) {
                String name = method.getName();
                Class<?>[] types = method.getParameterTypes();
                if (types.length != 1 || !types[0].isInstance(event)
                        || !(name.equals("onEvent") || name.equals("onEventMainThread"))) {
                    continue;
                }
                if (name.equals("onEventMainThread") && !onMain) {
                    onMain(() -> invoke(method, receiver, event));
                } else {
                    invoke(method, receiver, event);
                }
            }
        }
    }

    private static void invoke(Method method, Object receiver, Object event) {
        try {
            method.invoke(receiver, event);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            throw cause instanceof RuntimeException ? (RuntimeException) cause : new RuntimeException(cause);
        }
    }

    private static void reply(final BasicCallback callback, final int code) {
        if (callback != null) {
            onMain(() -> callback.gotResult(code, message(code)));
        }
    }

    private static void onMain(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private static String message(int code) {
        switch (code) {
            case 0: return "Success";
            case NOT_LOGGED_IN: return "user not logged in";
            case USER_NOT_EXIST: return "user not exist";
            case WRONG_PASSWORD: return "invalid password";
            case USER_EXISTS: return "user exists";
            case BLOCKED_BY_TARGET: return "blocked by target user";
            default: return "error " + code;
        }
    }
}
