/*
 * Binds a WoCircleTagDelegate.ViewHolder. The constructor looks up four required child views of
 * the source view by id and stores them in the holder's fields. unbind clears those fields and the
 * stored target, and a second unbind call throws IllegalStateException.
 */
package com.dortavel.decoration.wo.adapter.itemdelegate;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortavel.decoration.R;

public class WoCircleTagDelegate$ViewHolder_ViewBinding<T extends WoCircleTagDelegate.ViewHolder> implements Unbinder {
  protected T target;

  public WoCircleTagDelegate$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.ivPic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'ivPic'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tvDescription'", TextView.class);
    target.tvTopicandattention = Utils.findRequiredViewAsType(source, R.id.tv_topicandattention, "field 'tvTopicandattention'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is null only after an earlier unbind, so this guard lets the binding be undone just
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivPic = null;
    target.tvTitle = null;
    target.tvDescription = null;
    target.tvTopicandattention = null;

    this.target = null;
  }
}
