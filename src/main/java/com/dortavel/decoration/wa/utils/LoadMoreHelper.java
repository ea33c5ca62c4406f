/*
 * Watches a RecyclerView's scroll events and calls the listener once the list has been scrolled to
 * its very end. A loading flag blocks repeat calls until the caller invokes resetLoading,
 * typically after new items arrive. setEnabled switches the trigger on or off and also clears the
 * flag.
 */
package com.dortavel.decoration.wa.utils;

import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public final class LoadMoreHelper {
    /**
     * Set when onLoadMore fires and kept set, so further scrolls at the bottom don't request the
     * same page again.
     */
    private boolean loading = false;
    private final OnLoadMoreListener listener;
    private boolean enabled = true;

    // callbacks
    public interface OnLoadMoreListener {

        void onLoadMore(RecyclerView recyclerView, int itemCount);
    }

    // constructors

    public LoadMoreHelper(RecyclerView recyclerView, OnLoadMoreListener onLoadMoreListener) {
        this.listener = onLoadMoreListener;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // non-builtin layout managers is not supported, sorry
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                // Only LinearLayoutManager and its subclasses are checked; with any other layout
                // manager nothing fires.
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager myLayoutManager = (LinearLayoutManager) layoutManager;
                    int lastVisibleItem = myLayoutManager.findLastVisibleItemPosition();
                    int itemCount = myLayoutManager.getItemCount();
                    // All conditions must hold: the last item is visible (e.g. position 19 of 20),
                    // the list can still scroll up and can no longer scroll down. A list too short
                    // to scroll never triggers.
                    if (lastVisibleItem == itemCount - 1
                            && ViewCompat.canScrollVertically(recyclerView, -1)
                            && !ViewCompat.canScrollVertically(recyclerView, 1)
                            && listener != null && !loading && enabled) {
                        loading = true;
                        listener.onLoadMore(recyclerView, itemCount);
                    }
                }
            }
        });
    }

    // API

    public void resetLoading() {
        this.loading = false;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        resetLoading();
    }

}
