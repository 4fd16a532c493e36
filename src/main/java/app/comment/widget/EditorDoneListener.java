/*
 * Lets the keyboard's send action on the comment input trigger a send attempt.
 */
package app.comment.widget;

import android.view.KeyEvent;
import android.widget.TextView;

public final class EditorDoneListener implements TextView.OnEditorActionListener {

    public final CommentInputDialog owner;

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        boolean ret = false;

        // Action id 4 is EditorInfo.IME_ACTION_SEND, and for it the result of trySend is returned
        // as given. Every other action returns false, so the editor's default handling still
        // applies.
        switch (actionId) {
            case 4:
                ret = this.owner.trySend();
                break;
        }
        return ret;
    }

    public EditorDoneListener(CommentInputDialog owner) {
        this.owner = owner;
    }
}
