/*
 * Shows the members enrolled in one group activity as a paged list with pull-to-refresh and
 * load-more. onCreate reads activityId and showPhone from the intent, sets up the list and
 * adapter, and starts the first load. loadEnrollList requests the items starting at pageIndex.
 * Depending on isRefresh, it then replaces or appends to members, hands the list to the adapter
 * and ends the matching spinner. Tapping a member opens their profile only when the last
 * response's IsJoined flag is set, and tapping a phone number asks before opening the dialer.
 */
package com.dortavel.decoration.group.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;
import com.dortavel.common.widget.xRecyclerView.XRecyclerView;
import com.dortavel.decoration.R;
import com.dortavel.decoration.api.GroupActivityApi;
import com.dortavel.decoration.api.entity.JsonResponseEntity;
import com.dortavel.decoration.base.view.BaseCommonActivity;
import com.dortavel.decoration.group.adapter.EnrollMembersAdapter;
import com.dortavel.decoration.group.entity.EncrollUserListBean;
import com.dortavel.decoration.group.entity.EnrollListEntity;
import com.dortavel.decoration.network.ApiCallback;
import com.dortavel.decoration.utils.Navigator;
import com.dortavel.decoration.widget.CommonDialog;

import java.util.ArrayList;
import java.util.List;

public class EnrollMembersActivity extends BaseCommonActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_action)
    TextView tvAction;
    @BindView(R.id.xrcv_enrollmembers)
    XRecyclerView xrcvEnrollmembers;
    private int activityId;
    /**
     * Used as an item offset, not a page number. onLoadMore sets it to the count already loaded,
     * for example 40 after two pages of 20.
     */
    private int pageIndex;
    private EnrollMembersActivity self = this;
    /**
     * Starts true so the first load from onCreate is handled as a refresh: it replaces members and
     * ends with refreshComplete.
     */
    private boolean isRefresh = true;
    private List<EncrollUserListBean> members;
    private boolean showPhone;
    /**
     * Holds the last successful response. Member taps read its IsJoined flag, and it is null until
     * a response arrives.
     */
    private EnrollListEntity enrollInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enrollmembers);
        ButterKnife.bind(this);
        activityId = getIntent().getIntExtra("activityId", 0);
        showPhone = getIntent().getBooleanExtra("showPhone", false);
        initViews();
        initData();
    }

    //初始化控件数据
    private void initViews() {
        // initViews creates the adapter, so it must run before initData, whose response handler
        // calls adapter.setMembers.
        xrcvEnrollmembers.setLoadingListener(loadingListener);
        tvTitle.setText("报名人数");
        adapter = new EnrollMembersAdapter(self, showPhone);
        adapter.setOnMemberClickListener(adapterListener);
        LinearLayoutManager layoutManager = new LinearLayoutManager(self);
        xrcvEnrollmembers.setLayoutManager(layoutManager);
        xrcvEnrollmembers.setAdapter(adapter);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        loadEnrollList();
    }

    private void loadEnrollList() {
        GroupActivityApi.getEnrollUserList(activityId, pageIndex, new ApiCallback() {
            @Override
            public void onSuccess(Object result) {
                String response = (String) result;
                JsonResponseEntity<EnrollListEntity, Object> jsonResponse = new Gson().fromJson(response,
                        new TypeToken<JsonResponseEntity<EnrollListEntity, Object>>() {
                        }.getType());
                // Status 1 is the only value treated as success. Any other value shows the
                // response Message, and the spinner is still ended below.
                if (jsonResponse.Status == 1) {
                    enrollInfo = jsonResponse.Data;
                    List<EncrollUserListBean> list = jsonResponse.Data.List;
                    // A refresh replaces the list with the returned page, which may be null.
                    // Load-more appends to the list, creating it first if needed.
                    if (isRefresh) {
                        members = list;
                    } else {
                        if (members == null) {
                            members = new ArrayList<>();
                        }
                        if (list != null) {
                            members.addAll(list);
                        }
                    }
                    adapter.setMembers(members);
                    // Load-more stays on only when a full page came back. With PageSize 20, 20
                    // items keep it on, while 13, 0 or null turn it off.
                    xrcvEnrollmembers.setLoadingMoreEnabled(list == null || list.isEmpty() || (list.size() < jsonResponse.Data.PageSize) ? false : true);
                } else {
                    Navigator.showMessage(self, jsonResponse.Message);
                }
                finishRefreshing();
            }

            @Override
            public void onFailure(Throwable throwable) {
                Navigator.showMessage(self, throwable.getMessage());
                // Failures show the throwable's message as it is and still end whichever spinner
                // was started.
                finishRefreshing();
            }
        });
    }

    /**
     * Calls refreshComplete or loadMoreComplete to match the kind of request that isRefresh says
     * was started.
     */
    private void finishRefreshing() {
        if (isRefresh) {
            xrcvEnrollmembers.refreshComplete();
        } else {
            xrcvEnrollmembers.loadMoreComplete();
        }
    }

    private EnrollMembersAdapter adapter;
    /**
     * The adapter is assigned in initViews. These listener fields are built when the activity
     * object is constructed, so they already exist when initViews hands them to the list and
     * adapter.
     */
    private EnrollMembersAdapter.OnMemberClickListener adapterListener = new EnrollMembersAdapter.OnMemberClickListener() {
        @Override
        public void onMemberClick(EncrollUserListBean bean) {
            if (enrollInfo != null && enrollInfo.IsJoined) {
                Navigator.openUserInfo(self, bean.UserId);
            }

        }

        @Override
        public void onMemberTelClick(final EncrollUserListBean member) {
            final CommonDialog dialog = new CommonDialog(self);
            dialog.setContentText("呼叫" + member.PhoneNumber + "?")
                    .setLeftText("呼叫")
                    .setRightText("取消")
                    .setLeftClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            // ACTION_DIAL opens the dialer with the number filled in and leaves
                            // placing the call to the user.
                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + member.PhoneNumber));
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    })
                    .setRightClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    }).show();
        }
    };
    private XRecyclerView.LoadingListener loadingListener = new XRecyclerView.LoadingListener() {
        @Override
        public void onRefresh() {
            // Refresh restarts from offset 0 and marks the response to replace members.
            pageIndex = 0;
            isRefresh = true;
            loadEnrollList();
        }

        @Override
        public void onLoadMore() {
            // The offset equals the number of members already held, so the next request starts
            // right after them.
            pageIndex = (members == null || members.isEmpty()) ? 0 : members.size();
            isRefresh = false;
            loadEnrollList();
        }
    };

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        self.finish();
    }
}
