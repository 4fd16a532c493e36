// Stub of MagicIndicator (net.lucode.hackware.magicindicator), which no registry serves: the tree's own
// copy of this piece (from p/a/a/a), moved here with its members given the library's names.
package net.lucode.hackware.magicindicator;

import android.util.SparseArray;
import android.util.SparseBooleanArray;

import androidx.viewpager.widget.ViewPager;

/**
 * Tracks scroll progress per page index. mCurrentIndex is the selected index, mLastIndex is the one
 * selected before it, mTotalCount is the count, and mScrollState is the last scroll state.
 */
public class NavigatorHelper {
    public float mLastPositionOffsetSum;
    public int mLastIndex;
    public int mCurrentIndex;
    public int mTotalCount;
    public int mScrollState;
    public OnNavigatorScrollListener mNavigatorScrollListener;
    public boolean mSkimOver;
    /**
     * Set once an index has had its deselect callback, so the callback is not repeated.
     */
    public SparseBooleanArray mDeselectedItems = new SparseBooleanArray();
    /**
     * Leave progress per index, where 0 means fully shown and 1 means fully left. Missing entries
     * read as 0.
     */
    public SparseArray<Float> mLeavedPercents = new SparseArray<>();

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        float currentPosition = position + positionOffset;
        // Direction comes from comparing with the previous frame's position mLastPositionOffsetSum.
        boolean leftToRight = this.mLastPositionOffsetSum <= currentPosition;
        if (mScrollState != ViewPager.SCROLL_STATE_IDLE) {
            // Repeated frames at the same position are dropped so listeners see no duplicate
            // progress.
            if (currentPosition == this.mLastPositionOffsetSum) {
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
            for (int index = 0; index < mTotalCount; index++) {
                if (index == position || index == neighborIndex) {
                    continue;
                }
                float percent = mLeavedPercents.get(index, 0F);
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
            for (int index = 0; index < mTotalCount; index++) {
                if (index == mCurrentIndex) {
                    continue;
                }
                if (!mDeselectedItems.get(index)) {
                    if (mNavigatorScrollListener != null) {
                        mNavigatorScrollListener.onDeselected(index, mTotalCount);
                    }
                    mDeselectedItems.put(index, true);
                }
                float percent = mLeavedPercents.get(index, 0F);
                if (percent == 1) {
                    continue;
                }
                dispatchOnLeave(index, 1, false, true);
            }
            dispatchOnEnter(mCurrentIndex, 1, false, true);
            int currentIndex = this.mCurrentIndex;
            if (mNavigatorScrollListener != null) {
                mNavigatorScrollListener.onSelected(currentIndex, mTotalCount);
            }
            // Clearing the flag lets this index get a deselect callback again later.
            mDeselectedItems.put(currentIndex, false);
        }
        this.mLastPositionOffsetSum = currentPosition;
    }

    public final void dispatchOnLeave(int index, float percent, boolean leftToRight, boolean force) {
        // Outside dragging, unforced leave updates reach only the previous page mLastIndex and
        // neighbours of mCurrentIndex that are not already fully out.
        if (!mSkimOver && index != mLastIndex && mScrollState != ViewPager.SCROLL_STATE_DRAGGING) {
            if (((index != mCurrentIndex - 1 && index != mCurrentIndex + 1) || mLeavedPercents.get(index, 0F) == 1) && !force) {
                return;
            }
        }
        if (mNavigatorScrollListener != null) {
            mNavigatorScrollListener.onLeave(index, mTotalCount, percent, leftToRight);
        }
        mLeavedPercents.put(index, percent);
    }

    /**
     * A new count drops all per-index state, since old entries may not match the new pages.
     */
    public void setTotalCount(int itemCount) {
        this.mTotalCount = itemCount;
        mDeselectedItems.clear();
        mLeavedPercents.clear();
    }

    public final void dispatchOnEnter(int index, float percent, boolean leftToRight, boolean force) {
        if (mSkimOver || index == mCurrentIndex || mScrollState == ViewPager.SCROLL_STATE_DRAGGING || force) {
            if (mNavigatorScrollListener != null) {
                mNavigatorScrollListener.onEnter(index, mTotalCount, percent, leftToRight);
            }
            // Stored as 1 minus the enter progress, so a fully entered page reads 0.
            mLeavedPercents.put(index, 1 - percent);
        }
    }

    public void onPageSelected(int index) {
        // The old selection must be saved in mLastIndex before mCurrentIndex is overwritten.
        mLastIndex = mCurrentIndex;
        mCurrentIndex = index;
        int currentIndex = this.mCurrentIndex;
        if (mNavigatorScrollListener != null) {
            mNavigatorScrollListener.onSelected(currentIndex, mTotalCount);
        }
        mDeselectedItems.put(currentIndex, false);
        for (int newIndex = 0; newIndex < mTotalCount; newIndex++) {
            if (newIndex == this.mCurrentIndex) {
                continue;
            }
            if (!mDeselectedItems.get(newIndex)) {
                if (mNavigatorScrollListener != null) {
                    mNavigatorScrollListener.onDeselected(newIndex, mTotalCount);
                }
                mDeselectedItems.put(newIndex, true);
            }
        }
    }

    public void onPageScrollStateChanged(int state) {
        mScrollState = state;
    }

    public void setNavigatorScrollListener(OnNavigatorScrollListener listener) {
        mNavigatorScrollListener = listener;
    }

    public int getCurrentIndex() {
        return mCurrentIndex;
    }

    public int getTotalCount() {
        return mTotalCount;
    }

    public int getScrollState() {
        return mScrollState;
    }

    public interface OnNavigatorScrollListener {
        void onDeselected(int index, int totalCount);

        void onSelected(int index, int totalCount);

        void onEnter(int index, int totalCount, float percent, boolean leftToRight);

        void onLeave(int index, int totalCount, float percent, boolean leftToRight);
    }
}
