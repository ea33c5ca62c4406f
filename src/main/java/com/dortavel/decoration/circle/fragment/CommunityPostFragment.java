/*
 * Shows a community's posts as a pull-to-refresh list that pages by offset through
 * CommunityApi.getCommunitySubjectList. Every fetch goes through loadPosts, which records the
 * community, sort order and offset, cancels the previous request and reuses the single
 * postCallback. The parsed reply goes to showPosts, which builds the page, replaces or appends the
 * adapter data and advances the offset. Pinned posts are put in front only on the first page.
 * isLoading reports true from loadPosts until a reply or an error has been handled.
 */
package com.dortavel.decoration.circle.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.reflect.TypeToken;
import com.dortavel.common.util.CollectionUtils;
import com.dortavel.common.widget.xRecyclerView.XRecyclerView;
import com.dortavel.decoration.R;
import com.dortavel.decoration.api.CommunityApi;
import com.dortavel.decoration.api.entity.JsonResponseEntity;
import com.dortavel.decoration.base.adapter.item.BaseRecyclerAdapter;
import com.dortavel.decoration.circle.entity.JsonCommunityContentEntity;
import com.dortavel.decoration.circle.entity.SubjectListEntity;
import com.dortavel.decoration.network.ApiCallback;
import com.dortavel.decoration.utils.GsonProvider;
import com.dortavel.decoration.utils.ItemActionHandler;
import com.dortavel.decoration.widget.LoadingView;
import com.dortavel.decoration.wo.adapter.FeedItem;
import com.dortavel.decoration.wo.adapter.WoAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 圈子主页的帖子列表：置顶帖在前，按排序方式分页加载(Community/GetCommunitySubjectList)
 */
public class CommunityPostFragment extends Fragment {

    private XRecyclerView rvList;
    private LoadingView lvEmpty;
    private final WoAdapter adapter = new WoAdapter();
    private int communityId;
    /**
     * Sort order passed unchanged to the API and reused by refresh and load-more.
     */
    private int sortType;
    /**
     * Offset of the next page; it counts regular posts only, never pinned ones.
     */
    private int start;
    private boolean loading;
    private boolean refreshEnabled = true;

    private ApiCallback postCallback = new ApiCallback() {
        private Type type = new TypeToken<JsonResponseEntity<JsonCommunityContentEntity, Object>>() {
        }.getType();

        @Override
        public void onNext(Object response) {
            JsonResponseEntity<JsonCommunityContentEntity, Object> result = GsonProvider.getGson().fromJson((String) response, type);
            showPosts(result.Data);
        }

        @Override
        public void onError(Throwable e) {
            loading = false;
            finishLoading();
            // The error view covers the list only when nothing is shown, so a failed load-more
            // keeps the existing posts.
            if (lvEmpty != null && adapter.getItemCount() == 0) {
                lvEmpty.setVisibility(View.VISIBLE);
                lvEmpty.setMode(LoadingView.LoadingMode.MODE_NET_ERROR);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_community_post, container, false);
        rvList = (XRecyclerView) root.findViewById(R.id.rv_list);
        lvEmpty = (LoadingView) root.findViewById(R.id.lv_empty);
        rvList.setLayoutManager(new LinearLayoutManager(getContext()));
        rvList.setPullRefreshEnabled(refreshEnabled);
        rvList.setAdapter(adapter);
        rvList.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh reuses the last community and sort order with offset 0, while load-more
                // continues from start.
                loadPosts(communityId, sortType, 0);
            }

            @Override
            public void onLoadMore() {
                loadPosts(communityId, sortType, start);
            }
        });
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // position 0 is the refresh header of the list
                List<FeedItem> items = adapter.getData();
                // Skips the header slot at 0 and any tap past the last item.
                if (position >= 1 && position - 1 < items.size()) {
                    ItemActionHandler.handleItemAction(getActivity(), items.get(position - 1));
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the pending request so that no reply is handled after the fragment is destroyed.
        postCallback.cancel();
    }

    /**
     * start 0 reloads the first page, otherwise the page is appended.
     */
    public void loadPosts(int communityId, int sortType, int start) {
        this.communityId = communityId;
        this.sortType = sortType;
        this.start = start;
        loading = true;
        // Cancelling first means only the latest request can reach showPosts; an older reply for
        // another sort order or offset is dropped.
        postCallback.cancel();
        CommunityApi.getCommunitySubjectList(communityId, sortType, 0, start, postCallback);
    }

    private void showPosts(JsonCommunityContentEntity data) {
        loading = false;
        List<SubjectListEntity> page = new ArrayList<>();
        int received = 0;
        if (data != null) {
            // Pinned posts are added only for the first page, ahead of the regular ones.
            if (start == 0 && !CollectionUtils.isEmpty(data.TopList)) page.addAll(data.TopList);
            if (!CollectionUtils.isEmpty(data.List)) {
                page.addAll(data.List);
                // Only regular posts advance the offset; a first page with 2 pinned and 20 regular
                // posts shows 22 items and sets start to 20.
                received = data.List.size();
            }
        }
        if (start == 0) {
            // The first page replaces the list even when it is empty, which clears earlier posts.
            adapter.setData(page);
        } else {
            adapter.appendData(page);
        }
        start += received;
        finishLoading();
        // Paging stops when the reply is missing or holds fewer regular posts than PageSize;
        // pinned posts do not count toward this.
        if (rvList != null && (data == null || received < data.PageSize || received == 0)) {
            rvList.setNoMore(true);
        }
        if (lvEmpty != null) {
            lvEmpty.setMode(LoadingView.LoadingMode.MODE_NO_DATA);
            lvEmpty.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
        }
    }

    private void finishLoading() {
        if (rvList != null) {
            rvList.refreshComplete();
            rvList.loadMoreComplete();
        }
    }

    /**
     * True from loadPosts until showPosts or onError has run.
     */
    public boolean isLoading() {
        return loading;
    }

    public void scrollToTop() {
        if (rvList != null) rvList.scrollToPosition(0);
    }

    public void setRefreshEnabled(boolean enabled) {
        refreshEnabled = enabled;
        if (rvList != null) rvList.setPullRefreshEnabled(enabled);
    }
}
