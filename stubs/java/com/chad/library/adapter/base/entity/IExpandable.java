// Stub of BaseRecyclerViewAdapterHelper 2.x (com.chad.library), which no registry serves for this API:
// own code with the members the app calls. An item whose sub items BaseQuickAdapter can expand and collapse.
package com.chad.library.adapter.base.entity;

import java.util.List;

public interface IExpandable<T> {
    boolean isExpanded();

    void setExpanded(boolean expanded);

    List<T> getSubItems();

    int getLevel();
}
