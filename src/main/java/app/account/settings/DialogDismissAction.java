/*
 * Wraps two dialog-button callbacks in one Kotlin function object chosen by kind. Kind 0 dismisses
 * the DialogInterface it is given and then logs out through the App singleton. Kind 1 only
 * dismisses it. The two shared constants cover both kinds.
 */
package app.account.settings;

import android.content.DialogInterface;

import com.zenmelin.mf.App;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class DialogDismissAction extends Lambda implements Function1 {

    public final int kind;

    public DialogDismissAction(int i) {
        // Arity 1 matches Function1, because invoke takes the dialog as its single argument.
        super(1);

        this.kind = i;
    }

    public static final DialogDismissAction DISMISS_AND_LOGOUT = new DialogDismissAction(0);
    public static final DialogDismissAction DISMISS = new DialogDismissAction(1);

    @Override
    public final Object invoke(Object p1) {
        switch (kind) {
            case 0: {
                DialogInterface dialog = (DialogInterface) p1;
                dialog.dismiss();
                App.Companion.getInstance().logout();
                return Unit.INSTANCE;
            }
            case 1: {
                DialogInterface dialog = (DialogInterface) p1;
                dialog.dismiss();
                return kotlin.Unit.INSTANCE;
            }
            default:
                // Any kind other than 0 or 1 ends in throw null, which raises a
                // NullPointerException.
                throw null;
        }
    }
}
