/*
 * Runs the account-and-password login screen. The layout is inflated once and cached, and
 * initViews sets its starting state and prefills the last used account. Text watchers keep the
 * login button enabled only while both fields hold enough input. A login click reads the account,
 * encrypts the password and sends both through UserApi with loginCallback. That callback parses
 * the JSON reply and then either saves the user and finishes the activity, opens phone binding, or
 * shows the server's message.
 */
package com.dortavel.decoration.homepage.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.InputFilter;
import android.text.InputType;
import android.text.LoginFilter;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.google.gson.reflect.TypeToken;
import com.dortavel.common.util.NetworkUtils;
import com.dortavel.common.util.crypto.CryptoUtils;
import com.dortavel.decoration.R;
import com.dortavel.decoration.api.UserApi;
import com.dortavel.decoration.api.entity.JsonResponseEntity;
import com.dortavel.decoration.api.entity.VerifyCodeLoginEntity;
import com.dortavel.decoration.base.view.BaseCommonFragment;
import com.dortavel.decoration.base.view.DataReceiver;
import com.dortavel.decoration.dao.prefs.SettingPrefs;
import com.dortavel.decoration.dao.entity.User;
import com.dortavel.decoration.dao.groupfile.UserStore;
import com.dortavel.decoration.homepage.util.ActionIntents;
import com.dortavel.decoration.homepage.ui.LoginActivity;
import com.dortavel.decoration.network.ApiCallback;
import com.dortavel.decoration.network.error.ApiException;
import com.dortavel.decoration.utils.GsonProvider;
import com.dortavel.decoration.utils.Navigator;
import com.dortavel.decoration.utils.UserSession;
import com.dortavel.decoration.utils.ViewActions;

import java.lang.reflect.Type;
import java.util.Arrays;

public class LoginWithPasswordFragment extends BaseCommonFragment {
    private View rootView;

    @BindView(R.id.tv_login_title)
    TextView mTvLoginTitle;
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
    @BindView(R.id.iv_login_phone_icon)
    ImageView mIvLoginPhoneIcon;

    /**
     * Account and encrypted password from the last doLogin call. handleLoginResult passes both to
     * the phone-binding screen, so they must be set before the request is sent.
     */
    private String phone;
    private String code;
    /**
     * Builds the fragment with an empty argument bundle; nothing is read from it here.
     */
    public static LoginWithPasswordFragment newInstance() {
        Bundle args = new Bundle();
        LoginWithPasswordFragment fragment = new LoginWithPasswordFragment();
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * One shared callback for every login request. It shows the loading indicator when a request
     * starts and hides it on completion or on error.
     */
    private ApiCallback loginCallback = new ApiCallback() {
        // Captures the full generic type so Gson can fill the nested VerifyCodeLoginEntity inside
        // JsonResponseEntity.
        final Type type = new TypeToken<JsonResponseEntity<VerifyCodeLoginEntity,Object>>() {}.getType();
        @Override
        public void onStart() {
            super.onStart();
            showLoading();
        }

        @Override
        public void onNext(Object o) {
            handleLoginResult((String) o);
        }

        // Only ResultCode 1 counts as success; any other code, for example 0, shows
        // entity.ResultMessage and leaves the screen as it is. On success the bind flag picks the
        // path: unbound accounts go to phone binding with finishLogin(false), and bound ones are
        // stored before finishLogin(true) is called.
        public void handleLoginResult(String o) {

            JsonResponseEntity<VerifyCodeLoginEntity, Object> response = GsonProvider.getGson().fromJson(o, type);
            VerifyCodeLoginEntity entity = response.Data;
            switch (entity.ResultCode) {
                case 1:
                    if (!entity.IsBindMobile) {
                        // Account has no mobile number bound yet: continue with phone binding
                        if (getActivity() != null) {
                            Navigator.openAccountBindPhone(
                                    getActivity(),
                                    ActionIntents.getDestination(getActivity().getIntent()), phone, code);
                            ((LoginActivity)getActivity()).finishLogin(false);
                        }
                    } else {
                        // Remembers the typed account so initViews prefills it next time, then
                        // persists the user and marks the session logged in before the activity is
                        // finished.
                        SettingPrefs settingPrefs = new SettingPrefs(getContext());
                        settingPrefs.setLastUserAccount(mEtLoginPhone.getText().toString().trim());
                        UserStore userStore = new UserStore();
                        User user = VerifyCodeLoginEntity.toUser(entity);
                        userStore.save(user);
                        UserSession.login(user);

                        // getActivity() is null once the fragment is detached, so the finish call
                        // is skipped rather than cast.
                        if (getActivity() != null) {
                            ((LoginActivity)getActivity()).finishLogin(true);
                        }
                    }
                    break;
                default:
                    Navigator.showMessage(getContext(), entity.ResultMessage);
            }
        }

        @Override
        public void onError(Throwable e) {
            hideLoading();
            // Server-side failures carry a message worth showing; anything else is reported as a
            // network problem.
            if (e instanceof ApiException) {
                Navigator.showMessage(getContext(), e.getMessage());
            } else {
                NetworkUtils.showNetworkError(getContext());
            }
        }

        @Override
        public void onCompleted() {
            super.onCompleted();
            hideLoading();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The inflated view is cached and reused; detach it from its old parent first
        if (rootView == null) {
            // On first creation the fields are bound and initViews runs once. Later calls reuse
            // the same view, so typed text and visibility survive.
            rootView = inflater.inflate(R.layout.fragment_login, container, false);
            ButterKnife.bind(this, rootView);
            initViews();
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeAllViews();
            }
        }

        // Fields are bound again on every call so they point at the cached view's children.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Called here because the callback's handlers read views and the activity, and the views
        // are gone after this point.
        loginCallback.onDestroy();
    }

    private void initViews() {
        // Sets the starting state: the listed views are hidden, the divider and code label are
        // made invisible, and the login button is disabled until updateLoginButton says otherwise.
        ButterKnife.apply(Arrays.asList(new View[]{
                mTvLoginTitle,
                mIvLoginCleanNumber,
                mIvLoginCleanCode,
                mTvLoginCodeError,
                mTvLoginRegisterNotice,
                mTvLoginVoice
        }), ViewActions.HIDE);

        ButterKnife.apply(Arrays.asList(new View[]{
                mViewLoginPhoneDivider,
                mTvLoginCode
        }), ViewActions.INVISIBLE);

        ButterKnife.apply(mTvLoginLogin, ViewActions.ENABLED, false);
        ButterKnife.apply(mIvLoginPhoneIcon, ViewActions.IMAGE_RESOURCE, R.drawable.ic_login_user);
        ButterKnife.apply(mIvLoginCodeIcon, ViewActions.IMAGE_RESOURCE, R.drawable.ic_login_password);

        ButterKnife.apply(mEtLoginPhone, ViewActions.EDIT_TEXT, "");
        ButterKnife.apply(mEtLoginCode, ViewActions.EDIT_TEXT, "");
        ButterKnife.apply(mTvLoginLogin, ViewActions.TEXT, "");
        ButterKnife.apply(mTvLoginSwitch, ViewActions.TEXT, "手机验证码登录");
        // Uses plain text input so account names with letters are accepted; the filter below caps
        // the field at 24 characters.
        mEtLoginPhone.setInputType(InputType.TYPE_CLASS_TEXT);

        // The password starts masked; onEyeCheckedChanged toggles this.
        mEtLoginCode.setTransformationMethod(new PasswordTransformationMethod());
        mEtLoginCode.setTextColor(getResources().getColor(R.color.color_2));
        mEtLoginPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(24)});
        // setFilters replaces any earlier filters, and UsernameFilterGeneric drops typed
        // characters it does not accept.
        mEtLoginCode.setFilters(new InputFilter[]{new LoginFilter.UsernameFilterGeneric()});

        SettingPrefs settingPrefs = new SettingPrefs(getContext());
        String username = settingPrefs.getLastUserAccount();
        // Prefills the last saved account and puts the cursor after it; for example, a 9-character
        // account leaves the cursor at 9.
        ButterKnife.apply(mEtLoginPhone, ViewActions.TEXT, username);
        mEtLoginPhone.setSelection(username.length());
    }

    /**
     * Hands this fragment to the host activity when it implements DataReceiver; with any other
     * host the click does nothing.
     */
    private void openSwitchLogin() {
        FragmentActivity activity = getActivity();
        if (activity instanceof DataReceiver) {
            ((DataReceiver) activity).dispatch(this);
        }
    }



    private void doLogin() {
        // Stored in fields so handleLoginResult can pass the same values on. The password is
        // encrypted before sending, and if encryption throws, no request is made.
        phone = mEtLoginPhone.getText().toString().trim();
        try {
            code = CryptoUtils.encrypt(mEtLoginCode.getText().toString().trim(), "");
            UserApi.loginByUserName(phone, code, loginCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @OnCheckedChanged(R.id.cb_login_eye_password)
    void onEyeCheckedChanged(boolean isChecked) {
        // getSelectionStart returns -1 when there is no cursor, so it is clamped to 0. The
        // position is restored afterwards because changing the transformation method can move the
        // cursor.
        int index = Math.max(mEtLoginCode.getSelectionStart(), 0);
        if (isChecked) {
            mEtLoginCode.setTransformationMethod(null);
        } else {
            mEtLoginCode.setTransformationMethod(new PasswordTransformationMethod());
        }
        mEtLoginCode.setSelection(index);

    }

    @OnClick({R.id.tv_login_switch, R.id.tv_login_login,
            R.id.iv_login_clean_code, R.id.tv_login_voice, R.id.iv_login_clean_number})
    void onClickView(View view) {
        // Clearing a field fires its text watcher, which then hides the clear icon and rechecks
        // the login button.
        switch (view.getId()) {
            case R.id.iv_login_clean_code:
                mEtLoginCode.setText("");
                break;
            case R.id.iv_login_clean_number:
                mEtLoginPhone.setText("");
                break;
            case R.id.tv_login_login:
                doLogin();
                break;
            case R.id.tv_login_switch:
                openSwitchLogin();
                break;
        }
    }

    @OnTextChanged(value = R.id.et_login_phone, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void onAfterPhoneChanged(CharSequence text) {
        // The clear icon is shown only while the field has text; updateLoginButton then rechecks
        // both fields.
        ButterKnife.apply(mIvLoginCleanNumber, text.length() != 0 ? ViewActions.SHOW : ViewActions.INVISIBLE);
        updateLoginButton();
    }

    @OnTextChanged(value = R.id.et_login_code, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void onAfterCodeChanged(CharSequence text) {
        ButterKnife.apply(mIvLoginCleanCode, text.length() != 0 ? ViewActions.SHOW : ViewActions.INVISIBLE);
        // Any edit to the password hides the previous error text.
        ButterKnife.apply(mTvLoginCodeError, ViewActions.HIDE);
        updateLoginButton();
    }

    private void updateLoginButton() {
        // Enabled only with a non-empty account and at least 6 password characters. For example,
        // "user" with "12345" stays disabled, and one more character enables it.
        if (mEtLoginPhone.length() > 0 && mEtLoginCode.length() >= 6) {
            ButterKnife.apply(mTvLoginLogin, ViewActions.ENABLED, true);
        } else {
            ButterKnife.apply(mTvLoginLogin, ViewActions.ENABLED, false);
        }
    }
}
