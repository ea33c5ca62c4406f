/*
 * Lets the user write a reason for joining a group and send it through GroupUserApi.joinGroup. The
 * group and apply ids come from intent extras. Send refuses blank text and disables itself while
 * the request runs. The callback shows loading at start and hides it when the request ends. On
 * success it posts an IntPair of groupId and 2 on EventBus and closes; on error it re-enables
 * Send. A remaining-characters tip, recomputed on each edit, is visible only while the soft
 * keyboard is showing.
 */
package com.dortavel.decoration.group.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dortavel.common.util.KeyboardUtil;
import com.dortavel.common.util.NetworkUtils;
import com.dortavel.common.util.StringUtils;
import com.dortavel.decoration.R;
import com.dortavel.decoration.api.GroupUserApi;
import com.dortavel.decoration.base.view.BaseCommonActivity;
import com.dortavel.decoration.group.model.IntPair;
import com.dortavel.decoration.network.ApiCallback;
import com.dortavel.decoration.network.error.ApiException;
import com.dortavel.decoration.user.upload.KeyboardHeightListener;
import com.dortavel.decoration.utils.Navigator;

import org.greenrobot.eventbus.EventBus;

/**
 * 描述：申请加入群
 *
 */

public class GroupVertifyActivity extends BaseCommonActivity implements KeyboardHeightListener.KeyboardChangeListener {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_group_vertify)
    EditText etGroupVertify;
    @BindView(R.id.tv_action)
    TextView tvAction;
    @BindView(R.id.tv_af_tip)
    TextView tvAfTip;

    private Unbinder unbinder;
    /**
     * Stays 0 when the intent has no extras or no GroupId entry.
     */
    private int groupId;
    /**
     * Sent unchanged with each join request. It is 0 unless the intent supplies ApplyId.
     */
    private int applyId = 0;

    private ApiCallback callback = new ApiCallback() {
        @Override
        public void onSuccess(Object o) {
            handleResult((String) o);
        }

        @Override
        public void onStart() {
            super.onStart();
            // Loading is shown when the request starts and hidden in both onError and onFinish, so
            // it is cleared on either outcome.
            showLoading();
        }

        public void handleResult(String responseString) {
            Navigator.showMessage(GroupVertifyActivity.this, "您的申请已经提交请等待群主审核");
            // Send is re-enabled after the request, even though finish follows.
            tvAction.setEnabled(true);
            IntPair pair = new IntPair();
            pair.setFirst(groupId);
            pair.setSecond(2);
            // The pair goes on the default EventBus, so any subscriber can update its view of this
            // group; its first value is groupId.
            EventBus.getDefault().post(pair);
            finish();
        }

        @Override
        public void onError(Throwable error) {
            hideLoading();
            // Re-enabling Send lets the user retry after the failure message.
            tvAction.setEnabled(true);
            if (error instanceof ApiException) {
                Navigator.showMessage(GroupVertifyActivity.this, (error).getMessage());
            } else
                NetworkUtils.showNetworkError(GroupVertifyActivity.this);
        }

        @Override
        public void onFinish() {
            super.onFinish();
            hideLoading();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_vertify);
        unbinder = ButterKnife.bind(GroupVertifyActivity.this);
        // The listener reports keyboard changes to onKeyboardChanged, which shows or hides the
        // character tip.
        KeyboardHeightListener heightListener = new KeyboardHeightListener(this);// 键盘监听
        heightListener.setKeyboardChangeListener(this);
        initViews();
        readIntentExtras();
    }

    /**
     * 获取初始化控件数据
     */
    private void initViews() {
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText("申请加入");
        tvAction.setVisibility(View.VISIBLE);
        tvAction.setText("发送");
        tvAction.setTextColor(getResources().getColor(R.color.color_2));
        etGroupVertify.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int count, int after) {
                // s.length() is the whole current text length, not the size of this edit. With 30
                // characters entered, the tip shows 100 - 30 = 70.
                int leftLength = s.length();
                updateRemainingCount(leftLength);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 读取传递过来的信息
     */
    private void readIntentExtras() {
        // Without extras both ids keep their defaults of 0.
        if (getIntent().getExtras() != null) {
            groupId = getIntent().getExtras().getInt("GroupId", 0);
            applyId = getIntent().getExtras().getInt("ApplyId", 0);
        }
    }

    /**
     * 更新剩余可输入字数提示
     *
     * @param usedCount 已输入字数
     */
    @SuppressLint("StringFormatInvalid")
    private void updateRemainingCount(int usedCount) {
        // The remaining count is not clamped here, so 105 characters would format as -5.
        String format = getString(R.string.tip_edit_length, String.valueOf(100 - usedCount));
        tvAfTip.setText(format);
    }


    @OnClick({R.id.iv_back, R.id.tv_action})
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_action:
                // Trimming means text made only of spaces counts as empty and is rejected.
                String reason = etGroupVertify.getText().toString().trim();
                if (StringUtils.isEmpty(reason)) {// 为空
                    Navigator.showMessage(GroupVertifyActivity.this, "请填写申请理由");
                    return;
                }
                // Send stays disabled until the callback re-enables it, which blocks duplicate
                // submissions while a request is pending.
                tvAction.setEnabled(false);
                GroupUserApi.joinGroup(groupId, reason, applyId,callback);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The soft keyboard is hidden on the way out so it does not stay up over the previous
        // screen.
        KeyboardUtil.hideKeyboard(this);
        callback.cancel();
        callback = null;
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void onKeyboardChanged(boolean showing, int keyboardHeight) {
        // The tip is only useful while typing, so it follows the keyboard's visibility.
        int visibility = showing ? View.VISIBLE : View.GONE;
        tvAfTip.setVisibility(visibility);
    }
}
