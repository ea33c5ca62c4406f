/*
 * Puts the same gap around each RecyclerView item: 9dp on the left and right, 8dp on top, and
 * nothing at the bottom.
 */
package com.dortavel.decoration.search.adapter.itemdecoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dortavel.common.utils.DensityUtils;

public class SearchItemDecoration extends RecyclerView.ItemDecoration {

    private int horizontalSpacing;
    private int verticalSpacing;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Zero in both fields means the sizes are not yet computed. The dp-to-pixel conversion
        // needs a Context, which is only available here through parent, so it runs on the first
        // call and repeats only while both results stay zero.
        if(horizontalSpacing == 0 && verticalSpacing == 0) {
            horizontalSpacing = DensityUtils.dip2px(parent.getContext(), 9);
            verticalSpacing = DensityUtils.dip2px(parent.getContext(), 8);
        }
        outRect.left = outRect.right = horizontalSpacing;
        outRect.top = verticalSpacing;
    }
}
