package com.dortavel.decoration.base.adapter.delegate;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.List;

/**
 * The base class to extend to add a viewType.
 * This class provide many callback methods that you can override them as your will.
 *
 * @param <T>
 */
public abstract class BaseListDelegate<T> {

    /**
     * Create an ViewHolder as your needs.
     *
     * @param parent A parent view to create a view holder.Need to call
     *               {@link LayoutInflater#inflate(int, ViewGroup, boolean)} to create a View.
     * @return A ViewHolder as you want.
     */
    protected abstract RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent);


    /**
     * 把数据绑定到相应的viewHolder
     * @param holder  The viewHolder created by {@link AdapterDelegate#onCreateViewHolder(ViewGroup)} method.
     * @param payloads A list of merged payload you passed in {@link RecyclerView.Adapter#notifyItemChanged(int, Object)} or
     *                 {@link RecyclerView.Adapter#notifyItemRangeChanged(int, int, Object)} or a empty list.
     */
    protected abstract void onBindViewHolder(T items, int position, RecyclerView.ViewHolder holder,
                                             List<Object> payloads);

    /**
     * If you delegates is used for specific type return true, otherwise return false.
     * 代理所对应的viewType处理的数据.这个不能乱，一定要与holder之间的绑定是一一对应的
     *
     * @param items    dataSource of the adapter
     * @param position position to query
     * @return true if this delegate is for the specified position in data source
     */
    protected abstract boolean isForViewType(T items, int position);

    /***
     * This method is called when ViewHolder not visible anymore (for example. scrolled out of representable area on screen)
     *
     * @param holder The ViewHolder object that reference to the view that is no longer in layout
     */
    protected void onViewRecycled(RecyclerView.ViewHolder holder) {
    }

    /**
     * This method is called when ViewHolder fails to be recycled.
     *
     * @param holder viewHolder
     * @return If you would like to recycle the viewHolder, return true.Else return false.
     */
    protected boolean onFailedToRecycleView(RecyclerView.ViewHolder holder) {
        // Returning false lets RecyclerView drop this holder instead of reusing it. Override and
        // return true only when the delegate itself clears the view's transient state, such as
        // running animations, so the holder can go back into the pool.
        return false;
    }

    /***
     * Called when ViewHolder is attached to window
     *
     * @param holder The ViewHolder that is attached
     */
    protected void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
    }

    /**
     * Called when ViewHolder is detached from window
     *
     * @param holder The ViewHolder that is detached
     */
    protected void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
    }
}
