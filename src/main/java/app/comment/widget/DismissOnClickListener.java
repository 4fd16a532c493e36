/*
 * Click listener that dismisses the comment list dialog on any click, whichever view was clicked.
 */
package app.comment.widget;

import android.view.View;

public final class DismissOnClickListener implements View.OnClickListener {

    public final CommentListDialog dialog;

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }

    public DismissOnClickListener(CommentListDialog dialog) {
        this.dialog = dialog;
    }
}
