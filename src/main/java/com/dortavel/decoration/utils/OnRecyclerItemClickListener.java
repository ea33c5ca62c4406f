/*
 * Callback that receives a clicked item's view, its ViewHolder and its position.
 */
package com.dortavel.decoration.utils;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public interface OnRecyclerItemClickListener {
    void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position);
}
