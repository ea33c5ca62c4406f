/*
 * Adds a vertical gap above RecyclerView items. The gap is given in dp and stored as pixels from
 * DensityUtils. Left, right and bottom offsets are always zero. The first item gets a top gap only
 * when includeTopEdge is true; it is false here, so that item sits flush.
 */
package com.dortavel.decoration.chat.adapter.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dortavel.common.utils.DensityUtils;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int spacing;
    private boolean includeTopEdge = false;

    public SpaceItemDecoration(Context context, int space) {
        spacing = DensityUtils.dp2px(context.getApplicationContext(), space);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        // Uses the layout position, so whichever item is first in the current layout is the one
        // without a gap.
        int position = parent.getChildLayoutPosition(view);

        outRect.left = 0;
        outRect.right = 0;
        outRect.bottom = 0;

        if (position == 0) {//第一个设置top
            outRect.top = includeTopEdge ? spacing : 0;
        } else {
            outRect.top = spacing;
        }
    }
}
