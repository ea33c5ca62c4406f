/*
 * Assigns tv_time, imgv_header, tv_title and tv_status of a DealSystemMsgViewHolder from the
 * source view, failing at construction if any id is missing or has another type. unbind nulls the
 * fields and the target. A second unbind throws IllegalStateException.
 */
package com.dortavel.decoration.chat.adapter.viewHolder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortavel.decoration.R;

public class DealSystemMsgViewHolder_ViewBinding<T extends DealSystemMsgViewHolder> implements Unbinder {
  protected T target;

  public DealSystemMsgViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.imgvHeader = Utils.findRequiredViewAsType(source, R.id.imgv_header, "field 'imgvHeader'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Reached on any call after the first, because the final step below nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTime = null;
    target.imgvHeader = null;
    target.tvTitle = null;
    target.tvStatus = null;

    this.target = null;
  }
}
