/*
 * Gives each RecyclerView item horizontal gaps of 10 dp, converted to pixels once in the
 * constructor. The first item gets edgeSpacing on its left and every later item gets itemSpacing
 * on its left, so no gap is ever doubled. Only the last item gets edgeSpacing on its right.
 */
package com.dortavel.decoration.wa.adapter.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dortavel.common.utils.DensityUtils;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int itemSpacing;

    private int edgeSpacing = 0;

    public SpaceItemDecoration(Context context){
        itemSpacing = DensityUtils.dp2px(context.getApplicationContext(), 10);
        edgeSpacing = DensityUtils.dp2px(context.getApplicationContext(), 10);
    }



    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // All four offsets are reset first, so top and bottom stay 0 whatever the superclass
        // wrote.
        outRect.left = 0;
        outRect.right = 0;
        outRect.bottom = 0;
        outRect.top = 0;


        if (parent.getChildLayoutPosition(view) == 0) {
            outRect.left = edgeSpacing;
        } else {
            outRect.left = itemSpacing;
        }

        // With a single item, positions 0 and count - 1 coincide, so that item gets edge spacing
        // on both sides.
        if (parent.getChildLayoutPosition(view) == parent.getAdapter().getItemCount() - 1) {

            outRect.right = edgeSpacing;
        } else {
            outRect.right = 0;
        }
    }
}
