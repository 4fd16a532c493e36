/*
 * Handles the index chosen from a menu for UserInfoFragment, reaching the fragment through the
 * MenuClickListener it holds. Index 0 opens ReportActivity for the shown user. Index 1 shows a
 * BlacklistDialog whose result goes to ReportSubmitCallback, which blocks the user. Index 2 asks
 * the fragment's view model to unblock the user. Other indexes do nothing.
 */
package app.blacklist.ui;

import android.content.Context;

import app.dialog.BlacklistDialog;

import com.zenmelin.mf.ui.user.ReportActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ReportOptionHandler extends Lambda implements Function1 {
    public final MenuClickListener menuListener;

    public ReportOptionHandler(MenuClickListener menuClickListener) {
        super(1);
        this.menuListener = menuClickListener;
    }

    @Override
    public Object invoke(Object option) {
        // The raw Object is cast to Number, so a non-numeric argument throws ClassCastException,
        // and intValue truncates any fractional value.
        int it = ((Number) option).intValue();
        if (it == 0) {
            ReportActivity.Companion companion = ReportActivity.Companion;
            Context context = this.menuListener.fragment.getContext();
            if (context != null) {
                Intrinsics.checkExpressionValueIsNotNull(context, "context!!");
                // The third argument to start is passed as null.
                companion.start(context, UserInfoFragment.getSimpleUser(this.menuListener.fragment).getId(), null);
            } else {
                // Both context branches throw a NullPointerException when the fragment has no
                // context, rather than ignoring the choice.
                Intrinsics.throwNpe();
                throw null;
            }
        } else if (it == 1) {
            Context context2 = this.menuListener.fragment.getContext();
            if (context2 != null) {
                Intrinsics.checkExpressionValueIsNotNull(context2, "context!!");
                // Passing this handler lets the callback reach the same fragment and view model
                // through menuListener.
                new BlacklistDialog(context2, UserInfoFragment.getSimpleUser(this.menuListener.fragment).getId(), new ReportSubmitCallback(this)).show();
            } else {
                Intrinsics.throwNpe();
                throw null;
            }
        } else if (it == 2) {
            // The type 0 is fixed for this option and does not depend on the chosen index.
            UserInfoFragment.getViewModelFor(this.menuListener.fragment).unblockUser(UserInfoFragment.getSimpleUser(this.menuListener.fragment).getId(), 0);
        }
        return Unit.INSTANCE;
    }
}
