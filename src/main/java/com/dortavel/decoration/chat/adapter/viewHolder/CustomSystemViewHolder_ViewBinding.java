/*
 * Wires tv_time, tv_content, tv_status and imgv_header into a CustomSystemViewHolder, requiring
 * each view to exist with the stated class. unbind nulls those fields and the target reference.
 * Calling unbind again throws IllegalStateException.
 */
package com.dortavel.decoration.chat.adapter.viewHolder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortavel.decoration.R;

public class CustomSystemViewHolder_ViewBinding<T extends CustomSystemViewHolder> implements Unbinder {
  protected T target;

  public CustomSystemViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    target.imgvHeader = Utils.findRequiredViewAsType(source, R.id.imgv_header, "field 'imgvHeader'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Reached on a repeat call, since target was nulled by the previous unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTime = null;
    target.tvContent = null;
    target.tvStatus = null;
    target.imgvHeader = null;

    this.target = null;
  }
}
