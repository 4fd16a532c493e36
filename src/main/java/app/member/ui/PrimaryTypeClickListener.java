/*
 * Click handler for one product cell in MemberPrimaryFragment's grid; it makes that cell the only
 * selected one and records its product as the fragment's selectedOrder.
 */
package app.member.ui;

import android.view.View;

import androidx.core.view.ViewGroupKt;
import androidx.gridlayout.widget.GridLayout;

import app.model.misc.ProductModel;

import com.zenmelin.mf.R;

import java.util.Iterator;

import kotlin.jvm.internal.Intrinsics;

/**
 * {@link MemberPrimaryFragment} 产品点击
 */
public final class PrimaryTypeClickListener implements View.OnClickListener {

    public final ProductModel item;

    public final MemberPrimaryFragment owner;

    public PrimaryTypeClickListener(ProductModel item, MemberPrimaryFragment owner) {
        this.item = item;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        GridLayout fragmentParent = (GridLayout) owner.requireView().findViewById(R.id.gridLayout);
        Intrinsics.checkNotNullExpressionValue(fragmentParent, "gridLayout");
        // Deselecting every child first and then reselecting the clicked view leaves exactly one
        // selected cell, provided the clicked view is one of these children.
        for (Iterator<View> iterator = ViewGroupKt.getChildren(fragmentParent).iterator(); iterator.hasNext();) {
            View it = iterator.next();
            it.setSelected(false);
        }

        Intrinsics.checkNotNullExpressionValue(view, "it");
        view.setSelected(true);
        owner.selectedOrder = item;
    }

}
