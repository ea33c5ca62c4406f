/*
 * Helpers for list screens built on XRecyclerView. They end a refresh or load-more and set whether
 * more pages may load, swap a LoadingView with the list so only one shows, map a one-based adapter
 * position to a list item, and copy fresh items into a SearchBaseAdapter before redrawing it. The
 * methods hold no state and work independently of each other.
 */
package com.dortavel.decoration.utils;

import android.view.View;

import com.dortavel.common.widget.xRecyclerView.XRecyclerView;
import com.dortavel.decoration.search.adapter.SearchBaseAdapter;
import com.dortavel.decoration.widget.LoadingView;

import java.util.ArrayList;

public class ListUtils {

    /**
     * Calls loadMoreComplete after a load-more and refreshComplete after a refresh (every caller
     * passes its load-more flag as isLoadMore), then turns off load-more when hasMore is false.
     */
    public static void updateListState(boolean hasMore, boolean isLoadMore, XRecyclerView recyclerView) {
        if (isLoadMore) {
            recyclerView.loadMoreComplete();
        } else {
            recyclerView.refreshComplete();
        }
        // Runs on both paths, so a refresh that returns the last page also turns load-more off.
        recyclerView.setLoadingMoreEnabled(hasMore);
        if (!hasMore) {
            recyclerView.showNoMore();
        }
    }

    public static void setLoadingVisibility(boolean visible, LoadingView.LoadingMode mode,
                                            LoadingView loadingView, XRecyclerView xRecyclerView) {
        int loadingViewVisibility = visible ? View.VISIBLE : View.GONE;
        // The two visibilities are always opposite, so exactly one of the loading view and the
        // list is on screen.
        int contentVisibility = visible ? View.GONE : View.VISIBLE;
        loadingView.setMode(mode);
        loadingView.setVisibility(loadingViewVisibility);
        xRecyclerView.setVisibility(contentVisibility);
    }

    // adapterPosition is one-based: the item index is adapterPosition - 1
    public static <T> T getItemAt(ArrayList<T> items, int adapterPosition) {
        if (items != null) {
            int size = items.size();
            // With 3 items, position 1 returns items[0] and position 3 returns items[2]; position
            // 0, a negative position or position 4 returns null.
            if (adapterPosition > 0 && size > adapterPosition - 1) {
                return items.get(adapterPosition - 1);
            }
        }
        return null;
    }

    public static <T> void replaceAll(ArrayList<T> items, SearchBaseAdapter<T> adapter) {
        if (adapter.getItems() != null) {
            // The copy is skipped when both are the same list because clear() would empty the
            // source before addAll reads it. notifyDataSetChanged still runs when the adapter has
            // no list.
            if (adapter.getItems() != items) {
                adapter.getItems().clear();
                adapter.getItems().addAll(items);
            }
        }
        adapter.notifyDataSetChanged();
    }

}
