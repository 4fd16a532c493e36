/*
 * Click handler for the two buttons of a blacklist dialog, with kind picking the button and target
 * holding the dialog. Kind 0 dismisses the dialog and then passes its userId to onResult. Kind 1
 * only dismisses it.
 */
package app.dialog;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class CallbackClickListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public CallbackClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View it) {
        switch (kind) {
            case 0: {
                ((BlacklistDialog) target).dismiss();
                BlacklistDialog blacklistDialog = (BlacklistDialog) target;
                {
                    Function1<Long, Unit> function1 = blacklistDialog.onResult;
                    // With no onResult set, the confirm button just closes the dialog.
                    if (function1 != null) {
                        function1.invoke(blacklistDialog.userId);
                    }
                }
                return;
            }
            case 1: {
                ((BlacklistDialog) target).dismiss();
                return;
            }
            default:
                throw null;
        }
    }
}
