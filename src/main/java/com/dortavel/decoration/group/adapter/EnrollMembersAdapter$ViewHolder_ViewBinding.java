/*
 * Connects the fields of EnrollMembersAdapter.ViewHolder to the views of one inflated row. The
 * constructor looks up each view by id under source and stores it in the holder. unbind clears
 * those fields and drops the holder reference, so it may run only once per binding.
 */
package com.dortavel.decoration.group.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.dortavel.decoration.R;

public class EnrollMembersAdapter$ViewHolder_ViewBinding<T extends EnrollMembersAdapter.ViewHolder> implements Unbinder {
  protected T target;

  public EnrollMembersAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.ivHeader = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'ivHeader'", RoundedImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
    // tvTel is filled with an ImageView, matching its declared type in the holder.
    target.tvTel = Utils.findRequiredViewAsType(source, R.id.tv_tel, "field 'tvTel'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivHeader = null;
    target.tvName = null;
    target.tvCount = null;
    target.tvTel = null;

    this.target = null;
  }
}
