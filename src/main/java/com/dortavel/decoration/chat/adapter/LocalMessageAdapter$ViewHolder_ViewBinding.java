/*
 * Connects the four view fields of a LocalMessageAdapter.ViewHolder to a normal message row and
 * releases them on unbind. Each lookup fails early if an id is missing or has the wrong class.
 * Unbinding twice throws, because target is cleared by the first call.
 */
package com.dortavel.decoration.chat.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortavel.decoration.R;

public class LocalMessageAdapter$ViewHolder_ViewBinding<T extends LocalMessageAdapter.ViewHolder> implements Unbinder {
  /**
   * Null once unbind has run.
   */
  protected T target;

  public LocalMessageAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvWarn = Utils.findRequiredViewAsType(source, R.id.tv_warn, "field 'tvWarn'", TextView.class);
    target.ivPic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'ivPic'", ImageView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTime = null;
    target.tvWarn = null;
    target.ivPic = null;
    target.tvContent = null;

    this.target = null;
  }
}
