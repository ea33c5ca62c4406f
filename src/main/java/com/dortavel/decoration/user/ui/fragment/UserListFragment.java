/*
 * Shared base of the user list screens: subclasses send a request for an offset, parse a reply
 * into rows and fill in or handle a row, while this class keeps the rows, the paging and the
 * loading states. Every request gets its callback from page(start), which clears the rows for
 * start 0, appends the parsed ones and switches between the list, no-data and network-error views.
 * Pull-to-refresh and retry request offset 0, and load-more requests the current row count.
 * mListRv is null while there is no view, and callbacks that arrive then are dropped.
 */
package com.dortavel.decoration.user.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortavel.common.util.ToastUtil;
import com.dortavel.common.widget.xRecyclerView.XRecyclerView;
import com.dortavel.decoration.R;
import com.dortavel.decoration.base.view.BaseCommonFragment;
import com.dortavel.decoration.network.ApiCallback;
import com.dortavel.decoration.widget.LoadingView;

import java.util.ArrayList;
import java.util.List;

/**
 * Common part of the user's lists (posts, replies, groups, favourites): an XRecyclerView under a
 * LoadingView, loaded page by page with the Start offset (the number of rows already shown).
 */
abstract class UserListFragment<T> extends BaseCommonFragment implements XRecyclerView.LoadingListener {
    protected XRecyclerView mListRv;
    protected LoadingView mLoadingView;
    /**
     * Shared by the adapter and the paging: its size is the offset of the next page.
     */
    protected final ArrayList<T> items = new ArrayList<>();
    protected RecyclerView.Adapter adapter;
    /**
     * Kept so setRefreshEnabled can be called before the view exists; onCreateView applies it.
     */
    private boolean refreshEnabled = true;

    /** Sends the request for the page that starts at start, answering to page(start). */
    protected abstract void request(int start);

    /** The rows of one reply, or null when it holds none. */
    protected abstract List<T> parse(String json);

    /** Fills a row of the default adapter. */
    protected void bindRow(T item, ImageView image, TextView title, TextView desc) {
    }

    protected void onRowClick(T item) {
    }

    /** Lists that come in one piece answer false. */
    protected boolean paged() {
        return true;
    }

    protected RecyclerView.Adapter createAdapter() {
        return new RowAdapter();
    }

    /**
     * Subclasses with their own adapter can override how new rows reach it.
     */
    protected void showItems() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_interactive, container, false);
        mListRv = (XRecyclerView) view.findViewById(R.id.xrcv_interactive);
        mLoadingView = (LoadingView) view.findViewById(R.id.loading_view);
        mListRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        mListRv.setLoadingListener(this);
        mListRv.setPullRefreshEnabled(refreshEnabled);
        mListRv.setLoadingMoreEnabled(paged());
        adapter = createAdapter();
        mListRv.setAdapter(adapter);
        mLoadingView.setMode(LoadingView.LoadingMode.MODE_LOADING);
        mLoadingView.setOnBtnClickListener(new LoadingView.ClickListener() {
            @Override
            public void onClick() {
                mLoadingView.setMode(LoadingView.LoadingMode.MODE_LOADING);
                request(0);
            }
        });
        // A recreated view starts over from offset 0 instead of showing rows kept from the earlier
        // view.
        items.clear();
        request(0);
        return view;
    }

    public void setRefreshEnabled(boolean enabled) {
        refreshEnabled = enabled;
        if (mListRv != null) mListRv.setPullRefreshEnabled(enabled);
    }

    @Override
    public void onRefresh() {
        request(0);
    }

    @Override
    public void onLoadMore() {
        // With 20 rows shown, the next page is requested with start 20.
        request(items.size());
    }

    protected ApiCallback<String> page(final int start) {
        return new ApiCallback<String>() {
            @Override
            public void onSuccess(String json) {
                if (mListRv == null || !isAdded()) return;
                List<T> rows = parse(json);
                // Clearing happens when the reply arrives, not when the request is sent, so the
                // old rows stay visible during a refresh.
                if (start == 0) items.clear();
                if (rows != null) items.addAll(rows);
                complete();
                // Load-more stays on only while pages come back with rows; a null or empty page
                // ends paging until the next refresh.
                mListRv.setLoadingMoreEnabled(paged() && rows != null && !rows.isEmpty());
                showItems();
                mLoadingView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
                mListRv.setVisibility(items.isEmpty() ? View.GONE : View.VISIBLE);
                // No rows at all, even after a successful reply, shows the no-data state instead
                // of the list.
                if (items.isEmpty()) mLoadingView.setMode(LoadingView.LoadingMode.MODE_NO_DATA);
            }

            @Override
            public void onError(Throwable e) {
                if (mListRv == null || !isAdded()) return;
                complete();
                // A failure with nothing shown turns the loading view into the error state, whose
                // button retries from offset 0; with rows shown, only a toast appears.
                if (items.isEmpty()) {
                    mLoadingView.setVisibility(View.VISIBLE);
                    mLoadingView.setMode(LoadingView.LoadingMode.MODE_NET_ERROR);
                } else {
                    ToastUtil.show(getActivity(), e.getMessage());
                }
            }
        };
    }

    private void complete() {
        // Both indicators are ended because the callback does not know whether a refresh or a
        // load-more asked for this page.
        mListRv.refreshComplete();
        mListRv.loadMoreComplete();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mListRv = null;
    }

    private class RowAdapter extends RecyclerView.Adapter<RowHolder> {
        @Override
        public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RowHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_list, parent, false));
        }

        @Override
        public void onBindViewHolder(RowHolder holder, int position) {
            // The item is captured at bind time so the click reports the row that was bound.
            final T item = items.get(position);
            bindRow(item, holder.image, holder.title, holder.desc);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRowClick(item);
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    static class RowHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView title;
        final TextView desc;

        RowHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.iv_iul_image);
            title = (TextView) view.findViewById(R.id.tv_iul_title);
            desc = (TextView) view.findViewById(R.id.tv_iul_desc);
        }
    }
}
