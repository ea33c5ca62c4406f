/*
 * Shows a paged list of feed items for one tag, with the tag name above it. Arguments from
 * newInstance are read in onCreate, which requests offset 0 before any view exists; showTagList
 * then replaces the list for offset 0 or appends for later offsets. Pull-to-refresh restarts at
 * offset 0, and load-more asks for pageOffset plus pageSize, with pageOffset advanced only once
 * that page's data arrives. The reused rootView and adapter keep the list across view recreation.
 */
package com.dortavel.decoration.search.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dortavel.common.util.StringUtils;
import com.dortavel.common.widget.xRecyclerView.XRecyclerView;
import com.dortavel.decoration.R;
import com.dortavel.decoration.base.adapter.item.BaseRecyclerAdapter;
import com.dortavel.decoration.base.mvp.Presenter;
import com.dortavel.decoration.base.view.BaseMvpFragment;
import com.dortavel.decoration.base.view.MvpView;
import com.dortavel.decoration.circle.entity.SubjectListEntity;
import com.dortavel.decoration.search.contract.TagContract;
import com.dortavel.decoration.search.entity.SearchListByTagIdEntity;
import com.dortavel.decoration.search.presenter.SearchListByTagPresenter;
import com.dortavel.decoration.utils.ItemActionHandler;
import com.dortavel.decoration.widget.LoadingView;
import com.dortavel.decoration.wo.adapter.FeedItem;
import com.dortavel.decoration.wo.adapter.WoAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签列表
 */

public class SearchListByTagFragment extends BaseMvpFragment implements TagContract.View {

    @BindView(R.id.rv_tag_data)
    XRecyclerView rvTagData;
    @BindView(R.id.lv_empty)
    LoadingView lvEmpty;
    @BindView(R.id.tv_tag)
    TextView tvTag;

    Unbinder binder;

    private int tagId;
    private int sortType;
    private int tagType;
    /**
     * pageOffset is the offset of the last page displayed and requestOffset that of the newest
     * request; showTagList copies the second into the first, so a failed load-more leaves
     * pageOffset unchanged.
     */
    private int pageOffset;
    private int requestOffset;
    private String tagName;
    /**
     * Step between offsets; starts at 20 and is replaced by the PageSize each response reports.
     */
    private int pageSize = 20;

    private WoAdapter adapter;

    private View rootView;

    XRecyclerView.LoadingListener loadingListener = new XRecyclerView.LoadingListener() {
        @Override
        public void onRefresh() {
            // Both offsets go back to 0 so the response is treated as a first page and replaces
            // the list.
            pageOffset = 0;
            requestOffset = 0;
            ((TagContract.Presenter) getPresenter()).loadTagList(pageOffset, tagId, tagType, sortType);
        }

        @Override
        public void onLoadMore() {
            // For example, with pageOffset 20 and pageSize 20 this requests offset 40; pageOffset
            // becomes 40 only when showTagList runs.
            requestOffset = pageOffset + pageSize;
            ((TagContract.Presenter) getPresenter()).loadTagList(requestOffset, tagId, tagType, sortType);
        }
    };

    @Override
    public Presenter createPresenter() {
        return newPresenter();
    }

    @Override
    public MvpView createView() {
        return getContractView();
    }

    /**
     * Packs sort type, tag id, tag type and name into arguments, which onCreate reads back under
     * the same keys.
     */
    public static SearchListByTagFragment newInstance(int sortType, int tagId, int tagType,String tagName) {
        SearchListByTagFragment fragment = new SearchListByTagFragment();
        Bundle args = new Bundle();
        args.putInt("SortType", sortType);
        args.putInt("TagId", tagId);
        args.putInt("TagType", tagType);
        args.putString("tagName",tagName);
        fragment.setArguments(args);
        return fragment;
    }

    public TagContract.Presenter newPresenter() {
        return new SearchListByTagPresenter();
    }

    public TagContract.View getContractView() {
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the ids stay 0 and tagName null, and the first page is still
        // requested.
        if (getArguments() != null) {
            sortType = getArguments().getInt("SortType");
            tagId = getArguments().getInt("TagId");
            tagType = getArguments().getInt("TagType");
            tagName = getArguments().getString("tagName");
        }
        pageOffset = 0;
        ((TagContract.Presenter) getPresenter()).loadTagList(pageOffset, tagId, tagType, sortType);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView != null) {//如果rootView已经存在，则移除其从父容器中移除，否则会有rootView已经拥有父容器异常。
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null)
                parent.removeView(rootView);
        } else {
            rootView = inflater.inflate(R.layout.fragment_search_list_by_tag, container, false);
        }
        binder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binder.unbind();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initList();
        initTag();
    }

    /**
     * Runs on every onViewCreated; the adapter is created only once, while the layout manager,
     * loading listener and item click listener are set again each time.
     */
    private void initList() {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        rvTagData.setLayoutManager(mLayoutManager);
        rvTagData.setLoadingListener(loadingListener);

        lvEmpty.setVisibility(View.GONE);
        if (adapter == null) {
            adapter = new WoAdapter();
            rvTagData.setAdapter(adapter);
        }
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {

            @Override
            public boolean onItemLongClick(View itemView, RecyclerView.ViewHolder viewHolder, int position) {
                return false;
            }

            @Override
            public void onItemClick(View itemView, RecyclerView.ViewHolder viewHolder, int position) {
                // Clicks are ignored once the fragment is detached, since the action needs its
                // activity.
                if (isAdded()) {
                    List<FeedItem> mlist = adapter.getData();
                    // The click position is one higher than the list index, so it is shifted down
                    // and range-checked; position 0 or a position past the list does nothing.
                    if (position - 1 >= 0 && position - 1 < mlist.size()) {
                        FeedItem item = mlist.get(position - 1);
                        ItemActionHandler.handleItemAction(getActivity(), item);
                    }
                }
            }
        });
    }

    private void initTag(){
        // An empty name leaves tvTag as the layout defines it.
        if(!StringUtils.isEmpty(tagName)){
            tvTag.setText(tagName);
            tvTag.setVisibility(StringUtils.isEmpty(tagName) ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void showTagList(SearchListByTagIdEntity data, boolean isCanLoadMore) {
        List<SubjectListEntity> mDatas = new ArrayList<>();
        List<SubjectListEntity> mAllCirculars = new ArrayList<>();
        pageOffset = requestOffset;
        // Offset 0 rebuilds the whole list; any other offset appends only data.List, without title
        // rows.
        if (pageOffset == 0) {
            // For sortType 0 the first page gets a community title row, the community entries, a
            // topic title row and the topics; 2 communities and 3 topics give 7 rows. Title rows
            // get -2 in IconType and SubjectType and community entries -3, set on the
            // CommunityList objects themselves.
            if (sortType == 0) {
                if (data.CommunityList != null && !data.CommunityList.isEmpty()) {
                    SubjectListEntity circularTitle = new SubjectListEntity();
                    circularTitle.Subject = "圈子";
                    circularTitle.IconType = -2;
                    circularTitle.SubjectType = -2;
                    mAllCirculars.addAll(data.CommunityList);
                    for (int i = 0; i < mAllCirculars.size(); i++) {
                        mAllCirculars.get(i).IconType = -3;
                        mAllCirculars.get(i).SubjectType = -3;
                    }
                    mDatas.addAll(mAllCirculars);
                    // Inserting at index 0 after the communities were added puts the title ahead
                    // of them.
                    mDatas.add(0, circularTitle);
                }
                if (data.List != null && data.List.size() > 0) {
                    SubjectListEntity topicTitle = new SubjectListEntity();
                    topicTitle.Subject = "话题";
                    topicTitle.IconType = -2;
                    topicTitle.SubjectType = -2;
                    mDatas.add(topicTitle);
                    mDatas.addAll(data.List);
                }
            } else {
                if (data.List != null && data.List.size() > 0)
                    mDatas.addAll(data.List);
            }
            adapter.setData(mDatas);
        } else {
            adapter.appendData(data.List);
        }
        // The server's page size sets the step for the next load-more.
        pageSize = data.PageSize;
        lvEmpty.setMode(LoadingView.LoadingMode.MODE_NO_DATA);
        // After this page, an empty adapter shows the no-data view in place of the list.
        lvEmpty.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
        rvTagData.setVisibility(adapter.getItemCount() > 0 ? View.VISIBLE : View.GONE);
        finishLoading();
        // finishLoading re-enables load-more, so disabling it when no more data is available has
        // to come after it.
        if (!isCanLoadMore) {
            disableLoadingMore();
        }
    }

    @Override
    public void showLoadError() {
        // Only stops the spinners; the offsets stay as they were, so the next load-more computes
        // the same requestOffset and retries the same page.
        finishLoading();
    }

    private void finishLoading() {
        rvTagData.refreshComplete();
        rvTagData.loadMoreComplete();
        rvTagData.setLoadingMoreEnabled(true);
    }

    private void disableLoadingMore() {
        rvTagData.setLoadingMoreEnabled(false);
    }
}
