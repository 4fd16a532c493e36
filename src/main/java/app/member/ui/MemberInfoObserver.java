/*
 * Observer feeding MemberDynamicFragment with the loaded product list. On success it stores the
 * first product as the fragment's selectedOrder, builds the pay button label from the VIP state
 * and that product's description, and fades the pay button in.
 */
package app.member.ui;

import android.widget.TextView;

import androidx.lifecycle.Observer;

import app.account.cache.UserSessionCache;
import app.login.model.LoggedInExtra;
import app.model.misc.ProductModel;
import app.ui.base.Resource;
import android.widget.Toast;

import com.zenmelin.base.widget.UIConstraintLayout;
import com.zenmelin.base.widget.UITextView;
import com.zenmelin.mf.App;
import com.zenmelin.mf.R;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * {@link MemberDynamicFragment} 会员坑位数据
 */
public final class MemberInfoObserver<T> implements Observer<T> {

    public final MemberDynamicFragment owner;

    public MemberInfoObserver(MemberDynamicFragment owner) {
        this.owner = owner;
    }

    /**
     * Expects a Resource carrying a list of ProductModel. Shows a toast for a non-success state, and
     * also for a success state that yields no product.
     */
    @Override
    public final void onChanged(T t) {
        Resource resource = (Resource) t;

        if (resource.isSuccess()) {
            MemberDynamicFragment fragment = owner;
            List data = (List) resource.getData();
            // getLastIndex is -1 for an empty list, so an empty or null list leaves selectedOrder
            // null instead of throwing; with three products, the one at index 0 is chosen.
            fragment.selectedOrder = (ProductModel) (data != null ? (CollectionsKt.getLastIndex(data) >= 0 ? data.get(0) : null) : null);
            LoggedInExtra user = UserSessionCache.INSTANCE.getUserExtra();
            // isVip stays null when no extras are cached. Only an exact true picks the renew
            // wording (续费); null or false gives the open wording (开通).
            Boolean isVip = user != null ? user.isVipValid(App.getInstance().getCorrectedTime()) : null;

            TextView view = (UITextView) owner.requireView().findViewById(R.id.btnTextView);
            Intrinsics.checkNotNullExpressionValue(view, "this.btnTextView");
            StringBuilder builder = new StringBuilder()
                    .append("立即")
                    .append(Intrinsics.areEqual(isVip, Boolean.valueOf(true)) ? "续费" : "开通");
            ProductModel selectedOrder = owner.selectedOrder;
            String desc = selectedOrder != null ? selectedOrder.desc : null;
            // A missing product or description appends nothing, so the label is just the prefix
            // plus the verb.
            if (desc == null) {
                desc = "";
            }
            view.setText(builder.append(desc).toString());
            UIConstraintLayout view2 = (UIConstraintLayout) owner.requireView().findViewById(R.id.btnPay);
            view2.animate().alpha(1.0f).setDuration(500).start();

            MemberDynamicFragment member = owner;
            if (member.selectedOrder == null) {
                member.showMessage("数据加载失败，请稍候重试", Toast.LENGTH_SHORT);
            }
        } else {
            MemberDynamicFragment member = owner;
            member.showMessage("数据加载失败，请稍候重试", Toast.LENGTH_SHORT);
        }
    }
}
