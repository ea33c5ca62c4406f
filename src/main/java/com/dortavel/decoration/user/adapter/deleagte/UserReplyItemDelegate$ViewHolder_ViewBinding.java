/*
 * Binds the reply row's ViewHolder. The constructor looks up three TextViews in the source view by
 * id and assigns them to the holder, and it throws if any of those ids is missing. unbind() nulls
 * the fields and drops the target, so it can succeed only once.
 */
package com.dortavel.decoration.user.adapter.deleagte;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortavel.decoration.R;

public class UserReplyItemDelegate$ViewHolder_ViewBinding<T extends UserReplyItemDelegate.ViewHolder> implements Unbinder {
  protected T target;

  public UserReplyItemDelegate$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.tv_replydate = Utils.findRequiredViewAsType(source, R.id.tv_replydate, "field 'tv_replydate'", TextView.class);
    target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
    target.tv_subject = Utils.findRequiredViewAsType(source, R.id.tv_subject, "field 'tv_subject'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind() finds target already null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_replydate = null;
    target.tv_content = null;
    target.tv_subject = null;

    this.target = null;
  }
}
