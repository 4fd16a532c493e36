/*
 * Handles the index picked from an options dialog for the user shown in UserInfoFragment, using
 * the product stored at construction. Index 0 starts an order for that product: on the target
 * channel the order goes through PayManager with the host activity and the user's id, and
 * otherwise the fragment's confirm dialog is shown. Index 1 opens MemberActivity. Any other index
 * does nothing and just returns Unit.
 */
package app.blacklist.ui;

import androidx.fragment.app.FragmentActivity;

import app.pay.PayManager;

import app.model.misc.ProductModel;
import app.base.util.AppUtils;

import com.zenmelin.mf.ui.member.MemberActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class MemberOptionHandler extends Lambda<Unit> implements Function1<Integer, Unit> {
    public final UserInfoFragment fragment;
    public final ProductModel target;

    public MemberOptionHandler(UserInfoFragment userInfoFragment, ProductModel productModel) {
        super(1);
        this.fragment = userInfoFragment;
        this.target = productModel;
    }

    @Override
    public Unit invoke(Integer option) {
        // Unboxing means a null option throws a NullPointerException here. Example: option 2 skips
        // the loading-dialog dismissal and both branches, then returns Unit.
        int it = option.intValue();
        // The dialog leaves closing to its caller for options 0 and 1.
        if ((it == 0 || it == 1) && this.fragment.getLoadingDialog() != null) {
            this.fragment.getLoadingDialog().dismiss();
        }
        if (it == 0) {
            if (AppUtils.INSTANCE.isTargetChannel()) {
                PayManager payManager = PayManager.INSTANCE;
                FragmentActivity activity = this.fragment.getActivity();
                if (activity != null) {
                    Intrinsics.checkExpressionValueIsNotNull(activity, "activity!!");
                    // Passes order code 3 and the fixed tag string, together with the stored
                    // product and the shown user's id boxed as a Long.
                    payManager.createHuaweiOrder(activity, 3, "HW", this.target, Long.valueOf(UserInfoFragment.getSimpleUser(this.fragment).getId()));
                } else {
                    // A missing activity, as when the fragment is not attached, throws a
                    // NullPointerException instead of skipping the order.
                    Intrinsics.throwNpe();
                    throw null;
                }
            } else {
                UserInfoFragment.showConfirmDialog(this.fragment, this.target);
            }
        } else if (it == 1) {
            MemberActivity.Companion companion = MemberActivity.Companion;
            FragmentActivity activity2 = this.fragment.getActivity();
            if (activity2 != null) {
                Intrinsics.checkExpressionValueIsNotNull(activity2, "activity!!");
                // The 1 passed to start is a fixed argument and is not the chosen option.
                companion.start(activity2, 1);
            } else {
                Intrinsics.throwNpe();
                throw null;
            }
        }
        return Unit.INSTANCE;
    }
}
