/*
 * Connects an OauthValidatePhoneActivity to its layout. The constructor resolves each view id,
 * assigns the view to the activity's field, and attaches click listeners sending six views to
 * onClickView and text watchers sending the phone and code fields to onAfterPhoneChanged and
 * onAfterCodeChanged. Views that got listeners, and both watchers, are also kept here so unbind
 * can detach exactly those listeners, null every activity field, and then reject a second call.
 * Each lookup runs against the given source view, so the layout must already be inflated.
 */
package com.dortavel.decoration.homepage.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dortavel.decoration.R;

public class OauthValidatePhoneActivity_ViewBinding<T extends OauthValidatePhoneActivity> implements Unbinder {
    protected T target;

    /**
     * Only views given a listener are kept; views like the title and icons are just assigned, as
     * unbind has nothing to detach from them.
     */
    private View closeView;
    private View phoneView;
    /**
     * The watcher object is kept because removeTextChangedListener must receive the same instance
     * that was added.
     */
    private TextWatcher phoneWatcher;
    private View cleanNumberView;
    private View codeView;
    private View codeEditView;
    private TextWatcher codeWatcher;
    private View cleanCodeView;
    private View voiceView;
    private View loginView;

    public OauthValidatePhoneActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws with this description when the id is missing, so every bound id
        // must exist in the layout.
        view = Utils.findRequiredView(source, R.id.iv_login_close, "field 'mIvLoginClose' and method 'onClickView'");
        target.mIvLoginClose = Utils.castView(view, R.id.iv_login_close, "field 'mIvLoginClose'", ImageView.class);
        closeView = view;
        // DebouncingOnClickListener drops clicks that arrive too quickly after another, so a
        // double tap reaches onClickView once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickView(p0);
            }
        });
        // findRequiredViewAsType combines lookup and cast for views that only need their field
        // filled.
        target.mTvLoginTitle = Utils.findRequiredViewAsType(source, R.id.tv_login_title, "field 'mTvLoginTitle'", TextView.class);
        target.mIvLoginPhoneIcon = Utils.findRequiredViewAsType(source, R.id.iv_login_phone_icon, "field 'mIvLoginPhoneIcon'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.et_login_phone, "field 'mEtLoginPhone' and method 'onAfterPhoneChanged'");
        target.mEtLoginPhone = Utils.castView(view, R.id.et_login_phone, "field 'mEtLoginPhone'", EditText.class);
        phoneView = view;
        // Only afterTextChanged forwards to the activity; the other two methods are required by
        // TextWatcher and left empty.
        phoneWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
            }

            @Override
            public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
            }

            @Override
            public void afterTextChanged(Editable p0) {
                // castParam hands the Editable over as the CharSequence the method takes; this
                // fires on every change, including setText calls from the clear icons.
                target.onAfterPhoneChanged(Utils.castParam(p0, "afterTextChanged", 0, "onAfterPhoneChanged", 0));
            }
        };
        ((TextView) view).addTextChangedListener(phoneWatcher);
        view = Utils.findRequiredView(source, R.id.iv_login_clean_number, "field 'mIvLoginCleanNumber' and method 'onClickView'");
        target.mIvLoginCleanNumber = Utils.castView(view, R.id.iv_login_clean_number, "field 'mIvLoginCleanNumber'", ImageView.class);
        cleanNumberView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickView(p0);
            }
        });
        // The divider is assigned as a plain View, so no cast is needed.
        target.mViewLoginPhoneDivider = Utils.findRequiredView(source, R.id.view_login_phone_divider, "field 'mViewLoginPhoneDivider'");
        view = Utils.findRequiredView(source, R.id.tv_login_code, "field 'mTvLoginCode' and method 'onClickView'");
        target.mTvLoginCode = Utils.castView(view, R.id.tv_login_code, "field 'mTvLoginCode'", TextView.class);
        codeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickView(p0);
            }
        });
        target.mIvLoginCodeIcon = Utils.findRequiredViewAsType(source, R.id.iv_login_code_icon, "field 'mIvLoginCodeIcon'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.et_login_code, "field 'mEtLoginCode' and method 'onAfterCodeChanged'");
        target.mEtLoginCode = Utils.castView(view, R.id.et_login_code, "field 'mEtLoginCode'", EditText.class);
        codeEditView = view;
        codeWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
            }

            @Override
            public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
            }

            @Override
            public void afterTextChanged(Editable p0) {
                target.onAfterCodeChanged(Utils.castParam(p0, "afterTextChanged", 0, "onAfterCodeChanged", 0));
            }
        };
        ((TextView) view).addTextChangedListener(codeWatcher);
        view = Utils.findRequiredView(source, R.id.iv_login_clean_code, "field 'mIvLoginCleanCode' and method 'onClickView'");
        target.mIvLoginCleanCode = Utils.castView(view, R.id.iv_login_clean_code, "field 'mIvLoginCleanCode'", ImageView.class);
        cleanCodeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickView(p0);
            }
        });
        // The checkbox and error label are only assigned; no listener is attached to them here.
        target.mCbLoginEyePassword = Utils.findRequiredViewAsType(source, R.id.cb_login_eye_password, "field 'mCbLoginEyePassword'", CheckBox.class);
        target.mTvLoginCodeError = Utils.findRequiredViewAsType(source, R.id.tv_login_code_error, "field 'mTvLoginCodeError'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_login_voice, "field 'mTvLoginVoice' and method 'onClickView'");
        target.mTvLoginVoice = Utils.castView(view, R.id.tv_login_voice, "field 'mTvLoginVoice'", TextView.class);
        voiceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickView(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_login_login, "field 'mTvLoginLogin' and method 'onClickView'");
        target.mTvLoginLogin = Utils.castView(view, R.id.tv_login_login, "field 'mTvLoginLogin'", TextView.class);
        loginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickView(p0);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // target becomes null at the end of unbind, so a repeated call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mIvLoginClose = null;
        target.mTvLoginTitle = null;
        target.mIvLoginPhoneIcon = null;
        target.mEtLoginPhone = null;
        target.mIvLoginCleanNumber = null;
        target.mViewLoginPhoneDivider = null;
        target.mTvLoginCode = null;
        target.mIvLoginCodeIcon = null;
        target.mEtLoginCode = null;
        target.mIvLoginCleanCode = null;
        target.mCbLoginEyePassword = null;
        target.mTvLoginCodeError = null;
        target.mTvLoginVoice = null;
        target.mTvLoginLogin = null;

        // Each listener is removed before its view reference is dropped, since the reference is
        // the only way back to the view.
        closeView.setOnClickListener(null);
        closeView = null;
        ((TextView) phoneView).removeTextChangedListener(phoneWatcher);
        phoneWatcher = null;
        phoneView = null;
        cleanNumberView.setOnClickListener(null);
        cleanNumberView = null;
        codeView.setOnClickListener(null);
        codeView = null;
        ((TextView) codeEditView).removeTextChangedListener(codeWatcher);
        codeWatcher = null;
        codeEditView = null;
        cleanCodeView.setOnClickListener(null);
        cleanCodeView = null;
        voiceView.setOnClickListener(null);
        voiceView = null;
        loginView.setOnClickListener(null);
        loginView = null;

        // Dropping the activity reference last marks the binding as used up for the check above.
        this.target = null;
    }
}
