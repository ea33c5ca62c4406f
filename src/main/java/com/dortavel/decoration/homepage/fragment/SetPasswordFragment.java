/*
 * Sets up a screen for choosing a password. It hides the skip, eye and clear views and turns the
 * code input into a text field of at most 12 characters. The confirm button is enabled once the
 * trimmed text has at least 6 characters, and a tap encrypts the password and sends it through
 * UserApi.setPassword. Results come to one shared ApiCallback: it shows loading when the request
 * starts, shows the server's message for each result, hides loading and finishes the activity on
 * completion, and reports API or network errors. The callback is cancelled in onDestroyView.
 */
package com.dortavel.decoration.homepage.fragment;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.LoginFilter;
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

import com.dortavel.common.util.NetworkUtils;
import com.dortavel.common.util.crypto.CryptoUtils;
import com.dortavel.decoration.R;
import com.dortavel.decoration.api.UserApi;
import com.dortavel.decoration.api.entity.JsonResponseEntity;
import com.dortavel.decoration.base.view.BaseCommonFragment;
import com.dortavel.decoration.network.ApiCallback;
import com.dortavel.decoration.network.error.ApiException;
import com.dortavel.decoration.utils.GsonProvider;
import com.dortavel.decoration.utils.Navigator;
import com.dortavel.decoration.utils.ViewActions;

public class SetPasswordFragment extends BaseCommonFragment {
    @BindView(R.id.tv_skip)
    TextView mTvSkip;
    @BindView(R.id.tv_login_title)
    TextView mTvLoginTitle;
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

    /**
     * A single callback field serves the request from every confirm tap.
     */
    private ApiCallback callback = new ApiCallback() {
        @Override
        public void onNext(Object arg) {
            // Expects each result to be a JSON string; any other type fails this cast.
            showMessage((String) arg);
        }

        @Override
        public void onStart() {
            super.onStart();
            SetPasswordFragment.this.showLoading();
        }

        public void showMessage(String error) {
            // Parses the body as a JsonResponseEntity and shows only its Message field.
            JsonResponseEntity entity = GsonProvider.getGson().fromJson(error, JsonResponseEntity.class);
            Navigator.showMessage(SetPasswordFragment.this.getContext(), entity.Message);
        }

        @Override
        public void onCompleted() {
            super.onCompleted();
            SetPasswordFragment.this.hideLoading();
            // Completion finishes the whole host activity, not only this fragment.
            SetPasswordFragment.this.getActivity().finish();
        }

        @Override
        public void onError(Throwable error) {
            // An ApiException's message is shown as it is; any other Throwable gets the generic
            // network error.
            if (error instanceof ApiException) {
                Navigator.showMessage(SetPasswordFragment.this.getContext(), error.getMessage());
            } else {
                NetworkUtils.showNetworkError(SetPasswordFragment.this.getContext());
            }
            // Loading is hidden in both branches, since the activity is finished only in
            // onCompleted.
            SetPasswordFragment.this.hideLoading();
        }
    };

    public static SetPasswordFragment newInstance() {
        Bundle args = new Bundle();
        SetPasswordFragment fragment = new SetPasswordFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_set_password, container, false);

        ButterKnife.bind(this, view);
        setupViews();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelled when the views go, so a late result is not delivered through a callback that
        // uses this fragment.
        callback.cancel();
    }

    private void setupViews() {
        // GONE removes these views from the layout, not only from sight.
        ButterKnife.apply(new View[]{mTvSkip, mCbLoginEyePassword, mIvLoginCleanCode}, ViewActions.GONE);
        ButterKnife.apply(mEtLoginCode, ViewActions.INPUT_TEXT, "");
        mIvLoginCodeIcon.setImageResource(R.drawable.ic_login_password);
        mEtLoginCode.setInputType(InputType.TYPE_CLASS_TEXT);
        // Filters run in array order: LengthFilter caps the text at 12 characters, so pasting 15
        // keeps the first 12, and then UsernameFilterGeneric drops characters it does not allow.
        mEtLoginCode.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12), new LoginFilter.UsernameFilterGeneric()});
    }

    @OnTextChanged(value = R.id.et_login_code, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void onAfterPasswordChange(CharSequence cs) {
        ButterKnife.apply(mIvLoginCleanCode, cs.toString().isEmpty() ? ViewActions.VISIBLE : ViewActions.GONE);
        // Enabled from 6 trimmed characters: "abcde " trims to 5 and stays disabled, while
        // "abcdef" enables it, so accepted passwords are 6 to 12 characters.
        ButterKnife.apply(mTvLoginLogin, ViewActions.ENABLED, cs.toString().trim().length() >= 6);
    }

    @OnClick(R.id.tv_login_login)
    void onClickConfirm() {
        // Trimmed the same way as the length check above.
        String password = mEtLoginCode.getText().toString().trim();
        try {
            String encrypted = CryptoUtils.encrypt(password, "");
            UserApi.setPassword(encrypted, callback);
        } catch (Exception e) {
            e.printStackTrace();
            Navigator.showMessage(getContext(), "");
        }
    }
}
