/*
 * A list entry whose item type is always 0.
 */
package app.avatar;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public final class PlaceholderItem implements MultiItemEntity {
    @Override
    public int getItemType() {
        return 0;
    }
}
