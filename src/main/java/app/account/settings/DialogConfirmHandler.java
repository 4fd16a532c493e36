/*
 * Confirm-button callback for a logout dialog. It rejects a null dialog, dismisses the dialog
 * first and only then calls logout on the fragment it was built with.
 */
package app.account.settings;

import android.content.DialogInterface;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class DialogConfirmHandler extends Lambda<Unit> implements Function1<DialogInterface, Unit> {
    public final LogoutFragment owner;

    public DialogConfirmHandler(LogoutFragment logoutFragment) {
        super(1);
        this.owner = logoutFragment;
    }

    @Override
    public Unit invoke(DialogInterface dialogInterface) {
        Intrinsics.checkParameterIsNotNull(dialogInterface, "dialog");
        dialogInterface.dismiss();
        this.owner.logout();
        return Unit.INSTANCE;
    }
}
