package app.post.ui;

import com.zenmelin.mf.ui.post.PostContentActivity;

/**
 * The composer's back prompt: holds the activity that FinishActivityOnDismiss finishes once the
 * prompt is dismissed.
 */
public final class ExitPromptAction {

    public final PostContentActivity activity;

    public ExitPromptAction(PostContentActivity activity) {
        this.activity = activity;
    }
}
