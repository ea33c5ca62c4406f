/*
 * Shows a group's announcements in a paged, pull-to-refresh list, and lets group owners or admins
 * delete one with a long press or open the publish screen. onCreate binds the views, registers on
 * the default EventBus and wires the listeners in initViews, then initData reads the intent extras
 * and requests the first page. Every list request goes through GroupApi.getAnnouncement with the
 * shared pageOffset and lands in noticeCallback. That callback replaces or appends data depending
 * on the offset, and records the server's PageSize for the next load-more. Deletes pass through a
 * confirmation dialog to deleteCallback, and an EmptyResult event reloads the list from offset 0.
 */
package com.dortavel.decoration.group.ui;

import android.graphics.Color;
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
import butterknife.Unbinder;

import com.google.gson.reflect.TypeToken;
import com.dortavel.common.util.NetworkUtils;
import com.dortavel.common.widget.xRecyclerView.XRecyclerView;
import com.dortavel.decoration.R;
import com.dortavel.decoration.api.GroupApi;
import com.dortavel.decoration.api.entity.GroupNoticeEntity;
import com.dortavel.decoration.api.entity.JsonGroupNoticeEntity;
import com.dortavel.decoration.api.entity.JsonResponseEntity;
import com.dortavel.decoration.base.adapter.item.BaseRecyclerAdapter;
import com.dortavel.decoration.base.view.BaseCommonActivity;
import com.dortavel.decoration.group.adapter.GroupNoticeAdapter;
import com.dortavel.decoration.group.model.EmptyResult;
import com.dortavel.decoration.group.model.EmptyEntry;
import com.dortavel.decoration.network.ApiCallback;
import com.dortavel.decoration.network.error.ApiException;
import com.dortavel.decoration.utils.GsonProvider;
import com.dortavel.decoration.utils.Navigator;
import com.dortavel.decoration.widget.CommonDialog;
import com.dortavel.decoration.widget.LoadingView;
import com.dortavel.decoration.widget.MRecyclerView;

import java.lang.reflect.Type;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description：群公告
 */
public class GroupNoticeActivity extends BaseCommonActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_action)
    TextView tvAction;
    @BindView(R.id.lv_load_view)
    LoadingView lvLoadView;
    @BindView(R.id.rcly_group_notice)
    MRecyclerView rclyGroupNotice;

    private Unbinder unbinder;
    private GroupNoticeAdapter adapter;

    /**
     * Stays true until a list response succeeds; while it is true, load errors show on the
     * full-screen loading view instead of as a message.
     */
    private boolean firstLoad = true;
    /**
     * Offset of the page last requested; 0 means the first page, whose result replaces the adapter
     * data instead of being appended.
     */
    private int pageOffset = 0;
    /**
     * Page size from the last non-empty response; it is 0 until then, so a load-more before any
     * data asks for offset 0 again.
     */
    private int pageSize;
    private int groupId;
    private boolean isAdminUser;
    /**
     * Id of the announcement picked by the long press, sent when the dialog's confirm button is
     * pressed.
     */
    private int announcementId;
    /**
     * Adapter data index of that announcement; deleteCallback removes this index once the server
     * confirms.
     */
    private int position;
    private CommonDialog dialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.activity_group_notice);
        unbinder = ButterKnife.bind(this);
        // Registration lets onUpDataNotice receive the EmptyResult posted after a publish;
        // onDestroy unregisters.
        EventBus.getDefault().register(this);

        // initViews must run first, because the response to initData's request is handled by
        // noticeCallback, which uses the adapter created there.
        initViews();
        initData();
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        // One dialog instance is reused for every delete confirmation.
        dialog = new CommonDialog(this);
        dialog.setLeftTextColor(getResources().getColor(R.color.color_4));
        dialog.setRightTextColor(getResources().getColor(R.color.color_4));
        tvTitle.setText("群公告");
        tvTitle.setVisibility(View.VISIBLE);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        rclyGroupNotice.setLayoutManager(manager);
        adapter = new GroupNoticeAdapter();
        rclyGroupNotice.setAdapter(adapter);

        lvLoadView.setOnBtnClickListener(new LoadingView.ClickListener() {
            @Override
            public void onClick() {
                lvLoadView.showLoading();
                // Retry asks again at the current pageOffset, which onError has already stepped
                // back after a failed load-more.
                GroupApi.getAnnouncement(groupId, pageOffset, noticeCallback);
            }
        });
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {

            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Both conditions are needed: an empty list has nothing to index, and non-admins
                // may not delete.
                if (adapter.getData().size() > 0 && isAdminUser) {  //一定要有公告,并且是群主或者管理员才可以删除公告
                    //刷新控件计算，计算在第一个，减1
                    GroupNoticeActivity.this.position = position - 1;
                    // Example: a long press at recycler position 3 gives data index 2, and that
                    // entry's AnnouncementId is kept for the delete request.
                    announcementId = ((GroupNoticeEntity) adapter.getData().get(GroupNoticeActivity.this.position)).AnnouncementId;
                    showDeleteDialog();
                }
                return true;
            }
        });
        rclyGroupNotice.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Resetting to 0 makes noticeCallback replace the list instead of appending to it.
                pageOffset = 0;
                GroupApi.getAnnouncement(groupId, pageOffset, noticeCallback);
            }

            @Override
            public void onLoadMore() {
                // Example: with pageSize 10, successive load-mores request offsets 10, 20, 30.
                pageOffset = pageOffset + pageSize;
                GroupApi.getAnnouncement(groupId, pageOffset, noticeCallback);

            }
        });
    }

    /**
     * 展示是否删除公告
     */
    private void showDeleteDialog() {
        if (dialog.isShowing() || dialog == null) return;
        // The left button confirms and the right cancels; both dismiss the dialog first, and only
        // the confirm button sends the delete for the stored announcementId.
        dialog.setContentText("确定要删除这条公告吗？")
                .setLeftText("确定")
                .setRightText("取消")
                .setLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        GroupApi.deleteAnnouncement(announcementId, deleteCallback);
                    }
                })
                .setRightClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Without extras, groupId stays 0 and isAdminUser stays false, so the request still goes
        // out but long-press deletion stays off and the publish action is not set up.
        if (getIntent().getExtras() != null) {
            groupId = getIntent().getExtras().getInt("GroupId");  //groupID
            isAdminUser = getIntent().getExtras().getBoolean("isAdminUser"); //是否是管理员，群主判断

            if (isAdminUser) {   //是群主或者管理员就可以发布公告
                tvAction.setText("发布");
                tvAction.setVisibility(View.VISIBLE);
                tvAction.setTextColor(getResources().getColor(R.color.color_2));
            }
        }
        // The list stays hidden behind the loading view until a non-empty page arrives.
        rclyGroupNotice.setVisibility(View.GONE);
        lvLoadView.setVisibility(View.VISIBLE);
        lvLoadView.showLoading();
        GroupApi.getAnnouncement(groupId, pageOffset, noticeCallback);
    }

    /**
     * 事件响应
     *
     * @param view
     */
    @OnClick({R.id.iv_back, R.id.tv_action})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_action:  //发布群公告
                // After a successful publish, that screen posts EmptyResult, which onUpDataNotice
                // turns into a reload.
                Navigator.openGroupNoticePublish(this, groupId);
                break;
        }
    }

    private ApiCallback deleteCallback = new ApiCallback() {
        // The TypeToken keeps the full generic type so Gson can parse the raw JSON string into it.
        Type type = new TypeToken<JsonResponseEntity<JsonResponseEntity, Object>>() {
        }.getType();

        @Override
        public void onSuccess(Object userData) {
            onDeleteSuccess((String) userData);
        }

        @Override
        public void onStart() {
            super.onStart();
            // The loading indicator appears when the request starts; onFinish and onError both
            // hide it.
            showLoading();
        }

        public void onDeleteSuccess(String userData) {
            JsonResponseEntity<JsonResponseEntity, Object> entity;
            entity = GsonProvider.getGson().fromJson(userData, type);
            //提示成功信息
            Navigator.showMessage(GroupNoticeActivity.this, entity.Message);
            // The data index is removed but position + 1 is notified, because the recycler's first
            // row is the header; for example, index 2 is row 3.
            adapter.getData().remove(position);
            adapter.notifyItemRemoved(position + 1);
            // When the last announcement is removed, the no-data view replaces the list.
            if (adapter.getData().size() <= 0) {
                rclyGroupNotice.setVisibility(View.GONE);
                lvLoadView.setVisibility(View.VISIBLE);
                lvLoadView.setMode(LoadingView.LoadingMode.MODE_NO_DATA);
            }
            // The event is posted only after the local list has been updated.
            EventBus.getDefault().post(new EmptyEntry());
        }

        @Override
        public void onError(Throwable e) {
            hideLoading();
            // ApiException messages are shown directly; other failures only go through the network
            // availability check.
            if (e instanceof ApiException) {
                Navigator.showMessage(GroupNoticeActivity.this, e.getMessage());
            } else {
                NetworkUtils.isNetworkAvailable(GroupNoticeActivity.this);
            }
        }

        @Override
        public void onFinish() {
            super.onFinish();
            hideLoading();
        }
    };

    /**
     * 获取群公告列表
     */
    private ApiCallback noticeCallback = new ApiCallback() {
        Type type = new TypeToken<JsonResponseEntity<JsonGroupNoticeEntity, Object>>() {
        }.getType();

        @Override
        public void onSuccess(Object userData) {
            onNoticeSuccess((String) userData);
        }

        public void onNoticeSuccess(String userData) {
            JsonResponseEntity<JsonGroupNoticeEntity, Object> entity;
            entity = GsonProvider.getGson().fromJson(userData, type);
            if (entity != null) {
                // A non-empty page makes the list visible again, which undoes any earlier no-data
                // view.
                if (entity.Data.List.size() > 0) {
                    lvLoadView.setVisibility(View.GONE);
                    rclyGroupNotice.setVisibility(View.VISIBLE);
                    // Offset 0 comes from the first load, a refresh, retry at 0, or a reload after
                    // publish, and each of these replaces the list.
                    if (pageOffset == 0)
                        adapter.setData(entity.Data.List);
                    else
                        adapter.appendData(entity.Data.List);
                    pageSize = entity.Data.PageSize;
                    // A page shorter than PageSize is the last one; for example, PageSize 10 with
                    // 7 items stops further load-more.
                    if (entity.Data.PageSize > entity.Data.List.size()) {
                        rclyGroupNotice.setNoMoreData();
                    }
                } else {
                    // An empty page at offset 0 shows the no-data view; an empty load-more page
                    // leaves the current list in place and only ends the spinner.
                    if (firstLoad || pageOffset == 0) {
                        adapter.getData().clear();
                        adapter.notifyDataSetChanged();
                        lvLoadView.setVisibility(View.VISIBLE);
                        rclyGroupNotice.setVisibility(View.GONE);
                        lvLoadView.setMode(LoadingView.LoadingMode.MODE_NO_DATA);
                    }
                }
            }
            // This flag is cleared after any successful response, even one that parses to null, so
            // later errors appear as messages.
            firstLoad = false;
        }

        @Override
        public void onError(Throwable e) {
            rclyGroupNotice.refreshComplete();
            rclyGroupNotice.loadMoreComplete();
            // A failed load-more steps the offset back so the same page is asked for again.
            if (pageOffset > 0) {
                // Example: a failed request at offset 20 with pageSize 10 sets the offset back to
                // 10.
                pageOffset = pageOffset - pageSize;
            }
            // Before any success, the error shows on the loading view with a retry button; a
            // non-API error while the network is up leaves that view's current mode unchanged.
            if (firstLoad) {
                if (e instanceof ApiException) {
                    lvLoadView.setMode(LoadingView.LoadingMode.MODE_LOAD_ERROR);
                } else {
                    if (!NetworkUtils.isNetworkAvailable(GroupNoticeActivity.this)) {
                        lvLoadView.setMode(LoadingView.LoadingMode.MODE_NET_ERROR);
                    }
                }
                lvLoadView.showRetryButton(true);
            } else {
                if (e instanceof ApiException) {
                    Navigator.showMessage(GroupNoticeActivity.this, e.getMessage());
                } else {
                    NetworkUtils.isNetworkAvailable(GroupNoticeActivity.this);
                }
            }
        }

        @Override
        public void onFinish() {
            super.onFinish();
            // Ends the refresh and load-more indicators; onError does the same, so both outcomes
            // stop the spinners.
            rclyGroupNotice.refreshComplete();
            rclyGroupNotice.loadMoreComplete();
        }
    };

    /**
     * 发布群公告回调刷新数据
     *
     * @param result
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpDataNotice(EmptyResult result) {
        // Reloading from the first page puts the newly published announcement into the list.
        pageOffset = 0;
        GroupApi.getAnnouncement(groupId, pageOffset, noticeCallback);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both pending requests are cancelled before the views their handlers update are unbound.
        noticeCallback.cancel();
        deleteCallback.cancel();

        noticeCallback = null;
        deleteCallback = null;
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
        // Matches the register call in onCreate.
        EventBus.getDefault().unregister(this);
        if (unbinder != null) {
            unbinder.unbind();
        }
    }


}
