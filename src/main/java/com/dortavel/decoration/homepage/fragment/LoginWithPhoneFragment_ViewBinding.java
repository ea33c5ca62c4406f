/*
 * Binds the views of a phone-login layout into a LoginWithPhoneFragment and sends their events
 * back to it. The constructor looks up each view by id in the given root and stores it in the
 * target's fields. It then attaches listeners: two TextWatchers pass the edited text of the phone
 * and code inputs to onAfterPhoneChanged and onAfterCodeChanged. Six click views all call
 * onClickView, which must tell them apart by the View it receives. The private fields keep the
 * exact view and watcher instances that were attached, so unbind can detach them, and unbind may
 * run only once.
 */
package com.dortavel.decoration.homepage.fragment;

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

public class LoginWithPhoneFragment_ViewBinding<T extends LoginWithPhoneFragment> implements Unbinder {
    /**
     * Set in the constructor and cleared at the end of unbind; a null target is how unbind detects
     * a second call.
     */
    protected T target;
    /**
     * Kept as a plain View and cast back to TextView in unbind, because the watcher has to be
     * removed from the same view it was added to.
     */
    private View phoneInput;
    private TextWatcher phoneWatcher;
    private View cleanNumberView;
    private View loginCodeView;
    private View codeInput;
    private TextWatcher codeWatcher;
    private View cleanCodeView;
    private View voiceView;
    private View loginView;
    private View switchView;

    public LoginWithPhoneFragment_ViewBinding(final T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws, naming the field, if the id is missing from the layout or
        // the view has another type, so a layout mismatch fails here at bind time instead of
        // later.
        target.mTvLoginTitle = Utils.findRequiredViewAsType(source, R.id.tv_login_title, "field 'mTvLoginTitle'", TextView.class);
        View view;
        // The description names both the field and the listener method, so an error for a missing
        // view points at every binding that depends on it.
        view = Utils.findRequiredView(source, R.id.et_login_phone, "field 'mEtLoginPhone' and method 'onAfterPhoneChanged'");
        target.mEtLoginPhone = Utils.castView(view, R.id.et_login_phone, "field 'mEtLoginPhone'", EditText.class);
        phoneInput = view;
        // Only afterTextChanged forwards anything; the other two callbacks are empty, so the
        // fragment sees the whole text once after each edit, for example the full number after one
        // more digit is typed.
        phoneWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // castParam checks that the Editable can be passed as a CharSequence before
                // calling the fragment; the value is the input's own editable buffer.
                target.onAfterPhoneChanged(Utils.<CharSequence>castParam(s, "afterTextChanged", 0, "onAfterPhoneChanged", 0));
            }
        };
        ((TextView) view).addTextChangedListener(phoneWatcher);
        view = Utils.findRequiredView(source, R.id.iv_login_clean_number, "field 'mIvLoginCleanNumber' and method 'onClickView'");
        target.mIvLoginCleanNumber = Utils.castView(view, R.id.iv_login_clean_number, "field 'mIvLoginCleanNumber'", ImageView.class);
        cleanNumberView = view;
        // DebouncingOnClickListener drops a click that follows another too closely, so a quick
        // double tap reaches onClickView once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        // The divider is bound as a plain View, with no cast and no listener.
        target.mViewLoginPhoneDivider = Utils.findRequiredView(source, R.id.view_login_phone_divider, "field 'mViewLoginPhoneDivider'");
        view = Utils.findRequiredView(source, R.id.tv_login_code, "field 'mTvLoginCode' and method 'onClickView'");
        target.mTvLoginCode = Utils.castView(view, R.id.tv_login_code, "field 'mTvLoginCode'", TextView.class);
        loginCodeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        target.mIvLoginCodeIcon = Utils.findRequiredViewAsType(source, R.id.iv_login_code_icon, "field 'mIvLoginCodeIcon'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.et_login_code, "field 'mEtLoginCode' and method 'onAfterCodeChanged'");
        target.mEtLoginCode = Utils.castView(view, R.id.et_login_code, "field 'mEtLoginCode'", EditText.class);
        codeInput = view;
        codeWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                target.onAfterCodeChanged(Utils.<CharSequence>castParam(s, "afterTextChanged", 0, "onAfterCodeChanged", 0));
            }
        };
        ((TextView) view).addTextChangedListener(codeWatcher);
        view = Utils.findRequiredView(source, R.id.iv_login_clean_code, "field 'mIvLoginCleanCode' and method 'onClickView'");
        target.mIvLoginCleanCode = Utils.castView(view, R.id.iv_login_clean_code, "field 'mIvLoginCleanCode'", ImageView.class);
        cleanCodeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        target.mTvLoginCodeError = Utils.findRequiredViewAsType(source, R.id.tv_login_code_error, "field 'mTvLoginCodeError'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_login_voice, "field 'mTvLoginVoice' and method 'onClickView'");
        target.mTvLoginVoice = Utils.castView(view, R.id.tv_login_voice, "field 'mTvLoginVoice'", TextView.class);
        voiceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        target.mTvLoginRegisterNotice = Utils.findRequiredViewAsType(source, R.id.tv_login_register_notice, "field 'mTvLoginRegisterNotice'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_login_login, "field 'mTvLoginLogin' and method 'onClickView'");
        target.mTvLoginLogin = Utils.castView(view, R.id.tv_login_login, "field 'mTvLoginLogin'", TextView.class);
        loginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        target.mIvLoginPhoneIcon = Utils.findRequiredViewAsType(source, R.id.iv_login_phone_icon, "field 'mIvLoginPhoneIcon'", ImageView.class);
        // The password-eye checkbox is bound as a field only; no change listener is attached here.
        target.mCbLoginEyePassword = Utils.findRequiredViewAsType(source, R.id.cb_login_eye_password, "field 'mCbLoginEyePassword'", CheckBox.class);
        view = Utils.findRequiredView(source, R.id.tv_login_switch, "field 'mTvLoginSwitch' and method 'onClickView'");
        target.mTvLoginSwitch = Utils.castView(view, R.id.tv_login_switch, "field 'mTvLoginSwitch'", TextView.class);
        switchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
    }

    @Override
    public void unbind() {
        // Read into a local so the null check and every field clear use the same reference.
        T target = this.target;
        // A second unbind throws, because the first one already set target and the saved views to
        // null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Clearing the fragment's fields lets it outlive this layout without holding on to its
        // views.
        target.mTvLoginTitle = null;
        target.mEtLoginPhone = null;
        target.mIvLoginCleanNumber = null;
        target.mViewLoginPhoneDivider = null;
        target.mTvLoginCode = null;
        target.mIvLoginCodeIcon = null;
        target.mEtLoginCode = null;
        target.mIvLoginCleanCode = null;
        target.mTvLoginCodeError = null;
        target.mTvLoginVoice = null;
        target.mTvLoginRegisterNotice = null;
        target.mTvLoginLogin = null;
        target.mIvLoginPhoneIcon = null;
        target.mCbLoginEyePassword = null;
        target.mTvLoginSwitch = null;

        ((TextView) phoneInput).removeTextChangedListener(phoneWatcher);
        // Nulled only after removal, since removeTextChangedListener needs the same watcher
        // instance that was added.
        phoneWatcher = null;
        phoneInput = null;
        // Removing click listeners drops the anonymous listeners, each of which holds a reference
        // to target.
        cleanNumberView.setOnClickListener(null);
        cleanNumberView = null;
        loginCodeView.setOnClickListener(null);
        loginCodeView = null;
        ((TextView) codeInput).removeTextChangedListener(codeWatcher);
        codeWatcher = null;
        codeInput = null;
        cleanCodeView.setOnClickListener(null);
        cleanCodeView = null;
        voiceView.setOnClickListener(null);
        voiceView = null;
        loginView.setOnClickListener(null);
        loginView = null;
        switchView.setOnClickListener(null);
        switchView = null;

        // Cleared last, because the lines above still need the saved views, and a null target
        // marks the binding as used up.
        this.target = null;
    }
}
