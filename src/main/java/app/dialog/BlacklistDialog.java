/*
 * Bottom sheet with a blacklist button and a cancel button for one user id. Each button gets a
 * listener tagged 0 or 1 that holds this dialog. The dialog carries the id and an optional
 * callback taking a Long. Missing buttons are skipped, and back or an outside touch dismisses the
 * sheet.
 */
package app.dialog;

import android.content.Context;
import android.view.View;

import com.zenmelin.mf.android.R;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class BlacklistDialog extends BottomDialog {
    /**
     * The constructor accepts null here, so any use must check for null first.
     */
    @Nullable
    public final kotlin.jvm.functions.Function1<Long, Unit> onResult;
    public final long userId;

    public BlacklistDialog(@NotNull Context context, long userId, @Nullable kotlin.jvm.functions.Function1<? super Long, Unit> onResult) {
        super(context);
        if (context == null) {
            Intrinsics.throwNpe("context");
            throw null;
        }
        this.userId = userId;
        // This unchecked cast only narrows the generic type; erasure means nothing is checked at
        // runtime.
        this.onResult = (kotlin.jvm.functions.Function1<Long, Unit>) onResult;
        addContentLayout(R.layout.dialog_user_black_option);
        View blackButton = findViewInContent(R.id.btnBlack);
        if (blackButton != null) {
            blackButton.setOnClickListener(new CallbackClickListener(0, this));
        }
        View cancelButton = findViewInContent(R.id.btnCancel);
        if (cancelButton != null) {
            cancelButton.setOnClickListener(new CallbackClickListener(1, this));
        }
        setCancelable(true);
        setCancelableOnTouchOutside(true);
    }
}
