package app.account.settings;

import android.content.DialogInterface;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Confirm action for the logout dialog. The dialog is dismissed before logout, so it is not left
 * attached if the screen goes away.
 */
public final class DialogConfirmHandler extends Lambda implements Function1 {
    public final LogoutClickListener owner;

    public DialogConfirmHandler(LogoutClickListener logoutClickListener) {
        super(1);
        this.owner = logoutClickListener;
    }

    @Override
    public Object invoke(Object o1) {
        DialogInterface dialogInterface = (DialogInterface) o1;
        // A null dialog throws before anything is dismissed or logged out.
        Intrinsics.checkParameterIsNotNull(dialogInterface, "dialog");
        dialogInterface.dismiss();
        LogoutFragment.triggerLogout(this.owner.this$0);
        return Unit.INSTANCE;
    }
}
