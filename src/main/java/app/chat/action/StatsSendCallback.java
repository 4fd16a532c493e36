package app.chat.action;

import cn.jpush.im.api.BasicCallback;

import app.location.EventReporter;
import app.account.cache.UserSessionCache;

import com.zenmelin.mf.ui.message.chatting.PrivateChatActivity;

import java.util.Collections;
import java.util.Map;

import k.a.z0;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.Nullable;

public final class StatsSendCallback extends BasicCallback {
    public final PrivateChatActivity.ChatMenuListener listener;
    public final MessageItem message;

    public StatsSendCallback(PrivateChatActivity.ChatMenuListener chatMenuListener, MessageItem messageItem) {
        this.listener = chatMenuListener;
        this.message = messageItem;
    }

    @Override
    public void gotResult(int i, @Nullable String str) {
        // Runs for every result code: reports a "msg" event tagged with the current uid, reloads
        // the conversation with the chatting user, then redraws the sent item.
        Map singletonMap = Collections.singletonMap("uid", UserSessionCache.getInstance().getUid());
        Intrinsics.checkNotNullExpressionValue(singletonMap, "java.util.Collections.si\u2026(pair.first, pair.second)");
        if (singletonMap != null) {
            o.w.a.b(z0.a, null, null, new EventReporter("msg", singletonMap, null), 3, null);
            this.listener.this$0.getViewModel().loadConversation(PrivateChatActivity.getChattingUser(this.listener.this$0), null);
            PrivateChatActivity.getMessageAdapter(this.listener.this$0).updateMessage(this.message);
            return;
        }
        Intrinsics.throwNpe("params");
        throw null;
    }
}
