package app.comment.widget;

import android.view.View;

/**
 * Dismisses the ContentMoreDialog on every click; the view is not read.
 */
public final class ActionClickListener implements View.OnClickListener {

    public final ContentMoreDialog action;

    @Override
    public final void onClick(View view) {
        this.action.dismiss();
    }

    public ActionClickListener(ContentMoreDialog action) {
        this.action = action;
    }
}
