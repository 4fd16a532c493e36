/*
 * Dialog button callback that reaches the activity through its ExitPromptAction owner's activity
 * field, so it acts on whichever activity that owner holds.
 */
package app.post.ui;

import android.content.DialogInterface;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

// Dismisses the dialog and finishes the activity owning the outer action.
public final class FinishActivityOnDismiss extends Lambda implements Function1  {

    public final ExitPromptAction owner;

    @Override
    public Object invoke(Object arg) {
        DialogInterface dialog = (DialogInterface) arg;
        if(dialog == null) {
            Intrinsics.throwNpe("it");
            throw null;
        } else {
            dialog.dismiss();
            // Skips finish when the activity is already finishing, so a repeated click or an
            // earlier close does not call it twice.
            if(!this.owner.activity.isFinishing()) {
                this.owner.activity.finish();
            }
            return Unit.INSTANCE;
        }
    }

    public FinishActivityOnDismiss(ExitPromptAction owner) {
        super(1);
        this.owner = owner;
    }
}
