/*
 * Binds ModelRoomApplyPage1Fragment's title and agree views by id and routes agree clicks to its
 * OnClick. The constructor fills the fragment's fields; unbind clears them and removes the
 * listener so the views no longer reference the fragment.
 */
package com.dortavel.decoration.wa.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dortavel.decoration.R;

public class ModelRoomApplyPage1Fragment_ViewBinding<T extends ModelRoomApplyPage1Fragment> implements Unbinder {
  protected T target;

  private View viewTvAgree;

  public ModelRoomApplyPage1Fragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // Kept in viewTvAgree so unbind can detach the listener later.
    view = Utils.findRequiredView(source, R.id.tv_agree, "field 'tvAgree' and method 'OnClick'");
    target.tvAgree = Utils.castView(view, R.id.tv_agree, "field 'tvAgree'", TextView.class);
    viewTvAgree = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call throws, because target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;
    target.tvAgree = null;

    viewTvAgree.setOnClickListener(null);
    viewTvAgree = null;

    this.target = null;
  }
}
