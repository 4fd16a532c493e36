package app.account.settings;

import android.content.DialogInterface;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Stateless, so one shared INSTANCE serves every dialog. It only dismisses and triggers nothing
 * else.
 */
public final class DialogDismissHandler extends Lambda implements Function1 {
    public static final DialogDismissHandler INSTANCE = new DialogDismissHandler();

    public DialogDismissHandler() {
        super(1);
    }

    @Override
    public Object invoke(Object o1) {
        DialogInterface dialogInterface = (DialogInterface) o1;
        Intrinsics.checkParameterIsNotNull(dialogInterface, "dialog");
        dialogInterface.dismiss();
        return Unit.INSTANCE;
    }
}
