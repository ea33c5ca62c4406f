/*
 * Shows a paged, pull-to-refresh list from ActivityApi.getUserActivityList. A tap on an item opens
 * its detail page, and the item's apply action asks for confirmation and then cancels
 * participation. initView wires the list, the retry button and the refresh and load-more
 * listeners. Every load goes through loadActivities with the shared apiCallback, whose JSON ends
 * in parseActivityList or in onError. Refresh and retry set pageIndex to 0, load-more advances it
 * by pageSize, and the parser either replaces or appends to activities. A successful cancel
 * restarts from the first page.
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

import com.google.gson.Gson;
import com.dortavel.common.util.NetworkUtils;
import com.dortavel.common.widget.xRecyclerView.XRecyclerView;
import com.dortavel.decoration.R;
import com.dortavel.decoration.api.ActivityApi;
import com.dortavel.decoration.api.entity.ActivityEntity;
import com.dortavel.decoration.api.entity.ActivityResponse;
import com.dortavel.decoration.api.entity.JsonResponseEntity;
import com.dortavel.decoration.base.adapter.item.BaseRecyclerAdapter;
import com.dortavel.decoration.base.view.BaseCommonActivity;
import com.dortavel.decoration.network.ApiCallback;
import com.dortavel.decoration.network.error.ApiException;
import com.dortavel.decoration.utils.GsonProvider;
import com.dortavel.decoration.utils.Navigator;
import com.dortavel.decoration.wa.adapter.WaActivityAdapter;
import com.dortavel.decoration.wa.adapter.itemdelegate.WaActivityItem;
import com.dortavel.decoration.widget.CommonDialog;
import com.dortavel.decoration.widget.LoadingView;
import com.dortavel.decoration.widget.MRecyclerView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class MyActivityActivity extends BaseCommonActivity {

    @BindView(R.id.rcly_my_activity)
    MRecyclerView rclyMyActivity;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_action)
    TextView tvAction;
    @BindView(R.id.lv_load_view)
    LoadingView lvLoadView;
    private WaActivityAdapter adapter;
    /**
     * Items collected across pages. The same list instance is handed to the adapter after each
     * page that has rows, and it is emptied only when offset 0 is parsed.
     */
    private List<ActivityEntity> activities = new ArrayList<>();
    /**
     * An item offset, not a page number: with pageSize 20, the third page is requested with 40.
     */
    private int pageIndex = 0;
    /**
     * Load-more step. It starts at 20 and is replaced by the server's PageSize after each parsed
     * response.
     */
    private int pageSize = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        setContentView(R.layout.activity_my_activity);
        ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the shared list callback is cancelled here; the callback made in cancelActivity is
        // not kept in a field.
        apiCallback.cancel();
    }

    @OnClick({R.id.iv_back})
    public void OnClick() {
        finish();
    }

    private void initView() {
        tvTitle.setText("我的活动");
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rclyMyActivity.setLayoutManager(layoutManager);
        adapter = new WaActivityAdapter(new WaActivityItem.OnActivityApplyListener() {
            @Override
            public void onApply(ActivityEntity entity) {
                // The dialog opens only for a non-null entry with a positive Id; Id 0 is ignored.
                if (entity != null && entity.Id > 0) {
                    showCancelDialog(entity.Id);
                }
            }
        });
        rclyMyActivity.setAdapter(adapter);
        lvLoadView.setOnBtnClickListener(new LoadingView.ClickListener() {
            @Override
            public void onClick() {
                pageIndex = 0;
                loadActivities();
            }
        });
        rclyMyActivity.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                pageIndex = 0;
                loadActivities();
            }

            @Override
            public void onLoadMore() {
                // pageIndex is the offset of the first item to load
                pageIndex += pageSize;
                loadActivities();
            }
        });
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holde, int postion) {
                // Adapter data is offset by one from the list position, and position 0 is ignored:
                // a tap at position 3 reads data item 2.
                if (postion >= 1) {
                    ActivityEntity entity = (ActivityEntity) adapter.getData().get(postion - 1);
                    if (entity != null && entity.Id > 0) {
                        Navigator.openActivityDetail(MyActivityActivity.this, entity.Id);
                    }
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holde, int postion) {
                return false;
            }
        });
        // Called last, once the adapter and the loading listener are in place.
        rclyMyActivity.refresh();
    }

    private void showCancelDialog(final int activityId) {
        final CommonDialog dialog = new CommonDialog(this);
        // The left button only closes the dialog. The right button closes it and then sends the
        // cancel request for the captured activityId.
        dialog.setContentText(getString(R.string.are_you_sure_cancel)).setLeftText(getString(R.string.action_cancel)).setRightText(getString(R.string.action_confirm)).setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        }).setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                cancelActivity(activityId);
            }
        }).show();
    }

    private void cancelActivity(final int activityId) {
        showLoading();
        // Uses its own callback rather than apiCallback, so this response skips parseActivityList
        // and the list's error screens.
        ActivityApi.cancelUserJoins(activityId, new ApiCallback() {
            @Override
            public void onNext(Object data) {
                onResponse((String) data);
            }

            public void onResponse(String data) {
                hideLoading();
                // Only Status and Message are read from this response, and Status 1 counts as
                // success.
                JsonResponseEntity jsonResponseEntity = new Gson().fromJson(data, new com.google.gson.reflect.TypeToken<JsonResponseEntity>() {
                }.getType());
                // On success the list restarts at offset 0, so activities is cleared when the new
                // first page is parsed.
                if (jsonResponseEntity.Status == 1) {
                    pageIndex = 0;
                    loadActivities();
                }
                // The server message is shown whatever the status. The empty-string prefix turns a
                // null Message into the text null instead of throwing.
                Navigator.showMessage(MyActivityActivity.this, "" + jsonResponseEntity.Message);
            }

            @Override
            public void onError(Throwable e) {
                hideLoading();
                // ApiException messages are shown as they are; any other failure shows a fixed
                // network-error text.
                if (e instanceof ApiException) {
                    ApiException exception = (ApiException) e;
                    Navigator.showMessage(MyActivityActivity.this, exception.getMessage() + "");
                } else {
                    Navigator.showMessage(MyActivityActivity.this, "网络异常");
                }
            }
        });
    }

    private void loadActivities() {
        ActivityApi.getUserActivityList(pageIndex, apiCallback);
    }

    /**
     * Shared by refresh, retry and load-more. onNext casts the payload to String, so the API has
     * to deliver raw JSON text.
     */
    private ApiCallback apiCallback = new ApiCallback() {
        @Override
        public void onNext(Object result) {
            onResponse((String) result);
        }

        public void onResponse(String data) {
            parseActivityList(data);
        }

        @Override
        public void onError(Throwable e) {
            // The refresh and load-more indicators are stopped first, so they stop even on
            // failure.
            stopRefreshing();
            // Undoes the load-more advance so that the next load-more asks for the same offset
            // again: a failure at offset 40 puts pageIndex back to 20.
            if (pageIndex > 0) {
                pageIndex -= pageSize;
            }
            if (e instanceof ApiException) {
                ApiException exception = (ApiException) e;
                Navigator.showMessage(MyActivityActivity.this, exception.getMessage());
                // The full-screen error view replaces the list only while nothing is loaded; when
                // rows are already shown, only the message appears.
                if (activities == null || activities.size() == 0) {
                    rclyMyActivity.setVisibility(View.GONE);
                    lvLoadView.setVisibility(View.VISIBLE);
                    lvLoadView.setMode(LoadingView.LoadingMode.MODE_LOAD_ERROR);
                    lvLoadView.showRetryButton(true);
                }
            } else {
                // For other errors the screen changes only when the device reports no network;
                // otherwise nothing is shown.
                if (!NetworkUtils.isNetworkAvailable(MyActivityActivity.this)) {
                    if (activities == null || activities.size() == 0) {
                        rclyMyActivity.setVisibility(View.GONE);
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
            // Besides onError, indicators are also stopped in onComplete and here.
            super.onFinish();
            stopRefreshing();
        }

        @Override
        public void cancel() {
            super.cancel();
        }
    };

    private void stopRefreshing() {
        if (rclyMyActivity != null) {
            rclyMyActivity.refreshComplete();
            rclyMyActivity.loadMoreComplete();
        }
    }

    private void parseActivityList(String data) {
        Type tokenType = new com.google.gson.reflect.TypeToken<JsonResponseEntity<ActivityResponse, Object>>() {
        }.getType();
        JsonResponseEntity<ActivityResponse, Object> jsonResponseEntity = GsonProvider.getGson().fromJson(data, tokenType);
        // A response without Data or List changes nothing: no error view, no change to the list
        // and pageIndex stays as it is.
        if (jsonResponseEntity.Data != null && jsonResponseEntity.Data.List != null) {
            ArrayList<ActivityEntity> activityEntities = jsonResponseEntity.Data.List;
            // Offset 0 means a fresh load, so old rows are dropped. An empty first page shows the
            // no-data view and returns before the adapter or the paging flag is touched.
            if (pageIndex == 0) {
                activities.clear();
                if (activityEntities.size() == 0) {
                    lvLoadView.setVisibility(View.VISIBLE);
                    lvLoadView.setMode(LoadingView.LoadingMode.MODE_NO_DATA);
                    rclyMyActivity.setVisibility(View.GONE);
                    return;
                }
            }
            lvLoadView.setVisibility(View.GONE);
            rclyMyActivity.setVisibility(View.VISIBLE);
            // Later pages append, and the whole list is passed again so the adapter holds every
            // page loaded so far.
            activities.addAll(activityEntities);
            adapter.setData(activities);
            // The server's page size becomes the step for the next load-more.
            pageSize = jsonResponseEntity.Data.PageSize;
            // A short page marks the end. With PageSize 20, a page of 13 turns load-more off, and
            // a full page of 20 leaves it on.
            if (jsonResponseEntity.Data.List.size() < jsonResponseEntity.Data.PageSize) {
                rclyMyActivity.setLoadingMoreEnabled(false);
            } else {
                rclyMyActivity.setLoadingMoreEnabled(true);
            }
        }
    }
}
