/*
 * Observer that fills MemberPrimaryFragment's product grid from a loaded product list. On success
 * it fades in the pay button, rebuilds the grid with one clickable cell per product, and clicks
 * the first cell so it is preselected. It then labels the button by whether the primary VIP is
 * still valid. On failure it shows the resource's message or a fallback toast. Cell clicks go to
 * PrimaryTypeClickListener, which updates selectedOrder.
 */
package app.member.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.gridlayout.widget.GridLayout;
import androidx.lifecycle.Observer;

import app.login.model.LoggedInExtra;
import app.account.cache.UserSessionCache;
import app.model.misc.ProductModel;
import app.ui.base.Resource;
import android.widget.Toast;

import com.zenmelin.base.widget.UIConstraintLayout;
import com.zenmelin.base.widget.UITextView;
import com.zenmelin.mf.App;
import com.zenmelin.mf.android.R;

import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * 会员列表
 */
public final class MemberListObserver<T> implements Observer<T> {

    public final MemberPrimaryFragment owner;

    public MemberListObserver(MemberPrimaryFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onChanged(T t) {
        Resource resource = (Resource) t;

        // The pay button fades in on any success state, even when the data is null.
        if (resource.isSuccess()) {
            UIConstraintLayout view = (UIConstraintLayout) owner.requireView().findViewById(com.zenmelin.mf.R.id.btnPay);
            view.animate().alpha(1.0F).setDuration(500L).start();
            List data = (List) resource.getData();
            if (data != null) {
                MemberPrimaryFragment fragment = owner;
                ((GridLayout) fragment.requireView().findViewById(com.zenmelin.mf.R.id.gridLayout)).removeAllViews();
                int index = 0;

                Iterator objectIterator = data.iterator();

                while (objectIterator.hasNext()) {
                    Object o = objectIterator.next();
                    int it = index++;
                    // Guards the post-increment against int overflow, which would turn the index
                    // negative after Integer.MAX_VALUE items.
                    if (it < 0) {
                        CollectionsKt.throwIndexOverflow();
                    }

                    ProductModel item = (ProductModel) o;
                    // Inflated with a null parent, so the cell is sized by the GridLayout params
                    // set below rather than by the layout root's own params.
                    View layout = LayoutInflater.from(fragment.getContext()).inflate(R.layout.item_member_primary_type, null);
                    TextView textView1 = (TextView) layout.findViewById(R.id.text);
                    TextView textView2 = (TextView) layout.findViewById(R.id.text1);
                    Intrinsics.checkNotNullExpressionValue(textView1, "textView1");
                    textView1.setText(item.name);
                    Intrinsics.checkNotNullExpressionValue(textView2, "textView2");
                    textView2.setText(item.desc);
                    GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
                    layoutParams.width = 0;
                    layoutParams.height = 0;
                    // Used as the column spec: the index modulo 3 spreads items over three equally
                    // weighted columns, so the fifth item (index 4) lands in column 1. Width and
                    // height of 0 let that weight size the cell.
                    GridLayout.Spec rowSpec = GridLayout.spec(it % 3, 1.0F);
                    layoutParams.columnSpec = rowSpec;
                    ((GridLayout) fragment.requireView().findViewById(com.zenmelin.mf.R.id.gridLayout)).addView(layout, layoutParams);
                    layout.setOnClickListener(new PrimaryTypeClickListener(item, fragment));
                    // Clicking the first cell runs its listener, which selects it and sets
                    // selectedOrder without user input; an empty list clicks nothing and leaves
                    // selectedOrder as it was.
                    if (it == 0) {
                        layout.performClick();
                    }
                }
            }

            // Checks the primary VIP expiry rather than the regular one used by
            // MemberInfoObserver; only an exact true gives the renew wording.
            LoggedInExtra user = UserSessionCache.INSTANCE.getUserExtra();

            Boolean isVip = user != null
                    ? user.isPrimaryVipValid(App.getInstance().getCorrectedTime())
                    : null;

            TextView btnTextView = (UITextView) owner.requireView().findViewById(com.zenmelin.mf.R.id.btnTextView);
            Intrinsics.checkNotNullExpressionValue(btnTextView, "btnTextView");
            StringBuilder builder = new StringBuilder()
                    .append("立即")
                    .append(Intrinsics.areEqual(isVip, Boolean.valueOf(true)) ? "续费" : "开通");

            btnTextView.setText(builder.toString());
        } else {
            MemberPrimaryFragment fragment = owner;
            String msg = resource.getMessage();
            fragment.showMessage(msg != null ? msg : "数据获取失败，请稍候重试", Toast.LENGTH_SHORT);
        }
    }

}
