/*
 * Connects SetPasswordFragment to its layout: required views are looked up, cast and assigned to
 * nine fragment fields. Only two views get listeners. A text watcher on the code field calls
 * onAfterPasswordChange, and a debounced click listener on the confirm button calls onClickConfirm
 * without passing the view. unbind clears the fields, detaches both listeners and can run only
 * once.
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

public class SetPasswordFragment_ViewBinding<T extends SetPasswordFragment> implements Unbinder {
  /**
   * The bound fragment; it is null after unbind.
   */
  protected T target;

  /**
   * Only the two views carrying listeners are kept, so unbind can detach them.
   */
  private View etLoginCodeView;
  private TextWatcher etLoginCodeWatcher;
  private View tvLoginLoginView;

  public SetPasswordFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mTvLoginTitle = Utils.findRequiredViewAsType(source, R.id.tv_login_title, "field 'mTvLoginTitle'", TextView.class);
    target.mIvLoginCodeIcon = Utils.findRequiredViewAsType(source, R.id.iv_login_code_icon, "field 'mIvLoginCodeIcon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.et_login_code, "field 'mEtLoginCode' and method 'onAfterPasswordChange'");
    target.mEtLoginCode = Utils.castView(view, R.id.et_login_code, "field 'mEtLoginCode'", EditText.class);
    etLoginCodeView = view;
    // Forwards only afterTextChanged, passing the Editable as a CharSequence.
    etLoginCodeWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        target.onAfterPasswordChange(
            Utils.<CharSequence>castParam(s, "afterTextChanged", 0, "onAfterPasswordChange", 0));
      }
    };
    ((TextView) view).addTextChangedListener(etLoginCodeWatcher);
    // The clear icon, eye toggle, error text and voice link are assigned without listeners here.
    target.mIvLoginCleanCode = Utils.findRequiredViewAsType(source, R.id.iv_login_clean_code, "field 'mIvLoginCleanCode'", ImageView.class);
    target.mCbLoginEyePassword = Utils.findRequiredViewAsType(source, R.id.cb_login_eye_password, "field 'mCbLoginEyePassword'", CheckBox.class);
    target.mTvLoginCodeError = Utils.findRequiredViewAsType(source, R.id.tv_login_code_error, "field 'mTvLoginCodeError'", TextView.class);
    target.mTvLoginVoice = Utils.findRequiredViewAsType(source, R.id.tv_login_voice, "field 'mTvLoginVoice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_login_login, "field 'mTvLoginLogin' and method 'onClickConfirm'");
    target.mTvLoginLogin = Utils.castView(view, R.id.tv_login_login, "field 'mTvLoginLogin'", TextView.class);
    tvLoginLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The handler takes no view argument, since this is the only clickable view bound here.
        target.onClickConfirm();
      }
    });
    // mTvSkip is looked up as a required TextView but gets no listener.
    target.mTvSkip = Utils.findRequiredViewAsType(source, R.id.tv_skip, "field 'mTvSkip'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvLoginTitle = null;
    target.mIvLoginCodeIcon = null;
    target.mEtLoginCode = null;
    target.mIvLoginCleanCode = null;
    target.mCbLoginEyePassword = null;
    target.mTvLoginCodeError = null;
    target.mTvLoginVoice = null;
    target.mTvLoginLogin = null;
    target.mTvSkip = null;

    ((TextView) etLoginCodeView).removeTextChangedListener(etLoginCodeWatcher);
    // Detaching before nulling stops the field and the button from calling into the fragment.
    etLoginCodeWatcher = null;
    etLoginCodeView = null;
    tvLoginLoginView.setOnClickListener(null);
    tvLoginLoginView = null;

    this.target = null;
  }
}
