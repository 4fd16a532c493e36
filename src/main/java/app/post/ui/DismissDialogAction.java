package app.post.ui;

import android.content.DialogInterface;

import o.Unit;
import o.w.c.Function1;
import o.w.d.Intrinsics;
import o.w.d.Lambda;

/**
 * Stateless callback that only dismisses the dialog it is given. Reuse the shared instance. A null
 * dialog throws.
 */
public final class DismissDialogAction extends Lambda implements Function1 {

    public static final DismissDialogAction instance = new DismissDialogAction();

    @Override
    public Object invoke(Object arg) {
        DialogInterface dialog = (DialogInterface) arg;
        if(dialog == null) {
            Intrinsics.a("dialog");
            throw null;
        } else {
            dialog.dismiss();
            return Unit.INSTANCE;
        }
    }

    public DismissDialogAction() {
        super(1);
    }
}
