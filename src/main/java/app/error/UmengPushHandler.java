/*
 * Handles Umeng push callbacks and builds the notification for each push. Custom and notification
 * messages with a builder id at or below 3 are forwarded as a NewMessageEvent on the default
 * EventBus. getNotification maps the builder id to a notification channel: ids 1 to 3 share one
 * channel group, id 4 has its own channel, and every other id falls back to a general push
 * channel. On Android O and above, each channel and the group is created only once per handler
 * instance, tracked by the in-memory flags. Older versions build without a channel.
 */
package app.error;

import org.greenrobot.eventbus.EventBus;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.util.SparseBooleanArray;

import androidx.core.app.NotificationManagerCompat;

import app.event.NewMessageEvent;
import app.push.PushManager;

import com.zenmelin.mf.android.R;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class UmengPushHandler extends UmengMessageHandler {
    /**
     * Builder ids whose channel this instance has already registered, keyed by the raw builder id.
     * The flags live only in memory, so a new instance registers its channels again.
     */
    public final SparseBooleanArray createdChannels = new SparseBooleanArray(4);
    /**
     * Set by createChannelGroup so the shared post group is created once, whichever of builder ids
     * 1 to 3 arrives first.
     */
    public boolean channelGroupCreated;

    /**
     * Channels exist only from API 26 (O). Every channel and group call below sits behind this
     * check.
     */
    public final boolean supportsNotificationChannels() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    @Override
    public void dealWithCustomMessage(@Nullable Context context, @NotNull UMessage message) {
        super.dealWithCustomMessage(context, message);
        if (PushManager.debugEnabled) {
            Log.d("UMengPushMgr", "dealWithCustomMessage " + message.text);
        }
        // Builder ids 1 to 3 are the post comment, reward and praise notifications
        if (message.builder_id <= 3) {
            EventBus.getDefault().post(new NewMessageEvent());
        }
    }

    @Override
    public void dealWithNotificationMessage(@Nullable Context context, @NotNull UMessage message) {
        super.dealWithNotificationMessage(context, message);
        if (PushManager.debugEnabled) {
            Log.d("UMengPushMgr", "dealWithNotificationMessage " + message.text);
        }
        // Builder ids 1 to 3 are the post comment, reward and praise notifications
        if (message.builder_id <= 3) {
            EventBus.getDefault().post(new NewMessageEvent());
        }
    }

    @Override
    @NotNull
    public Notification getNotification(@NotNull Context context, @NotNull UMessage message) {
        NotificationManagerCompat manager = NotificationManagerCompat.from(context);
        Notification.Builder build;

        // Worked case on API 26+: the first push with builder id 2 creates the group, marks 2,
        // registers the reward channel at IMPORTANCE_HIGH and builds on it. Later pushes with id 2
        // skip straight to the builder.
        switch (message.builder_id) {
            case 1:
                if (supportsNotificationChannels()) {
                    // The flag is set before the channel is created, so each builder id goes
                    // through this block at most once per instance.
                    if (!createdChannels.get(1, false)) {
                        createChannelGroup(manager);
                        createdChannels.put(1, true);
                        NotificationChannel channel = new NotificationChannel(
                                "channel_app_post_comment", "评论消息", NotificationManager.IMPORTANCE_DEFAULT
                        );
                        channel.setGroup("channel_group_post_opt");
                        manager.createNotificationChannel(channel);
                    }
                    build = new Notification.Builder(context, "channel_app_post_comment");
                } else {
                    build = new Notification.Builder(context);
                }
                break;
            case 2:
                if (supportsNotificationChannels()) {
                    if (!createdChannels.get(2, false)) {
                        createChannelGroup(manager);
                        createdChannels.put(2, true);
                        NotificationChannel channel = new NotificationChannel(
                                "channel_app_post_reward", "打赏消息", NotificationManager.IMPORTANCE_HIGH
                        );
                        channel.setGroup("channel_group_post_opt");
                        manager.createNotificationChannel(channel);
                    }
                    build = new Notification.Builder(context, "channel_app_post_reward");
                } else {
                    build = new Notification.Builder(context);
                }
                break;
            case 3:
                if (supportsNotificationChannels()) {
                    if (!createdChannels.get(3, false)) {
                        createChannelGroup(manager);
                        createdChannels.put(3, true);
                        NotificationChannel channel = new NotificationChannel(
                                "channel_app_post_praise", "点赞消息", NotificationManager.IMPORTANCE_DEFAULT
                        );
                        channel.setGroup("channel_group_post_opt");
                        manager.createNotificationChannel(channel);
                    }
                    build = new Notification.Builder(context, "channel_app_post_praise");
                } else {
                    build = new Notification.Builder(context);
                }
                break;
            case 4:
                if (supportsNotificationChannels()) {
                    // Chat messages get a channel with no group, so createChannelGroup is not
                    // called here.
                    if (!createdChannels.get(4, false)) {
                        createdChannels.put(4, true);
                        manager.createNotificationChannel(new NotificationChannel(
                                "channel_app_user_chatting", "私聊消息", NotificationManager.IMPORTANCE_DEFAULT
                        ));
                    }
                    build = new Notification.Builder(context, "channel_app_user_chatting");
                } else {
                    build = new Notification.Builder(context);
                }
                break;
            default:
                if (supportsNotificationChannels()) {
                    // The flag is keyed by the actual builder id, not by the channel. Each new
                    // unlisted id, for example 5 and then 9, goes through
                    // createNotificationChannel once for the same channel_app_sys_push id.
                    if (!createdChannels.get(message.builder_id, false)) {
                        createdChannels.put(message.builder_id, true);
                        manager.createNotificationChannel(new NotificationChannel(
                                "channel_app_sys_push", "推送通知", NotificationManager.IMPORTANCE_DEFAULT
                        ));
                    }
                    build = new Notification.Builder(context, "channel_app_sys_push");
                } else {
                    build = new Notification.Builder(context);
                }
                break;
        }
        // Every branch has assigned the builder by this point. The shared settings below apply to
        // every channel, and auto-cancel removes the notification once it is tapped.
        build.setLargeIcon(getLargeIcon(context, message));
        build.setSmallIcon(R.mipmap.ic_launcher);
        build.setContentTitle(message.title)
                .setContentText(message.text)
                .setTicker(message.ticker)
                .setAutoCancel(true);
        return build.build();
    }

    /**
     * Reached only from branches already guarded by supportsNotificationChannels, which keeps the
     * API 26 group call off older devices.
     */
    @TargetApi(26)
    public final void createChannelGroup(NotificationManagerCompat manager) {
        if (!channelGroupCreated) {
            channelGroupCreated = true;
            NotificationChannelGroup group = new NotificationChannelGroup("channel_group_post_opt", "动态内容");
            manager.createNotificationChannelGroup(group);
        }
    }
}
