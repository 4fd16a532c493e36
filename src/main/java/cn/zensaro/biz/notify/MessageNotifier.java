/*
 * Takes incoming chat messages, builds InternalMessage objects from them, starts media downloads
 * where needed, and then handles each message at once or holds it in a queue.
 * processReceivedMessage, receiveMessage and receiveMessages build messages through MessageFactory
 * and pass them to autoDownloadMedia. When a download is started, its DownloadCallback updates the
 * conversation and then calls dispatchMessage; messages with no download go straight to
 * dispatchMessage. dispatchMessage checks the shared running flag: if set, handleMessage caches
 * missing profiles, updates the conversation, posts an event and may call showNotification; if
 * not, it queues the message until start2 drains the queue on a new thread. Notifications are
 * keyed by the hash of target ID plus app key, which cancelNotification reuses.
 */
package cn.zensaro.biz.notify;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.BitmapFactory;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import cn.zensaro.core.event.EventDispatcher;
import cn.zensaro.core.log.Logger;
import cn.zensaro.core.task.Task2;
import cn.zensaro.core.task.TaskContinuation;
import cn.zensaro.core.util.MessageQueue;
import cn.zensaro.biz.AppContext;
import cn.zensaro.biz.AppUid;
import cn.zensaro.biz.common.FeatureFlags;
import cn.zensaro.biz.download.MediaDownloader;
import cn.zensaro.biz.manager.ConversationRegistry;
import cn.zensaro.biz.manager.GroupInfoManager;
import cn.zensaro.biz.manager.UserInfoManager;
import cn.zensaro.biz.model.GroupInfo2;
import cn.zensaro.biz.model.InternalMessage;
import cn.zensaro.biz.model.SingleConversation;
import cn.zensaro.biz.model.UserInfo2;
import cn.zensaro.biz.httptask.task.AbstractTask;
import cn.zensaro.biz.httptask.task.GetGroupInfoTask;
import cn.zensaro.biz.httptask.task.GetGroupMembersTask;
import cn.zensaro.biz.httptask.task.GetUserInfoTask;
import cn.zensaro.biz.request.parse.message.MessageFactory;
import cn.zensaro.biz.request.proto.ImProtos;
import cn.zensaro.biz.request.proto.SyncProtos;
import cn.zensaro.biz.request.proto.command.MessageRequest;
import cn.jpush.im.android.api.callback.DownloadCompletionCallback;
import cn.jpush.im.android.api.content.CompoundContent;
import cn.jpush.im.android.api.content.ImageContent;
import cn.jpush.im.android.api.content.PromptContent;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.content.VoiceContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.android.api.enums.MessageStatus;
import cn.jpush.im.android.api.event.ChatRoomMessageEvent;
import cn.jpush.im.android.api.event.MessageBaseEvent;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.model.GroupBasicInfo;
import cn.jpush.im.android.api.model.GroupInfo;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.android.helpers.IMReceiver;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import support.text.builder.util.TextBuilder;

/**
 * Reached as a lazily created singleton through getInstance. Its mutable fields are public and are
 * read from the calling thread, from Task2 callbacks and from the drain thread started by start2.
 */
public final class MessageNotifier {

    /**
     * Table of 60 text entries filled by the static block below. The class reads it by index for
     * log tags and text, format patterns, intent extra keys, a system service name, feature flag
     * names and reflected class and method names.
     */
    public static final String[] strings;

    // 解码字符串表
    static {
        String[] decoded = new String[60];
        String encoded = "";
        int state = -1;
        int slot = 0;
        outer:
        while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            boolean decodePending = length <= 1;
            while (true) {
                if (decodePending) {
                    int step = pos;
                    while (true) {
                        char ch = chars[pos];
                        int mod = step % 5;
                        int key = mod == 1 ? 120 : mod == 2 ? 5 : mod == 4 ? 35 : 90;
                        chars[pos] = (char) (ch ^ key);
                        step++;
                        if (length != 0) {
                            break;
                        }
                        pos = length;
                    }
                    pos = step;
                    decodePending = false;
                    continue;
                }
                if (length <= pos) {
                    String value = TextBuilder.newString(chars);
                    if (state != 58) {
                        decoded[slot] = value;
                        encoded = "";
                        state++;
                        slot++;
                        break;
                    }
                    decoded[slot] = value;
                    strings = decoded;
                    break outer;
                }
                decodePending = true;
            }
        }
    }

    /**
     * Filled on the first getInstance call. Because the field is public and not final, code
     * outside getInstance can also overwrite it.
     */
    public static MessageNotifier instance;
    /**
     * Gate read by dispatchMessage: true hands messages straight to handleMessage, false queues
     * them. start2 sets it and stop clears it.
     */
    public AtomicBoolean running = new AtomicBoolean(false);
    /**
     * Looked up once in the constructor. It is used to post and cancel notifications and, on API
     * 26 and higher, to register the reflected channel.
     */
    public NotificationManager notificationManager;
    /**
     * Wall-clock millis of the last notification that was allowed to keep its sound, vibration and
     * light flags. Notifications within 5 seconds of it are silenced.
     */
    public long lastNotifyTime = 0;

    /**
     * Holds QueuedMessage entries while running is false. The start2 thread polls it until empty,
     * and stop clears it.
     */
    public MessageQueue queue = new MessageQueue();

    /**
     * AppContext.context must be set before the first getInstance call, because the service lookup
     * happens here.
     */
    public MessageNotifier() {
        notificationManager = (NotificationManager) AppContext.context.getSystemService(strings[59]);
    }

    /**
     * Synchronized on the class, so concurrent first calls through this method create only one
     * instance.
     */
    public synchronized static MessageNotifier getInstance() {
        if (instance == null) {
            instance = new MessageNotifier();
        }

        return instance;
    }

    // 静态访问方法
    public static MessageQueue queueOf(MessageNotifier notifier) {
        return notifier.queue;
    }

    public static InternalMessage processReceivedMessageOf(MessageNotifier notifier, ImProtos.MessageItem message,
            boolean needSendNotificationBroadcast, int notificationFlags) {
        return notifier.processReceivedMessage(message, needSendNotificationBroadcast, notificationFlags);
    }

    public static void handleMessageOf(MessageNotifier notifier, InternalMessage msg, boolean notify, boolean store) {
        notifier.handleMessage(msg, notify, store);
    }

    /**
     * Sets needPersitMessage to false and isNeedListener to true. Downloads started through this
     * method therefore dispatch with store false, so handleMessage skips the last-message update
     * and the event.
     */
    public static boolean autoDownloadMediaOf(MessageNotifier notifier, InternalMessage msg, boolean notify) {
        return notifier.autoDownloadMedia(msg, notify, false, true);
    }

    public static void dispatchMessageOf(MessageNotifier notifier, InternalMessage msg, boolean notify, boolean store) {
        notifier.dispatchMessage(msg, notify, store);
    }

    /**
     * Records one dispatchMessage call made while not running. The start2 thread replays its
     * message, notify and store values into handleMessage.
     */
    public final class QueuedMessage {
        public InternalMessage message;
        public boolean notify;
        public boolean store;

        public QueuedMessage(InternalMessage msg, boolean notify, boolean store) {
            this.message = msg;
            this.notify = notify;
            this.store = store;
        }
    }

    /**
     * Completion handler for a download started by autoDownloadMedia. It writes the local file
     * path or a failure status into the conversation, then dispatches the message with the notify
     * and store values it was built with.
     */
    public final class DownloadCallback extends DownloadCompletionCallback {

        /**
         * Two text entries. They are used only as the tag and text of the warning logged when the
         * conversation lookup fails.
         */
        public static final String[] localDownload;

        // 解码字符串表
        static {
            String[] decoded = new String[2];
            String encoded = "";
            int state = -1;
            int slot = 0;
            outer:
            while (true) {
                char[] chars = encoded.toCharArray();
                int length = chars.length;
                int pos = 0;
                boolean decodePending = length <= 1;
                while (true) {
                    if (decodePending) {
                        int step = pos;
                        while (true) {
                            char ch = chars[pos];
                            int mod = step % 5;
                            int key = mod == 0 ? 8 : mod == 1 ? 5 : mod == 2 ? 95 : mod == 3 ? 66 : 33;
                            chars[pos] = (char) (ch ^ key);
                            step++;
                            if (length != 0) {
                                break;
                            }
                            pos = length;
                        }
                        pos = step;
                        decodePending = false;
                        continue;
                    }
                    if (length <= pos) {
                        String value = TextBuilder.newString(chars);
                        if (state != 0) {
                            decoded[slot] = value;
                            encoded = "";
                            state = 0;
                            slot = 1;
                            break;
                        }
                        decoded[slot] = value;
                        localDownload = decoded;
                        break outer;
                    }
                    decodePending = true;
                }
            }
        }

        /**
         * Both defaults are overwritten by the constructor.
         */
        public boolean notify = true;
        public boolean store = true;
        public InternalMessage message;

        public DownloadCallback(InternalMessage msg, boolean notify, boolean store) {
            super(false);
            this.message = msg;
            this.notify = notify;
            this.store = store;
        }

        @Override
        public final void onComplete(int status, String desc, File file) {
            String targetID = message.getTargetID();
            ConversationType converType = message.getTargetType();
            SingleConversation conver = ConversationRegistry.getInstance().getConversation(converType, targetID,
                    message.getTargetAppKey());
            // Without a conversation nothing is updated and the message is never dispatched, so it
            // reaches neither handleMessage nor the queue.
            if (conver == null) {
                Logger.warn(localDownload[0], localDownload[1]);
                return;
            }
            // Compound content skips the path and status updates and is only dispatched at the
            // end.
            if (!(this.message.getContent() instanceof CompoundContent)) {
                MessageStatus msgStatus = MessageStatus.receive_success;
                if (status == 0) {
                    // Only voice and image receive a path; image stores the file as its local
                    // thumbnail path. Every other content type still has its unchanged content
                    // written back through updateMessageContent.
                    switch (this.message.getContentType()) {
                        case voice:
                            VoiceContent voiceContent = (VoiceContent) this.message.getContent();
                            voiceContent.setLocalPath(file.getAbsolutePath());
                            break;
                        case image:
                            ImageContent imgContent = (ImageContent) this.message.getContent();
                            imgContent.setLocalThumbnailPath(file.getAbsolutePath());
                            break;
                    }
                    // 下载媒体文件成功后更新消息内容
                    conver.updateMessageContent(this.message, this.message.getContent());
                } else {
                    msgStatus = MessageStatus.receive_fail;
                }
                // The status is written only for received messages. Messages with another
                // direction keep their status but are still dispatched below.
                if (MessageDirect.receive == message.getDirect()) {
                    // 更新消息状态
                    conver.updateMessageStatus(this.message, msgStatus);
                }
            }

            // Dispatch runs after the updates, so handleMessage and the notification see the
            // stored state. Whether it runs now or is queued depends on running.
            dispatchMessageOf(MessageNotifier.this, this.message, this.notify, this.store);
        }
    }

    /**
     * Chatroom messages are wrapped in a ChatRoomMessageEvent holding a one-element list. A null
     * msg and every other target type produce a MessageEvent, so even a null message posts an
     * event.
     */
    public static void postMessageEvent(int status, String desc, Message msg) {
        MessageBaseEvent event = null;
        if(msg != null && msg.getTargetType() == ConversationType.chatroom){
            event = new ChatRoomMessageEvent(status, desc, Collections.singletonList(msg));
        }else{
            event = new MessageEvent(status, desc, msg);
        }
        EventDispatcher.getInstance().post(event);
    }


    /**
     * running is read once per call. Messages dispatched before start2 are parked with their
     * notify and store flags and replayed later in the same form.
     */
    private void dispatchMessage(InternalMessage msg, boolean notify, boolean store) {
        if (this.running.get()) {
            Logger.debug(strings[6], strings[44]);
            handleMessage(msg, notify, store);
        } else {
            TextBuilder.appendAndLog(new StringBuilder(strings[43]), queue.tag, strings[6]);
            queue.offer(new QueuedMessage(msg, notify, store));
        }
    }

    /**
     * Decides whether a notification is due, builds its title, text and ticker, sets up the
     * channel or defaults for sound, vibration and lights, and posts it under the conversation's
     * hash ID.
     */
    private void showNotification(InternalMessage msg) {

        // An app-wide suppression flag stops everything before any lookup or do-not-disturb check.
        if (AppContext.notificationSuppressed) {
            Logger.debug(strings[6], strings[31]);
            return;
        }

        // Do-not-disturb is on when the global value or the target's own value equals 1. Single
        // chats read it from UserInfo; every other conversation type takes the GroupInfo cast.
        boolean globalNoDisturb = 1 == AppUid.getNoDisturbGlobal();
        boolean targetNoDisturb = false;
        String andKey="";
        ConversationType converType = msg.getTargetType();
        if (ConversationType.single == converType) {
            // This key is compared with AppContext.currentConversationKey. Single chats use target
            // ID plus app key, so target "u1" with app key "k1" gives "u1k1"; other types use the
            // target ID alone.
            andKey=msg.getTargetID() + msg.getTargetAppKey();
            targetNoDisturb = 1 == ((UserInfo) msg.getTargetInfo()).getNoDisturb() ? true : false;
        } else {
            andKey=msg.getTargetID();
            targetNoDisturb = 1 == ((GroupInfo) msg.getTargetInfo()).getNoDisturb() ? true : false;
        }

        // Missing sending options count as "show"; present options can switch the notification off
        // for this message.
        boolean msgTargetNotification = true;
        if (msg.getMessageSendingOptions() != null) {
            msgTargetNotification = msg.getMessageSendingOptions().isShowNotification();
        }

        boolean isConversationDetailPage = andKey.equals(AppContext.currentConversationKey);
        // Bit 0x80000000 of the notification flags is one of the suppressing conditions. Bits 1, 2
        // and 4 are read later for sound, vibration and lights.
        boolean isAppForeground = (AppUid.getNotificationFlags() & 0x80000000) != 0;
        // Any one of the five conditions suppresses the notification.
        boolean needShowNotification = !(globalNoDisturb || targetNoDisturb || !msgTargetNotification
                || isConversationDetailPage || isAppForeground);

        if (needShowNotification) {
            long now = System.currentTimeMillis();
            int flags = AppUid.getNotificationFlags();
            // Example: a notification at 10000 ms sets lastNotifyTime; one at 13000 is 3000 ms
            // away, so its flags become 0 and it stays silent, and lastNotifyTime stays 10000. A
            // third at 15500 is 5500 ms away and sounds again. Math.abs also silences a clock that
            // moved back by less than 5 s.
            if (Math.abs(now - lastNotifyTime) < 5000) { // 5s内的消息不响铃/震动
                flags = 0;
            } else {
                lastNotifyTime = now;
            }

            SingleConversation conver = ConversationRegistry.getInstance().getConversation(msg.getTargetType(),
                    msg.getTargetID(), msg.getTargetAppKey());
            String ticker = "";
            String text = "";
            String title = "";
            Notification notification = null;
            // With no conversation, notification stays null and nothing is posted, although
            // lastNotifyTime may already have moved above.
            if (conver == null) {
                Logger.warn(strings[6], strings[8]);
            } else {
                int unreadCount = conver.getUnReadMsgCnt();
                UserInfo2 fromUser = (UserInfo2) msg.getFromUser();
                String fromName = msg.getFromName();
                // A non-empty fromName with flag 1 is used as is. Otherwise a non-empty note name
                // wins. If there is none, an empty fromName falls back to the display name, or to
                // the sender ID when there is no user. A non-empty fromName without flag 1 and
                // without a note name is kept.
                if (TextUtils.isEmpty(fromName) || msg.getFromNameFlag() != 1) {
                    if (null != fromUser && !TextUtils.isEmpty(fromUser.getNotename())) {
                        fromName = fromUser.getNotename();
                    } else if (TextUtils.isEmpty(fromName)) {
                        fromName = (null != fromUser) ? fromUser.getDisplayName(false) : msg.getFromID();
                    }
                }
                String unreadBlock = "";
                // The unread block is added only for counts above 1, formatted with Locale.CHINA
                // from a table pattern. With exactly one unread message, the title is just the
                // name.
                if (unreadCount > 1) {
                    unreadBlock = String.format(Locale.CHINA, strings[22], unreadCount);
                }
                title = fromName;
                // Group titles prefer the group name, then the conversation title, then a fixed
                // table entry; single chats keep the sender name.
                if (ConversationType.group == conver.getType()) {
                    GroupBasicInfo targetInfo = (GroupInfo2) (conver.getTargetInfo());
                    if (targetInfo != null && !TextUtils.isEmpty(targetInfo.getGroupName())) {
                        title = targetInfo.getGroupName();
                    } else if (!TextUtils.isEmpty(conver.getTitle())) {
                        title = conver.getTitle();
                    } else {
                        title = strings[39];
                    }
                }
                title = TextBuilder.concatPair(title, unreadBlock);
                // Prompt messages put their prompt text in both text and ticker. They bypass
                // custom options and mention prefixes.
                if (ContentType.prompt == msg.getContentType()) {
                    text = ((PromptContent) msg.getContent()).getPromptText();
                    ticker = text;
                } else {

                    // Custom options replace the title, which drops the unread block, and supply
                    // the text. Their mention prefix is prepended only when the message mentions
                    // me or all.
                    if (msg.getMessageSendingOptions() != null
                            && msg.getMessageSendingOptions().isCustomNotficationEnabled()) {
                        title = msg.getMessageSendingOptions().getNotificationTitle();
                        String atPrefix = "";
                        if (msg.isAtMe() || msg.isAtAll()) {
                            atPrefix = TextBuilder.builderOf("")
                                    .append(msg.getMessageSendingOptions().getNotificationAtPrefix()).toString();
                        }
                        Logger.debug(strings[6], strings[37] + msg.isAtMe() + strings[36] + msg.isAtAll() + strings[33]
                                + msg.getMessageSendingOptions().getNotificationAtPrefix());
                        text = atPrefix + msg.getMessageSendingOptions().getNotificationText();
                        Logger.debug(strings[6], strings[35] + text);
                        ticker = text;
                    } else {
                        // The @all prefix overrides the @me prefix because it is assigned second.
                        String atPrefix = "";
                        if (msg.isAtMe()) {
                            atPrefix = strings[16];
                        }
                        if (msg.isAtAll()) {
                            atPrefix = strings[13];
                        }

                        String tickerName = fromName;
                        String m = "";

                        // The mention prefix and sender name form the leading part of both text
                        // and ticker.
                        tickerName = TextBuilder.concatTriple(atPrefix, tickerName, m);
                        // Text messages show their own text. Every other type appends fixed table
                        // entries, one for the text and one for the ticker; custom and unknown
                        // types share the same ticker entry.
                        switch (msg.getContentType()) {
                            case text:
                                TextContent textContent = (TextContent) msg.getContent();
                                String content = textContent.getText();
                                text = TextBuilder.builderOf(tickerName).append(content).toString();
                                ticker = text;
                                break;
                            case image:
                                text = TextBuilder.builderOf(tickerName).append(strings[15]).toString();
                                ticker = TextBuilder.builderOf(tickerName).append(strings[18]).toString();
                                break;
                            case voice:
                                text = TextBuilder.builderOf(tickerName).append(strings[25]).toString();
                                ticker = TextBuilder.builderOf(tickerName).append(strings[1]).toString();
                                break;
                            case video:
                                text = TextBuilder.builderOf(tickerName).append(strings[19]).toString();
                                ticker = TextBuilder.builderOf(tickerName).append(strings[7]).toString();
                                break;
                            case file:
                                text = TextBuilder.builderOf(tickerName).append(strings[20]).toString();
                                ticker = TextBuilder.builderOf(tickerName).append(strings[3]).toString();
                                break;
                            case location:
                                text = TextBuilder.builderOf(tickerName).append(strings[26]).toString();
                                ticker = TextBuilder.builderOf(tickerName).append(strings[11]).toString();
                                break;
                            case custom:
                                text = TextBuilder.builderOf(tickerName).append(strings[21]).toString();
                                ticker = TextBuilder.builderOf(tickerName).append(strings[17]).toString();
                                break;
                            default:
                                text = TextBuilder.builderOf(tickerName).append(strings[32]).toString();
                                ticker = TextBuilder.builderOf(tickerName).append(strings[17]).toString();
                                break;
                        }
                    }

                }
                ApplicationInfo app = AppContext.context.getApplicationInfo();
                // Tapping sends a broadcast to IMReceiver, limited by the app package category,
                // carrying the target ID, app key, conversation type and server message ID as
                // extras.
                Intent intent = new Intent(AppContext.context, IMReceiver.class);
                intent.addCategory(AppContext.context.getPackageName());
                intent.putExtra(strings[24], strings[28]);
                intent.putExtra(strings[23],msg.getTargetID());
                intent.putExtra(strings[5], msg.getTargetAppKey());
                intent.putExtra(strings[0], conver.getType().toString());
                intent.putExtra(strings[12], msg.getServerMessageId());

                // The request code is the same hash later used as the notification ID. With
                // FLAG_UPDATE_CURRENT, a newer message in the same conversation replaces the
                // extras of the earlier pending intent.
                PendingIntent contentIntent = PendingIntent.getBroadcast(AppContext.context, (msg.getTargetID() +
                        msg.getTargetAppKey()).hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);

                int version = Build.VERSION.SDK_INT;
                int smallIconId;
                // A small-icon resource found by name in the app package is used when its id is
                // non-zero; otherwise the application icon. The large icon is always decoded from
                // the application icon.
                int n = AppContext.context.getResources().getIdentifier(strings[10], strings[14],
                        AppContext.context.getPackageName());
                if (n != 0) {
                    smallIconId = n;
                } else {
                    smallIconId = app.icon;
                }
                Notification.Builder notificationBuilder = null;

                notificationBuilder = new Notification.Builder(AppContext.context)
                        .setContentTitle(title)
                        .setContentText(text)
                        .setTicker(ticker)
                        .setSmallIcon(smallIconId)
                        .setLargeIcon(BitmapFactory.decodeResource(AppContext.context.getResources(),
                                app.icon))
                        .setAutoCancel(true)
                        .setContentIntent(contentIntent);



                // The channel id and name end with the effective flags, so each flag set gets its
                // own channel. For example, flags 7 and the silenced 0 map to two channels.
                // Android fixes a channel's sound and vibration once it is created, so reusing one
                // id would not apply changed flags.
                String reflectedId = strings[34] + flags;
                String name = strings[2] + flags;

                // This branch runs only when both the device and the app's target SDK are API 26
                // or higher. The channel class, its setters, the manager's create method and the
                // builder's channel setter are all reached by reflection using table names. Any
                // exception is printed, and the notification is still built below without a
                // channel.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && AppContext.context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.O) {

                    try {
                        Class<?> reflectedClass = Class.forName(strings[38]);
                        Constructor con2 = reflectedClass.getConstructor(String.class, CharSequence.class, int.class);
                        Object reflectedObject = con2.newInstance(reflectedId, name, NotificationManager.IMPORTANCE_DEFAULT);
                        // Bit 2 drives vibration, bit 4 lights and bit 1 sound. With the sound bit
                        // clear, the sound setter is called with a null uri and null attributes.
                        boolean vibrate=(flags & 2) != 0;
                        Method vibrateMethod = reflectedClass.getMethod(strings[9],Boolean.TYPE);
                        vibrateMethod.invoke(reflectedObject, vibrate);

                        boolean lights=( (flags & 4) != 0);
                        Method lightsMethod = reflectedClass.getMethod(strings[4], Boolean.TYPE);
                        lightsMethod.invoke(reflectedObject,lights);

                        boolean wantSound=(flags & 1) != 0;
                        if( !wantSound){
                            Method soundMethod = reflectedClass.getMethod(strings[27], Uri.class, AudioAttributes.class);
                            soundMethod.invoke(reflectedObject,null,null);
                        }

                        Method managerMethod = notificationManager.getClass().getMethod(strings[29], reflectedClass);
                        managerMethod.invoke(notificationManager, reflectedObject);

                        Method builderMethod = notificationBuilder.getClass().getMethod(strings[30], String.class);
                        builderMethod.invoke(notificationBuilder, reflectedId);
                    } catch (NoSuchMethodException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    } catch (InstantiationException e) {
                        e.printStackTrace();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

                int currentSdk = Build.VERSION.SDK_INT;
                notification = notificationBuilder.build();
               // On older devices or older targets, the same bits become notification defaults
               // instead. Example: flags 5 gives DEFAULT_SOUND, DEFAULT_LIGHTS and
               // FLAG_SHOW_LIGHTS, with no vibration.
               if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.O || AppContext.context.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.O)) {
                    if ((flags & 1) != 0)
                        notification.defaults |= Notification.DEFAULT_SOUND;
                    if ((flags & 2) != 0)
                        notification.defaults |= Notification.DEFAULT_VIBRATE;
                    if ((flags & 4) != 0) {
                        notification.flags |= Notification.FLAG_SHOW_LIGHTS;
                        notification.defaults |= Notification.DEFAULT_LIGHTS;
                    }
                }
            }
            // Posting also requires a non-zero uid from AppUid. Each new message replaces the
            // conversation's previous notification because the ID depends only on target ID and
            // app key.
            if (null != notification && 0 != AppUid.getUid()) {
                notificationManager.notify((msg.getTargetID() + msg.getTargetAppKey()).hashCode(), notification);
            }
        }
    }

    /**
     * Caches missing profile data, applies the store side effects, and notifies for received
     * messages. It is reached from dispatchMessage and from the start2 drain thread.
     */
    private void handleMessage(InternalMessage msg, boolean notify, boolean store) {
        if (msg == null) {
            Logger.info(strings[6], strings[56]);
            return;
        }

        // A missing cached user starts GetUserInfoTask. A missing group starts GetGroupInfoTask,
        // and a cached group with an empty member list starts GetGroupMembersTask.
        SingleConversation conver = ConversationRegistry.getInstance().getConversation(msg.getTargetType(),
                msg.getTargetID(), msg.getTargetAppKey());

        if (null != conver) {
            switch (conver.getType()) {
                case single:
                    if (null == UserInfoManager.getInstance().getUserInfo(conver.getTargetId(), conver
                                    .getTargetAppKey())) {
                        AbstractTask task = new GetUserInfoTask(conver.getTargetId(), conver
                                        .getTargetAppKey(), null, false, false, true);
                        task.execute();
                    }
                    break;
                case group:
                    long groupId = -1;
                    // A group target ID that is not a number ends handling here, with no store
                    // effects, no event and no notification.
                    try {
                        groupId = Long.parseLong(conver.getTargetId());
                    } catch (NumberFormatException e) {
                        Logger.error(strings[6], strings[55]);
                        return;
                    }
                    GroupInfo2 group = GroupInfoManager.getInstance().getGroupInfo(groupId);
                    if (null == group) {
                        AbstractTask task = new GetGroupInfoTask(groupId, null, false, false);
                        task.execute();
                    } else {
                        if (group.getMemberInfos().isEmpty()) {
                            AbstractTask task = new GetGroupMembersTask(groupId, false, true);
                            task.execute();
                        }
                    }
                    break;
                default:
                    break;
            }
            // When store is set, the sender's info is refreshed if the message carries a newer
            // modification time, the conversation's last message moves to this one, and the
            // message event is posted.
            if (store) {
                // Update user info if message sender's info changed.
                UserInfo fromUser = msg.getFromUser();
                if (null != fromUser) {
                    // Example: a message mtime of 200 against a cached 150 starts a refresh; equal
                    // values do not.
                    if (msg.getSenderUserInfoMTime() > fromUser.getmTime()) {
                        Logger.debug(strings[6], strings[54]);
                        new GetUserInfoTask(fromUser.getUserID(), null, true,
                                false, false).execute();
                    }
                }
                conver.updateLastMessage(msg.getServerMessageId(), msg.getCreateTime());
                postMessageEvent(0, strings[57], msg);
            }

            // Only received messages notify, even when notify is true.
            if (notify && MessageDirect.receive == msg.getDirect()) {
                showNotification(msg);
            }
        } else {
            // An unknown conversation is only logged: no event, no store and no notification.
            Logger.debug(strings[6], strings[58]);
        }
    }

    /**
     * Returns true when a download was started for image, voice or compound content; its callback
     * then does the dispatch. False tells the caller to dispatch itself, and the callback built
     * above goes unused.
     */
    private boolean autoDownloadMedia(InternalMessage msg, boolean needSendNotificationBroadcast, boolean
            needPersitMessage, boolean isNeedListener) {
        boolean result = true;
        MediaDownloader downloader = new MediaDownloader();
        DownloadCallback callback = new DownloadCallback(msg, needSendNotificationBroadcast, needPersitMessage);

        if (msg.getContent() instanceof ImageContent) {
            ImageContent imageContent = ((ImageContent) msg.getContent());
            // Images pass their width and height to the downloader along with the media ID.
            downloader.downloadImage(msg, imageContent.getWidth(), imageContent.getHeight(), imageContent.getMediaID(), callback, isNeedListener);
        } else if (msg.getContent() instanceof VoiceContent) {
            downloader.downloadVoice(msg, ((VoiceContent) msg.getContent()).getMediaID(), callback, isNeedListener);
        } else if (msg.getContent() instanceof CompoundContent) {
            ((CompoundContent) msg.getContent()).autoDownloadWhenMsgReceived(msg, callback);
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Removes the notification posted by showNotification, using the same hash of target ID
     * followed by app key ("g1" and "k" hash "g1k"). A null in either argument does nothing.
     */
    public void cancelNotification(String appKey, String targetID) {
        if (null != appKey && null != targetID) {
            notificationManager.cancel((targetID + appKey).hashCode());
        }
    }

    /**
     * 展示消息的通知栏通知.
     */
    public void notifyMessage(InternalMessage msg) {
        if (null != msg) {
            showNotification(msg);
        }
    }

    /**
     * When the feature flag is off, returns null and does nothing else. Otherwise the message is
     * returned whether it was handled now, queued, or left to a download callback.
     */
    public InternalMessage receiveMessage(MessageRequest request, boolean needSendNotificationBroadcast, boolean needPersitMessage, int notificationFlags) {
        if(!FeatureFlags.check(strings[40])){
            Logger.verbose(strings[6],strings[41]);
            return null;
        }
        String msgStr = request.getBody().toStringUtf8();
        Logger.debug(strings[6], strings[42] + msgStr);
        InternalMessage message = (InternalMessage) MessageFactory.fromRequest(request, notificationFlags);
        if (!autoDownloadMedia(message, needSendNotificationBroadcast, needPersitMessage, false)) {
            dispatchMessage(message, needSendNotificationBroadcast, needPersitMessage);
        }
        return message;
    }

    /**
     * 批量处理收到的多条消息.
     */
    public Task2<Collection<InternalMessage>> receiveMessages(final long requestID, List<ImProtos.MessageItem> msgProtoList, final
    Map<Long, SyncProtos.UnreadInfo> serverMsgIDAndUnreadcount, final Collection<Long> needShowNotificationMessages, final Collection<Long>
                                                                      needShowNotificationConversations) {

        // When the feature flag is off, it resolves to a task with a null result. Otherwise the
        // factory's list passes through unchanged after downloads and the notification dispatch
        // are started.
        if(!FeatureFlags.check(strings[53])){
            Logger.verbose(strings[6],strings[52]);
            return Task2.forResult(null);
        }
        return MessageFactory.fromProtoList(requestID, msgProtoList, serverMsgIDAndUnreadcount, needShowNotificationMessages,
                        needShowNotificationConversations)
                .continueWith(new TaskContinuation<List<InternalMessage>, Collection<InternalMessage>>() {
                    @Override
                    public Collection<InternalMessage> then(Task2<List<InternalMessage>> task) throws Exception {
                        List<InternalMessage> msgs = task.getResult();
                        if (msgs == null) {
                            return null;
                        }
                        Object[] msgObjectArray = msgs.toArray();
                        // Notifications for the batch are wanted only when
                        // needShowNotificationMessages is non-empty.
                        boolean showNoti = needShowNotificationMessages.isEmpty() ? false : true;
                        int size = msgObjectArray.length;
                        InternalMessage finalMsg = null;
                        boolean isLast = false;
                        for (int i = 0; i < size; i++) {
                            InternalMessage msg = (InternalMessage) msgObjectArray[i];
                            // finalMsg ends up as the last message in the list whose options allow
                            // a notification, or null if there is none.
                            if (msg.getMessageSendingOptions().isShowNotification()) {
                                finalMsg = msg;
                            }
                            // Only the last 20 messages whose content asks for it auto-download.
                            // Example with size 25: 25 - 20 = 5 > i for indices 0 to 4, so those
                            // are skipped and 5 to 24 are candidates.
                            boolean autoDownload = ((size > 20 && size - 20 > i) || (!msg.getContent().needAutoDownloadWhenRecv())) ? false : true;
                            isLast = size - 1 == i ? true : false;
                            if (autoDownload) {
                                // Only the last message's download carries notify true, and none
                                // of these downloads store. Earlier messages that do not download
                                // are not dispatched here at all.
                                autoDownloadMediaOf(MessageNotifier.this, msg, (showNoti && isLast) ? true : false);
                            } else if (showNoti && isLast) {
                                // When the last message does not download, finalMsg is dispatched
                                // to notify without storing. If finalMsg is null, handleMessage
                                // only logs it.
                                dispatchMessageOf(MessageNotifier.this, finalMsg, true, false);
                            }
                        }
                        return task.getResult();
                    }
                });
    }

    /**
     * Runs receiveMessage through Task2.callAsync with notify and store on and a flags value of 7;
     * the returned message is discarded.
     */
    public void processMessageAsync(final MessageRequest request) {
        Task2.callAsync(new Callable<Void>() {
            @Override
            public Void call() {
                receiveMessage(request, true, true, 7);
                return null;
            }
        });
    }

    /**
     * Same as processMessageAsync for a proto item. Storing is fixed on inside
     * processReceivedMessage, and the caller chooses the flags.
     */
    public void processReceivedAsync(final ImProtos.MessageItem message, final int notificationFlags) {
        Task2.callAsync(new Callable<Void>() {
            @Override
            public Void call() {
                processReceivedMessage(message, true, notificationFlags);
                return null;
            }
        });

    }

    /**
     * Logs the body and meta, builds the message, and dispatches it unless a download was started.
     * A null from the factory ends processing and is returned as is.
     */
    private InternalMessage processReceivedMessage(ImProtos.MessageItem message, boolean needSendNotificationBroadcast, int
            notificationFlags) {
        if(!FeatureFlags.check(strings[50])){
            Logger.verbose(strings[6],strings[46]);
            return null;
        }
        ImProtos.ContentBody content = message.getContent();
        Logger.debug(strings[6],
                strings[45] + content.getBody().toStringUtf8());
        Logger.debug(strings[6],
                strings[47] + message.getMeta().getSourceId() + strings[48] + message.getMeta().getTargetId() +
                        strings[49] +
                        message.getMeta().getSequence());
        InternalMessage msg = (InternalMessage) MessageFactory.fromProto(message, notificationFlags);
        if (null != msg) {
            if (!autoDownloadMedia(msg, needSendNotificationBroadcast, true, false)) {
                dispatchMessage(msg, needSendNotificationBroadcast, true);
            }
        }

        return msg;
    }

    /**
     * Cancels every posted notification, switches dispatch back to queuing, and drops messages
     * still waiting. Later dispatches queue again until start2.
     */
    public void stop() {
        notificationManager.cancelAll();
        this.running.set(false);
        queue.clear();
    }

    /**
     * Sets running, then starts a new thread that polls the queue until hasNext is false and
     * replays each entry through handleMessage. Messages dispatched after running is set skip the
     * queue and go straight to handleMessage.
     */
    public void start2() {
        this.running.set(true);
        if (this.running.get()) {
            Logger.debug(strings[6], strings[51] + queue.tag);
            new Thread(new Runnable() {

                // Two text entries used as the log message and tag written for each drained entry.
                public static final String[] localS2;

                // 解码字符串表
                static {
                    String[] decoded = new String[2];
                    String encoded = "";
                    int state = -1;
                    int slot = 0;
                    outer:
                    while (true) {
                        char[] chars = encoded.toCharArray();
                        int length = chars.length;
                        int pos = 0;
                        boolean decodePending = length <= 1;
                        while (true) {
                            if (decodePending) {
                                int step = pos;
                                while (true) {
                                    char ch = chars[pos];
                                    int mod = step % 5;
                                    int key = mod == 0 ? 121 : mod == 1 ? 24 : mod == 2 ? 66 : mod == 3 ? 85 : 51;
                                    chars[pos] = (char) (ch ^ key);
                                    step++;
                                    if (length != 0) {
                                        break;
                                    }
                                    pos = length;
                                }
                                pos = step;
                                decodePending = false;
                                continue;
                            }
                            if (length <= pos) {
                                String value = TextBuilder.newString(chars);
                                if (state != 0) {
                                    decoded[slot] = value;
                                    encoded = "";
                                    state = 0;
                                    slot = 1;
                                    break;
                                }
                                decoded[slot] = value;
                                localS2 = decoded;
                                break outer;
                            }
                            decodePending = true;
                        }
                    }
                }

                @Override
                public final void run() {

                    // Each entry is logged with the queue tag before it is polled and handled. The
                    // thread ends once the queue reports no next entry.
                    while (queue.hasNext()) {
                        TextBuilder.appendAndLog(new StringBuilder(localS2[1]), queue.tag, localS2[0]);
                        QueuedMessage queuedMsg = (QueuedMessage) queue.poll();
                        handleMessageOf(MessageNotifier.this, queuedMsg.message, queuedMsg.notify, queuedMsg.store);
                    }
                }
            }).start();
        }
    }
}
