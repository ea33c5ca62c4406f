/*
 * Fills the avatar image and name text fields of the user-row holder from its layout by id and
 * type. unbind clears both fields and the target, so a second unbind throws IllegalStateException
 * because the target is already null.
 */
package com.dortavel.decoration.search.adapter.delegate;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortavel.decoration.R;

public class SearchTopicUserDelegate$UserViewHolder_ViewBinding<T extends SearchTopicUserDelegate.UserViewHolder> implements Unbinder {
  protected T target;

  public SearchTopicUserDelegate$UserViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Both lookups are required, so the layout must contain these ids with these view types.
    target.photoIv = Utils.findRequiredViewAsType(source, R.id.iv_istu_photo, "field 'photoIv'", ImageView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.tv_istu_name, "field 'nameTv'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.photoIv = null;
    target.nameTv = null;

    this.target = null;
  }
}
