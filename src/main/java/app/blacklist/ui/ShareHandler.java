/*
 * Callback that takes a non-null string and places an order through PayManager. The order uses
 * code 3, that string, the stored product and the id of the user shown in the fragment.
 */
package app.blacklist.ui;

import app.pay.PayManager;

import app.model.misc.ProductModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ShareHandler extends Lambda<Unit> implements Function1<String, Unit> {
    public final UserInfoFragment fragment;
    public final ProductModel target;

    public ShareHandler(UserInfoFragment userInfoFragment, ProductModel productModel) {
        super(1);
        this.fragment = userInfoFragment;
        this.target = productModel;
    }

    @Override
    public Unit invoke(String id) {
        // A null string is rejected with an exception before any order is created.
        Intrinsics.checkParameterIsNotNull(id, "it");
        PayManager.INSTANCE.createOrder(3, id, this.target, Long.valueOf(UserInfoFragment.getSimpleUser(this.fragment).getId()));
        return Unit.INSTANCE;
    }
}
