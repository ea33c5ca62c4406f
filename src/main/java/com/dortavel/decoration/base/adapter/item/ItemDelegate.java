package com.dortavel.decoration.base.adapter.item;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.List;

/**
 * item代理，泛型是单条数据的类型T而不是List&lt;T&gt;
 */
public interface ItemDelegate<T, VH extends RecyclerView.ViewHolder> {

    /**
     * 是否是这个item代理所对应的holder
     */
    boolean isForViewType(T item, int position);

    /**
     * 获取布局id
     */
    int getItemLayoutId();

    /**
     * 创建viewHolder
     * @param view 由布局id生成的View
     */
    VH createViewHolder(final View view);

    /**
     * 执行view和数据的绑定
     * @param holder viewHolder
     * @param payloads A list of merged payload you passed in {@link RecyclerView.Adapter#notifyItemChanged(int, Object)} or
     *                 {@link RecyclerView.Adapter#notifyItemRangeChanged(int, int, Object)} or a empty list.
     */
    void convert(VH holder, T item, int position, List<Object> payloads);

}
