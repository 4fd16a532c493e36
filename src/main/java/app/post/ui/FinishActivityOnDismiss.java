package app.post.ui;

import android.content.DialogInterface;

import o.Unit;
import o.w.c.Function1;
import o.w.d.Intrinsics;
import o.w.d.Lambda;

// Dismisses the dialog and finishes the activity owning the outer action.
public final class FinishActivityOnDismiss extends Lambda implements Function1  {

    public final ExitPromptAction owner;

    @Override
    public Object invoke(Object arg) {
        DialogInterface dialog = (DialogInterface) arg;
        if(dialog == null) {
            Intrinsics.a("it");
            throw null;
        } else {
            dialog.dismiss();
            // This guard stops finish from being called again while the activity is already
            // finishing, for example after a second dismiss.
            if(!this.owner.this$0.isFinishing()) {
                this.owner.this$0.finish();
            }
            return Unit.INSTANCE;
        }
    }

    public FinishActivityOnDismiss(ExitPromptAction owner) {
        super(1);
        this.owner = owner;
    }
}
