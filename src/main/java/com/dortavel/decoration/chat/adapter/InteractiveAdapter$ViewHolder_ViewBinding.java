/*
 * Looks up each of the eight views of an interaction row by id inside the source view, checks its
 * type and stores it in the matching holder field. unbind() nulls all of them and the target, so
 * the holder no longer refers to the row's views.
 */
package com.dortavel.decoration.chat.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.dortavel.decoration.R;

public class InteractiveAdapter$ViewHolder_ViewBinding<T extends InteractiveAdapter.ViewHolder> implements Unbinder {
  protected T target;

  public InteractiveAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // A missing id or a view of another type throws with the quoted field name, so a layout
    // mismatch shows up as soon as a holder is created.
    target.ivHeader = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'ivHeader'", RoundedImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvEvent = Utils.findRequiredViewAsType(source, R.id.tv_event, "field 'tvEvent'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.ivPraise = Utils.findRequiredViewAsType(source, R.id.iv_praise, "field 'ivPraise'", ImageView.class);
    target.tvReference = Utils.findRequiredViewAsType(source, R.id.tv_reference, "field 'tvReference'", TextView.class);
    target.llytName = Utils.findRequiredViewAsType(source, R.id.llyt_name, "field 'llytName'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The target is nulled at the end, so a second unbind throws here instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivHeader = null;
    target.tvName = null;
    target.tvEvent = null;
    target.tvTime = null;
    target.tvContent = null;
    target.ivPraise = null;
    target.tvReference = null;
    target.llytName = null;

    this.target = null;
  }
}
