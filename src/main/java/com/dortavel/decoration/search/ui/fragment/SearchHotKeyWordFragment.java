/*
 * Shows two tag grids on the search page, one for the user's search history and one for hot
 * keywords, filled by SearchHotKeyWordPresenter through the showHistory and showKeywords
 * callbacks. A tap on any tag posts a SearchHint carrying its keyword on the default EventBus, and
 * a long press on a history tag offers to delete it. The inflated rootView and both adapters
 * outlive view destruction, so onActivityCreated requests a list again only if it was never shown
 * or, for history, a SearchHistoryChangedEvent has set historyChanged, which showHistory clears.
 * The fragment is subscribed to the bus between onStart and onStop.
 */
package com.dortavel.decoration.search.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.baidu.mobstat.StatService;
import com.dortavel.common.util.Logger2;
import com.dortavel.decoration.R;
import com.dortavel.decoration.base.adapter.item.BaseRecyclerAdapter;
import com.dortavel.decoration.base.mvp.Presenter;
import com.dortavel.decoration.base.view.BaseMvpFragment;
import com.dortavel.decoration.base.view.MvpView;
import com.dortavel.decoration.search.contract.KeywordContract;
import com.dortavel.decoration.search.adapter.SearchWordTagAdapter;
import com.dortavel.decoration.search.event.SearchHint;
import com.dortavel.decoration.search.event.SearchHistoryChangedEvent;
import com.dortavel.decoration.search.entity.SearchKeyEntity;
import com.dortavel.decoration.search.presenter.SearchHotKeyWordPresenter;
import com.dortavel.decoration.widget.CommonDialog;
import com.dortavel.decoration.widget.LoadingView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 搜索热词界面
 */

public class SearchHotKeyWordFragment extends BaseMvpFragment implements KeywordContract.View {

    @BindView(R.id.vg_fshkw_history)
    RelativeLayout mHistoryTitleContainer;
    @BindView(R.id.rv_fshkw_history)
    RecyclerView mHistoryRv;
    @BindView(R.id.rv_fshkw_hot_key)
    RecyclerView mHotKeyRv;
    @BindView(R.id.llyt_fshkw_tag_container)
    LinearLayout mContainer;
    @BindView(R.id.lv_fshkw_loading)
    LoadingView mLoadingView;
    @BindView(R.id.tv_fshkw_hot_key_title)
    TextView mHotKeyTitle;

    /**
     * Created by the first showKeywords or showHistory call and kept afterwards; a null adapter is
     * how onActivityCreated tells that the list was never shown.
     */
    private SearchWordTagAdapter hotKeyAdapter;
    private SearchWordTagAdapter historyAdapter;


    /**
     * Doubles as the flag that layout managers are already attached to the reused RecyclerViews.
     */
    private GridLayoutManager hotKeyLayoutManager;
    /**
     * Column count shared by the hot keyword and history grids.
     */
    private final int spanCount = 3;
    private View rootView;
    /**
     * Set by onHotHistoryEvent and cleared by showHistory; while set, showing the fragment again
     * or recreating its activity reloads the history.
     */
    private boolean historyChanged;
    Unbinder binder;

    private BaseRecyclerAdapter.OnItemClickListener hotKeyClickListener = new BaseRecyclerAdapter.OnItemClickListener() {

        @Override
        public boolean onItemLongClick(View itemView, RecyclerView.ViewHolder viewHolder, int position) {
            return false;
        }

        @Override
        public void onItemClick(View itemView, RecyclerView.ViewHolder viewHolder, int position) {
            SearchKeyEntity item = hotKeyAdapter.getData().get(position);
            postSearchKey(item.SearchKey);
        }
    };

    private BaseRecyclerAdapter.OnItemClickListener historyClickListener = new BaseRecyclerAdapter.OnItemClickListener() {

        @Override
        public boolean onItemLongClick(View itemView, RecyclerView.ViewHolder viewHolder, int position) {
            // A long press on a history tag opens the delete confirmation for that keyword instead
            // of searching.
            SearchKeyEntity item = historyAdapter.getData().get(position);
            showDeleteHistoryDialog(item.SearchKey, position);
            return false;
        }

        @Override
        public void onItemClick(View itemView, RecyclerView.ViewHolder viewHolder, int position) {
            SearchKeyEntity item = historyAdapter.getData().get(position);
            postSearchKey(item.SearchKey);
        }
    };

    /**
     * Hands the chosen keyword to whichever subscriber handles SearchHint, so the search itself is
     * carried out there, not in this fragment.
     */
    private void postSearchKey(String key) {
        SearchHint hint = new SearchHint();
        hint.setHint(key);
        EventBus.getDefault().post(hint);
    }

    @Override
    public Presenter createPresenter() {
        // Delegates to newPresenter, so the concrete presenter can be changed by overriding that
        // public method.
        return newPresenter();
    }

    @Override
    public MvpView createView() {
        return getContractView();
    }

    public KeywordContract.Presenter newPresenter() {
        return new SearchHotKeyWordPresenter();
    }

    public KeywordContract.View getContractView() {
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reusing rootView keeps the bound views, their layout managers and adapters across view
        // recreation.
        if (rootView != null) {//如果rootView已经存在，则移除其从父容器中移除，否则会有rootView已经拥有父容器异常。
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null)
                parent.removeView(rootView);
        } else {
            rootView = inflater.inflate(R.layout.fragment_search_hot_key_word, container, false);
        }
        // Binds on every call, including for a reused rootView, because onDestroyView unbinds each
        // time.
        binder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger2.log("SearchHotKey", "onViewCreated");
        initLayoutManagers();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A null historyAdapter means history was never shown; historyChanged covers edits made
        // while the view was destroyed.
        if (historyAdapter == null || historyChanged) {
            Logger2.log("SearchHotKey", "onActivityCreated");
            ((KeywordContract.Presenter) getPresenter()).loadHistory();
        }
        // Hot keywords are requested again only while no response has created hotKeyAdapter yet.
        if (hotKeyAdapter == null) {
            ((KeywordContract.Presenter) getPresenter()).loadHotKeywords();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Logger2.log("SearchHotKey", "onHiddenChanged:" + historyChanged);
        // Reloads only when becoming visible with a pending history change; while hidden, the flag
        // waits for this point.
        if (!hidden && historyChanged) {
            ((KeywordContract.Presenter) getPresenter()).loadHistory();
        }
    }

    private void initLayoutManagers() {
        // rootView is reused, so after the first call the RecyclerViews already have their
        // managers and the loading view was already started; this guard keeps them from being set
        // again.
        if (hotKeyLayoutManager == null) {
            hotKeyLayoutManager = new GridLayoutManager(getActivity(), spanCount);
            mHotKeyRv.setLayoutManager(hotKeyLayoutManager);
            GridLayoutManager historyLayoutManager = new GridLayoutManager(getActivity(), spanCount);
            mHistoryRv.setLayoutManager(historyLayoutManager);
            mLoadingView.showLoading();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binder.unbind();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering delivers any SearchHistoryChangedEvent still held as sticky to
        // onHotHistoryEvent right away.
        EventBus.getDefault().register(this);
        Logger2.log("SearchHotKey", "onStart");
    }

    @Override
    public void onStop() {
        super.onStop();
        // Clears all sticky events held by the default bus, so a SearchHistoryChangedEvent already
        // delivered is not delivered again at the next registration; one posted after this point
        // stays sticky until then.
        EventBus.getDefault().removeAllStickyEvents();
        EventBus.getDefault().unregister(this);
        Logger2.log("onStop", "onStart");
    }

    @Override
    public void showState(boolean hasMore, boolean loadMore) {
    }

    @Override
    public void showKeywords(ArrayList<SearchKeyEntity> data) {
        // The first result builds the adapter around the presenter's list itself; later results
        // are copied into the existing adapter by refreshAdapter.
        if (hotKeyAdapter == null) {
            hotKeyAdapter = new SearchWordTagAdapter(getContext(), data);
            hotKeyAdapter.setOnItemClickListener(hotKeyClickListener);
            mHotKeyRv.setAdapter(hotKeyAdapter);
        } else {
            refreshAdapter(data, hotKeyAdapter);
        }

        // An empty result hides both the hot keyword title and grid.
        updateHotKeyVisibility(data);
    }

    @Override
    public void showMessage(String msg) {

    }

    @Override
    public void showNetError() {

    }

    @Override
    public void showLoadError() {

    }

    @Override
    public void showHistory(ArrayList<SearchKeyEntity> data) {
        if (historyAdapter == null) {
            historyAdapter = new SearchWordTagAdapter(getContext(), data);
            historyAdapter.setOnItemClickListener(historyClickListener);
            mHistoryRv.setAdapter(historyAdapter);
        } else {
            refreshAdapter(data, historyAdapter);
        }
        updateHistoryVisibility(data);
        // Cleared only once the list is shown, so a load that never reaches showHistory leaves the
        // flag set for the next show.
        historyChanged = false;
    }

    @OnClick({R.id.iv_fshkw_history, R.id.tv_fshkw_history_tip})
    void onClearHistoryClick() {
        // Records an analytics event through Baidu Mobile Stat before asking for confirmation.
        StatService.onEvent(getActivity(), "11", "清空");
        showClearHistoryDialog();
    }

    public void showClearHistoryDialog() {
        CommonDialog dialog = new CommonDialog(getContext());
        dialog.setContentText(getString(R.string.tip_clear_search_history));
        dialog.setLeftText(getString(R.string.action_cancel));
        dialog.setRightText(getString(R.string.action_confirm));
        dialog.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Confirm clears the stored history through the presenter first, then the on-screen copy.
        dialog.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((KeywordContract.Presenter) getPresenter()).clearHistory();
                // The adapter's list is emptied locally instead of reloaded;
                // updateHistoryVisibility then sees size 0 and hides the history title and grid.
                historyAdapter.getData().clear();
                historyAdapter.notifyDataSetChanged();
                updateHistoryVisibility(historyAdapter.getData());
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public void showDeleteHistoryDialog(final String keyword, int position) {
        CommonDialog dialog = new CommonDialog(getContext());
        dialog.setContentText(getString(R.string.tip_del_search_history));
        dialog.setLeftText(getString(R.string.action_cancel));
        dialog.setRightText(getString(R.string.action_confirm));
        dialog.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Confirm deletes through the presenter and then reloads, so the list and its visibility
        // are refreshed by showHistory rather than by removing the item at its position here.
        dialog.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((KeywordContract.Presenter) getPresenter()).deleteKeyword(keyword);
                ((KeywordContract.Presenter) getPresenter()).loadHistory();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void refreshAdapter(ArrayList<SearchKeyEntity> data, SearchWordTagAdapter adapter) {
        // With no list in the adapter nothing is copied and only a redraw is requested.
        if (adapter.getData() != null) {
            if (adapter.getData() != data) {//不是同一个列表时才复制新数据
                // If data were the adapter's own list, clear() would empty it before addAll and
                // leave nothing, which is why the identity check comes first.
                adapter.getData().clear();
                adapter.getData().addAll(data);
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void updateHistoryVisibility(List<SearchKeyEntity> data) {
        // For example, a history of size 0 sets both the title container and grid to GONE, and a
        // single entry makes both VISIBLE.
        boolean visibility = data.size() > 0;
        mHistoryTitleContainer.setVisibility(visibility ? View.VISIBLE : View.GONE);
        mHistoryRv.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    private void updateHotKeyVisibility(List<SearchKeyEntity> data) {
        boolean visibility = data.size() > 0;
        mHotKeyTitle.setVisibility(visibility ? View.VISIBLE : View.GONE);
        mHotKeyRv.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    /**
     * Sticky, so a change posted while the fragment was stopped is still received when onStart
     * registers it; delivery happens on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onHotHistoryEvent(SearchHistoryChangedEvent event) {
        Logger2.log("SearchHotKey", "mHistoryChange:");
        // The flag stays set until showHistory runs, so a fragment that is hidden now reloads in
        // onHiddenChanged once it is shown.
        historyChanged = true;
        // A change made while shown, such as a deleted keyword, is reloaded once it is done.
        if (isVisible()) {
            ((KeywordContract.Presenter) getPresenter()).loadHistory();
        }
    }
}
