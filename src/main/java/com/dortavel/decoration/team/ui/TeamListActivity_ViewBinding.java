/*
 * Fills the view fields of a TeamListActivity by looking up each id in source and casting the view
 * to the field's declared type; findRequiredViewAsType throws, naming the quoted field, when a
 * view is missing or of the wrong type. unbind nulls every field and the stored target.
 */
package com.dortavel.decoration.team.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortavel.decoration.R;
import com.dortavel.decoration.widget.LoadingView;
import com.dortavel.decoration.widget.MRecyclerView;

public class TeamListActivity_ViewBinding<T extends TeamListActivity> implements Unbinder {
  protected T target;

  public TeamListActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.pro_view = Utils.findRequiredViewAsType(source, R.id.pro_view, "field 'pro_view'", LoadingView.class);
    target.ivCreateGroup = Utils.findRequiredViewAsType(source, R.id.iv_create_group, "field 'ivCreateGroup'", ImageView.class);
    target.lv_group_list = Utils.findRequiredViewAsType(source, R.id.lv_group_list, "field 'lv_group_list'", MRecyclerView.class);
    target.llyt_search = Utils.findRequiredViewAsType(source, R.id.llyt_search, "field 'llyt_search'", LinearLayout.class);
    target.iv_ith_back = Utils.findRequiredViewAsType(source, R.id.iv_ith_back, "field 'iv_ith_back'", ImageView.class);
    target.tv_ith_title = Utils.findRequiredViewAsType(source, R.id.tv_ith_title, "field 'tv_ith_title'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is null only after an earlier unbind, so a second call fails at once instead of
    // passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.pro_view = null;
    target.ivCreateGroup = null;
    target.lv_group_list = null;
    target.llyt_search = null;
    target.iv_ith_back = null;
    target.tv_ith_title = null;

    this.target = null;
  }
}
