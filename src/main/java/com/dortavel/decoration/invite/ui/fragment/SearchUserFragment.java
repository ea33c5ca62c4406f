/*
 * Shows a pull-to-refresh list of users found for a search code and posts the tapped user on the
 * default EventBus. Searches start only from sticky InviteCode events, received while the fragment
 * is between onStart and onStop. The event type depends on the host: SearchAtActivity receives an
 * InviteTarget and SearchInviteActivity an InviteDetail. The SearchUserContract presenter reports
 * back through showUsers, showLoadingState and the message and error callbacks, which keep shown
 * rows or cover an empty list. The inflated layout is kept across view recreations, and
 * needHideKeyboard links the keyboard listener to scrollListener.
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
import com.dortavel.decoration.invite.adapter.SearchUserAdapter;
import com.dortavel.decoration.invite.bean.InviteCode;
import com.dortavel.decoration.invite.bean.InviteDetail;
import com.dortavel.decoration.invite.bean.InviteTarget;
import com.dortavel.decoration.invite.contract.SearchUserContract;
import com.dortavel.decoration.invite.entity.SearchUser;
import com.dortavel.decoration.invite.entity.SearchUserEntity;
import com.dortavel.decoration.invite.search.SearchUserPresenter;
import com.dortavel.decoration.invite.ui.SearchAtActivity;
import com.dortavel.decoration.invite.ui.SearchInviteActivity;
import com.dortavel.decoration.user.upload.KeyboardHeightListener;
import com.dortavel.decoration.utils.ListUtils;
import com.dortavel.decoration.widget.LoadingView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchUserFragment extends BaseMvpFragment
        implements XRecyclerView.LoadingListener, BaseRecyclerAdapter.OnItemClickListener
        , SearchUserContract.SearchUserView, KeyboardHeightListener.KeyboardChangeListener {
    /**
     * Valid only between ButterKnife.bind in onCreateView and unbind in onDestroyView, which nulls
     * both fields.
     */
    @BindView(R.id.rv_fsu_user)
    XRecyclerView mSearchRv;
    @BindView(R.id.lv_fsu_loading)
    LoadingView mLoadView;

    Unbinder unbinder;


    /**
     * Kept for the fragment's life, so a rebuilt view reuses the same layout, list and adapter.
     */
    private View rootView;
    /**
     * Non-null once initView's one-time setup has run.
     */
    private LinearLayoutManager layoutManager;
    /**
     * Null until the first showUsers. onSearchUserEvent and the error callbacks use its presence
     * to tell whether rows have been shown.
     */
    private SearchUserAdapter adapter;
    private boolean needHideKeyboard;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A reused rootView is detached from its old parent first, since Android throws when
        // adding a view that already has one.
        if (rootView != null) {
            ViewGroup group = (ViewGroup) rootView.getParent();
            if (group != null) {
                group.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.fragment_search_user, container, false);
        }
        // Binds again on each call because onDestroyView unbinds the fields while rootView
        // survives.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    private void initView() {
        // One-time setup per fragment instance, so the reused views do not get scrollListener
        // added twice or a second keyboard listener.
        if (layoutManager == null) {
            layoutManager = new LinearLayoutManager(getActivity());
            mSearchRv.setLayoutManager(layoutManager);
            mSearchRv.setLoadingListener(this);
            mSearchRv.addOnScrollListener(scrollListener);
            // No initial load is requested here. The loading state stays up until
            // onSearchUserEvent starts a search and the presenter reports back.
            mLoadView.showLoading();
            // The LoadingView button calls refresh when a full-screen no-data or error state is
            // up.
            mLoadView.setOnBtnClickListener(new LoadingView.ClickListener() {
                @Override
                public void onClick() {
                    ((SearchUserContract.SearchUserPresenter) getPresenter()).refresh();
                }
            });
            new KeyboardHeightListener(getActivity()).setKeyboardChangeListener(this);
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
        // A hidden-keyboard report clears the flag, so a later drag skips hideKeyboard.
        needHideKeyboard = isShow;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound views; onCreateView binds them again on the kept rootView.
        unbinder.unbind();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering makes EventBus deliver the latest sticky InviteCode to onSearchUserEvent at
        // once, so a code posted before this fragment started is still searched.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Removes all sticky events of every type from the default bus before unregistering. The
        // same code is therefore not redelivered on the next onStart.
        EventBus.getDefault().removeAllStickyEvents();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRefresh() {
        ((SearchUserContract.SearchUserPresenter) getPresenter()).refresh();
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void showLoadingState(boolean hasMore, boolean loadMore) {
        // Passes hasMore and loadMore to ListUtils for the list's paging state.
        ListUtils.updateListState(hasMore, loadMore, mSearchRv);
    }

    @Override
    public void showUsers(ArrayList<SearchUser> entities) {
        // The first result wraps the list in a new adapter, and later results replace every row.
        // Example: a search with 0 hits empties the shown rows and requests the no-data state.
        if (adapter == null) {
            adapter = new SearchUserAdapter(getContext(), entities);
            adapter.setOnItemClickListener(this);
            mSearchRv.setAdapter(adapter);
        } else {
            ListUtils.replaceAll(entities, adapter);
        }
        // entities must not be null; an empty list requests the no-data state.
        ListUtils.setLoadingVisibility(entities.size() == 0, LoadingView.LoadingMode.MODE_NO_DATA, mLoadView, mSearchRv);
    }

    @Override
    public void showMessage(String message) {
        // With no adapter or no rows, the no-data state is requested and the message is dropped.
        // Otherwise the message is toasted and both the refresh and load-more indicators are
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
        // With no rows, the net-error mode and its retry button are requested. With rows, only the
        // indicators are stopped.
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
        SearchUser entity = adapter.getItem(position);
        // Only SearchUserEntity items are handled; other SearchUser items at that position are
        // ignored.
        if (entity instanceof SearchUserEntity) {
            SearchUserEntity userEntity = (SearchUserEntity) entity;
            // The host activity picks the event. SearchAtActivity gets an InviteTarget,
            // SearchInviteActivity an InviteDetail, and under any other host the tap does nothing.
            if (getActivity() instanceof SearchAtActivity) {
                postAtUserSelected(userEntity);
            } else if (getActivity() instanceof SearchInviteActivity) {
                postInviteUserSelected(userEntity);
            }
        }
    }

    /**
     * Fills an InviteTarget from the user's UserFace, UserName and UserId fields and posts it on
     * the default EventBus.
     */
    private void postAtUserSelected(SearchUserEntity entity) {
        InviteTarget inviteTarget = new InviteTarget();
        inviteTarget.setAvatar(entity.UserFace);
        inviteTarget.setName(entity.UserName);
        inviteTarget.setType(entity.UserId);
        EventBus.getDefault().post(inviteTarget);
    }

    /**
     * Fills an InviteDetail from the same three fields and posts it on the default EventBus.
     */
    private void postInviteUserSelected(SearchUserEntity entity) {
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

    /**
     * Runs on the main thread because it changes the adapter and views. Being sticky, it also
     * receives a code posted before registration.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onSearchUserEvent(InviteCode event) {
        // Example: if code ab arrives while ab is the presenter's current keyword and rows exist,
        // nothing happens. If abc arrives instead, the rows are cleared and abc is searched.
        String code = event.getCode();
        // An already searched code is skipped only once results exist. With no adapter yet, it is
        // searched again so the list gets filled.
        if (((SearchUserContract.SearchUserPresenter) getPresenter()).isCurrentKeyword(code) && adapter != null) {
            return;
        }
        // With rows present, the adapter's list is emptied in place and the loading mode is shown
        // while the new search runs. With no adapter, only the search is started.
        if (adapter != null) {
            adapter.getItems().clear();
            ListUtils.setLoadingVisibility(true, LoadingView.LoadingMode.MODE_LOADING, mLoadView, mSearchRv);
        }
        ((SearchUserContract.SearchUserPresenter) getPresenter()).search(code);
    }

    @Override
    public SearchUserContract.SearchUserPresenter createPresenter() {
        // Every presenter call in this class casts getPresenter() to
        // SearchUserContract.SearchUserPresenter.
        return new SearchUserPresenter();
    }

    @Override
    public SearchUserContract.SearchUserView createView() {
        return this;
    }
}
