/*
 * Subclasses supply the adapter, the request for an offset and the parsing of one answer;
 * everything else is shared here. Every request answers into the single callback field. onNext
 * runs the subclass's parse, which also updates pageSize, and hands the rows to showPage; onError
 * steps pageIndex back; onFinish stops both spinners. pageIndex is 0 for the first page and grows
 * by pageSize with each load-more, and showPage uses it to decide between replacing and appending
 * the rows. The loading view covers the list whenever items is empty.
 */
package com.dortavel.decoration.wa.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dortavel.common.util.NetworkUtils;
import com.dortavel.common.widget.xRecyclerView.XRecyclerView;
import com.dortavel.decoration.R;
import com.dortavel.decoration.base.adapter.item.BaseRecyclerAdapter;
import com.dortavel.decoration.base.view.BaseCommonFragment;
import com.dortavel.decoration.network.ApiCallback;
import com.dortavel.decoration.network.error.ApiException;
import com.dortavel.decoration.utils.Navigator;
import com.dortavel.decoration.widget.LoadingView;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the Wa sections: a list loaded by offset (Start), refreshed by pull and extended by
 * load-more. Position 0 of the list is XRecyclerView's refresh header, so row i is item i - 1.
 */
public abstract class WaListFragment<T> extends BaseCommonFragment {

    protected XRecyclerView rclyList;
    protected LoadingView loadingView;
    protected BaseRecyclerAdapter<T> adapter;
    /**
     * The single list behind the adapter: showPage adds each page to it and passes it to the
     * adapter again.
     */
    protected ArrayList<T> items = new ArrayList<>();
    /** Offset of the first item of the page being loaded. */
    protected int pageIndex;
    /** Page size the server gave with the last page. */
    protected int pageSize = 20;
    /**
     * Kept across view recreation, so the list, its rows and its paging state survive when the
     * fragment's view is torn down and shown again.
     */
    private View rootView;

    private ApiCallback callback = new ApiCallback() {
        @Override
        public void onNext(Object data) {
            // An answer that arrives after the fragment is detached is dropped, because showPage
            // needs the views and the activity.
            if (isAdded()) {
                showPage(parse((String) data));
            }
        }

        @Override
        public void onError(Throwable e) {
            if (!isAdded()) {
                return;
            }
            // Undoes the load-more step so the next load-more asks for the same offset again: with
            // pageSize 20, a failed request for offset 40 leaves pageIndex at 20.
            if (pageIndex > 0) {
                pageIndex -= pageSize;
            }
            // A server error shows its message and the load-error mode; any other error shows the
            // network mode when there is no connection, else load-error. showState acts only on an
            // empty list, so a failed load-more keeps the rows on screen.
            if (e instanceof ApiException) {
                Navigator.showMessage(getActivity(), e.getMessage());
                showState(LoadingView.LoadingMode.MODE_LOAD_ERROR);
            } else if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                showState(LoadingView.LoadingMode.MODE_NET_ERROR);
            } else {
                showState(LoadingView.LoadingMode.MODE_LOAD_ERROR);
            }
            super.onError(e);
        }

        @Override
        public void onFinish() {
            // Stops both the refresh header and the load-more footer, whichever of them started
            // this request.
            if (rclyList != null) {
                rclyList.refreshComplete();
                rclyList.loadMoreComplete();
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and wired only on the first call. Later calls reuse rootView and
        // first detach it from any old parent, because a view can have only one parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_wa_list, container, false);
            rclyList = (XRecyclerView) rootView.findViewById(R.id.rcly_list);
            loadingView = (LoadingView) rootView.findViewById(R.id.loading_view);
            rclyList.setLayoutManager(new LinearLayoutManager(getActivity()));
            rclyList.setPullRefreshEnabled(isPullRefreshEnabled());
            adapter = createAdapter();
            rclyList.setAdapter(adapter);
            rclyList.setLoadingListener(new XRecyclerView.LoadingListener() {
                @Override
                public void onRefresh() {
                    reload();
                }

                @Override
                public void onLoadMore() {
                    // Advances the offset before asking: with pageSize 20 and two pages shown,
                    // pageIndex goes from 20 to 40.
                    pageIndex += pageSize;
                    request(pageIndex, callback);
                }
            });
            adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    // Position 0 is the refresh header, so positions 1 to items.size() map to
                    // items 0 to size - 1, and any other position, such as the footer, is ignored.
                    if (position >= 1 && position <= items.size()) {
                        WaListFragment.this.onItemClick(items.get(position - 1));
                    }
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                    return false;
                }
            });
            loadingView.setOnBtnClickListener(new LoadingView.ClickListener() {
                @Override
                public void onClick() {
                    loadingView.setMode(LoadingView.LoadingMode.MODE_LOADING);
                    reload();
                }
            });
            // The first load shows the loading mode until showPage hides the loading view, or
            // showState replaces the mode.
            loadingView.setMode(LoadingView.LoadingMode.MODE_LOADING);
            reload();
        } else if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The cancel is done in onDestroy rather than when the view goes away, because rootView
        // and its pending request outlive the view.
        callback.cancel();
    }

    /** Loads the first page again; its answer replaces the list. */
    public void reload() {
        // Resetting pageIndex first makes showPage clear items when this answer arrives, instead
        // of appending to them.
        pageIndex = 0;
        request(0, callback);
    }

    private void showPage(List<? extends T> page) {
        // A null page, meaning parse found no data, changes nothing, not even the no-more state.
        if (page == null) {
            return;
        }
        if (pageIndex == 0) {
            items.clear();
        }
        items.addAll(page);
        adapter.setData(items);
        // A page shorter than pageSize ends load-more: 12 rows with pageSize 20 set no-more, while
        // exactly 20 rows keep it on, and the next load-more may then bring 0 rows.
        rclyList.setNoMore(page.size() < pageSize);
        if (items.isEmpty()) {
            // An empty answer to the first page shows the subclass's empty mode.
            showState(emptyMode());
        } else {
            loadingView.setVisibility(View.GONE);
            rclyList.setVisibility(View.VISIBLE);
        }
    }

    /** Shows the loading view in the given mode in place of an empty list. */
    private void showState(LoadingView.LoadingMode mode) {
        // Rows already on screen take priority over any state, so an error during refresh or
        // load-more leaves them visible.
        if (!items.isEmpty()) {
            return;
        }
        loadingView.setVisibility(View.VISIBLE);
        loadingView.setMode(mode);
        // Only error modes get a retry button; the empty mode shows none.
        loadingView.showRetryButton(mode != emptyMode());
        rclyList.setVisibility(View.GONE);
    }

    /**
     * Subclasses return false to turn off pull refresh; it is read once, when the view is built.
     */
    protected boolean isPullRefreshEnabled() {
        return true;
    }

    protected LoadingView.LoadingMode emptyMode() {
        return LoadingView.LoadingMode.MODE_NO_DATA;
    }

    /**
     * Receives the item of the tapped row; does nothing unless a subclass overrides it.
     */
    protected void onItemClick(T item) {
    }

    protected abstract BaseRecyclerAdapter<T> createAdapter();

    /** Sends the request for the page that starts at offset start. */
    protected abstract void request(int start, ApiCallback callback);

    /** The rows of one answer (null when it carries none); sets pageSize from it. */
    protected abstract List<? extends T> parse(String json);
}
