/*
 * Click handler for an avatar selection dialog, with kind choosing the button and target holding
 * the dialog. Kinds 0 and 1 pass the clicked view and option index 0 or 1 to onSelected and then
 * dismiss. Kind 2 just dismisses.
 */
package app.dialog;

import android.view.View;

import kotlin.jvm.functions.Function2;

public final class ViewClickListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public ViewClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View it) {
        switch (kind) {
            case 0: {
                Function2 function2 = ((AvatarSelectionDialog) target).onSelected;
                // A null onSelected skips the callback, but the dialog still closes.
                if (function2 != null) {
                    function2.invoke(it, 0);
                }
                ((AvatarSelectionDialog) target).dismiss();
                return;
            }
            case 1: {
                Function2 function22 = ((AvatarSelectionDialog) target).onSelected;
                if (function22 != null) {
                    // The index sent is fixed per kind, while the view argument is whichever view
                    // received this click.
                    function22.invoke(it, 1);
                }
                ((AvatarSelectionDialog) target).dismiss();
                return;
            }
            case 2: {
                ((AvatarSelectionDialog) target).dismiss();
                return;
            }
            default:
                throw null;
        }
    }
}
