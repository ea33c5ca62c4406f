/*
 * Lets the signed-in user confirm the phone number on their account with an SMS or voice code.
 * initViews fills the screen from UserSession and sends the first SMS request at once. A
 * successful send starts countdownRunnable on the shared handler. Typing a code that
 * InputValidator accepts enables the confirm button, and a successful check hands this fragment to
 * a DataReceiver activity. The views are bound once and kept, so callbacks and ticks write to the
 * same views until onDestroy stops them.
 */
package com.dortavel.decoration.homepage.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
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
import butterknife.Unbinder;

import com.baidu.mobstat.StatService;
import com.google.gson.reflect.TypeToken;
import com.dortavel.common.util.NetworkUtils;
import com.dortavel.common.util.StringUtils;
import com.dortavel.decoration.R;
import com.dortavel.decoration.api.SystemApi;
import com.dortavel.decoration.api.entity.JsonResponseEntity;
import com.dortavel.decoration.api.entity.SimpleDataEntity;
import com.dortavel.decoration.network.ApiCallback;
import com.dortavel.decoration.network.error.ApiException;
import com.dortavel.decoration.base.view.BaseCommonFragment;
import com.dortavel.decoration.base.view.DataReceiver;
import com.dortavel.decoration.base.view.DialogListener;
import com.dortavel.decoration.dao.entity.User;
import com.dortavel.decoration.utils.GsonProvider;
import com.dortavel.decoration.utils.InputValidator;
import com.dortavel.decoration.utils.Navigator;
import com.dortavel.decoration.utils.UserSession;
import com.dortavel.decoration.utils.ViewActions;

import java.lang.reflect.Type;
import java.util.Arrays;

/**
 * 验证手机号fragment
 */
public class ValidatePhoneFragment extends BaseCommonFragment {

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
    @BindView(R.id.tv_login_code_error)
    TextView mTvLoginCodeError;
    @BindView(R.id.tv_login_voice)
    TextView mTvLoginVoice;
    @BindView(R.id.tv_login_login)
    TextView mTvLoginLogin;
    @BindView(R.id.iv_login_code_icon)
    ImageView mIvLoginCodeIcon;
    @BindView(R.id.et_login_code)
    EditText mEtLoginCode;
    @BindView(R.id.iv_login_clean_code)
    ImageView mIvLoginCleanCode;
    @BindView(R.id.cb_login_eye_password)
    CheckBox mCbLoginEyePassword;
    private Unbinder unbinder;

    /**
     * Set once in initViews from the current user; all three requests read it rather than the text
     * in mEtLoginPhone.
     */
    private String phone;

    /**
     * Created with the fragment, so it posts to the thread that built it. The countdown ticks run
     * through it, and onDestroy drops them all.
     */
    private Handler handler = new Handler();

    private View rootView;


    public static ValidatePhoneFragment newInstance() {
        Bundle args = new Bundle();
        ValidatePhoneFragment fragment = new ValidatePhoneFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The first call inflates, binds and initialises the layout, which also sends the first
        // code; later calls reuse the cached root, so no second request is sent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_validate_phone, container, false);
            unbinder = ButterKnife.bind(this, rootView);
            initViews();
        } else {
            //释放已被占用
            ViewGroup parent = (ViewGroup) rootView.getParent();
            // A view can have only one parent, so the cached root is detached from an earlier
            // container before it is returned; removeAllViews clears every child of that
            // container, not just this root.
            if (parent != null) {
                parent.removeAllViews();
            }
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both requests and every pending countdown tick write to the bound views, which are kept
        // across view re-creation, so all of them are stopped when the fragment goes away.
        verifyCodeCallback.cancel();
        sendCodeCallback.cancel();
        handler.removeCallbacksAndMessages(null);
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    private void initViews() {
        User user = UserSession.getCurrentUser();
        // Without a user or a phone number there is nothing to verify, so the host activity is
        // closed and no request is made.
        if (user != null && !StringUtils.isEmpty(user.getPhone())) {
            phone = user.getPhone();

            ButterKnife.apply(mTvLoginTitle, ViewActions.SET_TEXT, "验证当前手机：");
            ButterKnife.apply(mEtLoginPhone, ViewActions.SET_TEXT, phone);
            ButterKnife.apply(mEtLoginCode, ViewActions.SET_HINT, "输入验证码");
            // Confirm stays off until onAfterCodeChanged sees a valid code; the send button stays
            // off until sendCodeCallback unlocks it on failure or when the countdown ends.
            ButterKnife.apply(Arrays.asList(mTvLoginLogin, mTvLoginCode), ViewActions.SET_ENABLED, false);
            ButterKnife.apply(Arrays.asList(mTvLoginCodeError, mIvLoginCleanNumber, mIvLoginCleanCode), ViewActions.GONE);
            ButterKnife.apply(mCbLoginEyePassword, ViewActions.HIDDEN);

            mEtLoginPhone.setKeyListener(null);
            mEtLoginCode.setInputType(InputType.TYPE_CLASS_NUMBER);
            // The code box takes digits only and at most 6 characters; InputValidator.isValidCode
            // decides whether that is enough to confirm.
            mEtLoginCode.setFilters(new InputFilter[]{
                    new InputFilter.LengthFilter(6)
            });
            SystemApi.sendValidCode(phone, 2, sendCodeCallback);
        } else {
            getActivity().finish();
        }
    }

    private void verifyCode() {
        // An invalid code sends nothing and shows no message; onAfterCodeChanged normally keeps
        // the confirm button disabled in that case.
        if (InputValidator.isValidCode(mEtLoginCode.getText())) {
            SystemApi.checkValidCode(phone, mEtLoginCode.getText().toString(), verifyCodeCallback);
        }
    }

    /**
     * The SMS and voice senders both check the stored phone and share sendCodeCallback, so both
     * kinds of request drive the same buttons and countdown.
     */
    private void sendCode() {
        if (InputValidator.isValidPhone(phone)) {
            SystemApi.sendValidCode(phone, 2, sendCodeCallback);
        } else {
            Navigator.showMessage(getContext(), "手机号码格式不正确");
        }
    }

    private void sendVoiceCode() {
        if (InputValidator.isValidPhone(phone)) {
            SystemApi.sendVoiceValidCode(phone, 2, sendCodeCallback);
        } else {
            Navigator.showMessage(getContext(), "手机号码格式不正确");
        }
    }


    /**
     * onStart locks both send buttons; a result code of 1 starts the countdown, while any other
     * code or an error unlocks them again.
     */
    private ApiCallback sendCodeCallback = new ApiCallback() {

        // TypeToken keeps the nested generic type so Gson can build Data as a SimpleDataEntity.
        private final Type type = new TypeToken<JsonResponseEntity<SimpleDataEntity, Object>>(){}.getType();

        @Override
        public void onSuccess(Object o) {
            handleResponse((String)o);
        }

        @Override
        public void onStart() {
            super.onStart();
            ButterKnife.apply(mTvLoginCode, ViewActions.SET_TEXT, "正在获取...");
            ButterKnife.apply(Arrays.asList(mTvLoginCode, mTvLoginVoice), ViewActions.SET_ENABLED, false);
        }

        public void handleResponse(String response) {
            JsonResponseEntity<SimpleDataEntity, Object> entity = GsonProvider.getGson().fromJson(response, type);
            if (entity.Data.ResultCode == 1) {
                //发送验证码成功
                handler.post(countdownRunnable);
                ButterKnife.apply(mTvLoginTitle, ViewActions.VISIBLE);
            } else {
                //获取验证码失败
                ButterKnife.apply(mTvLoginCode, ViewActions.SET_TEXT, "获取验证码");
                ButterKnife.apply(Arrays.asList(mTvLoginCode, mTvLoginVoice), ViewActions.SET_ENABLED, true);
            }
            Navigator.showMessage(getActivity(), entity.Data.ResultMessage);
        }

        // An ApiException carries a message to show; anything else is reported as a network
        // failure. In both cases the label and both buttons are restored so the user can retry.
        @Override
        public void onError(Throwable throwable) {
            if (throwable instanceof ApiException) {
                Navigator.showMessage(getContext(), throwable.getMessage());
            } else {
                NetworkUtils.showNetworkError(getContext());
            }
            ButterKnife.apply(mTvLoginCode, ViewActions.SET_TEXT, "获取验证码");
            ButterKnife.apply(Arrays.asList(mTvLoginCode, mTvLoginVoice), ViewActions.SET_ENABLED, true);
        }
    };

    /**
     * hideLoading is called first in both the success and error paths, so the indicator opened in
     * onStart closes whatever the outcome.
     */
    private ApiCallback verifyCodeCallback = new ApiCallback() {
        @Override
        public void onSuccess(Object o) {
            handleResponse((String)o);
        }

        @Override
        public void onStart() {
            super.onStart();
            showLoading();
        }

        public void handleResponse(String response) {
            hideLoading();
            FragmentActivity activity = getActivity();
            // Success is reported only to an activity that implements DataReceiver; with any other
            // host nothing happens after the indicator closes.
            if (activity instanceof DataReceiver) {
                DataReceiver receiver = (DataReceiver)activity;
                receiver.dispatch(ValidatePhoneFragment.this);
            }
        }

        @Override
        public void onError(Throwable throwable) {
            hideLoading();
            // An ApiException is treated as a rejected code and marks the code box in the error
            // colour; other failures clear that mark and report a network problem.
            if (throwable instanceof ApiException) {
                showCodeError();
            } else {
                resetCodeError();
                NetworkUtils.showNetworkError(getContext());
            }
        }
    };


    /**
     * secondsLeft is shown and then decremented, so the first run shows 60s and the sixtieth shows
     * 1s. The sixty-first run, about a minute later, restores the label, enables both buttons and
     * resets the count to 60 for the next send.
     */
    private Runnable countdownRunnable = new Runnable() {
        private int secondsLeft = 60;
        @Override
        public void run() {
            if (secondsLeft > 0) {
                ButterKnife.apply(mTvLoginCode, ViewActions.SET_TEXT, "再次获取" + (secondsLeft--) + "s");
                ButterKnife.apply(Arrays.asList(mTvLoginCode, mTvLoginVoice), ViewActions.SET_ENABLED, false);
                handler.postDelayed(this, 1000);
            } else {
                ButterKnife.apply(mTvLoginCode, ViewActions.SET_TEXT, "获取验证码");
                ButterKnife.apply(Arrays.asList(mTvLoginCode, mTvLoginVoice), ViewActions.SET_ENABLED, true);
                secondsLeft = 60;
            }
        }
    };


    /**
     * Every clickable view is routed here and is told apart by its id.
     */
    @OnClick({R.id.tv_login_voice, R.id.tv_login_login, R.id.iv_login_clean_code, R.id.iv_login_clean_number, R.id.tv_login_code})
    void onClickView(View v) {
        switch (v.getId()) {
            case R.id.tv_login_code:
                sendCode();
                break;
            case R.id.tv_login_voice:
                StatService.onEvent(getActivity(), "19", "语音验证（更换）");
                sendVoiceCode();
                break;
            case R.id.tv_login_login:
                verifyCode();
                break;
            case R.id.iv_login_clean_code:
                ButterKnife.apply(mEtLoginCode, ViewActions.SET_TEXT, "");
                break;
            case R.id.iv_login_clean_number:
                ButterKnife.apply(mEtLoginPhone, ViewActions.SET_TEXT, "");
                break;
        }
    }

    /**
     * Runs after every edit, including the clear done by the clean button, so the confirm button,
     * clean icon and error mark follow the current text.
     */
    @OnTextChanged(value = R.id.et_login_code, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void onAfterCodeChanged(CharSequence s) {
        //只要用户输入了，就取消断言。
        ButterKnife.apply(mTvLoginLogin, ViewActions.SET_ENABLED, InputValidator.isValidCode(s));
        ButterKnife.apply(mIvLoginCleanCode, s.length() != 0 ? ViewActions.VISIBLE : ViewActions.HIDDEN);
        resetCodeError();
    }


    private void resetCodeError() {
        mEtLoginCode.setTextColor(ContextCompat.getColor(getContext(), R.color.color_4));
        ButterKnife.apply(mTvLoginCodeError, ViewActions.GONE);
    }

    private void showCodeError() {
        mEtLoginCode.setTextColor(ContextCompat.getColor(getContext(), R.color.color_15));
        ButterKnife.apply(mTvLoginCodeError, ViewActions.VISIBLE);
    }

    /**
     * Cancelling a dialog built with this listener finishes the host activity instead of returning
     * to the screen.
     */
    @Override
    protected DialogListener createDialogListener() {
        return new DialogListener.NoOpDialogListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                super.onCancel(dialog);
                getActivity().finish();
            }
        };
    }
}
