package app.comment.widget;

import android.view.View;

import o.Unit;
import o.w.c.Function1;
import o.w.d.Intrinsics;
import o.w.d.Lambda;

/**
 * Opens the comment input at the stored anchor view, with no comment to reply to. The view that
 * was clicked is only checked for null.
 */
public final class PopupClickAction extends Lambda implements Function1 {

    public final CommentListDialog dialog;
    public final View anchor;

    @Override
    public Object invoke(Object arg) {
        View view = (View) arg;
        if(view == null) {
            Intrinsics.a("it");
            throw null;
        } else {
            CommentListDialog.openCommentInput$default(this.dialog, this.anchor, null, null, 4);
            return Unit.INSTANCE;
        }
    }

    public PopupClickAction(CommentListDialog dialog, View anchor) {
        super(1);
        this.dialog = dialog;
        this.anchor = anchor;
    }
}
