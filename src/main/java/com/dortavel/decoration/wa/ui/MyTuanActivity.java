/*
 * Shows a paged list from TuanApi.getMyList and, for a logged-in user, opens the detail page of a
 * tapped entry. initView wires the list, the retry button and the refresh and load-more listeners,
 * then starts a refresh. Each load calls loadTuanList with the shared apiCallback, which passes
 * JSON text to parseTuanList or handles the error. pageIndex is an item offset: refresh and retry
 * set it to 0, load-more adds pageSize and a failed load-more subtracts it again.
 */
package com.dortavel.decoration.wa.ui;

import io.reactivex.disposables.Disposable;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dortavel.common.util.NetworkUtils;
import com.dortavel.common.widget.xRecyclerView.XRecyclerView;
import com.dortavel.decoration.R;
import com.dortavel.decoration.api.TuanApi;
import com.dortavel.decoration.api.entity.DailyBreakListEntity;
import com.dortavel.decoration.api.entity.JsonResponseEntity;
import com.dortavel.decoration.api.entity.TuanListEntity;
import com.dortavel.decoration.api.entity.TuanListResponse;
import com.dortavel.decoration.base.adapter.item.BaseRecyclerAdapter;
import com.dortavel.decoration.base.view.BaseCommonActivity;
import com.dortavel.decoration.network.ApiCallback;
import com.dortavel.decoration.network.error.ApiException;
import com.dortavel.decoration.utils.GsonProvider;
import com.dortavel.decoration.utils.Navigator;
import com.dortavel.decoration.utils.UserSession;
import com.dortavel.decoration.wa.adapter.WaTuanAdapter;
import com.dortavel.decoration.widget.LoadingView;
import com.dortavel.decoration.widget.MRecyclerView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class MyTuanActivity extends BaseCommonActivity {

    @BindView(R.id.rcly_my_tuan)
    MRecyclerView rclyMyTuan;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_action)
    TextView tvAction;
    @BindView(R.id.lv_load_view)
    LoadingView lvLoadView;
    private WaTuanAdapter adapter;
    /**
     * Typed as Object because taps check for both TuanListEntity and DailyBreakListEntity,
     * although parseTuanList only ever adds TuanListEntity rows.
     */
    private List<Object> items = new ArrayList<>();
    /**
     * Offset of the first requested item; 0 marks a fresh load in parseTuanList.
     */
    private int pageIndex = 0;
    /**
     * Starts at 20 and is replaced by the server's PageSize after each parsed page.
     */
    private int pageSize = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        setContentView(R.layout.activity_my_tuan);
        ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the shared list callback when the activity is destroyed.
        apiCallback.cancel();
    }

    @OnClick({R.id.iv_back})
    public void OnClick() {
        finish();
    }

    private void initView() {
        tvTitle.setText("我的团购");
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rclyMyTuan.setLayoutManager(layoutManager);
        adapter = new WaTuanAdapter();
        rclyMyTuan.setAdapter(adapter);
        lvLoadView.setOnBtnClickListener(new LoadingView.ClickListener() {
            @Override
            public void onClick() {
                pageIndex = 0;
                loadTuanList();
            }
        });
        rclyMyTuan.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                pageIndex = 0;
                loadTuanList();
            }

            @Override
            public void onLoadMore() {
                // pageIndex is the offset of the first item to load
                pageIndex += pageSize;
                loadTuanList();
            }
        });
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holde, int postion) {
                // List positions are one ahead of the adapter data, and position 0 is skipped:
                // position 2 reads data item 1.
                if (postion >= 1) {
                    int index = postion - 1;
                    // Nothing opens unless checkLogin passes. The current user is then read again
                    // and checked for null before its id is passed on.
                    if (UserSession.checkLogin(MyTuanActivity.this)) {
                        // Both row types open the same detail screen: TuanListEntity passes Id and
                        // DailyBreakListEntity passes DataId, and either must be positive.
                        if (adapter.getData().get(index) instanceof TuanListEntity) {
                            TuanListEntity entity = (TuanListEntity) adapter.getData().get(index);
                            if (entity != null && entity.Id > 0) {
                                if (UserSession.getCurrentUser() != null) {
                                    Navigator.openTuanDetails(MyTuanActivity.this, entity.Id, UserSession.getCurrentUser().getUserId());
                                }
                            }
                        } else if (adapter.getData().get(index) instanceof DailyBreakListEntity) {
                            DailyBreakListEntity entity = (DailyBreakListEntity) adapter.getData().get(index);
                            if (entity != null && entity.DataId > 0) {
                                if (UserSession.getCurrentUser() != null) {
                                    Navigator.openTuanDetails(MyTuanActivity.this, entity.DataId, UserSession.getCurrentUser().getUserId());
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holde, int postion) {
                return false;
            }
        });
        rclyMyTuan.refresh();
    }

    private void loadTuanList() {
        TuanApi.getMyList(pageIndex, apiCallback);
    }

    /**
     * Handles refresh, retry and load-more alike. onNext casts the payload to String, so the API
     * has to deliver raw JSON text.
     */
    private ApiCallback apiCallback = new ApiCallback() {
        @Override
        public void onNext(Object result) {
            onResponse((String) result);
        }

        public void onResponse(String data) {
            parseTuanList(data);
        }

        @Override
        public void onError(Throwable e) {
            stopRefreshing();
            // A failed load-more steps the offset back so the same page is requested again.
            if (pageIndex > 0) {
                pageIndex -= pageSize;
            }
            if (e instanceof ApiException) {
                ApiException exception = (ApiException) e;
                Navigator.showMessage(MyTuanActivity.this, exception.getMessage());
                // The error view takes over the screen only when no rows are loaded; with rows on
                // screen only the message appears.
                if (items == null || items.size() == 0) {
                    rclyMyTuan.setVisibility(View.GONE);
                    lvLoadView.setVisibility(View.VISIBLE);
                    lvLoadView.setMode(LoadingView.LoadingMode.MODE_LOAD_ERROR);
                    lvLoadView.showRetryButton(true);
                }
            } else {
                // Non-ApiException failures change the screen only when the device reports no
                // network.
                if (!NetworkUtils.isNetworkAvailable(MyTuanActivity.this)) {
                    if (items == null || items.size() == 0) {
                        rclyMyTuan.setVisibility(View.GONE);
                        lvLoadView.setVisibility(View.VISIBLE);
                        lvLoadView.setMode(LoadingView.LoadingMode.MODE_NET_ERROR);
                        lvLoadView.showRetryButton(true);
                    }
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
            stopRefreshing();
        }

        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onFinish() {
            super.onFinish();
            // Indicators are stopped here, in onComplete and in onError.
            stopRefreshing();
        }

        @Override
        public void cancel() {
            super.cancel();
        }
    };

    private void stopRefreshing() {
        if (rclyMyTuan != null) {
            rclyMyTuan.refreshComplete();
            rclyMyTuan.loadMoreComplete();
        }
    }

    private void parseTuanList(String data) {
        Type tokenType = new com.google.gson.reflect.TypeToken<JsonResponseEntity<TuanListResponse, Object>>() {
        }.getType();
        JsonResponseEntity<TuanListResponse, Object> jsonResponseEntity = GsonProvider.getGson().fromJson(data, tokenType);
        // A response without Data or List leaves the list, the views and pageIndex unchanged.
        if (jsonResponseEntity.Data != null && jsonResponseEntity.Data.List != null) {
            ArrayList<TuanListEntity> activityEntities = jsonResponseEntity.Data.List;
            // Every parsed row is given ItemType 1 before it reaches the adapter.
            for (TuanListEntity item : activityEntities) {
                item.ItemType = 1;
            }
            // At offset 0 the old rows are dropped. An empty first page shows the no-data view and
            // returns before the adapter or the load-more flag changes.
            if (pageIndex == 0) {
                items.clear();
                if (activityEntities.size() == 0) {
                    lvLoadView.setVisibility(View.VISIBLE);
                    lvLoadView.setMode(LoadingView.LoadingMode.MODE_NO_DATA);
                    rclyMyTuan.setVisibility(View.GONE);
                    return;
                }
            }
            lvLoadView.setVisibility(View.GONE);
            rclyMyTuan.setVisibility(View.VISIBLE);
            // Later pages append, and the same list is passed again so the adapter holds all pages
            // loaded so far.
            items.addAll(activityEntities);
            adapter.setData(items);
            pageSize = jsonResponseEntity.Data.PageSize;
            // A page shorter than PageSize ends paging: 20 expected and 7 received turns load-more
            // off.
            if (jsonResponseEntity.Data.List.size() < jsonResponseEntity.Data.PageSize) {
                rclyMyTuan.setLoadingMoreEnabled(false);
            } else {
                rclyMyTuan.setLoadingMoreEnabled(true);
            }
        }
    }
}
