/*
 * Callbacks for reordering, replacing and resetting items in a sortable photo list.
 */
package app.click.item;

import org.jetbrains.annotations.NotNull;

public interface PhotoSortListener {

    void onItemMoved(int fromPosition, int toPosition);

    void onItemChanged(int pos, @NotNull UrlItem urlItem);

    boolean canMoveTo(int position);

    void onSortReset();
}
