/*
 * Bottom sheet with two horizontal rows of icons: share targets taken from ContentMenuData, and
 * actions that depend on who owns the content. The constructor inflates the layout and finds both
 * RecyclerViews and the cancel button. It gives each row a horizontal layout, an adapter and 27 dp
 * spacing, then attaches click listeners. bind must be called before those listeners read any
 * state: it stores the model, list position and ownership flag in not-null delegates, and loads
 * either the delete items or the operate items into the action row.
 */
package app.comment.widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.account.cache.UserSessionCache;
import app.dialog.BottomDialog;
import app.dynamic.remote.ContentMenuData;
import app.dynamic.remote.Triple;
import app.base.util.ScreenUtil;
import app.widget.DividerDrawable;
import com.zenmelin.base.model.DynamicModel;
import com.zenmelin.mf.android.R;
import com.zenmelin.mf.ui.home.dynamic.adapter.ContentMoreOperateItemAdapter;
import com.zenmelin.mf.ui.home.dynamic.adapter.ContentMoreShareItemAdapter;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.properties.Delegates;
import kotlin.properties.ReadWriteProperty;
import kotlin.reflect.KProperty;

import org.jetbrains.annotations.NotNull;

public final class ContentMoreDialog extends BottomDialog {
    // Property references handed to the not-null delegates: listPos, isSelf, dynamicModel
    public static final KProperty[] PROPERTIES;
    public final DynamicViewModel viewModel;
    public final Context context;
    public final ContentMoreShareItemAdapter shareAdapter;
    public final ContentMoreOperateItemAdapter operateAdapter;
    /**
     * Not-null delegates: reading any of these before bind has set it throws
     * IllegalStateException, which is why bind has to run before the dialog's data is used.
     */
    public final ReadWriteProperty listPos;
    public final ReadWriteProperty isSelf;
    public final ReadWriteProperty dynamicModel;
    public RecyclerView thirdPlatforms;
    public RecyclerView moreOperators;
    public TextView btnCancel;

    static {
        // Each reference carries the property name and getter signature that the delegates report
        // in their errors; the indices used in getDynamicModel and bind must follow this array
        // order.
        KProperty[] properties = new KProperty[3];
        MutablePropertyReference1Impl listPosRef = new MutablePropertyReference1Impl(
                Reflection.getOrCreateKotlinClass(ContentMoreDialog.class), "listPos", "getListPos()I");
        Reflection.mutableProperty1(listPosRef);
        properties[0] = listPosRef;
        MutablePropertyReference1Impl isSelfRef = new MutablePropertyReference1Impl(
                Reflection.getOrCreateKotlinClass(ContentMoreDialog.class), "isSelf", "isSelf()Z");
        Reflection.mutableProperty1(isSelfRef);
        properties[1] = isSelfRef;
        MutablePropertyReference1Impl dynamicModelRef = new MutablePropertyReference1Impl(
                Reflection.getOrCreateKotlinClass(ContentMoreDialog.class), "dynamicModel",
                "getDynamicModel()Lcom/zenmelin/base/model/DynamicModel;");
        Reflection.mutableProperty1(dynamicModelRef);
        properties[2] = dynamicModelRef;
        PROPERTIES = properties;
    }

    public ContentMoreDialog(@NotNull DynamicViewModel viewModel, @NotNull Context context) {
        super(context);
        Intrinsics.checkParameterIsNotNull(viewModel, "viewModel");
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.viewModel = viewModel;
        this.context = context;
        // The share row is filled once from the fixed share list, while the operate row stays
        // empty until bind supplies its items.
        shareAdapter = new ContentMoreShareItemAdapter(context, ContentMenuData.INSTANCE.getShareItems());
        operateAdapter = new ContentMoreOperateItemAdapter(context);
        listPos = Delegates.INSTANCE.notNull();
        isSelf = Delegates.INSTANCE.notNull();
        dynamicModel = Delegates.INSTANCE.notNull();
        // The content layout has to be added before the lookups below can find its views.
        addContentLayout(R.layout.dialog_content_more_share);

        View platformsView = findViewInContent(R.id.third_platforms);
        // A view id that cannot be found in the content makes construction fail with
        // NullPointerException instead of leaving a half-built dialog.
        if (platformsView == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        this.thirdPlatforms = (RecyclerView) platformsView;
        View operatorsView = findViewInContent(R.id.more_operators);
        if (operatorsView == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        this.moreOperators = (RecyclerView) operatorsView;
        View cancelView = findViewInContent(R.id.btnCancel);
        if (cancelView == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        this.btnCancel = (TextView) cancelView;

        // Each use re-reads the field and checks it; the fields were just assigned non-null views,
        // and a failed check would throw UninitializedPropertyAccessException naming the view.
        RecyclerView platforms = this.thirdPlatforms;
        if (platforms == null) {
            Intrinsics.throwUninitializedPropertyAccessException("third_platforms");
            throw null;
        }
        // Horizontal, non-reversed layout, so the share targets form one scrollable row.
        platforms.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        RecyclerView platforms1 = this.thirdPlatforms;
        if (platforms1 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("third_platforms");
            throw null;
        }
        platforms1.setAdapter(shareAdapter);
        RecyclerView platforms2 = this.thirdPlatforms;
        if (platforms2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("third_platforms");
            throw null;
        }
        DividerItemDecoration shareDiv = new DividerItemDecoration(context, DividerItemDecoration.HORIZONTAL);
        // Spacing between share items, built from 27 dp converted to pixels for the current screen
        // density.
        shareDiv.setDrawable(new DividerDrawable(0, ScreenUtil.dpToPx(context, 27f), 0f));
        platforms2.addItemDecoration(shareDiv);

        RecyclerView operators = this.moreOperators;
        if (operators == null) {
            Intrinsics.throwUninitializedPropertyAccessException("more_operators");
            throw null;
        }
        // The action row gets the same horizontal layout and the same 27 dp spacing as the share
        // row.
        operators.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        RecyclerView operators1 = this.moreOperators;
        if (operators1 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("more_operators");
            throw null;
        }
        operators1.setAdapter(operateAdapter);
        RecyclerView operators2 = this.moreOperators;
        if (operators2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("more_operators");
            throw null;
        }
        DividerItemDecoration operatorDiv = new DividerItemDecoration(context, DividerItemDecoration.HORIZONTAL);
        operatorDiv.setDrawable(new DividerDrawable(0, ScreenUtil.dpToPx(context, 27f), 0f));
        operators2.addItemDecoration(operatorDiv);

        // The listeners are attached only once; what they act on changes only through bind, so the
        // same dialog can be bound again to another model.
        shareAdapter.setOnItemClickListener(new ShareItemClickListener(this));
        operateAdapter.setOnItemClickListener(new ActionItemClickListener(this));
        TextView cancel = this.btnCancel;
        if (cancel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btnCancel");
            throw null;
        }
        cancel.setOnClickListener(new ActionClickListener(this));
    }

    /**
     * Static accessor for the delegated model; it throws IllegalStateException if it runs before
     * bind has stored a model.
     */
    public static final DynamicModel getDynamicModel(ContentMoreDialog dialog) {
        return (DynamicModel) dialog.dynamicModel.getValue(dialog, PROPERTIES[2]);
    }

    /**
     * Each call overwrites all three delegated properties and replaces the action list, so one
     * dialog instance can be reused. For example, a model whose user id equals the logged-in
     * userId sets isSelf to true, and the action row shows the single delete entry.
     */
    public final void bind(@NotNull DynamicModel dynamicModel, int pos) {
        Intrinsics.checkParameterIsNotNull(dynamicModel, "dynamicModel");
        this.dynamicModel.setValue(this, PROPERTIES[2], dynamicModel);
        this.listPos.setValue(this, PROPERTIES[0], Integer.valueOf(pos));
        // Dereferences the logged-in user, so this throws NullPointerException if the session
        // returns no user.
        boolean self = dynamicModel.getUser().getId() == UserSessionCache.INSTANCE.getLoginUser().userId;
        this.isSelf.setValue(this, PROPERTIES[1], Boolean.valueOf(self));
        // Own posts only offer deletion; others offer the block/report/not-interested actions
        operateAdapter.setNewData(((Boolean) this.isSelf.getValue(this, PROPERTIES[1])).booleanValue()
                ? ContentMenuData.INSTANCE.getDeleteItems()
                : ContentMenuData.INSTANCE.getOperateItems());
    }
}
