/*
 * Connects the six view fields of a LocalMessageAdapter.ViewHolderBig to the widgets of a big
 * message row and later releases them. The constructor looks up each id under source and assigns
 * the typed view into the holder. unbind nulls those fields and its own target, so a second call
 * throws.
 */
package com.dortavel.decoration.chat.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortavel.decoration.R;

public class LocalMessageAdapter$ViewHolderBig_ViewBinding<T extends LocalMessageAdapter.ViewHolderBig> implements Unbinder {
  /**
   * Holder being filled. It becomes null after unbind.
   */
  protected T target;

  public LocalMessageAdapter$ViewHolderBig_ViewBinding(T target, View source) {
    this.target = target;

    // Throws, naming the quoted field, if the id is absent under source or the view is of another
    // class.
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.ivPic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'ivPic'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.flytGoDetails = Utils.findRequiredViewAsType(source, R.id.flyt_go_details, "field 'flytGoDetails'", FrameLayout.class);
    target.ivTip = Utils.findRequiredViewAsType(source, R.id.iv_tip, "field 'ivTip'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Refuses a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTime = null;
    target.ivPic = null;
    target.tvTitle = null;
    target.tvContent = null;
    target.flytGoDetails = null;
    target.ivTip = null;

    this.target = null;
  }
}
