/*
 * Runs when a send from the chat menu reports a result, whatever that result is. It fires a
 * background event report tagged msg carrying the current user's id, reloads the conversation for
 * the chat partner through the activity's view model, and redraws the sent item. The report runs
 * in a GlobalScope coroutine, so it is not tied to the activity and may finish after the activity
 * closes.
 */
package app.chat.action;

import cn.jpush.im.api.BasicCallback;

import app.location.EventReporter;
import app.account.cache.UserSessionCache;

import com.zenmelin.mf.ui.message.chatting.PrivateChatActivity;

import java.util.Collections;
import java.util.Map;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.GlobalScope;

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
        // getSimpleUser() is dereferenced directly, so a null cached user throws
        // NullPointerException before anything else runs.
        Map singletonMap = Collections.singletonMap("uid", UserSessionCache.INSTANCE.getSimpleUser().getId());
        Intrinsics.checkNotNullExpressionValue(singletonMap, "java.util.Collections.si\u2026(pair.first, pair.second)");
        if (singletonMap != null) {
            BuildersKt.launch(GlobalScope.INSTANCE, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new EventReporter("msg", singletonMap).report(continuation));
            this.listener.getActivity().getViewModel().loadConversation(PrivateChatActivity.getChattingUser(this.listener.getActivity()), null);
            PrivateChatActivity.getMessageAdapter(this.listener.getActivity()).updateMessage(this.message);
            return;
        }
        Intrinsics.throwNpe("params");
        throw null;
    }
}
