/*
 * Confirms a phone number for a user arriving from a third-party OAuth login, then registers that
 * account. The caller passes the OAuth identity and a follow-up Destination through start(). The
 * user requests an SMS or voice code, enters it, and login() checks it; loginCallback then calls
 * UserApi.oauthsRegister with the stored identity and phone. registerCallback either stores the
 * user and opens home, or shows a nickname dialog whose confirmation submits the registration
 * again with the new name. Text watchers drive the enabled state of the code, voice and login
 * buttons, and a self-reposting Handler task runs the resend countdown.
 */
package com.dortavel.decoration.homepage.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.google.gson.reflect.TypeToken;
import com.dortavel.common.util.NetworkUtils;
import com.dortavel.decoration.R;
import com.dortavel.decoration.api.SystemApi;
import com.dortavel.decoration.api.UserApi;
import com.dortavel.decoration.api.entity.JsonResponseEntity;
import com.dortavel.decoration.api.entity.RegisterEntity;
import com.dortavel.decoration.api.entity.SimpleDataEntity;
import com.dortavel.decoration.base.view.BaseCommonActivity;
import com.dortavel.decoration.dao.entity.User;
import com.dortavel.decoration.dao.groupfile.UserStore;
import com.dortavel.decoration.homepage.util.ActionIntents;
import com.dortavel.decoration.homepage.util.Destination;
import com.dortavel.decoration.homepage.fragment.NickNameConfirmFragment;
import com.dortavel.decoration.network.ApiCallback;
import com.dortavel.decoration.network.error.ApiException;
import com.dortavel.decoration.utils.GsonProvider;
import com.dortavel.decoration.utils.InputValidator;
import com.dortavel.decoration.utils.Navigator;
import com.dortavel.decoration.utils.UserSession;
import com.dortavel.decoration.utils.ViewActions;

import java.lang.reflect.Type;

public class OauthValidatePhoneActivity extends BaseCommonActivity {
    /**
     * OAuth identity read from the launch intent by readIntentExtras and sent with every
     * registration attempt; userName is used only for the first attempt, later ones take the name
     * typed into the dialog.
     */
    private String openId;
    private int authServer;
    private String unionId;
    private String userName;
    /**
     * Created on the first ResultCode 2 or 3 reply and reused afterwards, so repeated rejections
     * update one dialog instead of stacking new ones.
     */
    private NickNameConfirmFragment nickNameFragment;

    /**
     * 启动 {@code OauthValidatePhoneActivity}
     */
    public static void start(Activity context, String openId, int authServer, String unionId, String userName, Destination destination) {
        // These extra keys must match the ones read back in readIntentExtras.
        Intent intent = new Intent(context, OauthValidatePhoneActivity.class)
                .putExtra("openId", openId)
                .putExtra("authServer", authServer)
                .putExtra("unionId", unionId)
                .putExtra("userName", userName);
        // The destination travels inside the intent so that finish() can read it back and launch
        // it when this screen ends.
        ActionIntents.putDestination(intent, destination);
        context.startActivity(intent);
    }

    @BindView(R.id.iv_login_close)
    ImageView mIvLoginClose;
    @BindView(R.id.tv_login_title)
    TextView mTvLoginTitle;
    @BindView(R.id.iv_login_phone_icon)
    ImageView mIvLoginPhoneIcon;
    @BindView(R.id.et_login_phone)
    EditText mEtLoginPhone;
    @BindView(R.id.iv_login_clean_number)
    ImageView mIvLoginCleanNumber;
    @BindView(R.id.view_login_phone_divider)
    View mViewLoginPhoneDivider;
    @BindView(R.id.tv_login_code)
    TextView mTvLoginCode;
    @BindView(R.id.iv_login_code_icon)
    ImageView mIvLoginCodeIcon;
    @BindView(R.id.et_login_code)
    EditText mEtLoginCode;
    @BindView(R.id.iv_login_clean_code)
    ImageView mIvLoginCleanCode;
    @BindView(R.id.cb_login_eye_password)
    CheckBox mCbLoginEyePassword;
    @BindView(R.id.tv_login_code_error)
    TextView mTvLoginCodeError;
    @BindView(R.id.tv_login_voice)
    TextView mTvLoginVoice;
    @BindView(R.id.tv_login_login)
    TextView mTvLoginLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oauth_validate_phone);
        ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        codeCallback.dispose();
        loginCallback.dispose();
        registerCallback.dispose();
        // countdownTask reposts itself every second, so it is removed here or it would keep
        // updating this destroyed activity's views.
        handler.removeCallbacks(countdownTask);
    }

    @Override
    public void finish() {
        super.finish();
        // The close icon, a successful registration and dismissal of the nickname dialog all end
        // up here, so the Destination from start() is launched after each of them; nothing is
        // launched when none was supplied.
        Destination destination = ActionIntents.getDestination(getIntent());
        if (destination != null) {
            destination.launch(this);
        }
    }

    private void initView() {
        readIntentExtras();
        // Clear icons and the eye checkbox start hidden, the error label is gone, and login stays
        // disabled until updateLoginButton sees a valid phone and code.
        ButterKnife.apply(new View[]{mIvLoginCleanNumber, mIvLoginCleanCode, mCbLoginEyePassword}, ViewActions.INVISIBLE);
        ButterKnife.apply(mTvLoginCodeError, ViewActions.GONE);
        ButterKnife.apply(mTvLoginLogin, ViewActions.ENABLED, false);
        mEtLoginPhone.setInputType(InputType.TYPE_CLASS_NUMBER);
        mEtLoginCode.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The code field takes digits only and is capped at six characters.
        mEtLoginCode.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        openId = intent.getStringExtra("openId");
        // authServer falls back to -1 when the extra is missing.
        authServer = intent.getIntExtra("authServer", -1);
        unionId = intent.getStringExtra("unionId");
        userName = intent.getStringExtra("userName");
    }

    private String getPhone() {
        // Requests use the trimmed text, while the validators in updateLoginButton and
        // onAfterPhoneChanged see the raw field contents.
        return mEtLoginPhone.getText().toString().trim();
    }

    private String getCode() {
        return mEtLoginCode.getText().toString().trim();
    }

    private void requestVoiceCode() {
        // The SMS and voice requests share codeCallback, so it is disposed before each new request
        // is sent.
        codeCallback.dispose();
        SystemApi.sendVoiceValidCode(getPhone(), 0, codeCallback);
    }

    private void requestSmsCode() {
        codeCallback.dispose();
        SystemApi.sendValidCode(getPhone(), 0, codeCallback);
    }

    private void login() {
        // Only checks the code; the actual registration is started from loginCallback once this
        // check succeeds.
        SystemApi.checkValidCode(getPhone(), getCode(), loginCallback);
    }

    /**
     * The no-argument Handler binds to the thread creating the activity, the main thread, so
     * countdown ticks can update views directly.
     */
    private Handler handler = new Handler();
    private ApiCallback codeCallback = new ApiCallback() {
        // Gson needs a TypeToken to keep the generic arguments; a plain class literal would lose
        // SimpleDataEntity and Data could not be read as one.
        private final Type type = new TypeToken<JsonResponseEntity<SimpleDataEntity, Object>>() {
        }.getType();

        @Override
        public void onNext(Object s) {
            onResponse((String) s);
        }

        @Override
        public void onStart() {
            super.onStart();
            // Both code buttons are disabled while a request is in flight, so a second SMS or
            // voice request cannot start until the reply arrives.
            ButterKnife.apply(mTvLoginCode, ViewActions.TEXT, "正在获取...");
            ButterKnife.apply(new View[]{mTvLoginCode, mTvLoginVoice}, ViewActions.ENABLED, false);
        }

        public void onResponse(String s) {
            JsonResponseEntity<SimpleDataEntity, Object> entity =
                    GsonProvider.getGson().fromJson(s, type);
            // ResultCode 1 starts the countdown, removing any queued tick first so two reposting
            // chains never run at once; any other code restores the label and re-enables both
            // buttons. The server message is shown in both cases.
            if (entity.Data.ResultCode == 1) {
                // success
                handler.removeCallbacks(countdownTask);
                handler.post(countdownTask);
            } else {
                ButterKnife.apply(mTvLoginCode, ViewActions.TEXT, "获取验证码");
                ButterKnife.apply(new View[]{mTvLoginCode, mTvLoginVoice}, ViewActions.ENABLED, true);
            }
            Navigator.showMessage(getApplicationContext(), entity.Data.ResultMessage);
        }

        @Override
        public void onError(Throwable e) {
            ButterKnife.apply(mTvLoginCode, ViewActions.TEXT, "获取验证码");
            ButterKnife.apply(new View[]{mTvLoginCode, mTvLoginVoice}, ViewActions.ENABLED, true);
            // ApiException messages are shown as they are; any other failure is reported as a
            // network error.
            if (e instanceof ApiException) {
                Navigator.showMessage(getApplicationContext(), e.getMessage());
            } else {
                NetworkUtils.showNetworkError(getApplicationContext());
            }
        }
    };

    private Runnable countdownTask = new Runnable() {
        // Lives in the single Runnable instance, so it persists across posts. Example: the first
        // run shows "再次获取60s" and stores 59, the sixtieth shows 1s and stores 0, and the run one
        // second later takes the else branch, re-enabling both buttons 60 seconds after the first
        // tick and resetting to 60.
        private int remainingSeconds = 60;

        @Override
        public void run() {
            if (remainingSeconds > 0) {
                ButterKnife.apply(mTvLoginCode, ViewActions.TEXT, "再次获取" + (remainingSeconds--) + "s");
                ButterKnife.apply(mTvLoginCode, ViewActions.ENABLED, false);
                // Each tick schedules the next; the chain ends only through the else branch or
                // removeCallbacks.
                handler.postDelayed(this, 1000L);
            } else {
                ButterKnife.apply(mTvLoginCode, ViewActions.TEXT, "获取验证码");
                ButterKnife.apply(new View[]{mTvLoginCode, mTvLoginVoice}, ViewActions.ENABLED, true);
                remainingSeconds = 60;
            }
        }
    };


    @SuppressWarnings("unchecked")
    private ApiCallback loginCallback = new ApiCallback() {

        @Override
        public void onNext(Object o) {
            onResponse((String) o);
        }

        @Override
        public void onStart() {
            super.onStart();
            showLoading();
        }

        // 验证码验证成功之后进行登录
        public void onResponse(String s) {
            UserApi.oauthsRegister(openId, authServer, unionId, userName, getPhone(), registerCallback);
        }

        @Override
        public void onError(Throwable e) {
            // An ApiException from the code check calls hideCodeError; any other failure calls
            // showCodeError and shows a network-error message. Loading is hidden in both branches.
            if (e instanceof ApiException) {
                hideCodeError();
            } else {
                showCodeError();
                NetworkUtils.showNetworkError(getApplicationContext());
            }
            hideLoading();
        }

        @Override
        public void onComplete() {
            super.onComplete();
            hideLoading();
        }
    };

    private ApiCallback registerCallback = new ApiCallback() {

        // Same TypeToken need as in codeCallback, here keeping RegisterEntity as the Data type.
        private final Type type = new TypeToken<JsonResponseEntity<RegisterEntity, Object>>() {
        }.getType();

        @Override
        public void onNext(Object s) {
            onResponse((String) s);
        }

        @Override
        public void onStart() {
            super.onStart();
            showLoading();
        }

        @SuppressWarnings("unchecked")
        public void onResponse(String s) {
            JsonResponseEntity<RegisterEntity, Object> entity =
                    GsonProvider.getGson().fromJson(s, type);
            RegisterEntity user = entity.Data;
            // ResultCode 1 signs the user in; 2 or 3 opens or updates the nickname dialog; any
            // other code only shows the server message.
            if (user.ResultCode == 1) {
                User data = RegisterEntity.toUser(user);
                // The user is stored and the session started before openHome, so both are in place
                // when navigation happens; finish() then also launches any Destination.
                new UserStore().replaceCurrent(data);
                UserSession.login(data);
                Navigator.openHome(OauthValidatePhoneActivity.this);
                OauthValidatePhoneActivity.this.finish();
            } else if (user.ResultCode == 2 || user.ResultCode == 3) {
                if (nickNameFragment == null) {
                    // With dismissListener attached, closing the dialog ends the whole activity
                    // without registering; confirming submits the registration again.
                    nickNameFragment = NickNameConfirmFragment.newInstance(dismissListener);
                    nickNameFragment.setConfirmListener(nickNameListener);
                    nickNameFragment.show(getSupportFragmentManager(), NickNameConfirmFragment.TAG);
                }
                // Runs on every 2 or 3 reply, including the one that first creates the dialog,
                // showing the server's message.
                nickNameFragment.showError(user.ResultMessage);
            } else {
                Navigator.showMessage(getApplicationContext(), user.ResultMessage);
            }
        }

        @Override
        public void onError(Throwable e) {
            Navigator.showMessage(getApplicationContext(), e.getMessage());
            hideLoading();
        }

        @Override
        public void onComplete() {
            super.onComplete();
            hideLoading();
        }
    };

    private DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {

        @Override
        public void onDismiss(DialogInterface dialog) {
            OauthValidatePhoneActivity.this.finish();
        }
    };

    private NickNameConfirmFragment.OnConfirmListener nickNameListener = new NickNameConfirmFragment.OnConfirmListener() {

        @Override
        public void onConfirm(CharSequence name) {
            // Resubmits with the typed name in place of userName, using the same registerCallback,
            // so the reply goes through the same branches and reuses the existing dialog.
            UserApi.oauthsRegister(openId, authServer, unionId, name.toString(), getPhone(), registerCallback);
        }
    };


    private void showCodeError() {
        // Sets the code text to color_4 and hides the error label; hideCodeError below sets
        // color_15 and makes the label visible.
        mEtLoginCode.setTextColor(ContextCompat.getColor(this, R.color.color_4));
        ButterKnife.apply(mTvLoginCodeError, ViewActions.GONE);
    }

    private void hideCodeError() {
        mEtLoginCode.setTextColor(ContextCompat.getColor(this, R.color.color_15));
        ButterKnife.apply(mTvLoginCodeError, ViewActions.VISIBLE);
    }

    /**
     * 更新登录按钮可点击状态
     */
    private void updateLoginButton() {
        // Called from both text watchers, so the login button is re-evaluated on every edit of
        // either field.
        if (InputValidator.isPhoneValid(mEtLoginPhone.getText())
                && InputValidator.isCodeValid(mEtLoginCode.getText())) {
            ButterKnife.apply(mTvLoginLogin, ViewActions.ENABLED, true);
        } else {
            ButterKnife.apply(mTvLoginLogin, ViewActions.ENABLED, false);
        }
    }


    @OnTextChanged(value = R.id.et_login_phone, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void onAfterPhoneChanged(CharSequence text) {
        // The clear icon shows while the field is non-empty; the code and voice buttons follow
        // phone validity on each edit.
        ButterKnife.apply(mIvLoginCleanNumber, text.length() != 0 ? ViewActions.VISIBLE : ViewActions.INVISIBLE);
        ButterKnife.apply(new View[]{mTvLoginCode, mTvLoginVoice}, ViewActions.ENABLED, InputValidator.isPhoneValid(text));
        updateLoginButton();
    }

    @OnTextChanged(value = R.id.et_login_code, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void onAfterCodeChanged(CharSequence text) {
        ButterKnife.apply(mIvLoginCleanCode, text.length() != 0 ? ViewActions.VISIBLE : ViewActions.INVISIBLE);
        // Every edit to the code hides the error label, both here and inside showCodeError, and
        // sets the code text colour to color_4.
        ButterKnife.apply(mTvLoginCodeError, ViewActions.GONE);
        showCodeError();
        updateLoginButton();
    }

    @OnClick({R.id.iv_login_close, R.id.tv_login_code, R.id.tv_login_voice,
            R.id.tv_login_login, R.id.iv_login_clean_number, R.id.iv_login_clean_code})
    void onClickView(View view) {
        // One handler serves six views, dispatched by id. Clearing a field with setText("") fires
        // its watcher, which hides the clear icon and updates the button states again.
        switch (view.getId()) {
            case R.id.iv_login_close:
                finish();
                break;
            case R.id.iv_login_clean_number:
                mEtLoginPhone.setText("");
                break;
            case R.id.iv_login_clean_code:
                mEtLoginCode.setText("");
                break;
            case R.id.tv_login_code:
                requestSmsCode();
                break;
            case R.id.tv_login_voice:
                requestVoiceCode();
                break;
            case R.id.tv_login_login:
                login();
                break;
        }
    }
}
