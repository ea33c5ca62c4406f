/*
 * Lets the user change the nickname they use within one group and saves it to the server. onCreate
 * binds the views and installs a watcher that toggles the clear button and caps the length. It
 * then fills the input from the NickName and GroupId extras. Tapping save validates the trimmed
 * text and calls GroupUserApi.updateGroupNick with requestCallback, whose handlers show loading,
 * report the result, post a GroupName event over EventBus and close the screen. onDestroy cancels
 * that callback and unbinds the views.
 */
package com.dortavel.decoration.group.ui;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.reflect.TypeToken;
import com.dortavel.common.util.NetworkUtils;
import com.dortavel.common.util.StringUtils;
import com.dortavel.decoration.R;
import com.dortavel.decoration.api.GroupUserApi;
import com.dortavel.decoration.api.entity.JsonResponseEntity;
import com.dortavel.decoration.base.view.BaseCommonActivity;
import com.dortavel.decoration.group.model.GroupName;
import com.dortavel.decoration.network.ApiCallback;
import com.dortavel.decoration.network.error.ApiException;
import com.dortavel.decoration.utils.GsonProvider;
import com.dortavel.decoration.utils.Navigator;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Type;

/**
 * 修改我在群里的名字
 */
public class EditGroupNicknameActivity extends BaseCommonActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.tv_action)
    TextView tvAction;

    @BindView(R.id.et_nickname)
    EditText etNickname;

    @BindView(R.id.imgbtn_nickname_clear)
    ImageButton imgbtnNicknameClear;

    @BindView(R.id.rlyt_password)
    RelativeLayout rlytPassword;

    private Unbinder unbinder;
    private String nickname;
    /**
     * Stays 0 when the intent carries no extras, and is sent to updateGroupNick as it is.
     */
    private int groupId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Color 0 is fully transparent in ARGB, so the window paints no background of its own
        // behind the layout.
        this.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        setContentView(R.layout.activity_edit_group_nickname);
        unbinder = ButterKnife.bind(this);
        // initViews must run before initData. The watcher is then attached before setText, so a
        // passed-in nickname also updates the clear button and the length cap.
        initViews();
        initData();
    }

    /**
     * 初始化控件数据
     */
    private void initViews() {
        tvTitle.setVisibility(View.VISIBLE);
        tvAction.setVisibility(View.VISIBLE);
        tvTitle.setText("我在本群的昵称");
        tvAction.setText("保存");
        tvAction.setTextColor(getResources().getColor(R.color.color_2));
        etNickname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Editing s inside afterTextChanged makes Android call this method again.
                // Over-long input therefore loses its last character, not the one at the cursor,
                // once per pass until StringUtils.getCharLength reports 24 or less.
                if (s.length() > 0) {
                    imgbtnNicknameClear.setVisibility(View.VISIBLE);
                    String trim = etNickname.getText().toString();
                    int nameLength = s.length();
                    if (StringUtils.getCharLength(trim) > 24) {
                        s.delete(nameLength - 1, nameLength);
                    }
                } else {
                    // Empty text hides the clear button. This also covers tapping clear, because
                    // setText("") passes through this watcher.
                    imgbtnNicknameClear.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 从上一个界面获取昵称和群ID，对输入框赋值,并定位光标
     */
    private void initData() {
        // Without extras, nickname stays null and groupId stays 0. setText(null) then leaves the
        // field empty.
        if (getIntent().getExtras() != null) {
            nickname = getIntent().getExtras().getString("NickName");
            groupId = getIntent().getExtras().getInt("GroupId");
        }
        etNickname.setText(nickname);
        // The cursor goes to the trimmed length, which is the end of the text only when the name
        // has no leading or trailing spaces. Empty or blank names skip setSelection.
        if (!TextUtils.isEmpty(etNickname.getText().toString().trim())) {
            etNickname.setSelection(etNickname.getText().toString().trim().length());
        }
    }

    @OnClick({R.id.iv_back, R.id.tv_action, R.id.imgbtn_nickname_clear})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;

            case R.id.tv_action:
                // Save measures the trimmed text with String.length against 1 to 24, a different
                // measure from the watcher's getCharLength. For example, "  ab " is sent as "ab".
                nickname = etNickname.getText().toString().trim();
                if (nickname.length() >= 1 && nickname.length() <= 24) {//长度控制在1-24个字之间
                    // Save stays disabled until onSuccess or onFailure re-enables it, so a second
                    // tap cannot start a duplicate request.
                    tvAction.setEnabled(false);
                    GroupUserApi.updateGroupNick(groupId, nickname, requestCallback);

                } else {
                    Navigator.showMessage(EditGroupNicknameActivity.this, "请输入1-24位昵称");
                }
                break;

            case R.id.imgbtn_nickname_clear:
                etNickname.setText("");
                break;
        }

    }

    // 重命名的网络请求
    private ApiCallback requestCallback = new ApiCallback() {

        // The TypeToken keeps the generic type for Gson. Only Message is read from the parsed
        // response.
        private Type type = new TypeToken<JsonResponseEntity<JsonResponseEntity, Object>>() {
        }.getType();

        @Override
        public void onStart() {
            super.onStart();
            showLoading();
        }

        @Override
        public void onSuccess(Object result) {
            String response = (String) result;
            JsonResponseEntity<JsonResponseEntity, Object> jsonResponse = GsonProvider.getGson().fromJson(response, type);
            Navigator.showMessage(EditGroupNicknameActivity.this, jsonResponse.Message);
            //通知昵称已修改
            GroupName bean = new GroupName();
            // Subscribers receive the trimmed name captured when save was tapped.
            bean.setName(nickname);
            EventBus.getDefault().post(bean);
            tvAction.setEnabled(true);
            finish();
        }

        @Override
        public void onFailure(Throwable throwable) {
            hideLoading();
            tvAction.setEnabled(true);
            // ApiException messages are shown to the user as they are. Any other throwable is
            // reported as a network error.
            if (throwable instanceof ApiException) {
                Navigator.showMessage(EditGroupNicknameActivity.this, throwable.getMessage());
            } else {
                NetworkUtils.showNetworkError(EditGroupNicknameActivity.this);
            }
        }

        // onSuccess does not hide the loading view itself, so this call covers that path.
        // onFailure also hides it directly.
        @Override
        public void onComplete() {
            super.onComplete();
            hideLoading();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The callback is cancelled and then dropped before the views are unbound, because its
        // handlers touch tvAction, the loading view and finish().
        requestCallback.cancel();
        requestCallback = null;
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
