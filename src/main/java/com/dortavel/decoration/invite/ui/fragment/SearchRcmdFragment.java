/*
 * Shows a pull-to-refresh list of SearchRcmd entries and, when an entry is tapped, posts an
 * InviteDetail built from it on the default EventBus. The inflated layout is kept for the
 * fragment's whole life, so list setup and the request for recent entries run only once. The
 * SearchRcmdContract presenter drives display. showRcmds fills or replaces rows, and
 * showLoadingState passes on paging flags. The message and error callbacks either cover an empty
 * list with a full-screen state or keep shown rows. needHideKeyboard is set by the keyboard
 * listener and used up by scrollListener on a drag.
 */
package com.dortavel.decoration.invite.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dortavel.common.util.KeyboardUtil;
import com.dortavel.common.util.ToastUtil;
import com.dortavel.common.widget.xRecyclerView.XRecyclerView;
import com.dortavel.decoration.R;
import com.dortavel.decoration.base.adapter.item.BaseRecyclerAdapter;
import com.dortavel.decoration.base.view.BaseMvpFragment;
import com.dortavel.decoration.invite.adapter.SearchRcmdAdapter;
import com.dortavel.decoration.invite.bean.InviteDetail;
import com.dortavel.decoration.invite.contract.SearchRcmdContract;
import com.dortavel.decoration.invite.entity.SearchRcmd;
import com.dortavel.decoration.invite.entity.SearchRcmdEntity;
import com.dortavel.decoration.invite.search.SearchRcmdPresenter;
import com.dortavel.decoration.user.upload.KeyboardHeightListener;
import com.dortavel.decoration.utils.ListUtils;
import com.dortavel.decoration.widget.LoadingView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

public class SearchRcmdFragment extends BaseMvpFragment
        implements XRecyclerView.LoadingListener, BaseRecyclerAdapter.OnItemClickListener
        , SearchRcmdContract.SearchRcmdView, KeyboardHeightListener.KeyboardChangeListener {
    /**
     * Valid only between ButterKnife.bind in onCreateView and unbind in onDestroyView, which sets
     * both fields back to null.
     */
    @BindView(R.id.rv_fsr_rcmd)
    XRecyclerView mSearchRv;
    @BindView(R.id.lv_fsr_loading)
    LoadingView mLoadView;

    Unbinder unbinder;


    /**
     * Kept across view recreations, so the same layout, list and adapter return when the view is
     * rebuilt.
     */
    private View rootView;
    /**
     * Non-null once initView's one-time setup has run.
     */
    private LinearLayoutManager layoutManager;
    /**
     * Null until the first showRcmds. Once set, initView stops reloading, and the error callbacks
     * can tell an empty screen from a filled one.
     */
    private SearchRcmdAdapter adapter;
    private boolean needHideKeyboard;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The reused rootView is removed from any old parent first, since Android refuses to add a
        // view that still has a parent.
        if (rootView != null) {
            ViewGroup group = (ViewGroup) rootView.getParent();
            if (group != null) {
                group.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.fragment_search_rcmd, container, false);
        }
        // Rebinding is needed on each call because onDestroyView unbinds the fields even though
        // rootView is kept.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    private void initView() {
        // Guards the listener setup, so a recreated view does not get scrollListener added twice
        // or a second keyboard listener.
        if (layoutManager == null) {
            layoutManager = new LinearLayoutManager(getActivity());
            mSearchRv.setLayoutManager(layoutManager);
            mSearchRv.setLoadingListener(this);
            mSearchRv.addOnScrollListener(scrollListener);
            // Stays in the loading state until the presenter reports rows or an error.
            mLoadView.showLoading();
            // The LoadingView button retries with refresh when a full-screen no-data or error
            // state is up.
            mLoadView.setOnBtnClickListener(new LoadingView.ClickListener() {
                @Override
                public void onClick() {
                    ((SearchRcmdContract.SearchRcmdPresenter) getPresenter()).refresh();
                }
            });
            new KeyboardHeightListener(getActivity()).setKeyboardChangeListener(this);
        }

        // Entries are loaded only while no adapter exists; kept rows are reused after a view
        // recreation.
        if (adapter == null) {
            ((SearchRcmdContract.SearchRcmdPresenter) getPresenter()).loadRecent();
        }
    }

    // Hides the soft keyboard once the user starts dragging the list.
    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                // This is a one-shot flag. The keyboard is hidden on the first drag after
                // the keyboard is reported shown, and not again until it is reported shown once more.
                if (needHideKeyboard) {
                    needHideKeyboard = false;
                    KeyboardUtil.hideKeyboard(getActivity());
                }
            }
        }
    };

    @Override
    public void onKeyboardChanged(boolean isShow, int keyboardHeight) {
        // A hidden-keyboard report clears the flag, so later drags skip hideKeyboard.
        needHideKeyboard = isShow;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound views; onCreateView binds them again.
        unbinder.unbind();
    }

    @Override
    public void onRefresh() {
        ((SearchRcmdContract.SearchRcmdPresenter) getPresenter()).refresh();
    }

    @Override
    public void onLoadMore() {
        ((SearchRcmdContract.SearchRcmdPresenter) getPresenter()).loadMore();
    }

    @Override
    public void showLoadingState(boolean hasMore, boolean loadMore) {
        // Hands hasMore and loadMore to ListUtils to update the list's paging state.
        ListUtils.updateListState(hasMore, loadMore, mSearchRv);
    }

    @Override
    public void showRcmds(ArrayList<SearchRcmd> entities) {
        // The first call wraps the list in a new adapter, and later calls replace every row.
        // Example: a refresh with 0 entries empties the shown rows and leads to the no-data state.
        if (adapter == null) {
            adapter = new SearchRcmdAdapter(getContext(), entities);
            adapter.setOnItemClickListener(this);
            mSearchRv.setAdapter(adapter);
        } else {
            ListUtils.replaceAll(entities, adapter);
        }
        // An empty list requests the no-data state; a null list would fail at size().
        ListUtils.setLoadingVisibility(entities.size() == 0, LoadingView.LoadingMode.MODE_NO_DATA, mLoadView, mSearchRv);
    }

    @Override
    public void showMessage(String message) {
        // With no adapter or no rows, the no-data state is requested and the message is dropped.
        // With rows, the message is toasted and both the refresh and load-more indicators are
        // stopped.
        boolean noData = adapter == null || adapter.getItems().size() == 0;
        ListUtils.setLoadingVisibility(noData, LoadingView.LoadingMode.MODE_NO_DATA, mLoadView, mSearchRv);
        if (!noData) {
            ToastUtil.show(getContext(), message);
            mSearchRv.refreshComplete();
            mSearchRv.loadMoreComplete();
        }
    }

    @Override
    public void showNetError() {
        // With no rows, the net-error mode with its retry button is requested. With rows, the
        // indicators are stopped and nothing is shown.
        boolean noData = adapter == null || adapter.getItems().size() == 0;
        ListUtils.setLoadingVisibility(noData, LoadingView.LoadingMode.MODE_NET_ERROR, mLoadView, mSearchRv);
        if (!noData) {
            mSearchRv.refreshComplete();
            mSearchRv.loadMoreComplete();
        }
    }

    @Override
    public void showLoadError() {
        // Same as showNetError, using the load-error mode.
        boolean noData = adapter == null || adapter.getItems().size() == 0;
        ListUtils.setLoadingVisibility(noData, LoadingView.LoadingMode.MODE_LOAD_ERROR, mLoadView, mSearchRv);
        if (!noData) {
            mSearchRv.refreshComplete();
            mSearchRv.loadMoreComplete();
        }
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder vh, int position) {
        // Only SearchRcmdEntity items lead to an event; other SearchRcmd items at that position
        // are ignored.
        SearchRcmd entity = adapter.getItem(position);
        if (entity instanceof SearchRcmdEntity) {
            postRcmdSelected((SearchRcmdEntity) entity);
        }
    }

    /**
     * Fills an InviteDetail from the entry's UserFace, UserName and UserId fields and posts it on
     * the default EventBus.
     */
    private void postRcmdSelected(SearchRcmdEntity entity) {
        InviteDetail inviteDetail = new InviteDetail();
        inviteDetail.setContent(entity.UserFace);
        inviteDetail.setTitle(entity.UserName);
        inviteDetail.setStatus(entity.UserId);
        EventBus.getDefault().post(inviteDetail);
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder vh, int position) {
        // Long presses are not consumed.
        return false;
    }

    @Override
    public SearchRcmdContract.SearchRcmdPresenter createPresenter() {
        // Every presenter call in this class casts getPresenter() to
        // SearchRcmdContract.SearchRcmdPresenter.
        return new SearchRcmdPresenter();
    }

    @Override
    public SearchRcmdContract.SearchRcmdView createView() {
        return this;
    }
}
