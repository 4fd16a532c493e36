package app.comment.widget;

import android.view.View;

import o.Unit;
import o.w.c.Function1;
import o.w.d.Intrinsics;
import o.w.d.Lambda;

/**
 * Click callback that hands sending to CommentInputDialog.trySend. Its result is dropped here,
 * unlike in the editor-action path.
 */
public final class CommentBoxClickAction extends Lambda implements Function1 {

    public final CommentInputDialog owner;

    @Override
    public Object invoke(Object arg) {
        View view = (View) arg;
        if(view == null) {
            Intrinsics.a("it");
            throw null;
        } else {
            CommentInputDialog.trySend(this.owner);
            return Unit.INSTANCE;
        }
    }

    public CommentBoxClickAction(CommentInputDialog owner) {
        super(1);
        this.owner = owner;
    }
}
