/*
 * Shows the circle tab of a search as a paged list whose keyword comes from sticky EventBus
 * events. While the fragment is started, onSearchingEvent keeps only events whose title names the
 * CIRCLE tab and asks the presenter to search. The presenter answers through showCircles,
 * showState, showMessage and the two error methods, which switch between the list and the
 * LoadingView. Pull-to-refresh, load-more and the retry button all go back to the presenter.
 * Tapping an entity row calls postKeyword, then opens that community's home page.
 */
package com.dortavel.decoration.search.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dortavel.common.utils.KeyboardUtil;
import com.dortavel.common.utils.ToastUtil;
import com.dortavel.common.widget.xRecyclerView.XRecyclerView;
import com.dortavel.decoration.R;
import com.dortavel.decoration.base.adapter.item.BaseRecyclerAdapter;
import com.dortavel.decoration.base.mvp.Presenter;
import com.dortavel.decoration.base.view.BaseMvpFragment;
import com.dortavel.decoration.base.view.MvpView;
import com.dortavel.decoration.search.contract.SearchContract;
import com.dortavel.decoration.search.adapter.CircleSearchAdapter;
import com.dortavel.decoration.search.event.SearchSectionHeader;
import com.dortavel.decoration.search.common.SearchTab;
import com.dortavel.decoration.search.entity.SearchCircle;
import com.dortavel.decoration.search.entity.SearchCircleEntity;
import com.dortavel.decoration.search.presenter.SearchCirclePresenter;
import com.dortavel.decoration.user.upload.KeyboardHeightListener;
import com.dortavel.decoration.utils.ListUtils;
import com.dortavel.decoration.utils.Navigator;
import com.dortavel.decoration.widget.LoadingView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 搜索结果-小区CTL
 */
public class SearchCircleFragment extends BaseMvpFragment
        implements XRecyclerView.LoadingListener, BaseRecyclerAdapter.OnItemClickListener, SearchContract.View, KeyboardHeightListener.KeyboardChangeListener {

    /**
     * Both view fields are filled by ButterKnife.bind in onCreateView and set to null by
     * unbinder.unbind() in onDestroyView, so they are usable only between those two calls.
     */
    @BindView(R.id.rv_fsc_circle_result)
    XRecyclerView mSearchRv;
    @BindView(R.id.lv_fsc_loading)
    LoadingView mLoadView;
    /**
     * Also acts as the one-time setup flag for initViews. It survives view recreation along with
     * rootView, so listeners are not added a second time to the reused list.
     */
    private LinearLayoutManager layoutManager;
    Unbinder unbinder;

    /**
     * Created by the first showCircles call. Until then every state method treats the list as
     * empty.
     */
    private CircleSearchAdapter adapter;
    /**
     * Kept past onDestroyView so onCreateView can hand back the same view tree.
     */
    private View rootView;
    /**
     * True after the keyboard is shown. The first drag resets it, so the keyboard is hidden at
     * most once per show.
     */
    private boolean hideKeyboardOnDrag;

    /**
     * Both factories delegate to public methods, so a subclass can supply a different
     * SearchContract presenter or view.
     */
    @Override
    public Presenter createPresenter() {
        return createCirclePresenter();
    }

    @Override
    public MvpView createView() {
        return getCircleView();
    }

    public SearchContract.Presenter createCirclePresenter() {
        return new SearchCirclePresenter();
    }

    public SearchContract.View getCircleView() {
        return this;
    }

    /**
     * The root view is inflated once and reused when the view is recreated. It is detached from
     * its old parent first.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null)
                parent.removeView(rootView);
        } else
            rootView = inflater.inflate(R.layout.fragment_search_circle, container, false);
        // Binds on every view creation, including reuse of the cached root, because onDestroyView
        // unbinds each time.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
    }

    /**
     * Runs after every onActivityCreated, but the setup happens only while layoutManager is null.
     * No search starts here; the list waits for the sticky keyword event.
     */
    private void initViews() {
        if (layoutManager == null) {
            layoutManager = new LinearLayoutManager(getActivity());
            mSearchRv.setLayoutManager(layoutManager);
            mSearchRv.setLoadingListener(this);
            mSearchRv.addOnScrollListener(scrollListener);
            mLoadView.showLoading();
            // The retry button on the loading or error view reruns the current search through
            // refresh.
            mLoadView.setOnBtnClickListener(new LoadingView.ClickListener() {
                @Override
                public void onClick() {
                    ((SearchContract.Presenter) getPresenter()).refresh();
                }
            });
            // 注册软键盘监听
            new KeyboardHeightListener(getActivity()).setKeyboardChangeListener(this);
        }
    }

    @Override
    public void onKeyboardChanged(boolean isShow, int keyboardHeight) {
        // Only visibility matters; keyboardHeight is not used.
        hideKeyboardOnDrag = isShow;
    }

    /**
     * A field initializer, so the listener exists before initViews adds it. It hides the keyboard
     * when a drag starts, but only if a keyboard show has not yet been consumed.
     */
    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                if (hideKeyboardOnDrag) {
                    hideKeyboardOnDrag = false;
                    KeyboardUtil.hideKeyboard(getActivity());
                }
            }
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering delivers the latest sticky SearchSectionHeader at once, so a keyword posted
        // before this tab started still reaches onSearchingEvent.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Removes every sticky event on the default bus, of any type, before unregistering. A
        // later onStart therefore gets no stale keyword and waits for a new post.
        EventBus.getDefault().removeAllStickyEvents();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRefresh() {
        ((SearchContract.Presenter) getPresenter()).refresh();
    }

    @Override
    public void onLoadMore() {
        ((SearchContract.Presenter) getPresenter()).loadMore();
    }

    @Override
    public void showState(boolean hasMore, boolean loadMore) {
        ListUtils.updateListState(hasMore, loadMore, mSearchRv);
    }

    @Override
    public void showCircles(ArrayList<SearchCircle> models) {
        // The first result list creates the adapter and attaches it. Later lists replace its items
        // through ListUtils.replaceAll.
        if (adapter == null) {
            adapter = new CircleSearchAdapter(getContext(), models);
            adapter.setOnItemClickListener(this);
            mSearchRv.setAdapter(adapter);
        } else
            ListUtils.replaceAll(models, adapter);
        // A keyword with zero matches passes true here and shows the no-data view. Any non-empty
        // list passes false.
        ListUtils.setLoadingVisibility(models.size() == 0, LoadingView.LoadingMode.MODE_NO_DATA, mLoadView, mSearchRv);
    }

    @Override
    public void showMessage(String msg) {
        // If rows are on screen, the message becomes a toast and the list's refresh and load-more
        // indicators are stopped. If no rows are shown, the no-data view takes over and no toast
        // is shown.
        boolean isEmpty = adapter == null || adapter.getItems().size() == 0;
        ListUtils.setLoadingVisibility(isEmpty, LoadingView.LoadingMode.MODE_NO_DATA, mLoadView, mSearchRv);
        if (!isEmpty) {
            ToastUtil.showToast(getContext(), msg);
            mSearchRv.refreshComplete();
            mSearchRv.loadMoreComplete();
        }
    }

    @Override
    public void showCircleNetError() {
        // Same split as showMessage, with the net-error mode and no toast.
        boolean isEmpty = adapter == null || adapter.getItems().size() == 0;
        ListUtils.setLoadingVisibility(isEmpty, LoadingView.LoadingMode.MODE_NET_ERROR, mLoadView, mSearchRv);
        if (!isEmpty) {
            mSearchRv.refreshComplete();
            mSearchRv.loadMoreComplete();
        }
    }

    @Override
    public void showCircleLoadError() {
        // Same split as showCircleNetError, with the load-error mode.
        boolean isEmpty = adapter == null || adapter.getItems().size() == 0;
        ListUtils.setLoadingVisibility(isEmpty, LoadingView.LoadingMode.MODE_LOAD_ERROR, mLoadView, mSearchRv);
        if (!isEmpty) {
            mSearchRv.refreshComplete();
            mSearchRv.loadMoreComplete();
        }
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        // Only SearchCircleEntity rows react. Any other SearchCircle item is ignored, and then
        // postKeyword is not called either.
        SearchCircle item = adapter.getItem(position);
        if (item instanceof SearchCircleEntity) {
            ((SearchContract.Presenter) getPresenter()).postKeyword();
            SearchCircleEntity circle = (SearchCircleEntity) item;
            Navigator.openCommunityHome(getContext(), circle.CommunityId);
        }
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        // Long presses are not handled.
        return false;
    }

    /**
     * Delivered on the main thread. Sticky, so the most recent event also arrives at registration.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onSearchingEvent(SearchSectionHeader event) {
        // The title holds the target tab's fragment class name. For example, an event meant for
        // the GROUP tab returns here.
        if (!event.getTitle().equals(SearchTab.CIRCLE.getFragmentClassName()))
            return;
        String keyword = event.getSubtitle();
        // A search runs when the presenter's isCurrentKeyword returns false, or when no adapter
        // exists yet. Old items are cleared and the loading view shown before it starts.
        if (!((SearchContract.Presenter) getPresenter()).isCurrentKeyword(keyword) || adapter == null) {
            // On the first search the adapter is null and initViews has already shown loading, so
            // only later keywords need the clear and the loading switch.
            if (adapter != null) {
                adapter.getItems().clear();
                ListUtils.setLoadingVisibility(true, LoadingView.LoadingMode.MODE_LOADING, mLoadView, mSearchRv);
            }
            ((SearchContract.Presenter) getPresenter()).search(keyword);
        }
    }
}
