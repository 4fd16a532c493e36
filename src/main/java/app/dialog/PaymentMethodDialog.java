/*
 * Bottom sheet for choosing a recharge payment method. A flag picks the light or dark layout. Two
 * method buttons and a cancel button get listeners tagged 0, 1 and 2 that hold this dialog and its
 * String callback. The sheet is cancellable and slides in with the bottom animation style.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.zenmelin.mf.android.R;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PaymentMethodDialog extends BottomDialog {
    public final kotlin.jvm.functions.Function1<String, Unit> onMethodSelected;

    public PaymentMethodDialog(@NotNull Context context, boolean lightTheme, @Nullable kotlin.jvm.functions.Function1<? super String, Unit> listener) {
        super(context);
        if (context == null) {
            Intrinsics.throwNpe("context");
            throw null;
        }
        this.onMethodSelected = (kotlin.jvm.functions.Function1<String, Unit>) listener;
        // Both layouts need the same button ids; any id missing from the chosen layout leaves that
        // button without a listener.
        addContentLayout(lightTheme ? R.layout.dialog_method_recharge_light : R.layout.dialog_method_recharge_dark);
        View wechatButton = findViewInContent(R.id.btnWechat);
        if (wechatButton != null) {
            wechatButton.setOnClickListener(new PayClickListener(0, this));
        }
        View alipayButton = findViewInContent(R.id.btnAlipay);
        if (alipayButton != null) {
            alipayButton.setOnClickListener(new PayClickListener(1, this));
        }
        View cancelButton = findViewInContent(R.id.btnCancel);
        if (cancelButton != null) {
            cancelButton.setOnClickListener(new PayClickListener(2, this));
        }
        setCancelable(true);
        setCancelableOnTouchOutside(true);
        setAnimStyle(R.style.SlideBottomDialogAnimStyle);
    }

    @Override
    public void onDialogCreated(@NotNull Dialog dialog) {
        if (dialog != null) {
            return;
        }
        Intrinsics.throwNpe("dialog");
        throw null;
    }
}
