/*
 * Turns a four-argument function call from the notification fragment into a comment post. It
 * unboxes the post id, casts the comment, content and position, and forwards them to the
 * fragment's dynamic model.
 */
package app.chat.send;

import app.model.misc.CommentModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class SendMessageLambda extends Lambda<Unit> implements Function4<Object, Object, Object, Object, Unit> {

    public final NotificationFragment listener;

    public SendMessageLambda(NotificationFragment listener) {
        super(4);
        this.listener = listener;
    }

    @Override
    public Unit invoke(Object postIdValue, Object commentValue, Object contentValue, Object positionValue) {
        // A null post id fails here on unboxing, and any Number is narrowed with longValue. The
        // comment and position may be null, since casting null succeeds.
        long postId = ((Number) postIdValue).longValue();
        CommentModel comment = (CommentModel) commentValue;
        String content = (String) contentValue;
        Integer position = (Integer) positionValue;
        // Content is the only argument checked for null; a null one throws NullPointerException
        // naming content before postComment is called.
        if (content != null) {
            this.listener.getDynamicModel().postComment(postId, comment, content, position);
            return Unit.INSTANCE;
        }
        Intrinsics.throwNpe("content");
        throw null;
    }
}
