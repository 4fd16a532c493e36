/*
 * Wraps a single messaging-library conversation in a final, non-null field so it can be passed
 * around as one object.
 */
package app.chat.model;

import cn.jpush.im.android.api.model.Conversation;

import org.jetbrains.annotations.NotNull;

public final class ConversationHolder {
    @NotNull
    public final Conversation conversation;

    public ConversationHolder(@NotNull Conversation conversation) {
        this.conversation = conversation;
    }
}
