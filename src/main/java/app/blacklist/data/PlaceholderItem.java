/*
 * List entry whose item type is always -1, whatever the instance.
 */
package app.blacklist.data;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public final class PlaceholderItem implements MultiItemEntity {
    @Override
    public int getItemType() {
        return -1;
    }
}
