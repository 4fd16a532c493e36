package com.zenmelin.base.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

/**
 * SwipeRefreshLayout whose pull gesture starts from any of several children, e.g. the list and
 * the empty view shown in its place.
 */
class MultiSwipeRefreshLayout : SwipeRefreshLayout {

    private var swipeableChildren: List<View?> = emptyList()

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * The children are looked up once, so they must already be in this layout.
     */
    fun setSwipeableChildren(vararg ids: Int) {
        swipeableChildren = ids.map { findViewById<View>(it) }
    }

    /**
     * A shown swipeable child that is at its top lets the refresh start. Without swipeable
     * children SwipeRefreshLayout's own check applies.
     */
    override fun canChildScrollUp(): Boolean {
        if (swipeableChildren.isEmpty()) {
            return super.canChildScrollUp()
        }
        for (view in swipeableChildren) {
            if (view != null && view.isShown && !view.canScrollVertically(-1)) {
                return false
            }
        }
        return true
    }
}
