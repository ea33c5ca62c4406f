/*
 * Layout helpers for RecyclerView item decorations. isLastItem tells whether a position lies in
 * the last row, or for horizontal staggered grids the last span, and getSpanCount reports the span
 * count.
 */
package com.dortavel.decoration.utils;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

public final class RecyclerViewUtils {
    /**
     * Determine whether it's the last item of the recyclerView
     */
    public static boolean isLastItem(RecyclerView recyclerView, int position, int spanCount, int itemCount) {
        boolean isLast = false;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // GridLayoutManager is tested before LinearLayoutManager because it extends it; in the
        // other order grids would be treated as lists.
        if (layoutManager instanceof GridLayoutManager) {
            // Rows are itemCount divided by spanCount, rounded up. Example: 7 items in 3 spans
            // give 3 rows; position 6 is in row 6/3+1 = 3 and is last, while position 5 is in row
            // 2.
            int totalRow = (itemCount % spanCount == 0) ? (itemCount / spanCount) : (itemCount / spanCount + 1);
            isLast = totalRow == position / spanCount + 1;
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int orientation = ((StaggeredGridLayoutManager) layoutManager).getOrientation();
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                // The last row holds itemCount % spanCount items, or a full spanCount when that is
                // 0. Example: 7 items in 3 spans leave 1 item, so only position 6 and later count.
                isLast = position >= itemCount - (itemCount % spanCount == 0 ? spanCount : itemCount % spanCount);
            } else {
                // In horizontal mode it tests whether the position ends a group of spanCount: with
                // 3 spans, positions 2, 5 and 8 give true.
                isLast = (position + 1) % spanCount == 0;
            }
        } else if (layoutManager instanceof LinearLayoutManager) {
            int orientation = ((LinearLayoutManager) layoutManager).getOrientation();
            if (orientation == LinearLayoutManager.VERTICAL) {
                // A horizontal LinearLayoutManager, or any other layout manager, always gives
                // false.
                isLast = position == itemCount - 1;
            }
        }

        return isLast;
    }

    /**
     * Returns -1 when no layout manager is set or its type is not one of the three checked here; a
     * linear list counts as 1 span.
     */
    public static int getSpanCount(RecyclerView recyclerView) {
        int spanCount = -1;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof LinearLayoutManager) {
            spanCount = 1;
        }
        return spanCount;
    }
}
