// Replacement for boxing-impl's HackGridLayoutManager (not served): a GridLayoutManager that
// survives the RecyclerView's known IndexOutOfBoundsException when data changes during layout.
package com.bilibili.boxing_impl;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class HackGridLayoutManager extends GridLayoutManager {
    public HackGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            // the adapter changed under the layout; the next layout pass draws the new data
        }
    }
}
