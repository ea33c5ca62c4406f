/*
 * Lets a user write a group announcement and send it through GroupApi.publishAnnouncement.
 * onCreate binds the views, sets up the title bar and reads the group id from the intent. The send
 * action validates the trimmed text before it issues the request. On success, publishCallback
 * shows the server's message, posts EmptyResult so the announcement list reloads, and closes the
 * screen.
 */
package com.dortavel.decoration.group.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.reflect.TypeToken;
import com.dortavel.common.util.NetworkUtils;
import com.dortavel.common.util.StringUtils;
import com.dortavel.decoration.R;
import com.dortavel.decoration.api.GroupApi;
import com.dortavel.decoration.api.entity.JsonResponseEntity;
import com.dortavel.decoration.base.view.BaseCommonActivity;
import com.dortavel.decoration.group.model.EmptyResult;
import com.dortavel.decoration.network.ApiCallback;
import com.dortavel.decoration.network.error.ApiException;
import com.dortavel.decoration.utils.GsonProvider;
import com.dortavel.decoration.utils.Navigator;

import java.lang.reflect.Type;

import org.greenrobot.eventbus.EventBus;

/**
 * Description：发布群公告
 */
public class GroupNoticePublishActivity extends BaseCommonActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_action)
    TextView tvAction;
    @BindView(R.id.et_group_notice)
    EditText etGroupNotice;

    private Unbinder unbinder;
    /**
     * Group id from the GroupId extra; it is 0 when that extra or all extras are missing.
     */
    private int groupId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_notice_publish);
        unbinder = ButterKnife.bind(this);
        initTitle();
        initData();
    }


    /**
     * 初始化控件
     */
    private void initTitle() {
        tvAction.setVisibility(View.VISIBLE);
        tvAction.setText("发送");
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText("发布群公告");
        tvAction.setTextColor(getResources().getColor(R.color.color_2));
    }


    /**
     * 初始化数据
     */
    private void initData() {
        if (getIntent().getExtras() != null) {
            groupId = getIntent().getExtras().getInt("GroupId", 0);
        }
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
            case R.id.tv_action:
                // Trimming first means text made only of spaces counts as empty.
                String announcement = etGroupNotice.getText().toString().trim(); //公告内容
                if (StringUtils.isEmpty(announcement)) {
                    Navigator.showMessage(this, "请填写公告内容");
                    return;
                }
                // Both bounds are inclusive and apply to the trimmed length in Java chars: 14 is
                // rejected, 15 and 200 are accepted, and 201 is rejected.
                if (announcement.length() < 15 || announcement.length() > 200) {
                    Navigator.showMessage(this, "请填写15-200个字的公告内容");
                    return;
                }
                // Send is disabled while the request is pending so that repeated taps don't send
                // duplicates; success and error both re-enable it.
                tvAction.setEnabled(false);
                GroupApi.publishAnnouncement(groupId, announcement, publishCallback);
                break;
        }
    }

    /**
     * 发布群公告
     */
    private ApiCallback publishCallback = new ApiCallback() {
        // The TypeToken captures the full generic response type so Gson can parse the JSON string
        // into it; only Message is read.
        Type type = new TypeToken<JsonResponseEntity<JsonResponseEntity, Object>>() {
        }.getType();

        @Override
        public void onSuccess(Object userData) {
            onPublishSuccess((String) userData);
        }

        @Override
        public void onStart() {
            super.onStart();
            // The loading indicator appears when the request starts and is hidden in onFinish and
            // onError.
            showLoading();
        }

        public void onPublishSuccess(String userData) {
            JsonResponseEntity<JsonResponseEntity, Object> entity;
            entity = GsonProvider.getGson().fromJson(userData, type);
            //提示成功信息
            Navigator.showMessage(GroupNoticePublishActivity.this, entity.Message);
            tvAction.setEnabled(true);
            // EmptyResult is posted before finish, so GroupNoticeActivity, which is registered on
            // the same bus, reloads from offset 0.
            EventBus.getDefault().post(new EmptyResult());  //刷新公告列表
            finish();
        }

        @Override
        public void onError(Throwable e) {
            hideLoading();
            tvAction.setEnabled(true);
            // API errors show their own message; other failures only go through the network check.
            if (e instanceof ApiException) {
                Navigator.showMessage(GroupNoticePublishActivity.this, e.getMessage());
            } else {
                NetworkUtils.isNetworkAvailable(GroupNoticePublishActivity.this);
            }
        }

        @Override
        public void onFinish() {
            super.onFinish();
            hideLoading();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The pending request is cancelled before the views its handlers use are unbound.
        publishCallback.cancel();
        publishCallback = null;
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
