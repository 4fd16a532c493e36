package app.comment.widget;

import android.view.View;

/**
 * Forwards every click to ContentMoreDialog.onActionClicked; the view is not read.
 */
public final class ActionClickListener implements View.OnClickListener {

    public final ContentMoreDialog action;

    @Override
    public final void onClick(View view) {
        this.action.onActionClicked();
    }

    public ActionClickListener(ContentMoreDialog action) {
        this.action = action;
    }
}
