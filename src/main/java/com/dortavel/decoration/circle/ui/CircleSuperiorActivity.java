/*
 * Lists a community's managers and notable users in a paged pull-to-refresh list. Loading runs in
 * two steps: getUserTabList is fetched first and its first tab's TabId becomes tabType, and only
 * then does loadPage(0) fetch users for that tab. Each page reply goes to showUsers, which on page
 * 0 inserts a titled header row before each section and replaces the list, and on later pages
 * appends to it. The retry button restarts from the tab request, and both callbacks are cancelled
 * in onDestroy.
 */
package com.dortavel.decoration.circle.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.dortavel.common.util.CollectionUtils;
import com.dortavel.common.widget.xRecyclerView.XRecyclerView;
import com.dortavel.decoration.R;
import com.dortavel.decoration.api.CommunityApi;
import com.dortavel.decoration.api.entity.JsonResponseEntity;
import com.dortavel.decoration.base.adapter.item.BaseRecyclerAdapter;
import com.dortavel.decoration.base.view.BaseCommonActivity;
import com.dortavel.decoration.circle.adapter.SuperiorAdapter;
import com.dortavel.decoration.circle.entity.JsonSuperiorList;
import com.dortavel.decoration.circle.entity.JsonSuperiorTabListEntity;
import com.dortavel.decoration.circle.entity.SuperiorEntity;
import com.dortavel.decoration.network.ApiCallback;
import com.dortavel.decoration.utils.GsonProvider;
import com.dortavel.decoration.utils.Navigator;
import com.dortavel.decoration.widget.LoadingView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 圈子达人：圈主与达人列表，分页加载
 */
public class CircleSuperiorActivity extends BaseCommonActivity {
    /**
     * Page size sent to the server, and the count below which paging stops.
     */
    private static final int PAGE_SIZE = 20;

    private XRecyclerView rvList;
    private LoadingView loadingView;
    private SuperiorAdapter adapter;
    private int communityId;
    /**
     * Stays 0 until the tab list returns at least one tab.
     */
    private int tabType;
    /**
     * Index of the last page shown; load-more asks for page + 1.
     */
    private int page;
    /**
     * Page asked for by the latest loadPage; it is committed to page only when its reply arrives,
     * so a failed load-more retries the same index.
     */
    private int pendingPage;

    private ApiCallback tabCallback = new ApiCallback() {
        private Type type = new TypeToken<JsonResponseEntity<JsonSuperiorTabListEntity, Object>>() {
        }.getType();

        @Override
        public void onNext(Object response) {
            JsonResponseEntity<JsonSuperiorTabListEntity, Object> result = GsonProvider.getGson().fromJson((String) response, type);
            if (result.Data != null && !CollectionUtils.isEmpty(result.Data.List)) {
                // Only the first tab is used; with no tabs, the previous tabType (0 at start) is
                // sent.
                tabType = result.Data.List.get(0).TabId;
            }
            // Users are fetched only after the tab reply, because the request needs tabType.
            loadPage(0);
        }

        @Override
        public void onError(Throwable e) {
            // A tab failure shows the error view with its retry button.
            loadingView.setMode(LoadingView.LoadingMode.MODE_NET_ERROR);
        }
    };

    private ApiCallback userCallback = new ApiCallback() {
        private Type type = new TypeToken<JsonResponseEntity<JsonSuperiorList, Object>>() {
        }.getType();

        @Override
        public void onNext(Object response) {
            JsonResponseEntity<JsonSuperiorList, Object> result = GsonProvider.getGson().fromJson((String) response, type);
            showUsers(result.Data);
        }

        @Override
        public void onError(Throwable e) {
            rvList.refreshComplete();
            rvList.loadMoreComplete();
            // The error view covers the list only when nothing has loaded; failed paging keeps the
            // rows on screen.
            if (adapter.getData().isEmpty()) {
                loadingView.setVisibility(View.VISIBLE);
                loadingView.setMode(LoadingView.LoadingMode.MODE_NET_ERROR);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circle_superior);
        // Defaults to 0 when the starting intent carries no communityId.
        communityId = getIntent().getIntExtra("communityId", 0);
        loadingView = (LoadingView) findViewById(R.id.lv_loading);
        rvList = (XRecyclerView) findViewById(R.id.rv_list);
        findViewById(R.id.imgbtn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        adapter = new SuperiorAdapter();
        rvList.setLayoutManager(new LinearLayoutManager(this));
        rvList.setAdapter(adapter);
        rvList.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                loadPage(0);
            }

            @Override
            public void onLoadMore() {
                loadPage(page + 1);
            }
        });
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // position 0 is the refresh header of the list
                if (position >= 1) {
                    SuperiorEntity entity = adapter.getData().get(position - 1);
                    // Header rows carry UserId -1, so tapping them opens no profile.
                    if (entity.UserId != -1) Navigator.openUserInfo(CircleSuperiorActivity.this, entity.UserId);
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
                // Retry restarts from the tab list, not just the failed page.
                loadingView.showLoading();
                CommunityApi.getUserTabList(communityId, tabCallback);
            }
        });
        CommunityApi.getUserTabList(communityId, tabCallback);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        tabCallback.cancel();
        userCallback.cancel();
    }

    private void loadPage(int page) {
        this.pendingPage = page;
        // Cancelling keeps a late reply for an older page from being shown as this one.
        userCallback.cancel();
        // Pages are counted by index, starting at 0, with PAGE_SIZE entries each.
        CommunityApi.getCommunityUserPage(page, PAGE_SIZE, tabType, communityId, userCallback);
    }

    private void showUsers(JsonSuperiorList data) {
        page = pendingPage;
        rvList.refreshComplete();
        rvList.loadMoreComplete();
        List<SuperiorEntity> items = new ArrayList<>();
        int received = 0;
        if (data != null) {
            if (!CollectionUtils.isEmpty(data.ManagerList)) {
                // Section headers are added only on page 0; later pages append entries under the
                // existing headers.
                if (page == 0) items.add(header("圈主"));
                items.addAll(data.ManagerList);
                received += data.ManagerList.size();
            }
            if (!CollectionUtils.isEmpty(data.UserList)) {
                if (page == 0) items.add(header("达人"));
                items.addAll(data.UserList);
                // received counts real entries only; page 0 with 3 managers and 20 users shows 25
                // rows and keeps paging because 23 ≥ 20, while a later page of 8 users ends it.
                received += data.UserList.size();
            }
        }
        if (page == 0) {
            adapter.setData(items);
        } else {
            adapter.appendData(items);
        }
        if (received < PAGE_SIZE) rvList.setNoMore(true);
        boolean empty = adapter.getData().isEmpty();
        loadingView.setVisibility(empty ? View.VISIBLE : View.GONE);
        // No-data mode is set only when the list is empty; otherwise the view is hidden.
        if (empty) loadingView.setMode(LoadingView.LoadingMode.MODE_NO_DATA);
    }

    /**
     * Builds a section header row in which UserId -1 marks it as a header for the click handler
     * and UserName holds the title.
     */
    private static SuperiorEntity header(String title) {
        SuperiorEntity entity = new SuperiorEntity();
        entity.UserId = -1;
        entity.UserName = title;
        return entity;
    }
}
