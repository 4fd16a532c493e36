/*
 * Click handler for a payment method dialog, with kind selecting the button and target holding the
 * dialog. Kinds 0 and 1 close the dialog and then pass the method code "WX" or "ALI" to
 * onMethodSelected. Kind 2 closes it without reporting any choice.
 */
package app.dialog;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class PayClickListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public PayClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View it) {
        switch (kind) {
            case 0: {
                ((PaymentMethodDialog) target).dismiss();
                {
                    // Dismiss runs before the callback here, the reverse of the visitor dialog's
                    // order. A null onMethodSelected drops the choice.
                    Function1<String, Unit> function1 = ((PaymentMethodDialog) target).onMethodSelected;
                    if (function1 != null) {
                        function1.invoke("WX");
                    }
                }
                return;
            }
            case 1: {
                ((PaymentMethodDialog) target).dismiss();
                {
                    Function1<String, Unit> function12 = ((PaymentMethodDialog) target).onMethodSelected;
                    if (function12 != null) {
                        function12.invoke("ALI");
                    }
                }
                return;
            }
            // Kind 2 sends no method at all, so the caller gets no callback when the dialog is
            // cancelled.
            case 2: {
                ((PaymentMethodDialog) target).dismiss();
                return;
            }
            default:
                throw null;
        }
    }
}
