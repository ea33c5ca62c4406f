/*
 * Sets the left inset of each RecyclerView child from its holder's view type: type 0 gets
 * DisplayUtils.dp2px(15) and every other type dp2px(10), both cast to int. The right, top and
 * bottom insets keep whatever the superclass call set.
 */
package com.dortavel.decoration.wo.adapter.itemdecoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dortavel.common.util.DisplayUtils;

/**
 * 描述：item偏移ItemDecoration
 */

public class LeftOffsetDecoration extends RecyclerView.ItemDecoration {
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        RecyclerView.ViewHolder mChildViewHolder = parent.getChildViewHolder(view);
        if (mChildViewHolder != null) {
            if(mChildViewHolder.getItemViewType() == 0){
                outRect.left = (int) DisplayUtils.dp2px(parent.getContext(), 15);
            }else{
                outRect.left = (int) DisplayUtils.dp2px(parent.getContext(), 10);
            }
        }

    }
}
