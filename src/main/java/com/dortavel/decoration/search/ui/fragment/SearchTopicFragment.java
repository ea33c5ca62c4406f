/*
 * Shows topic search results in a paged list whose data comes from a SearchTopicPresenter. A
 * sticky EventBus event carries the keyword and triggers presenter.search. The presenter then
 * calls back through showTopics, showState, showMessage and the three error methods.
 * Pull-to-refresh, load-more and the retry button all go back to the presenter. The inflated root
 * view, adapter and layout manager outlive view destruction, so a recreated view reuses them and
 * the list setup runs only once. A keyboard listener records whether the keyboard is up, and the
 * first drag of the list hides it.
 */
package com.dortavel.decoration.search.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dortavel.common.util.KeyboardUtil;
import com.dortavel.common.util.StringUtils;
import com.dortavel.common.util.ToastUtil;
import com.dortavel.common.widget.xRecyclerView.XRecyclerView;
import com.dortavel.decoration.R;
import com.dortavel.decoration.base.adapter.item.BaseRecyclerAdapter;
import com.dortavel.decoration.base.mvp.Presenter;
import com.dortavel.decoration.base.view.BaseMvpFragment;
import com.dortavel.decoration.base.view.MvpView;
import com.dortavel.decoration.search.adapter.TopicSearchAdapter;
import com.dortavel.decoration.search.contract.TopicContract;
import com.dortavel.decoration.search.entity.SearchSubjectListEntity;
import com.dortavel.decoration.search.entity.SearchTopic;
import com.dortavel.decoration.search.entity.SearchUserListEntity;
import com.dortavel.decoration.search.event.SearchSectionHeader;
import com.dortavel.decoration.search.presenter.SearchTopicPresenter;
import com.dortavel.decoration.search.common.SearchTab;
import com.dortavel.decoration.user.upload.KeyboardHeightListener;
import com.dortavel.decoration.utils.ListUtils;
import com.dortavel.decoration.utils.Navigator;
import com.dortavel.decoration.widget.LoadingView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 搜索——话题
 */
public class SearchTopicFragment extends BaseMvpFragment
        implements XRecyclerView.LoadingListener,
        BaseRecyclerAdapter.OnItemClickListener,
        TopicContract.View,
        KeyboardHeightListener.KeyboardChangeListener {

    @BindView(R.id.rv_fst_topic_result)
    XRecyclerView mSearchRv;
    @BindView(R.id.lv_fst_loading)
    LoadingView mLoadView;

    /**
     * Kept across onCreateView calls so the same inflated hierarchy, with its adapter and
     * listeners, is reattached rather than inflated again.
     */
    private View rootView;
    private TopicSearchAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * True while the keyboard listener reports the keyboard shown. The scroll listener clears it
     * once it hides the keyboard.
     */
    private boolean keyboardPending;
    /**
     * Hides the keyboard only at the start of a drag and only while the flag is set. Later drags
     * do nothing until the keyboard is reported shown again.
     */
    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING && keyboardPending) {
                keyboardPending = false;
                KeyboardUtil.hideKeyboard(getActivity());
            }
        }
    };
    Unbinder binder;

    /**
     * Both hooks delegate to the typed factories below, so the presenter is a SearchTopicPresenter
     * and the view is this fragment.
     */
    public Presenter newPresenter() {
        return createPresenter();
    }

    public MvpView getSelfView() {
        return createView();
    }

    public TopicContract.Presenter createPresenter() {
        return new SearchTopicPresenter();
    }

    public TopicContract.View createView() {
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A View can have only one parent, and adding a view that is still attached throws
        // IllegalStateException. The cached root is therefore detached from its old container
        // before it is returned again.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.fragment_search_topic, container, false);
        }
        // Binding is repeated on every call because onDestroyView unbinds, which nulls mSearchRv
        // and mLoadView.
        binder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initList();
    }

    private void initList() {
        // The null layoutManager works as a run-once guard. Since rootView is reused, repeating
        // this block would add a second scroll listener and loading listener to the same list.
        if (layoutManager == null) {
            layoutManager = new LinearLayoutManager(getActivity());
            mSearchRv.setLayoutManager(layoutManager);
            mSearchRv.setLoadingListener(this);
            mSearchRv.addOnScrollListener(scrollListener);
            // The list starts in the loading state until the presenter's first callback replaces
            // it.
            mLoadView.showLoading();
            // 重试加载
            mLoadView.setOnBtnClickListener(new LoadingView.ClickListener() {
                @Override
                public void onClick() {
                    ((TopicContract.Presenter) getPresenter()).refresh();
                }
            });

            // 键盘弹出时监听
            KeyboardHeightListener listener = new KeyboardHeightListener(getActivity());
            listener.setKeyboardChangeListener(this);
        }
    }

    @Override
    public void onKeyboardChanged(boolean isShow, int keyboardHeight) {
        keyboardPending = isShow;
    }

    @Override
    public void showState(boolean hasMore, boolean loadMore) {
        ListUtils.updateListState(hasMore, loadMore, mSearchRv);
    }

    @Override
    public void showTopics(ArrayList<SearchTopic> list) {
        // The first result creates and attaches the adapter, and later results replace its
        // contents. An empty list, such as 0 items, switches the loading view to no-data mode in
        // place of the list.
        if (adapter == null) {
            adapter = new TopicSearchAdapter(getActivity(), list);
            adapter.setOnItemClickListener(this);
            mSearchRv.setAdapter(adapter);
        } else {
            ListUtils.replaceAll(list, adapter);
        }
        ListUtils.setLoadingVisibility(list.size() == 0, LoadingView.LoadingMode.MODE_NO_DATA,
                mLoadView, mSearchRv);
    }

    @Override
    public void showMessage(String message) {
        // With no items, the no-data view replaces the list and no toast appears. With items, the
        // list stays, the message is toasted, and both refresh and load-more spinners are stopped.
        boolean isEmpty = adapter == null || adapter.getItems().size() == 0;
        ListUtils.setLoadingVisibility(isEmpty, LoadingView.LoadingMode.MODE_NO_DATA,
                mLoadView, mSearchRv);
        if (!isEmpty) {
            ToastUtil.show(getContext(), message);
            mSearchRv.refreshComplete();
            mSearchRv.loadMoreComplete();
        }
    }

    @Override
    public void showNetError() {
        // Same pattern as showMessage, but with net-error mode and no toast. showLoadError below
        // does the same with load-error mode.
        boolean isEmpty = adapter == null || adapter.getItems().size() == 0;
        ListUtils.setLoadingVisibility(isEmpty, LoadingView.LoadingMode.MODE_NET_ERROR,
                mLoadView, mSearchRv);
        if (!isEmpty) {
            mSearchRv.refreshComplete();
            mSearchRv.loadMoreComplete();
        }
    }

    @Override
    public void showLoadError() {
        boolean isEmpty = adapter == null || adapter.getItems().size() == 0;
        ListUtils.setLoadingVisibility(isEmpty, LoadingView.LoadingMode.MODE_LOAD_ERROR,
                mLoadView, mSearchRv);
        if (!isEmpty) {
            mSearchRv.refreshComplete();
            mSearchRv.loadMoreComplete();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the bound views are released. rootView, adapter and layoutManager stay so a later
        // onCreateView can reuse them.
        binder.unbind();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered only between onStart and onStop. Because the subscriber is sticky, the last
        // keyword event is delivered again on each registration.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRefresh() {
        ((TopicContract.Presenter) getPresenter()).refresh();
    }

    @Override
    public void onLoadMore() {
        ((TopicContract.Presenter) getPresenter()).loadMore();
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        // Only user and subject items lead anywhere. After navigating, postKeyword is called, and
        // any other item type is ignored.
        SearchTopic item = adapter.getItem(position);
        if (item instanceof SearchUserListEntity) {
            SearchUserListEntity user = (SearchUserListEntity) item;
            Navigator.openUserInfo(getActivity(), user.UserId);
            ((TopicContract.Presenter) getPresenter()).postKeyword();
        } else if (item instanceof SearchSubjectListEntity) {
            SearchSubjectListEntity subject = (SearchSubjectListEntity) item;
            openSubject(getContext(), subject);
            ((TopicContract.Presenter) getPresenter()).postKeyword();
        }
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        return false;
    }

    /**
     * 搜索关键字变化时的事件接收
     *
     * @param event 搜索事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onSearchingEvent(SearchSectionHeader event) {
        // Only events for the topic tab are handled. A new search is skipped only when
        // isCurrentKeyword returns true and an adapter already exists.
        if (event.getTitle().equals(SearchTab.TOPIC.getFragmentClassName())) {
            String keyword = event.getSubtitle();
            boolean sameKeyword = ((TopicContract.Presenter) getPresenter()).isCurrentKeyword(keyword);
            if (!sameKeyword || adapter == null) {
                // Old results are cleared and the loading view is shown before the new search, so
                // stale items are not seen while it runs. For example, a first "sofa" event with
                // no adapter searches. A repeat "sofa" that isCurrentKeyword accepts is skipped
                // once results exist, while "lamp" clears and searches.
                if (adapter != null) {
                    adapter.getItems().clear();
                    ListUtils.setLoadingVisibility(true, LoadingView.LoadingMode.MODE_LOADING,
                            mLoadView, mSearchRv);
                }
                ((TopicContract.Presenter) getPresenter()).search(keyword);
            }
        }
    }

    /**
     * Static so other screens can reuse the routing. SubjectType 0 to 3 each open their own
     * Navigator screen with Id, and CommunityId where needed. Any other value opens LinkUrl in a
     * browser only if it is non-empty; otherwise nothing happens.
     */
    public static void openSubject(Context context, SearchSubjectListEntity subject) {
        switch (subject.SubjectType) {
            case 0:
                Navigator.openCommentDetail(context, 0, subject.CommunityId, subject.Id);
                break;
            case 1:
                Navigator.openYewenQuestionDetails(context, subject.Id, 0, subject.CommunityId);
                break;
            case 2:
                Navigator.openYewenAnswerFromQuestion(context, subject.Id, 0);
                break;
            case 3:
                Navigator.openWaDetailsByArticle(context, subject.Id);
                break;
            default:
                String linkUrl = subject.LinkUrl;
                if (!StringUtils.isEmpty(linkUrl)) {
                    Navigator.openBrowser(context, linkUrl);
                }
        }
    }
}
