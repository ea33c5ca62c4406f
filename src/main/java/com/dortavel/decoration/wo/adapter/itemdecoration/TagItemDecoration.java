/*
 * Spaces the tag list when the RecyclerView's adapter is a CategoryTagAdapter. Each child's
 * WoTagViewEntity is read from the adapter's items by adapter position, and its Type picks the
 * insets. A Type 1 entry gets dp2px(3) left and right and dp2px(6) top and bottom. A Type 0 entry
 * gets dp2px(15) on top unless it sits at position 0. Other adapters and other types keep the
 * superclass offsets.
 */
package com.dortavel.decoration.wo.adapter.itemdecoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dortavel.common.util.DisplayUtils;
import com.dortavel.decoration.wo.adapter.CategoryTagAdapter;
import com.dortavel.decoration.wo.entity.WoTagViewEntity;

import java.util.List;

/**
 * 描述：标签列表item间距
 */
public class TagItemDecoration extends RecyclerView.ItemDecoration {
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int mChildAdapterPosition = parent.getChildAdapterPosition(view);

        RecyclerView.Adapter adapter = parent.getAdapter();
        if(adapter instanceof CategoryTagAdapter){
            CategoryTagAdapter tagAdapter = (CategoryTagAdapter) adapter;
            List items = tagAdapter.getItems();
            WoTagViewEntity entity = (WoTagViewEntity) items.get(mChildAdapterPosition);

            if(entity.Type == 1){
                //普通
                outRect.left = outRect.right = (int) DisplayUtils.dp2px(parent.getContext(),3);
                outRect.top = outRect.bottom = (int) DisplayUtils.dp2px(parent.getContext(), 6);
            }else{
                //间隔
                if(mChildAdapterPosition != 0&&entity.Type == 0){
                    outRect.top = (int) DisplayUtils.dp2px(parent.getContext(), 15);
                }
            }
        }
    }
}
