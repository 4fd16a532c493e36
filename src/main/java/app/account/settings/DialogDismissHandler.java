/*
 * Cancel-button callback that only closes the dialog it receives and rejects a null one. It holds
 * no state, so the single shared INSTANCE can be reused for every dialog.
 */
package app.account.settings;

import android.content.DialogInterface;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class DialogDismissHandler extends Lambda<Unit> implements Function1<DialogInterface, Unit> {
    public static final DialogDismissHandler INSTANCE = new DialogDismissHandler();

    public DialogDismissHandler() {
        super(1);
    }

    @Override
    public Unit invoke(DialogInterface dialogInterface) {
        Intrinsics.checkParameterIsNotNull(dialogInterface, "dialog");
        dialogInterface.dismiss();
        return Unit.INSTANCE;
    }
}
