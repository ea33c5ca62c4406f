/*
 * Binds KickOutActivity's message text and its two buttons by id, and sends both button taps to
 * the single onViewClicked handler. The two button views are also kept in private fields, so
 * unbind can remove their listeners after the activity's fields are cleared. unbind works once and
 * throws if called again.
 */
package com.dortavel.decoration.homepage.ui;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dortavel.decoration.R;

public class KickOutActivity_ViewBinding<T extends KickOutActivity> implements Unbinder {
  protected T target;

  /**
   * Held apart from target.btCancel because unbind sets that field to null before it removes the
   * listener.
   */
  private View viewCancel;

  private View viewRelogin;

  public KickOutActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'tvMessage'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_cancel, "field 'btCancel' and method 'onViewClicked'");
    target.btCancel = Utils.castView(view, R.id.bt_cancel, "field 'btCancel'", Button.class);
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The local view is reused for the second button. viewCancel already holds the first one, so
    // nothing is lost by reassigning it.
    view = Utils.findRequiredView(source, R.id.bt_relogin, "field 'btRelogin' and method 'onViewClicked'");
    target.btRelogin = Utils.castView(view, R.id.bt_relogin, "field 'btRelogin'", Button.class);
    viewRelogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Stops a second unbind, which would otherwise call setOnClickListener on the listener fields
    // that were set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    target.tvMessage = null;
    target.btCancel = null;
    target.btRelogin = null;

    viewCancel.setOnClickListener(null);
    viewCancel = null;
    viewRelogin.setOnClickListener(null);
    viewRelogin = null;

    this.target = null;
  }
}
