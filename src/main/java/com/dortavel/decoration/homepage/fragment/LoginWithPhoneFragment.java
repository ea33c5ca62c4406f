/*
 * Runs a phone-number-plus-verification-code login screen. The user types a phone number and asks
 * for an SMS or voice code; sendCodeCallback handles that request and starts countdownRunnable,
 * which keeps both code buttons disabled until it ends. Submitting fetches the accounts bound to
 * the phone through accountListCallback. One account logs in directly through verifyCodeCallback,
 * several open an account-picker screen, and result code 2 opens a nickname dialog whose
 * confirmation registers through registerCallback. The codeRequestActive flag is shared by the
 * countdown, the phone watcher and the send callback, and onDestroyView stops the handler and all
 * four callbacks once the views are unbound.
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

import com.google.gson.reflect.TypeToken;
import com.dortavel.common.utils.NetworkUtils;
import com.dortavel.decoration.R;
import com.dortavel.decoration.api.SystemApi;
import com.dortavel.decoration.api.UserApi;
import com.dortavel.decoration.api.entity.AccountList;
import com.dortavel.decoration.api.entity.JsonResponseEntity;
import com.dortavel.decoration.api.entity.RegisterEntity;
import com.dortavel.decoration.api.entity.SimpleDataEntity;
import com.dortavel.decoration.api.entity.VerifyCodeLoginEntity;
import com.dortavel.decoration.base.view.BaseCommonFragment;
import com.dortavel.decoration.base.view.DataReceiver;
import com.dortavel.decoration.dao.groupfile.UserStore;
import com.dortavel.decoration.dao.entity.User;
import com.dortavel.decoration.dao.prefs.SettingPrefs;
import com.dortavel.decoration.homepage.util.ActionIntents;
import com.dortavel.decoration.homepage.ui.LoginActivity;
import com.dortavel.decoration.network.ApiCallback;
import com.dortavel.decoration.network.error.ApiException;
import com.dortavel.decoration.utils.GsonProvider;
import com.dortavel.decoration.utils.InputValidator;
import com.dortavel.decoration.utils.Navigator;
import com.dortavel.decoration.utils.UserSession;
import com.dortavel.decoration.utils.ViewActions;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The host activity must be a LoginActivity to finish a login and a DataReceiver to switch to
 * account-and-password login; otherwise those steps do nothing, except the multi-account path in
 * handleAccountList, which casts without checking.
 */
public class LoginWithPhoneFragment extends BaseCommonFragment {

    private static final String TAG = "LoginWithPhoneFragment";

    @BindView(R.id.tv_login_title)
    TextView mTvLoginTitle;
    @BindView(R.id.view_login_phone_divider)
    View mViewLoginPhoneDivider;
    @BindView(R.id.iv_login_clean_number)
    ImageView mIvLoginCleanNumber;
    @BindView(R.id.tv_login_code)
    TextView mTvLoginCode;
    @BindView(R.id.tv_login_login)
    TextView mTvLoginLogin;
    @BindView(R.id.tv_login_switch)
    TextView mTvLoginSwitch;
    @BindView(R.id.tv_login_register_notice)
    TextView mTvLoginRegisterNotice;
    @BindView(R.id.iv_login_phone_icon)
    ImageView mIvLoginPhoneIcon;
    @BindView(R.id.et_login_phone)
    EditText mEtLoginPhone;
    @BindView(R.id.iv_login_code_icon)
    ImageView mIvLoginCodeIcon;
    @BindView(R.id.et_login_code)
    EditText mEtLoginCode;
    @BindView(R.id.iv_login_clean_code)
    ImageView mIvLoginCleanCode;
    @BindView(R.id.tv_login_voice)
    TextView mTvLoginVoice;
    @BindView(R.id.cb_login_eye_password)
    CheckBox mCbLoginEyePassword;
    @BindView(R.id.tv_login_code_error)
    TextView mTvLoginCodeError;

    /**
     * Carries the countdown ticks; onDestroyView clears every pending post on it so no tick
     * touches views after they are unbound.
     */
    private Handler handler = new Handler();
    /**
     * True from the start of a code request until the countdown ends or the request fails, so
     * phone edits cannot re-enable the code buttons in that window.
     */
    private boolean codeRequestActive;
    /**
     * Each run shows the current seconds, decrements and reposts itself one second later, e.g. the
     * first run shows 60s and leaves 59; the run that finds 0 restores the label, enables both
     * code buttons, clears the flag and resets to 60 for the next request. secondsLeft lives in
     * the runnable, so it persists across posts.
     */
    private Runnable countdownRunnable = new Runnable() {
        private int secondsLeft = 60;

        @Override
        public void run() {
            if (secondsLeft > 0) {
                // Post-decrement shows the value before it drops.
                ButterKnife.apply(mTvLoginCode, ViewActions.TEXT, "再次获取" + (secondsLeft--) + "s");
                ButterKnife.apply(mTvLoginCode, ViewActions.ENABLED, false);
                handler.postDelayed(this, 1000);
            } else {
                ButterKnife.apply(mTvLoginCode, ViewActions.TEXT, "获取验证码");
                ButterKnife.apply(new View[]{mTvLoginCode, mTvLoginVoice}, ViewActions.ENABLED, true);
                codeRequestActive = false;
                secondsLeft = 60;
            }
        }
    };

    private NickNameConfirmFragment nickNameFragment;

    public LoginWithPhoneFragment() {
    }

    /**
     * Takes no parameters; the arguments bundle is empty.
     */
    public static LoginWithPhoneFragment newInstance() {
        Bundle args = new Bundle();

        LoginWithPhoneFragment fragment = new LoginWithPhoneFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_login, container, false);
        // Binding must happen before initViews, which uses the bound views.
        ButterKnife.bind(this, rootView);

        initViews();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // A null token removes every pending post, including a running countdown; the callbacks
        // are cancelled too so no late response reaches unbound views.
        handler.removeCallbacksAndMessages(null);
        codeRequestActive = false;
        sendCodeCallback.cancel();
        accountListCallback.cancel();
        verifyCodeCallback.cancel();
        registerCallback.cancel();
    }

    /**
     * Sets the starting state: title, clear icons and error text hidden, the password eye toggle
     * removed, and the code, voice and login buttons disabled until the input qualifies.
     */
    private void initViews() {
        ButterKnife.apply(Arrays.asList(new View[]{mTvLoginTitle
                , mIvLoginCleanNumber
                , mIvLoginCleanCode
                , mTvLoginCodeError}), ViewActions.INVISIBLE);
        ButterKnife.apply(mCbLoginEyePassword, ViewActions.GONE);

        ButterKnife.apply(new View[]{mTvLoginCode, mTvLoginLogin, mTvLoginVoice}, ViewActions.ENABLED, false);
        ButterKnife.apply(mEtLoginPhone, ViewActions.HINT, "输入手机号");
        ButterKnife.apply(mTvLoginLogin, ViewActions.TEXT, "登 录");
        ButterKnife.apply(mTvLoginSwitch, ViewActions.TEXT, "账号密码登录");

        mEtLoginPhone.setInputType(InputType.TYPE_CLASS_NUMBER);

        mEtLoginCode.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Caps the code at 6 characters.
        mEtLoginCode.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});

        SettingPrefs settingPrefs = new SettingPrefs(getContext());

        // The phone from the last successful login is prefilled; both login callbacks save it.
        String lastPhone = settingPrefs.getLastUserPhone();
        ButterKnife.apply(mEtLoginPhone, ViewActions.TEXT, lastPhone);
        // Puts the cursor after the prefilled number; lastPhone must not be null here.
        mEtLoginPhone.setSelection(lastPhone.length());
    }

    @OnClick({R.id.tv_login_code
            ,R.id.tv_login_switch
            ,R.id.tv_login_login
            , R.id.iv_login_clean_number
            , R.id.iv_login_clean_code
            , R.id.tv_login_voice})
    void onClickView(View view) {
        switch (view.getId()) {
            case R.id.tv_login_code:
                requestSmsCode();
                break;
            case R.id.iv_login_clean_number:
                mEtLoginPhone.setText("");
                break;
            case R.id.iv_login_clean_code:
                mEtLoginCode.setText("");
                break;
            case R.id.tv_login_login:
                submitLogin();
                break;
            case R.id.tv_login_switch:
                openAccountLogin();
                break;
            case R.id.tv_login_voice:
                requestVoiceCode();
                break;
            default:
                break;
        }
    }

    /**
     * Hands this fragment to the host if it implements DataReceiver, leaving the host to decide
     * what to show; any other host ignores the click.
     */
    private void openAccountLogin() {
        FragmentActivity activity = getActivity();
        if (activity instanceof DataReceiver) {
            ((DataReceiver) activity).dispatch(this);
        }
    }

    /**
     * Only checks that the phone has exactly 11 characters and the code is not empty, each failure
     * shows a message and stops; refreshLoginButton applies the validator rules before the button
     * can even be pressed.
     */
    private void submitLogin() {
        String phone = getPhone();
        String code = getVerifyCode();

        if (phone.length() != 11) {
            Navigator.showMessage(getActivity(), "手机号码格式不正确");
            return;
        }

        if (code.isEmpty()) {
            Navigator.showMessage(getActivity(), "验证码不能为空");
            return;
        }

        // The response goes to accountListCallback, which decides between direct login, the
        // account list and registration.
        UserApi.getMobileBindUserList(phone, code, accountListCallback);
    }

    @OnTextChanged(value = R.id.et_login_phone
            , callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void onAfterPhoneChanged(CharSequence text) {
        // The clear icon is shown only while there is text to clear.
        ButterKnife.apply(mIvLoginCleanNumber, text.length() == 0 ? ViewActions.GONE : ViewActions.VISIBLE);
        // Both code buttons follow phone validity on every edit, unless a code request or countdown is under way.
        ButterKnife.apply(new View[]{mTvLoginCode, mTvLoginVoice}, ViewActions.ENABLED, !codeRequestActive && InputValidator.isValidPhone(text));
        refreshLoginButton();
    }

    @OnTextChanged(value = R.id.et_login_code
            , callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void onAfterCodeChanged(CharSequence text) {
        // Any edit to the code clears the error state left by a result code 4 login response.
        ButterKnife.apply(mIvLoginCleanCode, text.length() == 0 ? ViewActions.GONE : ViewActions.VISIBLE);
        ButterKnife.apply(mTvLoginCodeError, ViewActions.INVISIBLE);
        showCodeNormal();

        // Re-evaluated after every edit so the login button tracks both fields.
        refreshLoginButton();
    }

    /**
     * Shared by the SMS and voice requests; each request cancels it first, so only one code
     * request is followed at a time.
     */
    private ApiCallback sendCodeCallback = new ApiCallback() {
        private final Type type = new TypeToken<JsonResponseEntity<SimpleDataEntity, Object>>(){}.getType();
        // Captured at start so the sent-to message names the number the code went to, even if the
        // field is edited during the request.
        private String phone;

        @Override
        public void onNext(Object response) {
            handleResponse((String) response);
        }

        @Override
        public void onStart() {
            super.onStart();
            ButterKnife.apply(mTvLoginCode, ViewActions.TEXT, "正在获取...");
            // The flag is set before the buttons are disabled so a phone edit during the request
            // keeps them disabled.
            codeRequestActive = true;
            ButterKnife.apply(new View[]{mTvLoginCode, mTvLoginVoice}, ViewActions.ENABLED, false);
            ButterKnife.apply(mTvLoginTitle, ViewActions.INVISIBLE);

            phone = getPhone();
        }

        public void handleResponse(String responseEntity) {
            // Data must be present in the parsed response; its ResultCode chooses the outcome.
            JsonResponseEntity<SimpleDataEntity, Object> response = GsonProvider.getGson().fromJson(responseEntity, type);
            SimpleDataEntity data = response.Data;
            if (data.ResultCode == 1) {
                // A plain post runs the first tick right away, showing 60s at once.
                handler.post(countdownRunnable);

                ButterKnife.apply(mTvLoginTitle, ViewActions.TEXT, String.format("短信验证码已发送至%s", phone));
                ButterKnife.apply(mTvLoginTitle, ViewActions.VISIBLE);
            } else {
                // Any code other than 1 undoes onStart so the user can ask again.
                ButterKnife.apply(mTvLoginCode, ViewActions.TEXT, "获取验证码");
                codeRequestActive = false;
                ButterKnife.apply(new View[]{mTvLoginCode, mTvLoginVoice}, ViewActions.ENABLED, true);
            }
            // The server's message is shown for success and failure alike.
            Navigator.showMessage(getActivity(), data.ResultMessage);
        }

        @Override
        public void onError(Throwable e) {
            // A failed request restores the same state as a refused one.
            ButterKnife.apply(mTvLoginCode, ViewActions.TEXT, "获取验证码");
            codeRequestActive = false;
            ButterKnife.apply(new View[]{mTvLoginCode, mTvLoginVoice}, ViewActions.ENABLED, true);

            // ApiException carries a server message to show; any other error is reported as a
            // network problem.
            if (e instanceof ApiException) {
                Navigator.showMessage(getContext(), e.getMessage());
            } else {
                NetworkUtils.showNetworkError(getContext());
            }
        }
    };

    /**
     * Handles mobileLogin for the chosen account: 1 logs in, 2 asks for a nickname to register, 4
     * marks the code as wrong, anything else shows the server message.
     */
    private ApiCallback verifyCodeCallback = new ApiCallback() {
        final Type type = new TypeToken<JsonResponseEntity<VerifyCodeLoginEntity, Object>>() {}.getType();

        @Override
        public void onNext(Object response) {
            handleResponse((String) response);
        }

        public void handleResponse(String responseEntity) {
            VerifyCodeLoginEntity loginEntity = ((JsonResponseEntity<VerifyCodeLoginEntity, Object>) GsonProvider.getGson().fromJson(responseEntity, type)).Data;
            switch (loginEntity.ResultCode) {
                case 1:
                    // The phone is saved for prefilling, the user is stored and the session opened
                    // before the host is told to finish, so the next screen sees the logged-in
                    // user.
                    SettingPrefs settingPrefs = new SettingPrefs(getContext());
                    settingPrefs.setLastUserPhone(getPhone());

                    UserStore userStore = new UserStore();
                    User user = VerifyCodeLoginEntity.toUser(loginEntity);
                    userStore.replaceCurrent(user);

                    UserSession.login(user);
                    FragmentActivity activity = getActivity();
                    if (activity instanceof LoginActivity) {
                        ((LoginActivity) activity).finishLogin(true);
                    }
                    break;
                case 2:
                    showNickNameDialog();
                    break;
                case 4:
                    showCodeError();
                    break;
                default:
                    Navigator.showMessage(getContext(), loginEntity.ResultMessage);
                    break;
            }
        }

        @Override
        public void onError(Throwable e) {
            // Loading is hidden on both the error and finish paths.
            hideLoading();
            if (e instanceof ApiException) {
                Navigator.showMessage(getContext(), e.getMessage());
            } else {
                NetworkUtils.showNetworkError(getContext());
            }
        }

        @Override
        public void onFinish() {
            super.onFinish();
            hideLoading();
        }
    };

    /**
     * Handles registration after nickname confirmation; any parsed response is treated as success,
     * with the same save, store, session and finish steps as a code 1 login.
     */
    private ApiCallback registerCallback = new ApiCallback() {
        private Type type = new TypeToken<JsonResponseEntity<RegisterEntity, Object>>(){}.getType();

        @Override
        public void onNext(Object response) {
            handleResponse((String) response);
        }

        @Override
        public void onStart() {
            super.onStart();
            showLoading();
        }

        public void handleResponse(String responseEntity) {
            SettingPrefs settingPrefs = new SettingPrefs(getContext());
            settingPrefs.setLastUserPhone(getPhone());

            RegisterEntity registerEntity = ((JsonResponseEntity<RegisterEntity, Object>) GsonProvider.getGson().fromJson(responseEntity, type)).Data;

            User user = RegisterEntity.toUser(registerEntity);
            UserStore userStore = new UserStore();
            userStore.replaceCurrent(user);

            UserSession.login(user);
            FragmentActivity activity = getActivity();
            if (activity instanceof LoginActivity) {
                ((LoginActivity) activity).finishLogin(true);
            }
        }

        @Override
        public void onError(Throwable e) {
            hideLoading();
            if (e instanceof ApiException) {
                // If no dialog is held, one is created with dismissListener, so dismissing it
                // closes the whole activity.
                if (nickNameFragment == null) {
                    nickNameFragment = NickNameConfirmFragment.newInstance(dismissListener);
                    nickNameFragment.show(getActivity().getSupportFragmentManager(), TAG);
                }

                // Server errors are shown inside the nickname dialog so the user can change the
                // name and retry.
                nickNameFragment.showError(e.getMessage());
            } else {
                NetworkUtils.showNetworkError(getContext());
            }
        }

        @Override
        public void onFinish() {
            super.onFinish();
            hideLoading();
        }
    };

    /**
     * Handles the list of accounts bound to the phone: 1 goes to handleAccountList, 2 means no
     * account yet and opens the nickname dialog, anything else shows the server message.
     */
    private ApiCallback accountListCallback = new ApiCallback() {
        private final Type type = new TypeToken<JsonResponseEntity<AccountList, Object>>() {}.getType();

        @Override
        public void onNext(Object response) {
            handleResponse((String) response);
        }

        @Override
        public void onStart() {
            super.onStart();
            // Loading shows from the list request on; onError and onFinish both hide it.
            showLoading();
        }

        public void handleResponse(String responseEntity) {
            AccountList response = ((JsonResponseEntity<AccountList, Object>) GsonProvider.getGson().fromJson(responseEntity, type)).Data;
            switch (response.ResultCode) {
                case 1:
                    handleAccountList(response);
                    break;
                case 2:
                    showNickNameDialog();
                    break;
                default:
                    Navigator.showMessage(getContext(), response.ResultMessage);
                    break;
            }
        }

        @Override
        public void onError(Throwable e) {
            if (e instanceof ApiException) {
                Navigator.showMessage(getContext(), e.getMessage());
            } else {
                NetworkUtils.showNetworkError(getContext());
            }

            hideLoading();
        }

        @Override
        public void onFinish() {
            super.onFinish();
            hideLoading();
        }
    };

    /**
     * Exactly one account logs in straight away with its UserId; otherwise the first item is
     * pre-checked and the picker opens with the phone, code and the destination read from the
     * activity's intent. The list must not be empty, since both branches read item 0.
     */
    private void handleAccountList(AccountList response) {
        List<AccountList.Item> accountList = response.List;
        if (accountList.size() == 1) {
            int userId = accountList.get(0).UserId;
            UserApi.mobileLogin(getPhone(), getVerifyCode(), userId, verifyCodeCallback);
        } else {
            //默认第一个选中
            accountList.get(0).IsChecked = true;

            FragmentActivity activity = getActivity();
            Navigator.openAccountList(activity, getPhone(), getVerifyCode(), (ArrayList) accountList, ActionIntents.getDestination(activity.getIntent()));
            ((LoginActivity) activity).finishLogin(false);
        }
    }

    /**
     * The login button is enabled only while both fields pass their validators.
     */
    private void refreshLoginButton() {
        if (InputValidator.isValidPhone(mEtLoginPhone.getText())
                && InputValidator.isValidCode(mEtLoginCode.getText())) {
            ButterKnife.apply(mTvLoginLogin, ViewActions.ENABLED, true);
        } else {
            ButterKnife.apply(mTvLoginLogin, ViewActions.ENABLED, false);
        }
    }

    private void showCodeNormal() {
        // Normal code text colour; showCodeError switches to another colour resource.
        mEtLoginCode.setTextColor(ContextCompat.getColor(getContext(), R.color.color_4));
        ButterKnife.apply(mTvLoginCodeError, ViewActions.INVISIBLE);
    }

    private void showCodeError() {
        mEtLoginCode.setTextColor(ContextCompat.getColor(getContext(), R.color.color_15));
        ButterKnife.apply(mTvLoginCodeError, ViewActions.VISIBLE);
    }

    /**
     * Builds a new dialog on each call and replaces the held reference; confirming registers
     * through nickNameListener.
     */
    private void showNickNameDialog() {
        nickNameFragment = NickNameConfirmFragment.newInstance();
        nickNameFragment.setConfirmListener(nickNameListener);
        nickNameFragment.show(getActivity().getSupportFragmentManager(), TAG);
    }

    private NickNameConfirmFragment.OnConfirmListener nickNameListener = new NickNameConfirmFragment.OnConfirmListener() {
        @Override
        public void onConfirm(CharSequence nickName) {
            String phone = getPhone();
            // Reads the code straight from the field, untrimmed, unlike getVerifyCode.
            String code = mEtLoginCode.getText().toString();

            // The nickname is trimmed before being sent; the response goes to registerCallback.
            UserApi.register(nickName.toString().trim(), phone, code, registerCallback);
        }
    };

    private void requestSmsCode() {
        String phone = getPhone();

        // Cancelling first drops any earlier SMS or voice request still in flight before a new one
        // reuses the callback.
        sendCodeCallback.cancel();
        SystemApi.sendValidCode(phone
                , 0
                , sendCodeCallback);
    }

    private void requestVoiceCode() {
        String phone = getPhone();

        sendCodeCallback.cancel();
        // Same flow as the SMS request, only the API call differs.
        SystemApi.sendVoiceValidCode(phone
                , 0
                , sendCodeCallback);
    }

    private String getPhone() {
        // Trimmed so surrounding spaces do not count toward the 11-character check.
        return mEtLoginPhone.getText().toString().trim();
    }

    private String getVerifyCode() {
        return mEtLoginCode.getText().toString().trim();
    }

    /**
     * Used only for a dialog created in registerCallback.onError; dismissing that dialog finishes
     * the host activity.
     */
    private DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            getActivity().finish();
        }
    };
}
