/*
 * Shows a paged list of daily entries fetched through WaApi, with pull-to-refresh, load-more and a
 * retry button, and opens a detail screen for the tapped entry. initView wires the listeners and
 * starts the first load. Each trigger sets pageOffset and then calls loadData, which reports back
 * through the shared requestCallback. On success, handleResponse parses the JSON, appends the
 * items to dataList and switches between the list and the LoadingView. On error the load-more step
 * is rolled back, and an error or network state is shown while nothing is loaded yet.
 */
package com.dortavel.decoration.wa.ui;

import io.reactivex.disposables.Disposable;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.dortavel.common.utils.NetworkUtils;
import com.dortavel.common.widget.xRecyclerView.XRecyclerView;
import com.dortavel.decoration.R;
import com.dortavel.decoration.api.WaApi;
import com.dortavel.decoration.api.entity.DailyBreakListEntity;
import com.dortavel.decoration.api.entity.DailyBreakListResponse;
import com.dortavel.decoration.api.entity.JsonResponseEntity;
import com.dortavel.decoration.base.adapter.item.BaseRecyclerAdapter;
import com.dortavel.decoration.base.view.BaseCommonActivity;
import com.dortavel.decoration.network.ApiCallback;
import com.dortavel.decoration.network.error.ApiException;
import com.dortavel.decoration.utils.GsonProvider;
import com.dortavel.decoration.utils.Navigator;
import com.dortavel.decoration.utils.UserSession;
import com.dortavel.decoration.wa.adapter.WaDailyBreakAdapter;
import com.dortavel.decoration.widget.LoadingView;
import com.dortavel.decoration.widget.MRecyclerView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 今日爆点
 */
public class DailyBreakListActivity extends BaseCommonActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rcly_hot_style)
    MRecyclerView rclyHotStyle;
    @BindView(R.id.activity_day_hot_style)
    LinearLayout activityDayHotStyle;
    @BindView(R.id.tv_action)
    TextView tvAction;
    @BindView(R.id.lv_load_view)
    LoadingView lvLoadView;

    /**
     * Holds every item received since the last offset-0 response. The whole list is handed to the
     * adapter after each append, and its emptiness decides whether an error replaces the list with
     * the loading view.
     */
    private List<DailyBreakListEntity> dataList = new ArrayList<>();
    /**
     * Index of the first item to request. A value of 0 means a fresh load, which clears dataList
     * in handleResponse. Load-more raises it by pageSize and onError lowers it again.
     */
    private int pageOffset = 0;
    /**
     * Starts at 20 but is overwritten with the server's PageSize on every non-empty successful
     * response, so later load-more steps use the server's value.
     */
    private int pageSize = 20;
    private WaDailyBreakAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Colour 0 gives the window a fully transparent background.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        setContentView(R.layout.activity_day_hot_style);
        // Binding must follow setContentView so that the views exist, and initView reads the bound
        // fields.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        ivBack.setVisibility(View.VISIBLE);
        tvAction.setVisibility(View.INVISIBLE);
        tvTitle.setText("今日爆点");
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rclyHotStyle.setLayoutManager(linearLayoutManager);
        adapter = new WaDailyBreakAdapter();
        rclyHotStyle.setAdapter(adapter);
        // Retry starts again from the first page.
        lvLoadView.setOnBtnClickListener(new LoadingView.ClickListener() {
            @Override
            public void onClick() {
                pageOffset = 0;
                loadData();
            }
        });
        rclyHotStyle.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                pageOffset = 0;
                loadData();
            }

            @Override
            public void onLoadMore() {
                // Example: with pageSize 20 the offsets run 0, 20, 40, and a failed request makes
                // onError step back by 20.
                pageOffset = pageOffset + pageSize;
                loadData();
            }
        });
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, RecyclerView.ViewHolder holder, int position) {
                // position 0 is the list header
                if (position >= 1) {
                    // Subtracting one maps the adapter position to a data index, so position 1 is
                    // the first entity.
                    DailyBreakListEntity entity = (DailyBreakListEntity) adapter.getData().get(position - 1);
                    // Entities with DataId of 0 or less are ignored. Type 1 opens an article, Type
                    // 2 opens the Tuan details, and any other Type does nothing.
                    if (entity != null && entity.DataId > 0) {
                        if (entity.Type == 1) {
                            Navigator.openWaDetailsByArticle(DailyBreakListActivity.this,entity.DataId);
                        } else if (entity.Type == 2) {
                            // With no signed-in user, user id 0 is passed.
                            if (UserSession.getCurrentUser() == null) {
                                Navigator.openTuanDetails(DailyBreakListActivity.this, entity.DataId, 0);
                            } else {
                                Navigator.openTuanDetails(DailyBreakListActivity.this, entity.DataId,
                                        UserSession.getCurrentUser().getUserId());
                            }
                        }
                    }
                }
            }

            @Override
            public boolean onItemLongClick(View v, RecyclerView.ViewHolder holder, int position) {
                // Returning false leaves long clicks unconsumed.
                return false;
            }
        });
        // initView never calls loadData directly, so the first request depends on this refresh
        // call.
        rclyHotStyle.refresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the shared request callback when the activity is destroyed.
        requestCallback.dispose();
    }

    private void loadData() {
        // Only the offset is sent and no page size, so the server decides how long each page is.
        WaApi.getDailyBreakList(pageOffset, requestCallback);
    }

    @OnClick(R.id.iv_back)
    public void onBack() {
        finish();
    }

    /**
     * Shared by every load. Each outcome stops the refresh and load-more indicators before doing
     * anything else.
     */
    private ApiCallback requestCallback = new ApiCallback() {
        @Override
        public void onSuccess(Object model) {
            stopRefreshing();
            // The model is cast to String because handleResponse expects the raw JSON text.
            handleResponse((String) model);
        }

        @Override
        public void onError(Throwable e) {
            stopRefreshing();
            // Undo the advance made by load-more so the same page is requested again.
            if (pageOffset > 0) {
                // Example: offset 40 with pageSize 20 goes back to 20. The max keeps the offset
                // from dropping below 0.
                pageOffset = Math.max(0, pageOffset - pageSize);
            }
            // An ApiException always shows its message. Any other error shows something only when
            // the network is unavailable. If items are already listed, they stay visible and only
            // the indicators stop.
            if (e instanceof ApiException) {
                Navigator.showMessage(DailyBreakListActivity.this, e.getMessage());
                if (dataList == null || dataList.size() == 0) {
                    rclyHotStyle.setVisibility(View.GONE);
                    lvLoadView.setVisibility(View.VISIBLE);
                    lvLoadView.setMode(LoadingView.LoadingMode.MODE_LOAD_ERROR);
                    lvLoadView.showRetryButton(true);
                }
            } else if (!NetworkUtils.isNetworkAvailable(DailyBreakListActivity.this)) {
                if (dataList == null || dataList.size() == 0) {
                    rclyHotStyle.setVisibility(View.GONE);
                    lvLoadView.setVisibility(View.VISIBLE);
                    lvLoadView.setMode(LoadingView.LoadingMode.MODE_NET_ERROR);
                    lvLoadView.showRetryButton(true);
                }
            }
        }

        @Override
        public void onSubscribe(Disposable subscription) {
            super.onSubscribe(subscription);
        }

        @Override
        public void onComplete() {
            super.onComplete();
        }

        @Override
        public void onCancel() {
            super.onCancel();
            // A cancelled request also has to stop the indicators.
            stopRefreshing();
        }

        @Override
        public void dispose() {
            super.dispose();
        }
    };

    /**
     * Both calls are made so that whichever indicator is running, refresh or load-more, is
     * stopped.
     */
    private void stopRefreshing() {
        rclyHotStyle.refreshComplete();
        rclyHotStyle.loadMoreComplete();
    }

    private void handleResponse(String response) {
        // The anonymous TypeToken subclass keeps the nested generic types, so Gson can build the
        // typed Data and its List.
        Type type = new TypeToken<JsonResponseEntity<DailyBreakListResponse, Object>>() {
        }.getType();
        JsonResponseEntity<DailyBreakListResponse, Object> jsonResponseEntity = GsonProvider.getGson()
                .fromJson(response, type);
        // When Data or List is null the response is ignored, and nothing changes beyond the
        // already stopped indicators.
        if (jsonResponseEntity.Data != null && jsonResponseEntity.Data.List != null) {
            // A first-page response replaces the content. An empty first page shows the no-data
            // mode and returns before pageSize or the load-more flag is updated.
            if (pageOffset == 0) {
                dataList.clear();
                if (jsonResponseEntity.Data.List.size() == 0) {
                    lvLoadView.setVisibility(View.VISIBLE);
                    lvLoadView.setMode(LoadingView.LoadingMode.MODE_NO_DATA);
                    rclyHotStyle.setVisibility(View.GONE);
                    return;
                }
            }
            lvLoadView.setVisibility(View.GONE);
            rclyHotStyle.setVisibility(View.VISIBLE);
            dataList.addAll(jsonResponseEntity.Data.List);
            adapter.setData(dataList);
            pageSize = jsonResponseEntity.Data.PageSize;
            // A short page is treated as the last one. With PageSize 20, a page of 12 items turns
            // load-more off and a page of 20 keeps it on.
            if (jsonResponseEntity.Data.List.size() < jsonResponseEntity.Data.PageSize) {
                rclyHotStyle.setLoadingMoreEnabled(false);
            } else {
                rclyHotStyle.setLoadingMoreEnabled(true);
            }
        }
    }
}
