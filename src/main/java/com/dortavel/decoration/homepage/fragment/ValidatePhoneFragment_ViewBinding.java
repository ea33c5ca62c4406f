/*
 * Connects ValidatePhoneFragment to its inflated layout. The constructor looks up each view by id,
 * checks its type and stores it in the fragment's package-private fields. It then attaches click
 * listeners to the five clickable views and a text watcher to the code box, each forwarding to the
 * fragment's handler methods. unbind clears the fragment's fields and detaches those listeners,
 * and it can run only once per binding.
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

public class ValidatePhoneFragment_ViewBinding<T extends ValidatePhoneFragment> implements Unbinder {
  /**
   * Set to null by unbind, which then treats null as the sign that the bindings are already
   * cleared.
   */
  protected T target;

  /**
   * This field and the four below hold the clickable views so that unbind can remove their
   * listeners after the fragment's fields are nulled.
   */
  private View cleanNumberView;

  private View cleanCodeView;

  private View loginView;

  private View voiceView;

  private View codeView;

  private View codeEditView;

  /**
   * Kept with codeEditView because removeTextChangedListener needs this same watcher instance.
   */
  private TextWatcher codeEditTextWatcher;

  public ValidatePhoneFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description strings name the field and method, and appear in the error raised when a
    // required view is missing or has the wrong type.
    target.mTvLoginTitle = Utils.findRequiredViewAsType(source, R.id.tv_login_title, "field 'mTvLoginTitle'", TextView.class);
    target.mIvLoginPhoneIcon = Utils.findRequiredViewAsType(source, R.id.iv_login_phone_icon, "field 'mIvLoginPhoneIcon'", ImageView.class);
    target.mEtLoginPhone = Utils.findRequiredViewAsType(source, R.id.et_login_phone, "field 'mEtLoginPhone'", EditText.class);
    // A view with a click handler is found once, cast into the fragment's field and also kept
    // here, so a single lookup serves both the field and the listener.
    view = Utils.findRequiredView(source, R.id.iv_login_clean_number, "field 'mIvLoginCleanNumber' and method 'onClickView'");
    target.mIvLoginCleanNumber = Utils.castView(view, R.id.iv_login_clean_number, "field 'mIvLoginCleanNumber'", ImageView.class);
    cleanNumberView = view;
    // DebouncingOnClickListener drops a click that comes too soon after another, so a double tap
    // reaches onClickView once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    target.mViewLoginPhoneDivider = Utils.findRequiredView(source, R.id.view_login_phone_divider, "field 'mViewLoginPhoneDivider'");
    view = Utils.findRequiredView(source, R.id.tv_login_code, "field 'mTvLoginCode' and method 'onClickView'");
    target.mTvLoginCode = Utils.castView(view, R.id.tv_login_code, "field 'mTvLoginCode'", TextView.class);
    codeView = view;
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
    view = Utils.findRequiredView(source, R.id.tv_login_login, "field 'mTvLoginLogin' and method 'onClickView'");
    target.mTvLoginLogin = Utils.castView(view, R.id.tv_login_login, "field 'mTvLoginLogin'", TextView.class);
    loginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    target.mIvLoginCodeIcon = Utils.findRequiredViewAsType(source, R.id.iv_login_code_icon, "field 'mIvLoginCodeIcon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.et_login_code, "field 'mEtLoginCode' and method 'onAfterCodeChanged'");
    target.mEtLoginCode = Utils.castView(view, R.id.et_login_code, "field 'mEtLoginCode'", EditText.class);
    codeEditView = view;
    // Only afterTextChanged forwards to the fragment; the other two callbacks are left empty.
    codeEditTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
        // castParam passes the Editable on as the CharSequence that onAfterCodeChanged takes.
        target.onAfterCodeChanged(Utils.<CharSequence>castParam(editable, "afterTextChanged", 0, "onAfterCodeChanged", 0));
      }
    };
    ((TextView) view).addTextChangedListener(codeEditTextWatcher);
    view = Utils.findRequiredView(source, R.id.iv_login_clean_code, "field 'mIvLoginCleanCode' and method 'onClickView'");
    target.mIvLoginCleanCode = Utils.castView(view, R.id.iv_login_clean_code, "field 'mIvLoginCleanCode'", ImageView.class);
    cleanCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    target.mCbLoginEyePassword = Utils.findRequiredViewAsType(source, R.id.cb_login_eye_password, "field 'mCbLoginEyePassword'", CheckBox.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call fails here because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fragment's view fields are nulled so it no longer references the layout once unbound.
    target.mTvLoginTitle = null;
    target.mIvLoginPhoneIcon = null;
    target.mEtLoginPhone = null;
    target.mIvLoginCleanNumber = null;
    target.mViewLoginPhoneDivider = null;
    target.mTvLoginCode = null;
    target.mTvLoginCodeError = null;
    target.mTvLoginVoice = null;
    target.mTvLoginLogin = null;
    target.mIvLoginCodeIcon = null;
    target.mEtLoginCode = null;
    target.mIvLoginCleanCode = null;
    target.mCbLoginEyePassword = null;

    // Each listener is removed from the view itself so the view stops calling into the fragment.
    cleanNumberView.setOnClickListener(null);
    cleanNumberView = null;
    codeView.setOnClickListener(null);
    codeView = null;
    voiceView.setOnClickListener(null);
    voiceView = null;
    loginView.setOnClickListener(null);
    loginView = null;
    ((TextView) codeEditView).removeTextChangedListener(codeEditTextWatcher);
    codeEditTextWatcher = null;
    codeEditView = null;
    cleanCodeView.setOnClickListener(null);
    cleanCodeView = null;
  }
}
