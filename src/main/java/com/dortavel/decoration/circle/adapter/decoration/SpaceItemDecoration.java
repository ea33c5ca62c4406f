/*
 * Sets horizontal gaps for a row of items: 14 dp before the first item and after the last one, 5
 * dp before every other item, and no vertical gap.
 */
package com.dortavel.decoration.circle.adapter.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dortavel.common.util.DensityUtils;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int spacing;
    private int edgeSpacing = 0;

    public SpaceItemDecoration(Context context) {
        this.spacing = DensityUtils.dp2px(context.getApplicationContext(), 5);
        this.edgeSpacing = DensityUtils.dp2px(context.getApplicationContext(), 14);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.left = 0;
        outRect.right = 0;
        outRect.bottom = 0;
        outRect.top = 0;

        // Layout position 0 takes the wider left edge instead of the 5 dp gap. In a three-item
        // list the left gaps are 14, 5 and 5 dp, and the right gaps are 0, 0 and 14 dp.
        if (parent.getChildLayoutPosition(view) == 0) {
            outRect.left = edgeSpacing;
        } else {
            outRect.left = spacing;
        }

        if (parent.getChildLayoutPosition(view) == parent.getAdapter().getItemCount() - 1) {
            outRect.right = edgeSpacing;
        } else {
            outRect.right = 0;
        }
    }
}
