/*
 * Click callback that asks the owning comment input dialog to send through trySend; the clicked
 * view is only checked for null.
 */
package app.comment.widget;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class CommentBoxClickAction extends Lambda implements Function1 {

    public final CommentInputDialog owner;

    @Override
    public Object invoke(Object arg) {
        View view = (View) arg;
        if(view == null) {
            Intrinsics.throwNpe("it");
            throw null;
        } else {
            // The boolean from trySend is discarded here, unlike in EditorDoneListener, which
            // returns it.
            this.owner.trySend();
            return Unit.INSTANCE;
        }
    }

    public CommentBoxClickAction(CommentInputDialog owner) {
        super(1);
        this.owner = owner;
    }
}
