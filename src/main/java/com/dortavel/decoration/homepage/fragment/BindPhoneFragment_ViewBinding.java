/*
 * Connects BindPhoneFragment to its inflated layout: the constructor looks up each view by ID,
 * writes it into the fragment's fields and attaches listeners that forward events to the
 * fragment's handler methods. Text watchers on the phone and code inputs call onAfterPhoneChanged
 * and onAfterCodeChanged after each edit, and five views route clicks to onClickView. The views
 * that carry listeners and the two watchers are kept in fields so unbind can detach them. Unbind
 * then clears every field it set and works only once.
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

/**
 *更换手机
 */
public class BindPhoneFragment_ViewBinding<T extends BindPhoneFragment> implements Unbinder {
  /**
   * Nulled by unbind, so a second unbind sees null and throws.
   */
  protected T target;

  /**
   * Kept together with its watcher because removeTextChangedListener needs the same watcher
   * instance that was added.
   */
  private View phoneInputView;

  private TextWatcher phoneTextWatcher;

  private View cleanNumberView;

  /**
   * Views with click listeners are held only so unbind can remove those listeners.
   */
  private View codeButtonView;

  private View codeInputView;

  private TextWatcher codeTextWatcher;

  private View cleanCodeView;

  private View voiceView;

  private View loginView;

  public BindPhoneFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A required lookup throws with the field named in the message when the layout lacks that ID,
    // instead of leaving the field null.
    target.mTvLoginTitle = Utils.findRequiredViewAsType(source, R.id.tv_login_title, "field 'mTvLoginTitle'", TextView.class);
    target.mIvLoginPhoneIcon = Utils.findRequiredViewAsType(source, R.id.iv_login_phone_icon, "field 'mIvLoginPhoneIcon'", ImageView.class);
    // Looked up once as a plain View and then cast, so the same reference serves both the field
    // and the listener setup.
    view = Utils.findRequiredView(source, R.id.et_login_phone, "field 'mEtLoginPhone' and method 'onAfterPhoneChanged'");
    target.mEtLoginPhone = Utils.castView(view, R.id.et_login_phone, "field 'mEtLoginPhone'", EditText.class);
    phoneInputView = view;
    phoneTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        // castParam hands the Editable over as the CharSequence the handler declares; it holds the
        // field's full text after the edit.
        target.onAfterPhoneChanged(Utils.<CharSequence>castParam(s, "afterTextChanged", 0, "onAfterPhoneChanged", 0));
      }
    };
    ((TextView) view).addTextChangedListener(phoneTextWatcher);
    view = Utils.findRequiredView(source, R.id.iv_login_clean_number, "field 'mIvLoginCleanNumber' and method 'onClickView'");
    target.mIvLoginCleanNumber = Utils.castView(view, R.id.iv_login_clean_number, "field 'mIvLoginCleanNumber'", ImageView.class);
    cleanNumberView = view;
    // The debouncing listener ignores a repeat click that arrives right after the first, so a
    // quick double tap reaches onClickView once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    // The divider and the icons get no listeners, so no reference to them is kept for unbind.
    target.mViewLoginPhoneDivider = Utils.findRequiredView(source, R.id.view_login_phone_divider, "field 'mViewLoginPhoneDivider'");
    view = Utils.findRequiredView(source, R.id.tv_login_code, "field 'mTvLoginCode' and method 'onClickView'");
    target.mTvLoginCode = Utils.castView(view, R.id.tv_login_code, "field 'mTvLoginCode'", TextView.class);
    codeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    target.mIvLoginCodeIcon = Utils.findRequiredViewAsType(source, R.id.iv_login_code_icon, "field 'mIvLoginCodeIcon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.et_login_code, "field 'mEtLoginCode' and method 'onAfterCodeChanged'");
    target.mEtLoginCode = Utils.castView(view, R.id.et_login_code, "field 'mEtLoginCode'", EditText.class);
    codeInputView = view;
    codeTextWatcher = new TextWatcher() {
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
    ((TextView) view).addTextChangedListener(codeTextWatcher);
    view = Utils.findRequiredView(source, R.id.iv_login_clean_code, "field 'mIvLoginCleanCode' and method 'onClickView'");
    target.mIvLoginCleanCode = Utils.castView(view, R.id.iv_login_clean_code, "field 'mIvLoginCleanCode'", ImageView.class);
    cleanCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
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
    target.mTvLoginRegisterNotice = Utils.findRequiredViewAsType(source, R.id.tv_login_register_notice, "field 'mTvLoginRegisterNotice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_login_login, "field 'mTvLoginLogin' and method 'onClickView'");
    target.mTvLoginLogin = Utils.castView(view, R.id.tv_login_login, "field 'mTvLoginLogin'", TextView.class);
    loginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    target.mTvLoginSwitch = Utils.findRequiredViewAsType(source, R.id.tv_login_switch, "field 'mTvLoginSwitch'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a second call after the bindings were cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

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

    ((TextView) phoneInputView).removeTextChangedListener(phoneTextWatcher);
    phoneTextWatcher = null;
    phoneInputView = null;
    cleanNumberView.setOnClickListener(null);
    cleanNumberView = null;
    codeButtonView.setOnClickListener(null);
    codeButtonView = null;
    ((TextView) codeInputView).removeTextChangedListener(codeTextWatcher);
    codeTextWatcher = null;
    codeInputView = null;
    cleanCodeView.setOnClickListener(null);
    cleanCodeView = null;
    voiceView.setOnClickListener(null);
    voiceView = null;
    loginView.setOnClickListener(null);
    loginView = null;

    // Clearing target last marks the binding as spent for the check at the top.
    this.target = null;
  }
}
