/*
 * Kotlin one-argument function that resets the reward dialog's adapter selection to -1 when
 * invoked with a DialogInterface. ContentRewardDialog registers it as its dismiss action, so each
 * dismissal clears the highlighted reward.
 */
package app.comment.widget;

import android.content.DialogInterface;

import com.zenmelin.mf.ui.home.dynamic.adapter.ContentRewardItemAdapter;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

public final class ClearSelectionAction extends Lambda implements Function1 {
    public final ContentRewardDialog dialog;

    public void clearSelection(@NotNull DialogInterface dialogInterface) {
        Intrinsics.checkParameterIsNotNull(dialogInterface, "it");
        // The adapter field can be null, so the reset is skipped instead of throwing.
        ContentRewardItemAdapter adapter = ContentRewardDialog.getRewardAdapter(this.dialog);
        if (adapter != null) {
            adapter.setSelectedPosition(-1);
        }
    }

    public ClearSelectionAction(ContentRewardDialog dialog) {
        super(1);
        this.dialog = dialog;
    }

    /**
     * Function1 entry point: the cast throws ClassCastException for a non-DialogInterface
     * argument, and the result is always Unit.
     */
    @Override
    public Object invoke(Object obj) {
        clearSelection((DialogInterface) obj);
        return Unit.INSTANCE;
    }
}
