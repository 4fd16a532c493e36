// Stub of MagicIndicator (net.lucode.hackware.magicindicator), which no registry serves: the tree's own
// copy of this piece (from p/a/a/a), moved here with its members given the library's names.
package net.lucode.hackware.magicindicator;

import android.util.SparseArray;
import android.util.SparseBooleanArray;

import androidx.viewpager.widget.ViewPager;

/**
 * Tracks scroll progress per page index. d is the selected index, e is the one selected before it,
 * c is the count, and g is the last scroll state.
 */
public class NavigatorHelper {
    public float f;
    public int e;
    public int d;
    public int c;
    public int g;
    public OnNavigatorScrollListener i;
    public boolean h;
    /**
     * Set once an index has had its deselect callback, so the callback is not repeated.
     */
    public SparseBooleanArray a = new SparseBooleanArray();
    /**
     * Leave progress per index, where 0 means fully shown and 1 means fully left. Missing entries
     * read as 0.
     */
    public SparseArray<Float> b = new SparseArray<>();

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        float currentPosition = position + positionOffset;
        // Direction comes from comparing with the previous frame's position f.
        boolean leftToRight = this.f <= currentPosition;
        if (g != ViewPager.SCROLL_STATE_IDLE) {
            // Repeated frames at the same position are dropped so listeners see no duplicate
            // progress.
            if (currentPosition == this.f) {
                return;
            }
            boolean touchDrag = true;
            int neighborIndex = position + 1;
            // A zero offset while moving right means the page was reached; the neighbour is the one before it.
            if (positionOffset == 0 && leftToRight) {
                touchDrag = false;
                neighborIndex = position - 1;
            }
            // Every page other than the two in motion is pushed fully out, skipped if it is
            // already at 1.
            for (int index = 0; index < c; index++) {
                if (index == position || index == neighborIndex) {
                    continue;
                }
                float percent = b.get(index, 0F);
                if (percent == 1) {
                    continue;
                }
                dispatchOnLeave(index, 1, leftToRight, true);
            }
            if (touchDrag) {
                if (leftToRight) {
                    dispatchOnLeave(position, positionOffset, true, false);
                    dispatchOnEnter(neighborIndex, positionOffset, true, false);
                } else {
                    // Moving left, progress is measured from the other side, so an offset of 0.3
                    // gives 0.7.
                    positionOffset = 1 - positionOffset;
                    dispatchOnLeave(neighborIndex, positionOffset, false, false);
                    dispatchOnEnter(position, positionOffset, false, false);
                }
            } else {
                positionOffset = 1 - positionOffset;
                dispatchOnLeave(neighborIndex, positionOffset, true, false);
                dispatchOnEnter(position, positionOffset, true, false);
            }
        } else {
            // Idle state settles all pages. Each unselected page gets one deselect callback and is
            // pushed fully out, then the selected page is fully entered.
            for (int index = 0; index < c; index++) {
                if (index == d) {
                    continue;
                }
                if (!a.get(index)) {
                    if (i != null) {
                        i.onDeselected(index, c);
                    }
                    a.put(index, true);
                }
                float percent = b.get(index, 0F);
                if (percent == 1) {
                    continue;
                }
                dispatchOnLeave(index, 1, false, true);
            }
            dispatchOnEnter(d, 1, false, true);
            int currentIndex = this.d;
            if (i != null) {
                i.onSelected(currentIndex, c);
            }
            // Clearing the flag lets this index get a deselect callback again later.
            a.put(currentIndex, false);
        }
        this.f = currentPosition;
    }

    public final void dispatchOnLeave(int index, float percent, boolean leftToRight, boolean force) {
        // Outside dragging, unforced leave updates reach only the previous page e and neighbours
        // of d that are not already fully out.
        if (!h && index != e && g != ViewPager.SCROLL_STATE_DRAGGING) {
            if (((index != d - 1 && index != d + 1) || b.get(index, 0F) == 1) && !force) {
                return;
            }
        }
        if (i != null) {
            i.onLeave(index, c, percent, leftToRight);
        }
        b.put(index, percent);
    }

    /**
     * A new count drops all per-index state, since old entries may not match the new pages.
     */
    public void setTotalCount(int itemCount) {
        this.c = itemCount;
        a.clear();
        b.clear();
    }

    public final void dispatchOnEnter(int index, float percent, boolean leftToRight, boolean force) {
        if (h || index == d || g == ViewPager.SCROLL_STATE_DRAGGING || force) {
            if (i != null) {
                i.onEnter(index, c, percent, leftToRight);
            }
            // Stored as 1 minus the enter progress, so a fully entered page reads 0.
            b.put(index, 1 - percent);
        }
    }

    public void onPageSelected(int index) {
        // The old selection must be saved in e before d is overwritten.
        e = d;
        d = index;
        int currentIndex = this.d;
        if (i != null) {
            i.onSelected(currentIndex, c);
        }
        a.put(currentIndex, false);
        for (int newIndex = 0; newIndex < c; newIndex++) {
            if (newIndex == this.d) {
                continue;
            }
            if (!a.get(newIndex)) {
                if (i != null) {
                    i.onDeselected(newIndex, c);
                }
                a.put(newIndex, true);
            }
        }
    }

    public void onPageScrollStateChanged(int state) {
        g = state;
    }

    public void setNavigatorScrollListener(OnNavigatorScrollListener listener) {
        i = listener;
    }

    public int getCurrentIndex() {
        return d;
    }

    public int getTotalCount() {
        return c;
    }

    public int getScrollState() {
        return g;
    }

    public interface OnNavigatorScrollListener {
        void onDeselected(int index, int totalCount);

        void onSelected(int index, int totalCount);

        void onEnter(int index, int totalCount, float percent, boolean leftToRight);

        void onLeave(int index, int totalCount, float percent, boolean leftToRight);
    }
}
