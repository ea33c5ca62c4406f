/*
 * Connects a GroupDynamicCommentViewHolder to its layout. The constructor finds each of the five
 * views by id, requires it to exist and match the field's type, and stores it in the holder.
 * unbind clears the same fields and the stored target, so a second unbind throws
 * IllegalStateException.
 */
package com.dortavel.decoration.team.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortavel.decoration.R;

public class GroupDynamicCommentViewHolder_ViewBinding<T extends GroupDynamicCommentViewHolder> implements Unbinder {
  protected T target;

  public GroupDynamicCommentViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // If an id is missing or its view has another class, the lookup fails with the quoted field
    // name in the message, so dropping one of these ids from the layout breaks construction.
    target.imgv_head = Utils.findRequiredViewAsType(source, R.id.imgv_head, "field 'imgv_head'", ImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.tv_reply_name = Utils.findRequiredViewAsType(source, R.id.tv_reply_name, "field 'tv_reply_name'", TextView.class);
    target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imgv_head = null;
    target.tv_name = null;
    target.tv_time = null;
    target.tv_reply_name = null;
    target.tv_content = null;

    this.target = null;
  }
}
