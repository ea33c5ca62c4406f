/*
 * Connects a LoginWithPasswordFragment to its inflated layout. The constructor looks up each view
 * by id, stores it in the fragment's field, and wires click, check and text listeners that forward
 * to the fragment's annotated methods. Views that carry listeners are also kept in this object's
 * own fields, so unbind can detach exactly those listeners. unbind reverses everything and may run
 * only once per binding; a second call throws.
 */
package com.dortavel.decoration.homepage.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dortavel.decoration.R;

public class LoginWithPasswordFragment_ViewBinding<T extends LoginWithPasswordFragment> implements Unbinder {
  /**
   * The fragment being bound. unbind sets it to null, which is how a repeated unbind is detected.
   */
  protected T target;

  /**
   * Kept alongside their watchers because removeTextChangedListener needs the same watcher
   * instance that was added.
   */
  private View viewEtLoginPhone;

  private TextWatcher viewEtLoginPhoneTextWatcher;

  /**
   * Views with click or check listeners, kept so unbind can clear those listeners.
   */
  private View viewIvLoginCleanNumber;

  private View viewEtLoginCode;

  private TextWatcher viewEtLoginCodeTextWatcher;

  private View viewIvLoginCleanCode;

  private View viewTvLoginVoice;

  private View viewTvLoginLogin;

  private View viewTvLoginSwitch;

  private View viewCbLoginEyePassword;

  /**
   * source is the root view. Each lookup fails with an exception naming the field or method when
   * the id is missing or the view has the wrong type, so a layout change surfaces at bind time.
   */
  public LoginWithPasswordFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused for each lookup that also gets a listener; it holds the untyped view until castView
    // checks its class.
    View view;
    target.mTvLoginTitle = Utils.findRequiredViewAsType(source, R.id.tv_login_title, "field 'mTvLoginTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.et_login_phone, "field 'mEtLoginPhone' and method 'onAfterPhoneChanged'");
    target.mEtLoginPhone = Utils.castView(view, R.id.et_login_phone, "field 'mEtLoginPhone'", EditText.class);
    viewEtLoginPhone = view;
    // Only afterTextChanged forwards; the Editable is passed on as the CharSequence the fragment
    // method expects.
    viewEtLoginPhoneTextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.onAfterPhoneChanged(Utils.<CharSequence>castParam(p0, "afterTextChanged", 0, "onAfterPhoneChanged", 0));
      }
    };
    ((TextView) view).addTextChangedListener(viewEtLoginPhoneTextWatcher);
    view = Utils.findRequiredView(source, R.id.iv_login_clean_number, "field 'mIvLoginCleanNumber' and method 'onClickView'");
    target.mIvLoginCleanNumber = Utils.castView(view, R.id.iv_login_clean_number, "field 'mIvLoginCleanNumber'", ImageView.class);
    viewIvLoginCleanNumber = view;
    // DebouncingOnClickListener drops a click that arrives right after another, so a quick double
    // tap reaches onClickView once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    // Views that only fill fields, with no listener, need no cleanup in unbind.
    target.mViewLoginPhoneDivider = Utils.findRequiredView(source, R.id.view_login_phone_divider, "field 'mViewLoginPhoneDivider'");
    target.mTvLoginCode = Utils.findRequiredViewAsType(source, R.id.tv_login_code, "field 'mTvLoginCode'", TextView.class);
    target.mIvLoginCodeIcon = Utils.findRequiredViewAsType(source, R.id.iv_login_code_icon, "field 'mIvLoginCodeIcon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.et_login_code, "field 'mEtLoginCode' and method 'onAfterCodeChanged'");
    target.mEtLoginCode = Utils.castView(view, R.id.et_login_code, "field 'mEtLoginCode'", EditText.class);
    viewEtLoginCode = view;
    viewEtLoginCodeTextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        // This watcher drives onAfterCodeChanged, which hides the error text and rechecks the
        // login button.
        target.onAfterCodeChanged(Utils.<CharSequence>castParam(p0, "afterTextChanged", 0, "onAfterCodeChanged", 0));
      }
    };
    ((TextView) view).addTextChangedListener(viewEtLoginCodeTextWatcher);
    view = Utils.findRequiredView(source, R.id.iv_login_clean_code, "field 'mIvLoginCleanCode' and method 'onClickView'");
    target.mIvLoginCleanCode = Utils.castView(view, R.id.iv_login_clean_code, "field 'mIvLoginCleanCode'", ImageView.class);
    viewIvLoginCleanCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    target.mTvLoginCodeError = Utils.findRequiredViewAsType(source, R.id.tv_login_code_error, "field 'mTvLoginCodeError'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_login_voice, "field 'mTvLoginVoice' and method 'onClickView'");
    target.mTvLoginVoice = Utils.castView(view, R.id.tv_login_voice, "field 'mTvLoginVoice'", TextView.class);
    viewTvLoginVoice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    target.mTvLoginRegisterNotice = Utils.findRequiredViewAsType(source, R.id.tv_login_register_notice, "field 'mTvLoginRegisterNotice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_login_login, "field 'mTvLoginLogin' and method 'onClickView'");
    target.mTvLoginLogin = Utils.castView(view, R.id.tv_login_login, "field 'mTvLoginLogin'", TextView.class);
    viewTvLoginLogin = view;
    // Login clicks go through the same debounced listener, so a fast double tap on the button does
    // not start two requests back to back.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login_switch, "field 'mTvLoginSwitch' and method 'onClickView'");
    target.mTvLoginSwitch = Utils.castView(view, R.id.tv_login_switch, "field 'mTvLoginSwitch'", TextView.class);
    viewTvLoginSwitch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    target.mIvLoginPhoneIcon = Utils.findRequiredViewAsType(source, R.id.iv_login_phone_icon, "field 'mIvLoginPhoneIcon'", ImageView.class);
    // The eye checkbox is not stored in a fragment field. It is looked up only to receive the
    // check listener.
    view = Utils.findRequiredView(source, R.id.cb_login_eye_password, "method 'onEyeCheckedChanged'");
    viewCbLoginEyePassword = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        // p1 is the new checked state; true shows the password in plain text.
        target.onEyeCheckedChanged(p1);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The target is cleared at the end of this method, so a second call stops here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fragment's fields drops its references to the views.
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
    target.mTvLoginSwitch = null;
    target.mIvLoginPhoneIcon = null;

    ((TextView) viewEtLoginPhone).removeTextChangedListener(viewEtLoginPhoneTextWatcher);
    viewEtLoginPhoneTextWatcher = null;
    viewEtLoginPhone = null;
    viewIvLoginCleanNumber.setOnClickListener(null);
    viewIvLoginCleanNumber = null;
    ((TextView) viewEtLoginCode).removeTextChangedListener(viewEtLoginCodeTextWatcher);
    viewEtLoginCodeTextWatcher = null;
    viewEtLoginCode = null;
    viewIvLoginCleanCode.setOnClickListener(null);
    viewIvLoginCleanCode = null;
    viewTvLoginVoice.setOnClickListener(null);
    viewTvLoginVoice = null;
    viewTvLoginLogin.setOnClickListener(null);
    viewTvLoginLogin = null;
    viewTvLoginSwitch.setOnClickListener(null);
    viewTvLoginSwitch = null;
    ((CompoundButton) viewCbLoginEyePassword).setOnCheckedChangeListener(null);
    viewCbLoginEyePassword = null;

    this.target = null;
  }
}
