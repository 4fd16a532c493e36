/*
 * Closes the reward dialog it was built with whenever the view it is attached to is clicked.
 */
package app.comment.widget;

import android.view.View;

public final class CancelClickListener implements View.OnClickListener {
    public final ContentRewardDialog dialog;

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }

    public CancelClickListener(ContentRewardDialog dialog) {
        this.dialog = dialog;
    }
}
