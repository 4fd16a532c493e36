/*
 * Drives drag-to-reorder for a photo grid backed by SortableNinePhotoAdapter once it is attached
 * through an ItemTouchHelper. Long-press dragging is offered only when the adapter reports
 * multiple items, only photo cells get drag directions, and swiping is off. When a drag starts,
 * onSelectedChanged hides the cell's close button, grays its image and enlarges it slightly;
 * clearView undoes all three when the drag ends. Each accepted move goes to the adapter through
 * moveItem and is then reported to the optional listener.
 */
package app.click.item;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.R;

import com.zenmelin.mf.widget.photolayout.SortableNinePhotoAdapter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PhotoSortCallback extends ItemTouchHelper.Callback {

    @NotNull
    public final SortableNinePhotoAdapter adapter;

    /**
     * Optional; when null, moves still reorder the adapter but nobody is notified.
     */
    @Nullable
    public PhotoSortListener listener;

    // flag is accepted but not used
    public PhotoSortCallback(
            @NotNull SortableNinePhotoAdapter adapter,
            @Nullable PhotoSortListener listener,
            boolean flag) {
        this.adapter = adapter;
        this.listener = listener;
    }

    @Override
    public void clearView(@NotNull RecyclerView recyclerView, @NotNull RecyclerView.ViewHolder target) {
        super.clearView(recyclerView, target);
        // Views are looked up by id on each call, and the null checks let a cell layout lack the
        // image or the close button.
        ImageView image = (ImageView) target.itemView.findViewById(R.id.image);
        if (image != null) {
            Drawable drawable = image.getDrawable();
            if (drawable != null) {
                // Passing null removes the gray MULTIPLY filter that onSelectedChanged applied,
                // which restores the image's normal colors.
                drawable.setColorFilter(null);
            }
        }
        View closeButton = target.itemView.findViewById(com.zenmelin.mf.android.R.id.btn_close);
        if (closeButton != null) {
            closeButton.setVisibility(View.VISIBLE);
        }
        // Animates back from the 1.05 lift scale to normal size over 100 ms.
        target.itemView.animate().scaleX(1.0f).scaleY(1.0f).setDuration(100L).start();
    }

    @Override
    public int getMovementFlags(
            @NotNull RecyclerView recyclerView,
            @NotNull RecyclerView.ViewHolder viewHolder) {
        int dragFlags;
        // A cell the adapter does not report as a photo item gets zero drag flags, so
        // ItemTouchHelper never starts dragging it.
        if (adapter.isPhotoItem(viewHolder.getAdapterPosition())) {
            dragFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT | ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        } else {
            dragFlags = 0;
        }
        // Swipe flags are zero, which matches isItemViewSwipeEnabled returning false.
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return adapter.hasMultipleItems();
    }

    @Override
    public boolean onMove(
            @NotNull RecyclerView recyclerView,
            @NotNull RecyclerView.ViewHolder source,
            @NotNull RecyclerView.ViewHolder target) {

        // A drop target is accepted only if it has the same view type as the dragged cell and is
        // not the plus item; returning false leaves the cell where it is and onMoved is not
        // called.
        boolean sameType = source.getItemViewType() == target.getItemViewType();
        return sameType && !adapter.isPlusItem(target.getAdapterPosition());
    }

    @Override
    public void onMoved(
            @NotNull RecyclerView recyclerView,
            @NotNull RecyclerView.ViewHolder source,
            int fromPos,
            @NotNull RecyclerView.ViewHolder target,
            int toPos,
            int x,
            int y) {
        super.onMoved(recyclerView, source, fromPos, target, toPos, x, y);
        // ItemTouchHelper calls onMoved only after onMove returned true; the adapter reorders its
        // data from the two holders before the listener hears of it.
        adapter.moveItem(source, target);
        if (listener != null) {
            listener.onItemMoved(source.getAdapterPosition(), target.getAdapterPosition());
        }
    }

    @Override
    public void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        // ItemTouchHelper passes a null holder when the interaction ends, and restoring the cell
        // is left to clearView.
        if (viewHolder == null) return;
        // Because swiping is disabled, the only non-idle state reaching here is a drag.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            ImageView image = (ImageView) viewHolder.itemView.findViewById(R.id.image);
            View closeButton = viewHolder.itemView.findViewById(com.zenmelin.mf.android.R.id.btn_close);
            if (closeButton != null) {
                closeButton.setVisibility(View.GONE);
            }
            if (image != null) {
                Drawable drawable = image.getDrawable();
                if (drawable != null) {
                    // Multiplying by gray darkens the photo while it is lifted.
                    drawable.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
                }
            }
            // Scales to 105% over 100 ms; clearView animates it back to 1.0.
            viewHolder.itemView.animate().scaleX(1.05f).scaleY(1.05f).setDuration(100L).start();
        }
    }

    /**
     * Never reached because swipe flags are zero, but ItemTouchHelper.Callback requires an
     * implementation.
     */
    @Override
    public void onSwiped(@NotNull RecyclerView.ViewHolder viewHolder, int direction) {
        // don't handle
    }
}
