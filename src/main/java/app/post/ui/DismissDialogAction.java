/*
 * Shared dialog callback that dismisses whatever dialog it receives. It keeps no state, so the
 * single instance can be reused for any dialog button.
 */
package app.post.ui;

import android.content.DialogInterface;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class DismissDialogAction extends Lambda implements Function1 {

    public static final DismissDialogAction instance = new DismissDialogAction();

    @Override
    public Object invoke(Object arg) {
        DialogInterface dialog = (DialogInterface) arg;
        if(dialog == null) {
            Intrinsics.throwNpe("dialog");
            throw null;
        } else {
            // Unlike FinishActivityOnDismiss, nothing else happens after the dismissal.
            dialog.dismiss();
            return Unit.INSTANCE;
        }
    }

    public DismissDialogAction() {
        super(1);
    }
}
