/*
 * Click callback that opens the comment input, anchored at the stored view, with no target comment
 * and no row position.
 */
package app.comment.widget;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class PopupClickAction extends Lambda implements Function1 {

    public final CommentListDialog dialog;
    public final View anchor;

    @Override
    public Object invoke(Object arg) {
        View view = (View) arg;
        if(view == null) {
            Intrinsics.throwNpe("it");
            throw null;
        } else {
            // Both nulls differ from CommentItemClickListener, which passes the clicked comment
            // and its top-level row position.
            this.dialog.openCommentInput(this.anchor, null, null);
            return Unit.INSTANCE;
        }
    }

    public PopupClickAction(CommentListDialog dialog, View anchor) {
        super(1);
        this.dialog = dialog;
        this.anchor = anchor;
    }
}
