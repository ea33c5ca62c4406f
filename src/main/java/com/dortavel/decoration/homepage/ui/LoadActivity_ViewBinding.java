/*
 * Looks up the splash screen's advert image and countdown view by id and stores them in
 * LoadActivity's fields. unbind sets them and the target to null, and a second unbind throws. No
 * click listeners are bound here, because LoadActivity attaches its own while it runs.
 */
package com.dortavel.decoration.homepage.ui;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortavel.decoration.R;
import com.dortavel.decoration.widget.CountDownView;

public class LoadActivity_ViewBinding<T extends LoadActivity> implements Unbinder {
  protected T target;

  public LoadActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.iv_adv = Utils.findRequiredViewAsType(source, R.id.iv_load_adv, "field 'iv_adv'", ImageView.class);
    target.cdv_view = Utils.findRequiredViewAsType(source, R.id.cdv_view, "field 'cdv_view'", CountDownView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_adv = null;
    target.cdv_view = null;

    this.target = null;
  }
}
