/*
 * Fills the view fields of a TeamListSecondActivity by looking up each id in source and casting
 * the view to the field's declared type; findRequiredViewAsType throws, naming the field, when a
 * view is missing or mistyped. unbind nulls those fields and the stored target.
 */
package com.dortavel.decoration.team.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortavel.decoration.R;
import com.dortavel.decoration.widget.LoadingView;
import com.dortavel.decoration.widget.MRecyclerView;

public class TeamListSecondActivity_ViewBinding<T extends TeamListSecondActivity> implements Unbinder {
  protected T target;

  public TeamListSecondActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.iv_ith_back = Utils.findRequiredViewAsType(source, R.id.iv_ith_back, "field 'iv_ith_back'", ImageView.class);
    target.tv_ith_title = Utils.findRequiredViewAsType(source, R.id.tv_ith_title, "field 'tv_ith_title'", TextView.class);
    target.pro_view = Utils.findRequiredViewAsType(source, R.id.pro_view, "field 'pro_view'", LoadingView.class);
    target.lv_team_list_secend = Utils.findRequiredViewAsType(source, R.id.lv_team_list_secend, "field 'lv_team_list_secend'", MRecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so repeating it throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_ith_back = null;
    target.tv_ith_title = null;
    target.pro_view = null;
    target.lv_team_list_secend = null;

    this.target = null;
  }
}
