/*
 * Connects SetPasswordFragmentWithPhone to its inflated layout. The constructor looks up each
 * required view by id, casts it to the field's type, assigns it on the fragment and attaches
 * listeners that forward events. Text watchers on the two EditTexts call the fragment's
 * after-change handlers, and debounced click listeners on five views call onClickView. Views
 * carrying listeners are also kept in private fields so unbind can detach them; unbind clears
 * every fragment field and may run only once.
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

public class SetPasswordFragmentWithPhone_ViewBinding<T extends SetPasswordFragmentWithPhone> implements Unbinder {
  /**
   * The fragment being bound; it is null after unbind, which is how a second unbind is detected.
   */
  protected T target;

  /**
   * These views and watchers are kept only so unbind can remove exactly the listeners added here.
   */
  private View etLoginPhoneView;
  private TextWatcher etLoginPhoneWatcher;
  private View ivLoginCleanNumberView;
  private View tvLoginCodeView;
  private View etLoginCodeView;
  private TextWatcher etLoginCodeWatcher;
  private View ivLoginCleanCodeView;
  private View tvLoginVoiceView;
  private View tvLoginLoginView;

  public SetPasswordFragmentWithPhone_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with a message naming the field if the id is missing or has the
    // wrong type, so layout mismatches surface at bind time.
    target.mTvLoginTitle = Utils.findRequiredViewAsType(source, R.id.tv_login_title, "field 'mTvLoginTitle'", TextView.class);
    target.mIvLoginPhoneIcon = Utils.findRequiredViewAsType(source, R.id.iv_login_phone_icon, "field 'mIvLoginPhoneIcon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.et_login_phone, "field 'mEtLoginPhone' and method 'onAfterCodeTextChanged'");
    target.mEtLoginPhone = Utils.castView(view, R.id.et_login_phone, "field 'mEtLoginPhone'", EditText.class);
    etLoginPhoneView = view;
    // Only afterTextChanged forwards, passing the Editable to onAfterCodeTextChanged as a
    // CharSequence; the other two callbacks are empty.
    etLoginPhoneWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        target.onAfterCodeTextChanged(
            Utils.<CharSequence>castParam(s, "afterTextChanged", 0, "onAfterCodeTextChanged", 0));
      }
    };
    ((TextView) view).addTextChangedListener(etLoginPhoneWatcher);
    view = Utils.findRequiredView(source, R.id.iv_login_clean_number, "field 'mIvLoginCleanNumber' and method 'onClickView'");
    target.mIvLoginCleanNumber = Utils.castView(view, R.id.iv_login_clean_number, "field 'mIvLoginCleanNumber'", ImageView.class);
    ivLoginCleanNumberView = view;
    // DebouncingOnClickListener filters rapid repeat clicks; the clicked view is passed on so
    // onClickView can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    // The divider has no listener and no cast, so it stays a plain View.
    target.mViewLoginPhoneDivider = Utils.findRequiredView(source, R.id.view_login_phone_divider, "field 'mViewLoginPhoneDivider'");
    view = Utils.findRequiredView(source, R.id.tv_login_code, "field 'mTvLoginCode' and method 'onClickView'");
    target.mTvLoginCode = Utils.castView(view, R.id.tv_login_code, "field 'mTvLoginCode'", TextView.class);
    tvLoginCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    target.mIvLoginCodeIcon = Utils.findRequiredViewAsType(source, R.id.iv_login_code_icon, "field 'mIvLoginCodeIcon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.et_login_code, "field 'mEtLoginCode' and method 'onAfterPasswordChanged'");
    target.mEtLoginCode = Utils.castView(view, R.id.et_login_code, "field 'mEtLoginCode'", EditText.class);
    etLoginCodeView = view;
    etLoginCodeWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        target.onAfterPasswordChanged(
            Utils.<CharSequence>castParam(s, "afterTextChanged", 0, "onAfterPasswordChanged", 0));
      }
    };
    ((TextView) view).addTextChangedListener(etLoginCodeWatcher);
    view = Utils.findRequiredView(source, R.id.iv_login_clean_code, "field 'mIvLoginCleanCode' and method 'onClickView'");
    target.mIvLoginCleanCode = Utils.castView(view, R.id.iv_login_clean_code, "field 'mIvLoginCleanCode'", ImageView.class);
    ivLoginCleanCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    // Fields with no handlers are assigned directly and not kept for unbind.
    target.mCbLoginEyePassword = Utils.findRequiredViewAsType(source, R.id.cb_login_eye_password, "field 'mCbLoginEyePassword'", CheckBox.class);
    target.mTvLoginCodeError = Utils.findRequiredViewAsType(source, R.id.tv_login_code_error, "field 'mTvLoginCodeError'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_login_voice, "field 'mTvLoginVoice' and method 'onClickView'");
    target.mTvLoginVoice = Utils.castView(view, R.id.tv_login_voice, "field 'mTvLoginVoice'", TextView.class);
    tvLoginVoiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    target.mTvLoginRegisterNotice = Utils.findRequiredViewAsType(source, R.id.tv_login_register_notice, "field 'mTvLoginRegisterNotice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_login_login, "field 'mTvLoginLogin' and method 'onClickView'");
    target.mTvLoginLogin = Utils.castView(view, R.id.tv_login_login, "field 'mTvLoginLogin'", TextView.class);
    tvLoginLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    target.mTvLoginSwitch = Utils.findRequiredViewAsType(source, R.id.tv_login_switch, "field 'mTvLoginSwitch'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws rather than touching already-nulled fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fragment's fields drops its references into the view tree.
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
    target.mTvLoginRegisterNotice = null;
    target.mTvLoginLogin = null;
    target.mTvLoginSwitch = null;

    ((TextView) etLoginPhoneView).removeTextChangedListener(etLoginPhoneWatcher);
    // Each watcher is removed from its view before the references are dropped, so the EditTexts
    // stop calling into the fragment.
    etLoginPhoneWatcher = null;
    etLoginPhoneView = null;
    // Click listeners are cleared for the same reason.
    ivLoginCleanNumberView.setOnClickListener(null);
    ivLoginCleanNumberView = null;
    tvLoginCodeView.setOnClickListener(null);
    tvLoginCodeView = null;
    ((TextView) etLoginCodeView).removeTextChangedListener(etLoginCodeWatcher);
    etLoginCodeWatcher = null;
    etLoginCodeView = null;
    ivLoginCleanCodeView.setOnClickListener(null);
    ivLoginCleanCodeView = null;
    tvLoginVoiceView.setOnClickListener(null);
    tvLoginVoiceView = null;
    tvLoginLoginView.setOnClickListener(null);
    tvLoginLoginView = null;

    // Marks the binding as cleared.
    this.target = null;
  }
}
