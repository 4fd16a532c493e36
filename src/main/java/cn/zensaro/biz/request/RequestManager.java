/*
 * Turns app-level requests for messaging, friends, blocking, groups, chat rooms, profile changes
 * and login/logout into RequestTask objects and hands them to TaskScheduler. Most request methods
 * follow one path: read the current uid from AppUid, report 871300 through
 * FeatureFlags.invokeCallback when it is 0, build the task, attach the callback, record it in
 * pendingRequests and schedule it. A SyncHandler on the main looper drives a repeating heartbeat
 * that sends event receipts carrying the current sync keys, and startHeartbeat, restartHeartbeat
 * and stopHeartbeat control it. logout wipes caches, pending requests and stored credentials, and
 * login calls it before submitting a LoginTask. Log texts and error messages come from a static
 * string table indexed by position.
 */
package cn.zensaro.biz.request;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.zensaro.base.log.Logger;
import cn.zensaro.base.task.TaskCallback;
import cn.zensaro.base.thread.Task2;
import cn.zensaro.biz.AppContext;
import cn.zensaro.biz.AppUid;
import cn.zensaro.biz.dispatch.DispatchExecutor;
import cn.zensaro.biz.dispatch.EventDispatcher;
import cn.zensaro.biz.httptask.task.AbstractTask;
import cn.zensaro.biz.httptask.task.GetGroupMembersTask;
import cn.zensaro.biz.httptask.task.GetTokenTask;
import cn.zensaro.biz.manager.ContactManager;
import cn.zensaro.biz.manager.ConversationRegistry;
import cn.zensaro.biz.manager.GroupInfoManager;
import cn.zensaro.biz.manager.UserInfoManager;
import cn.zensaro.biz.model.InternalMessage;
import cn.zensaro.biz.model.SingleConversation;
import cn.zensaro.biz.notify.MessageNotifier;
import cn.zensaro.biz.request.store.RequestStore;
import cn.zensaro.biz.request.store.SyncStore;
import cn.zensaro.biz.request.task.AcceptGroupApprovalTask;
import cn.zensaro.biz.request.task.AddBlacklistTask;
import cn.zensaro.biz.request.task.AddBlockedUsersTask;
import cn.zensaro.biz.request.task.AddFriendListTask;
import cn.zensaro.biz.request.task.AddFriendTask;
import cn.zensaro.biz.request.task.AddFriendsTask;
import cn.zensaro.biz.request.task.AddGroupMembersByIdTask;
import cn.zensaro.biz.request.task.AddGroupMembersTask;
import cn.zensaro.biz.request.task.AddUsersTask;
import cn.zensaro.biz.request.task.BlockUserTask;
import cn.zensaro.biz.request.task.ClearUnreadTask;
import cn.zensaro.biz.request.task.CreateGroupTask;
import cn.zensaro.biz.request.task.DeleteGroupTask;
import cn.zensaro.biz.request.task.EnterChatRoomTask;
import cn.zensaro.biz.request.task.ExitChatRoomTask;
import cn.zensaro.biz.request.task.ExitGroupTask;
import cn.zensaro.biz.request.task.FetchGroupMembersTask;
import cn.zensaro.biz.request.task.FetchUserInfoTask;
import cn.zensaro.biz.request.task.GetFriendTask;
import cn.zensaro.biz.request.task.GetGroupInfoTask2;
import cn.zensaro.biz.request.task.GetGroupMemberInfoTask;
import cn.zensaro.biz.request.task.GroupSettingTask;
import cn.zensaro.biz.request.task.InviteGroupMembersTask;
import cn.zensaro.biz.request.task.LoginTask;
import cn.zensaro.biz.request.task.RemoveFriendTask;
import cn.zensaro.biz.request.task.RemoveGroupAdminsTask;
import cn.zensaro.biz.request.task.RemoveGroupMemberListTask;
import cn.zensaro.biz.request.task.RemoveGroupMemberTask;
import cn.zensaro.biz.request.task.RemoveGroupMembersByIdTask;
import cn.zensaro.biz.request.task.RemoveGroupMembersTask;
import cn.zensaro.biz.request.task.RequestTask;
import cn.zensaro.biz.request.task.ResetPasswordTask;
import cn.zensaro.biz.request.task.SendChatRoomMessageTask;
import cn.zensaro.biz.request.task.SendEventReceiptTask;
import cn.zensaro.biz.request.task.SendGroupChatMessageTask;
import cn.zensaro.biz.request.task.SendGroupMessageTask;
import cn.zensaro.biz.request.task.SendMessageTask;
import cn.zensaro.biz.request.task.SendReadReceiptTask;
import cn.zensaro.biz.request.task.SendSingleMessageTask;
import cn.zensaro.biz.request.task.SetDeviceTokenTask;
import cn.zensaro.biz.request.task.SetDeviceTokenTask2;
import cn.zensaro.biz.request.task.SetFriendNoteTask;
import cn.zensaro.biz.request.task.SetGroupAdminTask;
import cn.zensaro.biz.request.task.SetGroupAdminsTask;
import cn.zensaro.biz.request.task.SetGroupMemberListTask;
import cn.zensaro.biz.request.task.SetGroupMemberListTask2;
import cn.zensaro.biz.request.task.SetGroupMemberNicknameTask;
import cn.zensaro.biz.request.task.SetGroupMemberRoleTask;
import cn.zensaro.biz.request.task.SetGroupNicknameTask;
import cn.zensaro.biz.request.task.SetGroupOptionTask;
import cn.zensaro.biz.request.task.SetMemberBlockListTask;
import cn.zensaro.biz.request.task.SetUserFlagTask;
import cn.zensaro.biz.request.task.SetUserNicknameTask;
import cn.zensaro.biz.request.task.TransferOwnerTask;
import cn.zensaro.biz.request.task.UnblockUserTask;
import cn.zensaro.biz.request.task.UpdateGroupInfoTask;
import cn.zensaro.biz.request.task.UpdateUserAvatarTask;
import cn.zensaro.biz.request.task.UpdateUserExtraTask;
import cn.zensaro.biz.request.task.UpdateUserFieldTask;
import cn.zensaro.biz.request.task.UploadDataTask;
import cn.zensaro.biz.session.SessionCache;
import cn.zensaro.biz.sync.EventSync;
import cn.zensaro.biz.sync.MessageSync;
import cn.zensaro.biz.user.UserProfile;
import cn.zensaro.biz.user.UserSession;
import cn.zensaro.biz.util.FeatureFlags;
import cn.zensaro.biz.util.KeyJoiner;
import cn.zensaro.biz.util.ResourceCache;
import cn.zensaro.biz.util.TaskCache;
import cn.zensaro.net.transfer.TransferManager;
import cn.zensaro.support.google.protobuf.ByteString;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.CreateGroupCallback;
import cn.jpush.im.android.api.callback.RequestCallback;
import cn.jpush.im.android.api.content.CompoundContent;
import cn.jpush.im.android.api.content.FileContent;
import cn.jpush.im.android.api.content.ImageContent;
import cn.jpush.im.android.api.content.VoiceContent;
import cn.jpush.im.android.api.event.GroupApprovalEvent;
import cn.jpush.im.android.api.model.ChatRoomInfo;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.GroupInfo;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.android.api.options.MessageSendingOptions;
import cn.jpush.im.api.BasicCallback;
import common.lang.text.util.TextBuilder;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

public final class RequestManager {
    /**
     * Handler for the heartbeat loop: a message with what == 1 triggers one event-receipt round
     * and re-posts itself, so at most one heartbeat is meant to be queued at a time.
     */
    public static final class SyncHandler extends Handler {
        /**
         * Two-entry text table used only by handleMessage: entry 0 is passed as the first
         * Logger.debug argument and entry 1 as the second.
         */
        public static final String[] strings;

        public SyncHandler(Looper looper) {
            super(looper);
        }

        // Decodes the string table of this handler.
        static {
            String[] array = new String[2];
            String str = "";
            int j = 0;
            while (true) {
                char[] temp = str.toCharArray();
                int l = temp.length;
                int i1 = 0;
                do {
                    // The key value cycles with the character index modulo 5, so five key values
                    // repeat along the whole string.
                    int k = i1 % 5;
                    temp[i1] = (char) (temp[i1] ^ (k == 0 ? 81 : k == 1 ? 73 : k == 2 ? 106 : k == 3 ? 37 : 12));
                    i1++;
                } while (l > i1);
                array[j] = TextBuilder.fromChars(temp);
                // Only two entries are built: the first pass fills index 0, then j switches to 1,
                // and the loop stops after filling index 1.
                if (j == 1)
                    break;
                str = "";
                j = 1;
            }
            strings = array;
        }

        @Override
        public final void handleMessage(android.os.Message paramMessage) {
            // Only what == 1 is handled here; any other message falls through to the default
            // Handler handling below.
            if (paramMessage.what == 1) {
                Logger.debug(strings[0], strings[1]);
                // The handler runs on the main looper, so the receipt round is moved onto the
                // Task2 executor to keep the network work off the main thread.
                Task2.execute(new Callable<Object>() {
                    @Override
                    public Object call() throws Exception {
                        // The uid is read when the callable runs, not when the message was posted,
                        // so the keys always belong to whoever is signed in at that moment.
                        long l = AppUid.getUid();
                        Context context = AppContext.context;
                        // Sends the message, event and receipt sync keys for this uid with the
                        // sync type and a fresh request id from FeatureFlags.nextRequestId, so
                        // each heartbeat is a separate request.
                        sendEventReceipt(AppUid.getMessageSyncKey(l),
                                AppUid.getEventSyncKey(l), AppUid.getReceiptSyncKey(l),
                                AppUid.getSyncType(),
                                FeatureFlags.nextRequestId());
                        // Re-arms the loop: the next heartbeat fires 300000 ms (5 minutes) later.
                        // Handler posting works from any thread, so calling it from the worker
                        // thread still delivers the message on the main looper.
                        sendEmptyMessageDelayed(1, 300000L);
                        return null;
                    }
                });
            }
            // Called for every message, including what == 1, after the heartbeat work has been
            // handed off.
            super.handleMessage(paramMessage);
        }
    }

    /**
     * Mutable result holder that only buildAndSendMessage returns; code 0 means the send task was
     * scheduled, and any other code is an error number with a matching message.
     */
    public static final class CallResult {
        /**
         * 0 on success; 871300 when no user is signed in, 871318 when the serialized message fails
         * the content check.
         */
        public int code;
        public String message;

        public String getMessage() {
            return this.message;
        }

        public int getCode() {
            return this.code;
        }

        /**
         * Setters return this so a result can be filled and returned in one expression, e.g.
         * temp.setCode(0).setMessage(...).
         */
        public CallResult setMessage(String param) {
            this.message = param;
            return this;
        }

        public CallResult setCode(int param) {
            this.code = param;
            return this;
        }
    }

    /**
     * Every task registered by the request methods, keyed by a long id (usually the request or
     * message id the caller passed in). Created as a synchronized map in the static block and
     * emptied by logout.
     */
    public static Map<Long, RequestTask> pendingRequests;

    /**
     * Bound to the main looper in the static block; only what == 1 is posted to it, by the
     * heartbeat methods and by SyncHandler itself.
     */
    public static Handler heartbeatHandler;

    /**
     * Text table of 69 entries filled in the static block. Entry 0 is the message sent with error
     * 871300, entry 1 is the first Logger argument used throughout, and entry 5 goes with error
     * 871317.
     */
    public static final String[] strings;

    /**
     * Fire-and-forget: no uid check, no callback and no entry in pendingRequests, so the caller
     * gets no result. The task still gets the current uid, which may be 0.
     */
    public static void sendReadReceipt(final long l1, final long l2) {
        final long uid = AppUid.getUid();
        TaskScheduler.schedule(new SendReadReceiptTask(l1, l2, uid), null);
    }

    /**
     * Also used by the heartbeat. Like sendReadReceipt it registers nothing and reports nothing
     * back; the three sync keys, type and request id are passed straight to SendEventReceiptTask.
     */
    public static void sendEventReceipt(long l1, long l2, final long l3,
            final int type, final long mid) {
        final long uid = AppUid.getUid();

        TaskScheduler.schedule(new SendEventReceiptTask(l1, l2, l3, type, mid, uid),
                null);
    }

    /**
     * Updates the signed-in user's extra profile fields; the task is registered under mid, which
     * the caller must supply as the request id.
     */
    public static void updateUserExtra(final UserProfile.Fields extra,
            final BasicCallback callback, final long mid) {
        final long uid = AppUid.getUid();
        // 0 is the value logout leaves in AppUid, so it is treated as no signed-in user and the
        // request ends with 871300.
        if (uid == 0L) {
            FeatureFlags.invokeCallback(callback, 871300, strings[0]);
            return;
        }
        // A null extra is logged as an error and rejected with 871320 before any task is created,
        // so nothing is registered for mid.
        if (extra == null) {
            Logger.error(strings[1], strings[13]);
            FeatureFlags.invokeCallback(callback, 871320, strings[12]);
            return;
        }
        final RequestTask task = new UpdateUserExtraTask(uid, extra, mid);
        task.setCallback(callback);
        // The task is registered before scheduling, so it is already in pendingRequests when
        // TaskScheduler starts it.
        pendingRequests.put(Long.valueOf(mid), task);
        Context context = AppContext.context;
        TaskScheduler.schedule(task, null);
    }

    /**
     * Enters the given chat room; the callback receives a Conversation, and the task is registered
     * under requestId.
     */
    public static void enterChatRoom(final ChatRoomInfo chatRoomInfo,
            final long requestId,
            final RequestCallback<Conversation> callback) {
        final long uid = AppUid.getUid();
        if (uid == 0L) {
            Logger.debug(strings[1], strings[45]);
            FeatureFlags.invokeCallback(callback, 871300, strings[0]);
            return;
        }
        final RequestTask task = new EnterChatRoomTask(chatRoomInfo, uid,
                requestId);
        task.setCallback(callback);
        pendingRequests.put(requestId, task);
        Context context = AppContext.context;
        TaskScheduler.schedule(task, null);
    }

    /**
     * Leaves the chat room identified by roomId; mirrors enterChatRoom but takes a BasicCallback.
     */
    public static void exitChatRoom(final long roomId, final long requestId,
            final BasicCallback callback) {
        final long uid = AppUid.getUid();
        if (uid == 0L) {
            Logger.debug(strings[1], strings[18]);
            FeatureFlags.invokeCallback(callback, 871300, strings[0]);
            return;
        }
        final RequestTask task = new ExitChatRoomTask(roomId, uid, requestId);
        task.setCallback(callback);
        pendingRequests.put(requestId, task);
        Context context = AppContext.context;
        TaskScheduler.schedule(task, null);
    }

    /**
     * Shortest overload: sends without MessageSendingOptions by passing null for options.
     */
    public static CallResult sendMessage(final long conversationId,
            final Message message, long requestId,
            final TaskCallback callback) {
        return buildAndSendMessage(conversationId, null, message, requestId, callback);
    }

    /**
     * Same as the next overload with options and message in the opposite order; both delegate
     * unchanged.
     */
    public static CallResult sendMessage(final long conversationId,
            final Message message, final MessageSendingOptions options,
            final long requestId, final TaskCallback callback) {
        return buildAndSendMessage(conversationId, options, message, requestId, callback);
    }

    /**
     * Variant taking options before the message; it forwards to buildAndSendMessage exactly like
     * the previous overload.
     */
    public static CallResult sendMessage(final long conversationId,
            final MessageSendingOptions options,
            final Message message, final long requestId,
            final TaskCallback callback) {
        return buildAndSendMessage(conversationId, options, message, requestId, callback);
    }

    /**
     * Returns synchronously whether the send was queued; the send outcome itself goes to callback,
     * which is handed to TaskScheduler rather than set on the task. Serializes a cleaned copy of
     * the message and picks the task class by target type.
     */
    public static CallResult buildAndSendMessage(final long conversationId,
            final MessageSendingOptions options,
            final Message message, final long requestId,
            final TaskCallback callback) {
        final CallResult temp = new CallResult();
        final long uid = AppUid.getUid();
        // A missing user is reported through the returned CallResult, not the callback, so callers
        // must check getCode().
        if (uid == 0L) {
            Logger.debug(strings[1], strings[55] + uid);
            return temp.setCode(871300).setMessage(strings[0]);
        }
        // Works on a clone so that clearing local file paths below does not change the caller's
        // message. The cast requires the message to be an InternalMessage, or a ClassCastException
        // is thrown.
        InternalMessage messageTemp = (InternalMessage) ((InternalMessage) message).clone();
        // Local paths of image (including the thumbnail), voice and file content are set to null
        // on the clone, so they are left out of the serialized string; other content types are
        // left as they are.
        switch (messageTemp.getContentType()) {
            case image:
                ((ImageContent) messageTemp.getContent())
                        .setLocalThumbnailPath(null);
                ((ImageContent) messageTemp.getContent())
                        .setLocalPath(null);
                break;
            case voice:
                ((VoiceContent) messageTemp.getContent())
                        .setLocalPath(null);
                break;
            case file:
                ((FileContent) messageTemp.getContent()).setLocalPath(null);
                break;
        }

        // Compound content has its own step for clearing local information before sending.
        if ((messageTemp.getContent() instanceof CompoundContent)) {
            ((CompoundContent) messageTemp.getContent())
                    .clearLocalInfosWhenSend();
        }

        Logger.verbose(strings[61], strings[56]
                + messageTemp.toString());

        // The serialized form of the cleaned clone; this string, not the message object, is what
        // the send task carries as its payload.
        final String messageString = messageTemp.h();

        Logger.verbose(strings[61],
                strings[62] +
                        messageString);

        Logger.debug(strings[1], strings[57]
                + messageString.length());

        // The serialized string must contain the marker text in entry 59; if it does not, the send
        // is refused with 871318 and no task is created or registered.
        if (!messageString.contains(strings[59])) {
            return temp.setCode(871318).setMessage(strings[58]);
        }

        SendMessageTask task = null;
        // The switch uses the original message's target type. The single and group tasks receive
        // options; the chat room task takes uid before requestId and no options.
        switch (message.getTargetType()) {
            case single:
                task = new SendSingleMessageTask(conversationId,
                        messageString, requestId,
                        uid, options, message);
                break;
            case group:
                task = new SendGroupChatMessageTask(conversationId,
                        messageString, requestId,
                        uid, options, message);
                break;
            case chatroom:
                task = new SendChatRoomMessageTask(conversationId,
                        messageString, uid,
                        requestId, message);
        }
        // Registered under requestId before scheduling, the same as the other request methods.
        pendingRequests.put(requestId, task);
        Context context = AppContext.context;
        TaskScheduler.schedule(task, callback);
        // Code 0 only means the task was queued; delivery success or failure arrives later through
        // callback.
        return temp.setCode(0).setMessage(strings[60]);
    }

    /**
     * Starts the heartbeat only if none is pending and a user is signed in. The first round runs
     * 2000 ms later, and SyncHandler re-posts every 5 minutes after that.
     */
    public static void startHeartbeat() {
        // hasMessages(1) keeps a second start from queuing a parallel heartbeat while one is
        // already waiting.
        if ((heartbeatHandler.hasMessages(1))
                || (0L == AppUid.getUid())) {
            return;
        }
        Logger.info(strings[1], strings[47]);
        heartbeatHandler.sendEmptyMessageDelayed(1, 2000L);
    }

    /**
     * Drops any pending heartbeat and schedules the next one 30000 ms (30 s) from now, so an
     * earlier round replaces the regular 5-minute wait.
     */
    public static void restartHeartbeat() {
        if (0L == AppUid.getUid()) {
            return;
        }
        heartbeatHandler.removeMessages(1);
        Logger.info(strings[1], strings[11]);
        heartbeatHandler.sendEmptyMessageDelayed(1, 30000L);
    }

    /**
     * Cancels the pending heartbeat and stops both sync loops; it does nothing when uid is already
     * 0.
     */
    public static void stopHeartbeat() {
        if (0L == AppUid.getUid()) {
            return;
        }
        Logger.info(strings[1], strings[17]);
        heartbeatHandler.removeMessages(1);
        // Message and event sync are stopped together with the heartbeat so no sync work continues
        // after it.
        MessageSync.getInstance().stop();
        EventSync.getInstance().stop();
    }

    /**
     * Clears all per-user state: session cache, notifier, request store, conversation, user, group
     * and contact managers, caches, sync store, pending requests and finally the stored
     * credentials.
     */
    public static void logout() {
        SessionCache.clear();
        MessageNotifier.getInstance().stop();
        RequestStore.entries.clear();

        ConversationRegistry.getInstance().clearAll();
        UserInfoManager.getInstance().clearAll();
        ResourceCache.clear();
        GroupInfoManager.getInstance().clearAll();
        // Must run before AppUid.setUid(0L) below: stopHeartbeat returns early when uid is 0, so
        // calling it afterwards would leave the heartbeat and sync loops running.
        stopHeartbeat();
        GetTokenTask.resetFlag();
        ContactManager.getInstance().clearAll();
        SyncStore.getInstance().clearAll();
        GetGroupMembersTask.clearGidCache();
        TaskCache.getInstance().clearAll();
        EventDispatcher.getInstance().clearAll();

        // Drops every registered task; callers holding request ids from before logout no longer
        // find them here.
        pendingRequests.clear();
        AppUid.setUserName("");
        AppUid.setPassword("");
        AppUid.setToken("");
        // Resetting the uid last makes every later request method report 871300 until the next
        // login sets a new uid.
        AppUid.setUid(0L);
    }

    /**
     * Runs entirely on the Task2 executor, so the caller returns at once and the result arrives
     * only through callback.
     */
    public static void login(final Context context, final String acc,
            final String psd, final long requestId, final BasicCallback callback) {
        Task2.execute(new Callable<Object>() {
            // Message sent with code 0 when the account is already the stored user; built once in
            // the static block of this callable.
            public static final String callbackMessage;

            // Decodes the message reported when the account is already logged in.
            static {
                char[] temp = "".toCharArray();
                int len = temp.length;
                int i = 0;
                do {
                    int k = i % 5;
                    temp[i] = (char) (temp[i] ^ (k == 0 ? 4 : k == 1 ? 57 : k == 2 ? 101 : k == 3 ? 109 : 84));
                    i++;
                } while (len > i);
                callbackMessage = TextBuilder.fromChars(temp);
            }

            @Override
            public Object call() throws Exception {
                // If acc matches the stored user name, success is reported at once without a
                // network request; otherwise a full login is done.
                if (acc.equals(AppUid.getUserName())) {
                    FeatureFlags.invokeCallback(callback, 0,
                            callbackMessage);
                } else {
                    // Queued work from the previous session is dropped and the session reset
                    // before logout runs.
                    RequestManager.cancelAllRequests();
                    UserSession.reset();
                    RequestManager.logout();// 登录前先调用登出
                    // Only the digest of the password from KeyJoiner is sent; the plain password
                    // is not passed to LoginTask.
                    String pswMd5 = KeyJoiner.digest(psd);
                    final String version = JMessageClient.getSdkVersionString();

                    RequestTask task = new LoginTask(acc, pswMd5, version,
                            requestId);
                    task.setCallback(callback);
                    // Registered under requestId and submitted through submit, which schedules it
                    // without an extra callback.
                    RequestManager.pendingRequests.put(requestId, task);
                    RequestManager.submit(task);
                }
                return null;
            }
        });

    }

    /**
     * Returns false without scheduling when no user is signed in; true only means the task was
     * queued, not that the change succeeded.
     */
    public static boolean setUserNickname(final String nick,
            final long requestId) {
        final long uid = AppUid.getUid();
        if (uid == 0L) {
            return false;
        }
        // The task is registered under requestId, and there is no callback, so the boolean is the
        // only direct signal to the caller.
        SetDeviceTokenTask2 task = new SetDeviceTokenTask2(nick, requestId, uid);
        pendingRequests.put(requestId, task);
        TaskScheduler.schedule(task, null);
        return true;
    }

    /**
     * paramInt chooses the task: 1 creates a ResetPasswordTask, any other value a
     * FetchUserInfoTask, both built from paramLong and the current uid.
     */
    public static void fetchUserInfo(int paramInt, final long paramLong,
            BasicCallback paramBasicCallback) {
        final long uid = AppUid.getUid();
        if (uid == 0L) {
            Logger.debug(strings[1], strings[46]);
            FeatureFlags.invokeCallback(paramBasicCallback, 871300, strings[0]);
            return;
        }
        final RequestTask task;
        if (paramInt == 1)
            task = new ResetPasswordTask(paramLong, uid);
        else
            task = new FetchUserInfoTask(paramLong, uid);
        task.setCallback(paramBasicCallback);
        // Registered under paramLong, the same value passed to the task.
        pendingRequests.put(Long.valueOf(paramLong), task);
        TaskScheduler.schedule(task, null);
    }

    /**
     * Updates one named user field; l3 is both a task argument and the key in pendingRequests.
     */
    public static void updateUserField(final long l1,
            final String fieldName, final long l3,
            final BasicCallback callback) {
        final long uid = AppUid.getUid();
        if (uid == 0L) {
            // The not-logged-in path logs through TextBuilder.appendAndLog with a table prefix,
            // the uid and the shared tag in entry 1, then reports 871300.
            TextBuilder.appendAndLog(new StringBuilder(strings[65]), uid, strings[1]);
            FeatureFlags.invokeCallback(callback, 871300, strings[0]);
            return;
        }
        final RequestTask task = new UpdateUserFieldTask(l1, fieldName, l3, uid);
        task.setCallback(callback);
        // The map key is l3, so a second call with the same l3 replaces the earlier entry.
        pendingRequests.put(Long.valueOf(l3), task);
        TaskScheduler.schedule(task, null);
    }

    /**
     * Passes the three strings unchanged to UpdateUserAvatarTask; paramLong2 is the key in
     * pendingRequests.
     */
    public static void updateUserAvatar(final long paramLong,
            String paramString, String paramString1, String paramString2,
            final long paramLong2, final BasicCallback paramBasicCallback) {
        final long uid = AppUid.getUid();
        if (uid == 0L) {
            TextBuilder.appendAndLog(new StringBuilder(strings[30]), uid, strings[1]);
            FeatureFlags.invokeCallback(paramBasicCallback, 871300, strings[0]);
            return;
        }
        final RequestTask task = new UpdateUserAvatarTask(paramLong,
                paramString, paramString1, paramString2, paramLong2, uid);
        task.setCallback(paramBasicCallback);
        // Registered under paramLong2, not paramLong.
        pendingRequests.put(Long.valueOf(paramLong2), task);
        TaskScheduler.schedule(task, null);
    }

    /**
     * Looks up one friend; l2 is both a task argument and the map key.
     */
    public static void getFriendInfo(final long l,
            final long l2, final BasicCallback callback) {
        final long uid = AppUid.getUid();
        if (uid == 0L) {
            TextBuilder.appendAndLog(new StringBuilder(strings[68]), uid, strings[1]);
            FeatureFlags.invokeCallback(callback, 871300, strings[0]);
            return;
        }
        final RequestTask task = new GetFriendTask(l, l2, uid);
        task.setCallback(callback);
        // A repeat call with the same l2 overwrites the pending entry for that key.
        pendingRequests.put(Long.valueOf(l2), task);
        TaskScheduler.schedule(task, null);
    }

    /**
     * Passes old and new password and l to SetUserNicknameTask along with requestId and uid; the
     * task is registered under requestId.
     */
    public static void setUserPassword(final String oldPwd, String newPwd,
            final long l,
            final long requestId, final BasicCallback callback) {
        final long uid = AppUid.getUid();
        if (uid == 0L) {
            Logger.debug(strings[1], strings[41]);
            FeatureFlags.invokeCallback(callback, 871300, strings[0]);
            return;
        }
        // The old and new values are handed over exactly as the caller supplied them.
        final RequestTask task = new SetUserNicknameTask(l, oldPwd, newPwd,
                requestId, uid);
        task.setCallback(callback);
        pendingRequests.put(Long.valueOf(requestId), task);
        TaskScheduler.schedule(task, null);
    }

    /**
     * Sets a friend note; l1 and l2 are passed through unchanged, and requestId is the key.
     */
    public static void setFriendNote(final long l1,
            final long l2, final String note,
            final long requestId, final BasicCallback callback) {
        final long uid = AppUid.getUid();
        if (uid == 0L) {
            TextBuilder.appendAndLog(new StringBuilder(strings[67]), uid, strings[1]);
            FeatureFlags.invokeCallback(callback, 871300, strings[0]);
            return;
        }

        final RequestTask task;
        task = new SetFriendNoteTask(l1, l2, note, requestId, uid);

        task.setCallback(callback);
        pendingRequests.put(Long.valueOf(requestId), task);

        TaskScheduler.schedule(task, null);
    }

    /**
     * Sends one request for the whole users list, registered under requestId.
     */
    public static void addFriends(final long l1, List<Long> users,
            final long requestId, final BasicCallback callback) {
        final long uid = AppUid.getUid();
        if (uid == 0L) {
            TextBuilder.appendAndLog(new StringBuilder(strings[43]), uid, strings[1]);
            FeatureFlags.invokeCallback(callback, 871300, strings[0]);
            return;
        }

        final AddFriendListTask task;
        task = new AddFriendListTask(l1, users, requestId, uid);

        task.setCallback(callback);
        pendingRequests.put(Long.valueOf(requestId), task);

        TaskScheduler.schedule(task, null);
    }

    /**
     * Fire-and-forget like sendReadReceipt: no uid check, no callback, no registration.
     */
    public static void removeFriend(final long lid, final long rid) {
        final long uid = AppUid.getUid();

        TaskScheduler.schedule(new RemoveFriendTask(lid, rid, uid), null);
    }

    /**
     * Fire-and-forget: the result of the unblock is not reported back to any caller.
     */
    public static void unblockUser(final long lid, final long rid) {
        final long uid = AppUid.getUid();

        TaskScheduler.schedule(new UnblockUserTask(lid, rid, uid), null);
    }

    /**
     * Blocks rid on behalf of the current user; unlike unblockUser it checks the uid and reports
     * through callback.
     */
    public static void blockUser(final long lid, final long rid,
            final BasicCallback callback) {
        final long uid = AppUid.getUid();
        if (uid == 0L) {
            TextBuilder.appendAndLog(new StringBuilder(strings[10]), uid, strings[1]);
            FeatureFlags.invokeCallback(callback, 871300, strings[0]);
            return;
        }

        final RequestTask task = new BlockUserTask(lid, rid, uid);
        task.setCallback(callback);
        // The key is rid, so only one pending block per target user is tracked at a time.
        pendingRequests.put(Long.valueOf(rid), task);

        TaskScheduler.schedule(task, null);
    }

    /**
     * Adds users to a list with AddBlockedUsersTask; users must be non-null since contains is
     * called on it before any task is made.
     */
    public static void addBlackList(List<Long> users, final long requestId,
            final BasicCallback callback) {
        final long uid = AppUid.getUid();
        if (uid == 0L) {
            TextBuilder.appendAndLog(new StringBuilder(strings[35]), uid, strings[1]);
            FeatureFlags.invokeCallback(callback, 871300, strings[0]);
            return;
        }
        // A list containing the current user's own id is rejected with 871317; contains boxes uid
        // to Long, which matches the Long elements.
        if (users.contains(uid)) {
            TextBuilder.appendAndLog(new StringBuilder(strings[35]), uid, strings[1]);
            FeatureFlags.invokeCallback(callback, 871317, strings[5]);
            return;
        }

        final RequestTask task;
        task = new AddBlockedUsersTask(users, requestId, uid);
        task.setCallback(callback);
        pendingRequests.put(Long.valueOf(requestId), task);

        TaskScheduler.schedule(task, null);
    }

    /**
     * Same checks as addBlackList (871300 without a user, 871317 when the list holds the own id)
     * but builds an AddBlacklistTask.
     */
    public static void addBlockedUsers(List<Long> addUsers, final long requestId,
            final BasicCallback callback) {
        final long uid = AppUid.getUid();
        if (uid == 0L) {
            TextBuilder.appendAndLog(new StringBuilder(strings[28]), uid, strings[1]);
            FeatureFlags.invokeCallback(callback, 871300, strings[0]);
            return;
        }
        if (addUsers.contains(uid)) {
            TextBuilder.appendAndLog(new StringBuilder(strings[28]), uid, strings[1]);
            FeatureFlags.invokeCallback(callback, 871317, strings[5]);
            return;
        }

        final RequestTask task;
        task = new AddBlacklistTask(addUsers, requestId, uid);
        task.setCallback(callback);
        pendingRequests.put(Long.valueOf(requestId), task);

        TaskScheduler.schedule(task, null);
    }

    /**
     * Sends a friend request to friendRid; the long named note is both a task argument and the key
     * in pendingRequests.
     */
    public static void addFriend(final long friendRid,
            final long note, BasicCallback callback) {
        final long uid = AppUid.getUid();
        if (uid == 0L) {
            // This log line carries friendRid rather than the uid.
            TextBuilder.appendAndLog(new StringBuilder(strings[14]), friendRid, strings[1]);
            FeatureFlags.invokeCallback(callback, 871300, strings[0]);
            return;
        }
        // Adding oneself is refused with 871317 before any task is built.
        if (uid == friendRid) {
            TextBuilder.appendAndLog(new StringBuilder(strings[15]), uid, strings[1]);
            FeatureFlags.invokeCallback(callback, 871317, strings[5]);
            return;
        }

        final RequestTask task;
        task = new AddFriendTask(friendRid, note, uid);
        task.setCallback(callback);
        // Registered under note, so the caller needs that value to find the pending task.
        pendingRequests.put(Long.valueOf(note), task);

        TaskScheduler.schedule(task, null);
    }

    /**
     * Creates a group; the callback is a CreateGroupCallback, and messageId serves as the request
     * key.
     */
    public static void createGroup(final String name,
            final String description, final Integer level,
            final int maxMembersCount, final int addGroupMode,
            final String nickName, final long messageId,
            final CreateGroupCallback callback) {
        final long uid = AppUid.getUid();
        if (uid == 0L) {
            TextBuilder.appendAndLog(new StringBuilder(strings[40]), uid, strings[1]);
            FeatureFlags.invokeCallback(callback, 871300, strings[0]);
            return;
        }

        final RequestTask task;
        task = new CreateGroupTask(name, description, level, addGroupMode,
                maxMembersCount, nickName, messageId, uid);
        task.setCallback(callback);
        pendingRequests.put(Long.valueOf(messageId), task);

        TaskScheduler.schedule(task, null);
    }

    /**
     * Fetches the members named in AppKeys for groupId; the list is passed through without sorting
     * or copying here.
     */
    public static void getGroupMembers(final long groupId,
            final List<Long> AppKeys, final long requestId,
            final BasicCallback callback) {
        final long uid = AppUid.getUid();
        if (uid == 0L) {
            TextBuilder.appendAndLog(new StringBuilder(strings[39]), uid, strings[1]);
            FeatureFlags.invokeCallback(callback, 871300, strings[0]);
            return;
        }

        final RequestTask task;
        task = new FetchGroupMembersTask(groupId, AppKeys, requestId, uid);
        task.setCallback(callback);
        pendingRequests.put(Long.valueOf(requestId), task);

        TaskScheduler.schedule(task, null);
    }

    /**
     * Transfers group ownership to userId; the task is registered under userId.
     */
    public static void transferGroupOwner(final long groupId,
            final long userId, BasicCallback callback) {
        final long uid = AppUid.getUid();
        if (uid == 0L) {
            TextBuilder.appendAndLog(new StringBuilder(strings[37]), groupId, strings[1]);
            FeatureFlags.invokeCallback(callback, 871300, strings[0]);
            return;
        }
        // When groupId equals the current uid, the call is rejected with 871317 and no task is
        // built.
        if (uid == groupId) {
            TextBuilder.appendAndLog(new StringBuilder(strings[38]), uid, strings[1]);
            FeatureFlags.invokeCallback(callback, 871317, strings[5]);
            return;
        }

        final RequestTask task;
        task = new TransferOwnerTask(groupId, userId, uid);
        task.setCallback(callback);
        pendingRequests.put(Long.valueOf(userId), task);

        TaskScheduler.schedule(task, null);
    }

    /**
     * Sets the member block list of groupID; the task takes uid before requestId, and requestId is
     * the map key.
     */
    public static void setMemberBlockList(final long groupID,
            List<Long> blockList, final long requestId,
            final BasicCallback callback) {
        final long uid = AppUid.getUid();
        if (uid == 0L) {
            TextBuilder.appendAndLog(new StringBuilder(strings[36]), uid, strings[1]);
            FeatureFlags.invokeCallback(callback, 871300, strings[0]);
            return;
        }

        final SetMemberBlockListTask task = new SetMemberBlockListTask(groupID,
                blockList, uid, requestId);
        task.setCallback(callback);
        pendingRequests.put(Long.valueOf(requestId), task);
        Context context = AppContext.context;

        TaskScheduler.schedule(task, null);
    }

    /**
     * Adds memberUsers to groupId with AddUsersTask, registered under requestId.
     */
    public static void addGroupMembers(final long groupId,
            final List<Long> memberUsers,
            final long requestId, final BasicCallback callback) {
        final long uid = AppUid.getUid();
        if (uid == 0L) {
            TextBuilder.appendAndLog(new StringBuilder(strings[53]), uid, strings[1]);
            FeatureFlags.invokeCallback(callback, 871300, strings[0]);
            return;
        }

        final RequestTask task;
        task = new AddUsersTask(groupId, memberUsers, requestId, uid);
        task.setCallback(callback);
        pendingRequests.put(Long.valueOf(requestId), task);

        TaskScheduler.schedule(task, null);
    }

    /**
     * Answers the given approval events in one request; the collection is passed through as given.
     */
    public static void acceptGroupApproval(
            Collection<GroupApprovalEvent> events, final long requestId,
            final BasicCallback callback) {
        final long uid = AppUid.getUid();
        if (uid == 0L) {
            TextBuilder.appendAndLog(new StringBuilder(strings[52]), uid, strings[1]);
            FeatureFlags.invokeCallback(callback, 871300, strings[0]);
            return;
        }

        final RequestTask task;
        task = new AcceptGroupApprovalTask(events, uid, requestId);
        task.setCallback(callback);
        pendingRequests.put(Long.valueOf(requestId), task);

        TaskScheduler.schedule(task, null);
    }

    /**
     * The parameter named uid is not the current user here; the signed-in id is read into AppKey,
     * and the task is built as SetGroupAdminTask(gid, uid, AppKey).
     */
    public static void updateFriendNote(final long gid,
            final long uid, final BasicCallback callback) {
        final long AppKey = AppUid.getUid();
        if (AppKey == 0L) {
            Logger.debug(strings[1], strings[20]);
            FeatureFlags.invokeCallback(callback, 871300, strings[0]);
            return;
        }
        // If gid equals the signed-in id, the request is refused with 871317.
        if (gid == AppKey) {
            TextBuilder.appendAndLog(new StringBuilder(strings[19]), AppKey, strings[1]);
            FeatureFlags.invokeCallback(callback, 871317, strings[5]);
            return;
        }

        final RequestTask task;
        task = new SetGroupAdminTask(gid, uid, AppKey);
        task.setCallback(callback);
        // Keyed by the uid parameter, not by a request id.
        pendingRequests.put(Long.valueOf(uid), task);

        TaskScheduler.schedule(task, null);
    }

    /**
     * Removes one member, memberUsersId, from groupId; the signed-in id is passed last to the
     * task.
     */
    public static void removeGroupMember(final long groupId,
            final long memberUsersId, final long requestId,
            final BasicCallback callback) {
        final long AppKey = AppUid.getUid();
        if (AppKey == 0L) {
            TextBuilder.appendAndLog(new StringBuilder(strings[32]), AppKey, strings[1]);
            FeatureFlags.invokeCallback(callback, 871300, strings[0]);
            return;
        }

        final RequestTask task;
        task = new RemoveGroupMemberTask(groupId, memberUsersId, requestId,
                AppKey);
        task.setCallback(callback);
        pendingRequests.put(Long.valueOf(requestId), task);

        TaskScheduler.schedule(task, null);
    }

    /**
     * Forwards all change fields unchanged to UpdateGroupInfoTask; the AppKey parameter is
     * separate from the signed-in uid, which is passed last.
     */
    public static void updateGroupInfo(final long groupID, final long AppKey,
            final long userId, final long type, final int changeType,
            final String value, final long messageId,
            final BasicCallback callback) {
        final long uid = AppUid.getUid();
        if (uid == 0L) {
            TextBuilder.appendAndLog(new StringBuilder(strings[21]), uid, strings[1]);
            FeatureFlags.invokeCallback(callback, 871300, strings[0]);
            return;
        }

        final RequestTask task;
        task = new UpdateGroupInfoTask(groupID, AppKey, userId, type,
                changeType, value, messageId, uid);
        task.setCallback(callback);
        pendingRequests.put(Long.valueOf(messageId), task);

        TaskScheduler.schedule(task, null);
    }

    /**
     * Fetches group information; the log line on the no-user path shows groupID instead of the
     * uid.
     */
    public static void getGroupInfo(final long groupID, final long messageId,
            final BasicCallback callback) {
        final long uid = AppUid.getUid();
        if (uid == 0L) {
            TextBuilder.appendAndLog(new StringBuilder(strings[64]), groupID, strings[1]);
            FeatureFlags.invokeCallback(callback, 871300, strings[0]);
            return;
        }

        final RequestTask task;
        task = new GetGroupInfoTask2(groupID, messageId, uid);
        task.setCallback(callback);
        pendingRequests.put(Long.valueOf(messageId), task);

        TaskScheduler.schedule(task, null);
    }

    /**
     * Sets the admins of group l1 from AppKeys; uid comes before requestId in the task
     * constructor.
     */
    public static void setGroupAdmins(final long l1,
            final List<Long> AppKeys, final long requestId,
            final BasicCallback callback) {
        final long uid = AppUid.getUid();
        if (uid == 0L) {
            TextBuilder.appendAndLog(new StringBuilder(strings[2]), uid, strings[1]);
            FeatureFlags.invokeCallback(callback, 871300, strings[0]);
            return;
        }

        final SetGroupAdminsTask task = new SetGroupAdminsTask(l1, AppKeys, uid,
                requestId);
        task.setCallback(callback);
        pendingRequests.put(Long.valueOf(requestId), task);
        Context context = AppContext.context;

        TaskScheduler.schedule(task, null);
    }

    /**
     * Variant with no flag, building SetGroupMemberListTask2; messageId is the map key.
     */
    public static void setGroupMemberList(final long groupID,
            List<Long> AppKeys, final long messageId,
            final BasicCallback callback) {
        final long uid = AppUid.getUid();
        if (uid == 0L) {
            TextBuilder.appendAndLog(new StringBuilder(strings[22]), uid, strings[1]);
            FeatureFlags.invokeCallback(callback, 871300, strings[0]);
            return;
        }

        final SetGroupMemberListTask2 task = new SetGroupMemberListTask2(
                groupID, AppKeys, uid, messageId);
        task.setCallback(callback);
        pendingRequests.put(Long.valueOf(messageId), task);
        Context context = AppContext.context;

        TaskScheduler.schedule(task, null);
    }

    /**
     * Overload with a boolean flag that builds SetGroupMemberListTask instead; both variants are
     * keyed by their id argument.
     */
    public static void setGroupMemberList(final long groupID, boolean flag,
            List<Long> users, final long requestId,
            final BasicCallback callback) {
        final long uid = AppUid.getUid();
        if (uid == 0L) {
            TextBuilder.appendAndLog(new StringBuilder(strings[29]), uid, strings[1]);
            FeatureFlags.invokeCallback(callback, 871300, strings[0]);
            return;
        }

        final SetGroupMemberListTask task = new SetGroupMemberListTask(groupID,
                flag, users, requestId, uid);
        task.setCallback(callback);
        pendingRequests.put(Long.valueOf(requestId), task);

        TaskScheduler.schedule(task, null);
    }

    /**
     * Builds an AddFriendsTask for groupId with the given ids and name, keyed by requestId.
     */
    public static void createGroupWithMembers(final long groupId,
            final List<Long> AppKeys, final String name,
            final long requestId, final BasicCallback callback) {
        final long uid = AppUid.getUid();
        if (uid == 0L) {
            TextBuilder.appendAndLog(new StringBuilder(strings[8]), uid, strings[1]);
            FeatureFlags.invokeCallback(callback, 871300, strings[0]);
            return;
        }

        // Sorts AppKeys in place with FeatureFlags.LongComparator before the task is built, so the
        // caller's list is reordered and must allow modification.
        Collections.sort(AppKeys, new FeatureFlags.LongComparator());

        final AddFriendsTask task;
        task = new AddFriendsTask(groupId, AppKeys, name, requestId, uid);
        task.setCallback(callback);
        pendingRequests.put(Long.valueOf(requestId), task);

        TaskScheduler.schedule(task, null);
    }

    /**
     * Exits the group identified by userId; messageId is the map key, and the log line shows
     * userId.
     */
    public static void exitGroup(final long userId, final long messageId,
            final BasicCallback callback) {
        final long uid = AppUid.getUid();
        if (uid == 0L) {
            TextBuilder.appendAndLog(new StringBuilder(strings[44]), userId, strings[1]);
            FeatureFlags.invokeCallback(callback, 871300, strings[0]);
            return;
        }

        final RequestTask task;
        task = new ExitGroupTask(userId, messageId, uid);
        task.setCallback(callback);
        pendingRequests.put(Long.valueOf(messageId), task);

        TaskScheduler.schedule(task, null);
    }

    /**
     * Sets a group nickname of the given type; all fields go to SetGroupNicknameTask unchanged.
     */
    public static void setGroupNickname(final long groupID,
            final int type, final String nickname, final long messageId,
            final BasicCallback callback) {
        final long uid = AppUid.getUid();
        if (uid == 0L) {
            TextBuilder.appendAndLog(new StringBuilder(strings[34]), uid, strings[1]);
            FeatureFlags.invokeCallback(callback, 871300, strings[0]);
            return;
        }

        final RequestTask task;
        task = new SetGroupNicknameTask(groupID, type, nickname, messageId, uid);
        task.setCallback(callback);
        pendingRequests.put(Long.valueOf(messageId), task);

        TaskScheduler.schedule(task, null);
    }

    /**
     * Deletes the group identified by userId, following the same pattern as exitGroup.
     */
    public static void deleteGroup(final long userId, final long messageId,
            final BasicCallback callback) {
        final long uid = AppUid.getUid();
        if (uid == 0L) {
            TextBuilder.appendAndLog(new StringBuilder(strings[31]), userId, strings[1]);
            FeatureFlags.invokeCallback(callback, 871300, strings[0]);
            return;
        }

        final RequestTask task;
        task = new DeleteGroupTask(userId, messageId, uid);
        task.setCallback(callback);
        pendingRequests.put(Long.valueOf(messageId), task);

        TaskScheduler.schedule(task, null);
    }

    /**
     * Adds members by id with AddGroupMembersTask; the signed-in id (AppKey) comes before
     * requestId in the constructor.
     */
    public static void addGroupMembersByIds(final long groupId,
            final long l2, final Collection<Long> AppKeys,
            final long requestId, final BasicCallback callback) {
        final long AppKey = AppUid.getUid();
        if (AppKey == 0L) {
            TextBuilder.appendAndLog(new StringBuilder(strings[9]), AppKey, strings[1]);
            FeatureFlags.invokeCallback(callback, 871300, strings[0]);
            return;
        }

        final RequestTask task;
        task = new AddGroupMembersTask(groupId, l2, AppKeys, AppKey, requestId);
        task.setCallback(callback);
        pendingRequests.put(Long.valueOf(requestId), task);
        Context context = AppContext.context;

        TaskScheduler.schedule(task, null);
    }

    /**
     * Same arguments and checks as addGroupMembersByIds but builds AddGroupMembersByIdTask.
     */
    public static void addGroupMembersBatch(final long groupId,
            final long l2, final Collection<Long> AppKeys,
            final long requestId, final BasicCallback callback) {
        final long AppKey = AppUid.getUid();
        if (AppKey == 0L) {
            TextBuilder.appendAndLog(new StringBuilder(strings[33]), AppKey, strings[1]);
            FeatureFlags.invokeCallback(callback, 871300, strings[0]);
            return;
        }

        final RequestTask task;
        task = new AddGroupMembersByIdTask(groupId, l2, AppKeys, AppKey,
                requestId);
        task.setCallback(callback);
        pendingRequests.put(Long.valueOf(requestId), task);
        Context context = AppContext.context;

        TaskScheduler.schedule(task, null);
    }

    /**
     * Removes the given ids from groupId with RemoveGroupMembersByIdTask, keyed by requestId.
     */
    public static void removeGroupMembersById(final long groupId,
            final Collection<Long> AppKeys, final long requestId,
            final BasicCallback callback) {
        final long uid = AppUid.getUid();
        if (uid == 0L) {
            TextBuilder.appendAndLog(new StringBuilder(strings[63]), uid, strings[1]);
            FeatureFlags.invokeCallback(callback, 871300, strings[0]);
            return;
        }

        final RequestTask task;
        task = new RemoveGroupMembersByIdTask(groupId, AppKeys, uid, requestId);
        task.setCallback(callback);
        pendingRequests.put(Long.valueOf(requestId), task);
        Context context = AppContext.context;

        TaskScheduler.schedule(task, null);
    }

    /**
     * Fetches one member's information; the log line shows memberId, and the task is registered
     * under groupId.
     */
    public static void getGroupMemberInfo(final long memberId,
            final long groupId, final BasicCallback callback) {
        final long uid = AppUid.getUid();
        if (uid == 0L) {
            TextBuilder.appendAndLog(new StringBuilder(strings[24]), memberId, strings[1]);
            FeatureFlags.invokeCallback(callback, 871300, strings[0]);
            return;
        }

        final RequestTask task;
        task = new GetGroupMemberInfoTask(memberId, groupId, uid);
        task.setCallback(callback);
        // The key is groupId, so two lookups in the same group share one map slot.
        pendingRequests.put(Long.valueOf(groupId), task);

        TaskScheduler.schedule(task, null);
    }

    /**
     * Sets the do-not-disturb value and the mute flag for groupId in one request.
     */
    public static void setGroupOption(final long groupId,
            final int msgNoDisturb, boolean isMute,
            final long messageId, final BasicCallback callback) {
        final long uid = AppUid.getUid();
        if (uid == 0L) {
            TextBuilder.appendAndLog(new StringBuilder(strings[42]), uid, strings[1]);
            FeatureFlags.invokeCallback(callback, 871300, strings[0]);
            return;
        }

        final RequestTask task;
        task = new SetGroupOptionTask(groupId, msgNoDisturb, isMute, messageId,
                uid);
        task.setCallback(callback);
        pendingRequests.put(Long.valueOf(messageId), task);

        TaskScheduler.schedule(task, null);
    }

    /**
     * Queues the device-token task and then ends the session: resets UserSession, clears the
     * queues, logs out and notifies AppContext.
     */
    public static void setDeviceToken(final String id,
            final long requestId) {
        // The uid is read before logout sets it to 0, so the task carries the user that was signed
        // in.
        final long uid = AppUid.getUid();

        TaskScheduler.schedule(new SetDeviceTokenTask(id, requestId, uid), null);
        // The steps after scheduling run in the same order as login's cleanup, and
        // AppContext.onLoggedOut comes only after logout has cleared everything.
        UserSession.reset();
        clearTaskQueues();

        logout();
        AppContext.onLoggedOut();
    }

    /**
     * Sets a member nickname; userId is an int here, unlike the long ids elsewhere.
     */
    public static void setGroupMemberNickname(final long groupId,
            final int userId, final String nickname, final long messageId,
            final BasicCallback callback) {
        final long uid = AppUid.getUid();
        if (uid == 0L) {
            Logger.debug(strings[1], strings[7]);
            FeatureFlags.invokeCallback(callback, 871300, strings[0]);
            return;
        }
        // When groupId equals the current uid, the call is rejected with 871317.
        if (groupId == uid) {
            TextBuilder.appendAndLog(new StringBuilder(strings[6]), uid, strings[1]);
            FeatureFlags.invokeCallback(callback, 871317, strings[5]);
            return;
        }

        final RequestTask task;
        task = new SetGroupMemberNicknameTask(groupId, userId, nickname,
                messageId, uid);
        task.setCallback(callback);
        pendingRequests.put(Long.valueOf(messageId), task);

        TaskScheduler.schedule(task, null);
    }

    /**
     * Removes the listed admins of groupId; uid comes before requestId in the constructor.
     */
    public static void removeGroupAdmins(final long groupId,
            final List<Long> AppKeys, final long requestId,
            final BasicCallback callback) {
        final long uid = AppUid.getUid();
        if (uid == 0L) {
            TextBuilder.appendAndLog(new StringBuilder(strings[23]), uid, strings[1]);
            FeatureFlags.invokeCallback(callback, 871300, strings[0]);
            return;
        }

        final RemoveGroupAdminsTask task = new RemoveGroupAdminsTask(groupId,
                AppKeys, uid, requestId);
        task.setCallback(callback);
        pendingRequests.put(Long.valueOf(requestId), task);
        Context context = AppContext.context;

        TaskScheduler.schedule(task, null);
    }

    /**
     * Removes the given ids from groupId with RemoveGroupMembersTask, keyed by requestId.
     */
    public static void removeGroupMembers(final long groupId,
            final Collection<Long> AppKeys, final long requestId,
            final BasicCallback callback) {
        final long uid = AppUid.getUid();
        if (uid == 0L) {
            TextBuilder.appendAndLog(new StringBuilder(strings[3]), uid, strings[1]);
            FeatureFlags.invokeCallback(callback, 871300, strings[0]);
            return;
        }

        final RemoveGroupMembersTask task = new RemoveGroupMembersTask(groupId,
                AppKeys, uid, requestId);
        task.setCallback(callback);
        pendingRequests.put(Long.valueOf(requestId), task);
        Context context = AppContext.context;

        TaskScheduler.schedule(task, null);
    }

    /**
     * Builds RemoveGroupMemberListTask with messageId before uid; messageId is the key.
     */
    public static void removeGroupMembersByIds(final long groupId,
            List<Long> AppKeys, final long messageId,
            final BasicCallback callback) {
        final long uid = AppUid.getUid();
        if (uid == 0L) {
            TextBuilder.appendAndLog(new StringBuilder(strings[66]), uid, strings[1]);
            FeatureFlags.invokeCallback(callback, 871300, strings[0]);
            return;
        }

        final RemoveGroupMemberListTask task = new RemoveGroupMemberListTask(groupId, AppKeys, messageId, uid);
        task.setCallback(callback);
        pendingRequests.put(Long.valueOf(messageId), task);

        TaskScheduler.schedule(task, null);
    }

    /**
     * Invites the given ids into groupId, registered under messageId.
     */
    public static void inviteGroupMembers(final long groupId,
            final List<Long> AppKeys, final long messageId,
            final BasicCallback callback) {
        final long uid = AppUid.getUid();
        if (uid == 0L) {
            TextBuilder.appendAndLog(new StringBuilder(strings[4]), uid, strings[1]);
            FeatureFlags.invokeCallback(callback, 871300, strings[0]);
            return;
        }

        final RequestTask task;
        task = new InviteGroupMembersTask(groupId, AppKeys, messageId, uid);
        task.setCallback(callback);
        pendingRequests.put(Long.valueOf(messageId), task);

        TaskScheduler.schedule(task, null);
    }

    /**
     * Sends one int setting for groupId, keyed by messageId.
     */
    public static void setGroupSetting(final long groupId,
            final int setting, final long messageId,
            final BasicCallback callback) {
        final long uid = AppUid.getUid();
        if (uid == 0L) {
            TextBuilder.appendAndLog(new StringBuilder(strings[51]), uid, strings[1]);
            FeatureFlags.invokeCallback(callback, 871300, strings[0]);
            return;
        }

        final RequestTask task;
        task = new GroupSettingTask(groupId, setting, messageId, uid);
        task.setCallback(callback);
        pendingRequests.put(Long.valueOf(messageId), task);

        TaskScheduler.schedule(task, null);
    }

    /**
     * Sets a member role given as an int, keyed by requestId.
     */
    public static void setGroupMemberRole(final long groupId,
            final int role, final long requestId,
            final BasicCallback callback) {
        final long uid = AppUid.getUid();
        if (uid == 0L) {
            TextBuilder.appendAndLog(new StringBuilder(strings[16]), uid, strings[1]);
            FeatureFlags.invokeCallback(callback, 871300, strings[0]);
            return;
        }

        final RequestTask task;
        task = new SetGroupMemberRoleTask(groupId, role, requestId, uid);
        task.setCallback(callback);
        pendingRequests.put(Long.valueOf(requestId), task);

        TaskScheduler.schedule(task, null);
    }

    /**
     * Sets a tagged boolean flag of the given type for the user, keyed by messageId.
     */
    public static void setUserFlag(final long type,
            final String tag, boolean flag, final long messageId,
            final BasicCallback callback) {
        final long uid = AppUid.getUid();
        if (uid == 0L) {
            TextBuilder.appendAndLog(new StringBuilder(strings[54]), uid, strings[1]);
            FeatureFlags.invokeCallback(callback, 871300, strings[0]);
            return;
        }

        final RequestTask task;
        task = new SetUserFlagTask(type, tag, flag, messageId, uid);
        task.setCallback(callback);
        pendingRequests.put(Long.valueOf(messageId), task);

        TaskScheduler.schedule(task, null);
    }

    /**
     * Sends msg into the conversation through SendGroupMessageTask; the uid check here reports
     * 871300 without logging.
     */
    public static void sendGroupMessage(long type,
            long messageId, SingleConversation conv,
            Message msg, BasicCallback callback) {
        long AppKey = AppUid.getUid();

        if (AppKey == 0) {
            FeatureFlags.invokeCallback(callback, 871300, strings[0]);
            return;
        }

        // msg must be an InternalMessage, or the cast throws ClassCastException before any
        // registration.
        RequestTask task = new SendGroupMessageTask(type, AppKey, messageId,
                conv, (InternalMessage) msg);

        task.setCallback(callback);
        pendingRequests.put(Long.valueOf(messageId), task);

        TaskScheduler.schedule(task, null);
    }

    /**
     * Schedules a task the caller built and registered, with no extra callback; login uses it for
     * LoginTask.
     */
    public static void submit(RequestTask task) {
        TaskScheduler.schedule(task, null);
    }

    /**
     * Uploads raw bytes; the callback receives a ByteString, and isTempLink is passed to the task
     * unchanged.
     */
    public static void uploadData(ByteString dataByteString,
            boolean isTempLink, RequestCallback<ByteString> callback) {
        long AppKey = AppUid.getUid();
        if (AppKey == 0L) {
            Logger.debug(strings[1], strings[48]);
            FeatureFlags.invokeCallback(callback, 871300, strings[0]);
            return;
        }

        // Null data is logged at critical level and rejected with 871301 before a request id is
        // taken.
        if (dataByteString == null) {
            Logger.critical(strings[1], strings[49]);
            FeatureFlags.invokeCallback(callback, 871301, strings[50]);
            return;
        }

        // This method makes its own request id with FeatureFlags.nextRequestId instead of taking
        // one from the caller, so callers never learn the key.
        long messageId = FeatureFlags.nextRequestId();
        UploadDataTask task = new UploadDataTask(AppKey, messageId, isTempLink,
                dataByteString);
        task.setCallback(callback);
        pendingRequests.put(Long.valueOf(messageId), task);
        Context context = AppContext.context;

        TaskScheduler.schedule(task, null);
    }

    /**
     * Clears the unread count of a single or group conversation up to messageId and offset;
     * nothing is reported back.
     */
    public static void clearUnreadCount(Conversation conv,
            int messageId, long offset) {
        final long AppKey = AppUid.getUid();

        // Nothing is sent without a user or when messageId is 0; both values are written to the
        // error log.
        if ((AppKey == 0) || (messageId == 0L)) {
            Logger.error(
                    strings[1],
                    strings[25]
                            + AppKey + strings[27] + messageId);

            return;
        }
        int msgType = 0;
        long targetId = 0;

        Object targetInfo = conv.getTargetInfo();
        // Single conversations send type 3 with the user id from the target info, group
        // conversations type 4 with the group id.
        switch (conv.getType()) {
            case single:
                msgType = 3;
                targetId = ((UserInfo) targetInfo).getUserID();
                break;
            case group:
                msgType = 4;
                targetId = ((GroupInfo) targetInfo).getGroupID();
                break;
            // Chat rooms have no unread count to clear here, so only a warning is logged and no
            // task is made.
            case chatroom:
                Logger.warn(strings[1], strings[26]);
                return;
        }

        ClearUnreadTask task = new ClearUnreadTask(targetId, msgType,
                messageId, offset, AppKey);

        Context context = AppContext.context;

        TaskScheduler.schedule(task, null);
    }

    /**
     * Same as clearTaskQueues; login calls this name before logging out.
     */
    public static void cancelAllRequests() {
        clearTaskQueues();
    }

    /**
     * Empties the waiting queues of the Task2, dispatch and HTTP executors and cancels transfers.
     * Clearing a ThreadPoolExecutor queue drops only tasks not yet started; running ones continue.
     * Each executor must be a ThreadPoolExecutor or the cast fails.
     */
    public static void clearTaskQueues() {
        ((ThreadPoolExecutor) Task2.executor).getQueue().clear();
        // Transfers are cancelled between the queue clears, through their own manager instead of
        // an executor queue.
        TransferManager.cancelAll();
        ((ThreadPoolExecutor) DispatchExecutor.executor).getQueue().clear();
        ((ThreadPoolExecutor) AbstractTask.httpTaskExecutor).getQueue().clear();
    }

    // Decodes the string table, then creates the request map and the heartbeat handler.
    static {
        String string = "";
        int i = 0;
        String[] strArr = new String[69];
        while (true) {
            char[] temp = string.toCharArray();
            int len = temp.length;
            int j = 0;
            do {
                int k = j % 5;
                // Five key values cycle by index modulo 5, as in the two nested tables above.
                temp[j] = (char) (temp[j] ^ (k == 0 ? 20 : k == 1 ? 40 : k == 2 ? 8 : k == 3 ? 125 : 10));
                j++;
            } while (len > j);
            strArr[i] = TextBuilder.fromChars(temp);
            // 69 entries, indices 0 to 68; the loop stops right after filling index 68, which
            // matches the array size.
            if (i == 68)
                break;
            string = "";
            i++;
        }
        strings = strArr;
        // Wrapped with Collections.synchronizedMap so request methods on different threads can put
        // entries safely; iterating over it still needs a synchronized block on the map.
        pendingRequests = Collections.synchronizedMap(new HashMap<>());
        // Created on the main looper, so every heartbeat handleMessage runs on the main thread,
        // which is why SyncHandler moves its work onto Task2.
        heartbeatHandler = new RequestManager.SyncHandler(Looper
                .getMainLooper());
    }
}
