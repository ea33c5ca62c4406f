/*
 * Shows a paged list of the users who rewarded or praised an item. Intent extra "type" chooses the
 * reward list (0) or the praise list (1). Intent extras supply the type, item id and total count.
 * The list's refresh and load-more gestures and the loading view's retry button change pageOffset
 * and then call requestPage, which picks the API call by type. One shared callback parses each
 * reply, replaces or appends the adapter's data, ends the gestures, and shows either the loading
 * view or the list depending on whether the adapter is empty.
 */
package com.dortavel.decoration.circle.ui;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dortavel.common.util.NetworkUtils;
import com.dortavel.common.widget.xRecyclerView.XRecyclerView;
import com.dortavel.decoration.R;
import com.dortavel.decoration.api.QuestionApi;
import com.dortavel.decoration.api.entity.JsonResponseEntity;
import com.dortavel.decoration.network.ApiCallback;
import com.dortavel.decoration.network.error.ApiException;
import com.dortavel.decoration.base.view.BaseCommonActivity;
import com.dortavel.decoration.circle.adapter.RewardAndPraiseAdapter;
import com.dortavel.decoration.circle.entity.JsonRewardAndPraise;
import com.dortavel.decoration.circle.entity.RewardAndPraiseEntity;
import com.dortavel.decoration.utils.GsonProvider;
import com.dortavel.decoration.utils.Navigator;
import com.dortavel.decoration.widget.LoadingView;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class RewardAndPraiseActivity extends BaseCommonActivity {
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.pro_view)
    LoadingView proView;
    @BindView(R.id.lv_list)
    XRecyclerView lvList;

    /**
     * An item offset rather than a page number: load-more steps it by pageSize, for example 0, 20,
     * 40.
     */
    private int pageOffset = 0;
    /**
     * This starts at 20 and is replaced by the server's PageSize after every successful reply.
     */
    private int pageSize = 20;
    private int rewardType;//0:打赏; 1:点赞
    private int targetId;
    private int rewardCount;//总数量
    private RewardAndPraiseAdapter adapter = null;
    /**
     * Both endpoints share this callback, so it cannot tell the reward list from the praise list.
     */
    private ApiCallback requestCallback = new ApiCallback() {
        @Override
        public void onSuccess(Object result) {
            parseResponse((String) result);
        }

        @Override
        public void onComplete() {
            super.onComplete();
            finishLoading();
            // The loading view is always switched to its no-data mode here. updateEmptyState then
            // decides whether that view is visible at all.
            proView.setMode(LoadingView.LoadingMode.MODE_NO_DATA);
            updateEmptyState();
        }

        @Override
        public void onError(Throwable throwable) {
            // An ApiException shows the server's message and the load-error mode. Any other
            // throwable is treated as a network failure.
            if(throwable instanceof ApiException) {
                Navigator.showMessage(RewardAndPraiseActivity.this, throwable.getMessage());
                proView.setMode(LoadingView.LoadingMode.MODE_LOAD_ERROR);
            }else {
                NetworkUtils.showNetworkError(RewardAndPraiseActivity.this);
                proView.setMode(LoadingView.LoadingMode.MODE_NET_ERROR);
            }
            // This undoes the step added by load-more so the next attempt asks for the same page.
            // For example, 40 with pageSize 20 goes back to 20, and the result never drops below
            // 0.
            if (pageOffset > 0) {
                pageOffset = Math.max(0, pageOffset - pageSize);
            }
            finishLoading();
            updateEmptyState();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward_praise);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ButterKnife.bind(this);
        initList();
        initData();
    }

    /**
     * 数据加载显示和列表操作事件绑定
     */
    private void initList() {
        // Retry always restarts from the first page.
        proView.setOnBtnClickListener(new LoadingView.ClickListener() {
            @Override
            public void onClick() {
                pageOffset = 0;
                refreshData();
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        lvList.setLayoutManager(layoutManager);

        lvList.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                pageOffset = 0;
                refreshData();
            }

            @Override
            public void onLoadMore() {
                pageOffset = pageOffset + pageSize;
                refreshData();
            }
        });
    }

    /**
     * 数据初始显示数据显示
     */
    private void initData() {
        // Without extras, the type, id and count all stay 0 and the title is left unset, so the
        // reward list is requested for id 0.
        if (getIntent().getExtras() != null) {
            rewardType = getIntent().getExtras().getInt("type");
            targetId = getIntent().getExtras().getInt("id");
            rewardCount = getIntent().getExtras().getInt("count");
            if (rewardType == 0) {
                tvTitle.setText(R.string.reward_list);
            } else {
                tvTitle.setText(R.string.praise_list);
            }
        }
        adapter = new RewardAndPraiseAdapter(this, rewardType);
        lvList.setAdapter(adapter);
        // No request is made directly here. The first load is left to the list's startRefresh.
        lvList.startRefresh();
    }

    /**
     * 刷新数据
     */
    private void refreshData() {
        requestPage();
    }

    /**
     * 分页请求网络数据
     */
    private void requestPage() {
        // A type other than 0 or 1 sends no request, so no callback runs for it.
        switch (rewardType) {
            case 0:
                QuestionApi.getAnswerRewardUserList(pageOffset, targetId, requestCallback);
                break;
            case 1:
                QuestionApi.getQuestionPraiseUserList(pageOffset, targetId, requestCallback);
                break;
        }
    }

    /**
     * 列表若无数据则显示页面无内容样式
     */
    private void updateEmptyState() {
        // This relies on the adapter created in initData, which exists before any request can
        // finish.
        boolean isEmpty = adapter.getEntities().isEmpty();
        proView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        lvList.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
    }

    /**
     * 解析json对象
     */
    private void parseResponse(String response) {
        finishLoading();
        Type type = new com.google.gson.reflect.TypeToken<JsonResponseEntity<JsonRewardAndPraise<ArrayList<RewardAndPraiseEntity>>, Object>>() {
        }.getType();
        JsonResponseEntity<JsonRewardAndPraise<ArrayList<RewardAndPraiseEntity>>, Object> rewardAnspraise = GsonProvider.getGson().fromJson(response, type);
        // Later load-more steps use the server's page size, so offsets follow whatever the server
        // reports.
        pageSize = rewardAnspraise.Data.PageSize;
        // The first page replaces the list and passes the total count from the intent. Later pages
        // are appended.
        if (pageOffset == 0) {
            adapter.setDataWithCount(rewardAnspraise.Data.List, rewardCount);
        } else {
            adapter.appendData(rewardAnspraise.Data.List);
        }
        // A short page marks the end. With pageSize 20, a reply of 7 items shows no-more. A full
        // page of exactly 20 does not, so one more load is needed and its empty reply then ends
        // the list.
        if (pageSize > rewardAnspraise.Data.List.size()) {//数据已全部加载，显示没有更多数据
            lvList.showNoMore();
        }
    }

    /**
     * 上拉下拉监听状态重置
     */
    public void finishLoading() {
        // Both states are ended because the reply may answer either a refresh or a load-more.
        lvList.finishRefresh();
        lvList.finishLoadMore();
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }
}
