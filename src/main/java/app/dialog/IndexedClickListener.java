/*
 * Click handler for the buttons of a user visitor dialog, with kind selecting the button and
 * target holding the dialog. Kind 0 reports action 0 through onAction. Kind 1 reports the dialog's
 * current blacklistState. Kind 2 only closes the dialog.
 */
package app.dialog;

import android.view.View;

import kotlin.jvm.functions.Function1;

public final class IndexedClickListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public IndexedClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View it) {
        switch (kind) {
            case 0: {
                UserVisitorDialog userVisitorDialog = (UserVisitorDialog) target;
                {
                    // The callback runs before dismiss, so it is called while the dialog is still
                    // showing. A null onAction means the click just closes it.
                    Function1 function1 = userVisitorDialog.onAction;
                    if (function1 != null) {
                        function1.invoke(0);
                    }
                }
                ((UserVisitorDialog) target).dismiss();
                return;
            }
            case 1: {
                UserVisitorDialog userVisitorDialog2 = (UserVisitorDialog) target;
                {
                    Function1 function12 = userVisitorDialog2.onAction;
                    if (function12 != null) {
                        // The value sent is whatever blacklistState holds at click time, not a
                        // fixed code like kind 0's.
                        function12.invoke(userVisitorDialog2.blacklistState);
                    }
                }
                ((UserVisitorDialog) target).dismiss();
                return;
            }
            case 2: {
                ((UserVisitorDialog) target).dismiss();
                return;
            }
            default:
                throw null;
        }
    }
}
