/*
 * Lets a signed-in user set a password after proving they own their stored phone number with an
 * SMS or voice code. The login layout is reused: bindUser turns the phone box into a six-digit
 * code entry and the code box into the new-password entry. It also starts a 60-second countdown
 * that keeps both send buttons disabled. Confirming checks the code through SystemApi;
 * verifyCodeCallback then encrypts the password and calls UserApi.setPassword, whose callback
 * shows the result and finishes the activity. The three ApiCallback fields and the shared Handler
 * are cancelled in onDestroy.
 */
package com.dortavel.decoration.homepage.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.baidu.mobstat.StatService;
import com.google.gson.reflect.TypeToken;
import com.dortavel.common.util.NetworkUtils;
import com.dortavel.common.util.crypto.CryptoUtils;
import com.dortavel.decoration.R;
import com.dortavel.decoration.api.entity.JsonResponseEntity;
import com.dortavel.decoration.api.entity.SimpleDataEntity;
import com.dortavel.decoration.api.SystemApi;
import com.dortavel.decoration.api.UserApi;
import com.dortavel.decoration.base.view.BaseCommonFragment;
import com.dortavel.decoration.base.view.DialogListener;
import com.dortavel.decoration.dao.entity.User;
import com.dortavel.decoration.network.ApiCallback;
import com.dortavel.decoration.network.error.ApiException;
import com.dortavel.decoration.utils.InputValidator;
import com.dortavel.decoration.utils.GsonProvider;
import com.dortavel.decoration.utils.Navigator;
import com.dortavel.decoration.utils.UserSession;
import com.dortavel.decoration.utils.ViewActions;

import java.lang.reflect.Type;
import java.util.Arrays;

/**
 * 使用手机验证码设置密码
 */
public class SetPasswordFragmentWithPhone extends BaseCommonFragment {

    /**
     * Captures the full generic type so Gson can build the nested
     * JsonResponseEntity<SimpleDataEntity, Object> when parsing send-code and set-password
     * replies; a plain class literal would lose the type arguments.
     */
    private final Type responseType = new TypeToken<JsonResponseEntity<SimpleDataEntity, Object>>() {
    }.getType();

    /**
     * The signed-in user's phone number, set in bindUser and sent with every code request and with
     * the verification call.
     */
    private String phone;
    /**
     * Trimmed text of mEtLoginCode, which this screen uses as the new password; it is stored in
     * submitPhoneAndCode so verifyCodeCallback can encrypt it after the code is accepted.
     */
    private String code;

    /**
     * Drives countdownTask; its queue is cleared on send errors and in onDestroy.
     */
    private Handler handler = new Handler();
    /**
     * Self-rescheduling one-second ticker. While seconds > 0, each run shows the value before
     * decrementing it and keeps the send buttons disabled, so from 60 it shows 60, 59, … 1. The
     * 61st run, about 60 s later, clears the label, re-enables the buttons and resets to 60, so
     * the next post starts a fresh countdown.
     */
    private Runnable countdownTask = new Runnable() {
        /** 倒计时秒数 */
        private int seconds = 60;

        @Override
        public void run() {
            if (this.seconds > 0) {
                ButterKnife.apply(mTvLoginCode, ViewActions.SET_TEXT, "" + (seconds--) + "");
                setSendCodeEnabled(false);
                handler.postDelayed(this, 1000);
            } else {
                ButterKnife.apply(mTvLoginCode, ViewActions.SET_TEXT, "");
                setSendCodeEnabled(true);
                this.seconds = 60;
            }
        }
    };

    /**
     * These view fields are assigned by SetPasswordFragmentWithPhone_ViewBinding and nulled by its
     * unbind, so they are usable only between bind and unbind.
     */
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
    @BindView(R.id.tv_login_register_notice)
    TextView mTvLoginRegisterNotice;
    @BindView(R.id.tv_login_login)
    TextView mTvLoginLogin;
    @BindView(R.id.tv_login_switch)
    TextView mTvLoginSwitch;

    /**
     * Takes no arguments; everything the screen needs comes from UserSession when the view is
     * created.
     */
    public static SetPasswordFragmentWithPhone newInstance() {
        return new SetPasswordFragmentWithPhone();
    }

    // region 回调
    private ApiCallback sendCodeCallback = new ApiCallback() {
        // Handles replies to SMS or voice code requests; the raw response string is parsed with
        // responseType and its ResultMessage is shown.
        @Override
        public void onNext(Object response) {
            handleSendCodeResult((String) response);
        }

        @Override
        public void onStart() {
            super.onStart();
            // Starts the countdown as soon as a request begins, which disables both send buttons
            // while it is in flight.
            handler.post(countdownTask);
        }

        @Override
        public void onComplete() {
            super.onComplete();
            setSendCodeEnabled(false);
        }

        @Override
        public void onError(Throwable e) {
            Navigator.showMessage(getContext(), e.getMessage());
            // On failure the pending countdown tick is dropped and the buttons are re-enabled so
            // the user can retry at once.
            handler.removeCallbacksAndMessages(null);
            setSendCodeEnabled(true);
        }

        public void handleSendCodeResult(String response) {
            JsonResponseEntity<SimpleDataEntity, Object> responseEntity = GsonProvider.getGson().fromJson(response, responseType);
            String message = responseEntity.Data.ResultMessage;
            Navigator.showMessage(getContext(), message);
        }
    };
    private ApiCallback verifyCodeCallback = new ApiCallback() {
        // Result of SystemApi.checkValidCode; only a successful reply moves on to setting the
        // password.
        @Override
        public void onNext(Object response) {
            handleVerifyCodeResult((String) response);
        }

        @Override
        public void onComplete() {
            super.onComplete();
            showLoading();
        }

        @Override
        public void onError(Throwable e) {
            // An ApiException carries a message from the server, which is shown; any other error
            // is reported as a network problem. Either way the loading indicator is hidden.
            if (e instanceof ApiException) {
                Navigator.showMessage(getContext(), e.getMessage());
            } else {
                NetworkUtils.showNetworkError(getContext());
            }
            hideLoading();
        }

        public void handleVerifyCodeResult(String response) {
            try {
                //密码加密处理
                String encryptResult = CryptoUtils.encrypt(code, "");
                // Chains the second request, so setPasswordCallback only ever runs after the code
                // check has succeeded.
                UserApi.setPassword(encryptResult, setPasswordCallback);
            } catch (Exception e) {
                // If encryption throws, no request is sent and the loading indicator is hidden so
                // the screen stays usable.
                e.printStackTrace();
                Navigator.showMessage(getContext(), "");
                hideLoading();
            }
        }
    };
    private ApiCallback setPasswordCallback = new ApiCallback() {
        @Override
        public void onNext(Object response) {
            // Final step of the flow: the set-password reply.
            handleSetPasswordResult((String) response);
        }

        public void handleSetPasswordResult(String response) {
            // Shows the server's ResultMessage and then its top-level Message, and closes the
            // hosting activity, ending the flow.
            JsonResponseEntity<SimpleDataEntity, Object> responseEntity = GsonProvider.getGson().fromJson(response, responseType);
            String message = responseEntity.Data.ResultMessage;
            Navigator.showMessage(getContext(), message);
            hideLoading();
            Navigator.showMessage(getContext(), responseEntity.Message);
            getActivity().finish();
        }

        @Override
        public void onError(Throwable e) {
            // Same error split as in verifyCodeCallback.
            if (e instanceof ApiException) {
                Navigator.showMessage(getContext(), e.getMessage());
            } else {
                NetworkUtils.showNetworkError(getContext());
            }
            hideLoading();
        }
    };
    // endregion 回调

    // region 生命周期

    /**
     * 加载视图
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The login layout is reused; bindUser adapts it for this screen.
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        // Binding must come before loadCurrentUser, because bindUser writes to the bound views.
        ButterKnife.bind(this, view);

        // 加载用户
        loadCurrentUser();

        return view;
    }

    /**
     * 释放资源
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling all three callbacks keeps late replies from touching views or calling
        // getActivity after the fragment is gone; clearing the handler stops countdownTask from
        // rescheduling itself.
        sendCodeCallback.cancel();
        setPasswordCallback.cancel();
        verifyCodeCallback.cancel();

        // 释放句柄
        handler.removeCallbacksAndMessages(null);
    }
    // endregion 生命周期

    private void loadCurrentUser() {
        User user = UserSession.getCurrentUser();
        if (user == null) {
            // Without a signed-in user there is no phone to send a code to, so the activity is
            // closed; the inflated view is still returned.
            getActivity().finish();
        } else {
            bindUser(user);
        }
    }

    /**
     * Fills the title with the phone number and clears both fields, which fires the text watchers
     * and so updateLoginButton. It also hides the clear icons, the eye toggle, the error text, the
     * switch link and the register notice.
     */
    private void bindUser(User user) {
        phone = user.getPhone();
        //设置标题栏内容
        ButterKnife.apply(mTvLoginTitle, ViewActions.SET_TEXT, "" + phone);

        //初始化输入内容
        ButterKnife.apply(mEtLoginPhone, ViewActions.SET_EDIT_TEXT, "");
        ButterKnife.apply(mEtLoginCode, ViewActions.SET_EDIT_TEXT, "");

        //设置按钮的初始显示
        ButterKnife.apply(mTvLoginLogin, ViewActions.SET_TEXT, "");
        ButterKnife.apply(mTvLoginLogin, ViewActions.SET_ENABLED, false);

        //摄制画面的初始显示
        ButterKnife.apply(Arrays.asList(new View[]{mIvLoginCleanCode, mIvLoginCleanNumber, mCbLoginEyePassword}), ViewActions.INVISIBLE);
        ButterKnife.apply(Arrays.asList(new TextView[]{mTvLoginCodeError, mTvLoginSwitch, mTvLoginRegisterNotice}), ViewActions.GONE);
        mIvLoginPhoneIcon.setImageResource(R.drawable.ic_login_code);
        mIvLoginCodeIcon.setImageResource(R.drawable.ic_login_password);
        mEtLoginPhone.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The first box now takes the verification code: digits only, at most 6 characters,
        // matching the exact-6 check in updateLoginButton.
        mEtLoginPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        // The second box holds the new password, capped at 12 characters; updateLoginButton
        // requires at least 6.
        mEtLoginCode.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});

        // 开始倒计时
        handler.post(countdownTask);
    }

    private void updateLoginButton() {
        // Enabled only when, after trimming, the code box holds exactly 6 characters and the
        // password box at least 6. For example, code 123456 with password abc123 enables it, while
        // code 12345 does not.
        boolean enabled = mEtLoginPhone.getText().toString().trim().length() == 6
                && mEtLoginCode.getText().toString().trim().length() >= 6;
        ButterKnife.apply(mTvLoginLogin, ViewActions.SET_ENABLED, enabled);
    }

    private void sendVoiceCode() {
        // Cancelling first keeps a reply to an earlier request from reaching the shared callback
        // once a new one is sent.
        sendCodeCallback.cancel();
        SystemApi.sendVoiceValidCode(phone, 2, sendCodeCallback);
    }

    private void sendCode() {
        sendCodeCallback.cancel();
        SystemApi.sendValidCode(phone, 2, sendCodeCallback);
    }

    private void submitPhoneAndCode() {
        // This local phone shadows the field: it is the verification code typed in the first box,
        // while this.phone is the account number.
        String phone = mEtLoginPhone.getText().toString().trim();
        this.code = mEtLoginCode.getText().toString().trim();

        // Both checks run before any network call; a failure shows a message and returns.
        if (!InputValidator.isValidCode(phone)) {
            Navigator.showMessage(getContext(), "");
            return;
        }

        if (this.code.length() < 6) {
            Navigator.showMessage(getContext(), "");
            return;
        }

        // Sends the account phone and the entered code; verifyCodeCallback carries the flow on.
        SystemApi.checkValidCode(this.phone, phone, verifyCodeCallback);
    }

    // region 工具

    private void setSendCodeEnabled(boolean enabled) {
        // Enables or disables the SMS and voice send buttons together.
        ButterKnife.apply(new View[]{mTvLoginCode, mTvLoginVoice}, ViewActions.SET_ENABLED, enabled);
    }

    /**
     * Supplies the listener for this fragment's dialogs; only cancel is overridden.
     */
    @Override
    protected DialogListener createDialogListener() {
        return new DialogListener.NoOpDialogListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                super.onCancel(dialog);

                // 取消请求时，退出显示
                getActivity().finish();
            }
        };
    }
    // endregion 工具

    // region 事件

    @OnTextChanged(value = R.id.et_login_phone, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void onAfterCodeTextChanged(CharSequence text) {
        // Shows the clear button only while the code box has text, then rechecks whether confirm
        // can be enabled.
        ButterKnife.apply(mIvLoginCleanNumber, text.length() == 0 ? ViewActions.INVISIBLE : ViewActions.VISIBLE);
        updateLoginButton();
    }

    @OnTextChanged(value = R.id.et_login_code, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void onAfterPasswordChanged(CharSequence text) {
        // Same pattern for the password box.
        ButterKnife.apply(mIvLoginCleanCode, text.length() == 0 ? ViewActions.INVISIBLE : ViewActions.VISIBLE);
        updateLoginButton();
    }

    @OnClick({R.id.tv_login_code, R.id.tv_login_voice, R.id.tv_login_login,
            R.id.iv_login_clean_number, R.id.iv_login_clean_code})
    void onClickView(View view) {
        // Dispatches on the five view ids wired to this method by the binding class; the clear
        // buttons empty their box, which fires the text watchers above.
        switch (view.getId()) {
            case R.id.tv_login_code:
                sendCode();
                break;

            case R.id.tv_login_voice:
                //百度统计

                StatService.onEvent(getActivity(), "", "");
                sendVoiceCode();
                break;

            case R.id.tv_login_login:
                submitPhoneAndCode();
                break;

            case R.id.iv_login_clean_code:
                mEtLoginCode.setText("");
                break;

            case R.id.iv_login_clean_number:
                mEtLoginPhone.setText("");
                break;

            default: // IGNORED
                break;
        }
    }

    // endregion 事件

}
