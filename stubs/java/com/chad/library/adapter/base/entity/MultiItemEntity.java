// Stub of BaseRecyclerViewAdapterHelper 2.x (com.chad.library), which no registry serves for this API:
// own code with the members the app calls. An item that tells BaseMultiItemQuickAdapter its view type.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
