/*
 * Bottom sheet that shows reward options in a three-column grid above a cancel button. The
 * constructor inflates the layout, looks up the grid and the button, and adds column and row
 * spacing. It then builds the reward adapter from the given list and wires the cancel click, the
 * item click and a dismiss action. Selection is tracked in two places: the adapter's selected
 * position, which ClearSelectionAction resets on dismiss, and selectedId here, which is set
 * through setSelectedId.
 */
package app.comment.widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog.BottomDialog;
import app.model.misc.RewardItemModel;
import app.base.util.ScreenUtil;
import app.widget.DividerDrawable;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenmelin.mf.android.R;
import com.zenmelin.mf.ui.home.dynamic.adapter.ContentRewardItemAdapter;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class ContentRewardDialog extends BottomDialog {
    public final Context context;
    public TextView btnCancel;
    public ContentRewardItemAdapter rewardAdapter;
    public RecyclerView moreOperators;
    public final List<RewardItemModel> rewardList;
    /**
     * Boxed, so it stays null until setSelectedId is first called.
     */
    public Long selectedId;
    public final DynamicViewModel viewModel;

    /**
     * The long id is auto-boxed into selectedId.
     */
    public final void setSelectedId(long selectedId, int pos) {
        this.selectedId = selectedId;
    }

    /**
     * Static accessor that lets helpers such as ClearSelectionAction reach the adapter; it returns
     * null if read before the constructor assigns it.
     */
    public static final ContentRewardItemAdapter getRewardAdapter(ContentRewardDialog dialog) {
        return dialog.rewardAdapter;
    }

    public ContentRewardDialog(@NotNull Context context, @NotNull DynamicViewModel viewModel, @NotNull List<RewardItemModel> data) {
        super(context);
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(viewModel, "viewModel");
        Intrinsics.checkParameterIsNotNull(data, "data");
        this.context = context;
        this.viewModel = viewModel;
        this.rewardList = data;
        addContentLayout(R.layout.dialog_content_reward);
        // Both the back button and a tap outside the sheet close the dialog.
        setCancelable(true);
        setCancelableOnTouchOutside(true);
        // The lookups are nested: if more_operators or btnCancel is missing, control falls to the
        // throwNpe calls at the end, and construction fails with NullPointerException.
        View findViewInContent = findViewInContent(R.id.more_operators);
        if (findViewInContent != null) {
            this.moreOperators = (RecyclerView) findViewInContent;
            View findViewInContent2 = findViewInContent(R.id.btnCancel);
            if (findViewInContent2 != null) {
                this.btnCancel = (TextView) findViewInContent2;
                RecyclerView recyclerView = this.moreOperators;
                if (recyclerView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("more_operators");
                    throw null;
                }
                // Three columns per row; for example, six rewards fill two rows and seven need a
                // third.
                recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
                RecyclerView recyclerView2 = this.moreOperators;
                if (recyclerView2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("more_operators");
                    throw null;
                }
                // Spacing between columns, built from 16 dp in pixels.
                DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(context, DividerItemDecoration.HORIZONTAL);
                dividerItemDecoration.setDrawable(new DividerDrawable(0, ScreenUtil.dpToPx(context, 16f), 0.0f));
                recyclerView2.addItemDecoration(dividerItemDecoration);
                RecyclerView recyclerView3 = this.moreOperators;
                if (recyclerView3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("more_operators");
                    throw null;
                }
                // Spacing between rows, built from 22 dp in pixels.
                DividerItemDecoration dividerItemDecoration3 = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
                dividerItemDecoration3.setDrawable(new DividerDrawable(0, 0.0f, ScreenUtil.dpToPx(context, 22f)));
                recyclerView3.addItemDecoration(dividerItemDecoration3);
                // The adapter must exist before it is attached to the grid and before the item
                // listener and the dismiss action that use it are set.
                this.rewardAdapter = new ContentRewardItemAdapter(this.context, this.rewardList);
                RecyclerView recyclerView4 = this.moreOperators;
                if (recyclerView4 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("more_operators");
                    throw null;
                }
                recyclerView4.setAdapter(this.rewardAdapter);
                TextView textView = this.btnCancel;
                if (textView != null) {
                    textView.setOnClickListener(new CancelClickListener(this));
                    BaseQuickAdapter baseQuickAdapter = this.rewardAdapter;
                    // rewardAdapter is a mutable field, so it is checked again before the item
                    // listener is attached.
                    if (baseQuickAdapter != null) {
                        baseQuickAdapter.setOnItemClickListener(new RewardItemClickListener(this));
                    }
                    // Each dismissal resets the adapter's selected position to -1, so when the
                    // same dialog is shown again no reward is highlighted.
                    setOnDismissAction(new ClearSelectionAction(this));
                    return;
                }
                // Reached only if btnCancel is null after its lookup; it throws
                // UninitializedPropertyAccessException.
                Intrinsics.throwUninitializedPropertyAccessException("btnCancel");
                throw null;
            }
            Intrinsics.throwNpe();
            throw null;
        }
        Intrinsics.throwNpe();
        throw null;
    }
}
