/*
 * Wires SetPasswordActivity's fields and close-button click to views found under a source view,
 * and undoes that wiring on unbind. The constructor looks up three required views by id and stores
 * them in the activity's fields. It keeps the close view so its listener can be removed later.
 * unbind clears every field and listener and may run only once per instance.
 */
package com.dortavel.decoration.homepage.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dortavel.decoration.R;

public class SetPasswordActivity_ViewBinding<T extends SetPasswordActivity> implements Unbinder {
  protected T target;

  private View closeView;

  public SetPasswordActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A required lookup throws if the id is absent. The description string names the field and
    // method for that error message.
    view = Utils.findRequiredView(source, R.id.iv_login_close, "field 'mIvLoginClose' and method 'onClickView'");
    target.mIvLoginClose = Utils.castView(view, R.id.iv_login_close, "field 'mIvLoginClose'", ImageView.class);
    // The close view is kept only so that unbind can detach its listener.
    closeView = view;
    // The debouncing listener drops clicks that arrive too soon after the last handled one, so a
    // double tap does not call onClickView twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    target.mFlContainer = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'mFlContainer'", FrameLayout.class);
    target.mGvLoginOauthList = Utils.findRequiredViewAsType(source, R.id.gv_login_oauth_list, "field 'mGvLoginOauthList'", GridView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call fails instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvLoginClose = null;
    target.mFlContainer = null;
    target.mGvLoginOauthList = null;

    closeView.setOnClickListener(null);
    closeView = null;

    this.target = null;
  }
}
