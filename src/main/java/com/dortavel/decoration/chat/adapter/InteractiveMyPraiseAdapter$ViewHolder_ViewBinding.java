/*
 * Connects each view field of an InteractiveMyPraiseAdapter.ViewHolder to its widget in a praise
 * row and later releases those references. The constructor looks up eight ids under the given
 * source view and writes the typed results straight into the holder's fields. unbind clears the
 * same eight fields and then its own target, so it can succeed only once per binding.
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

public class InteractiveMyPraiseAdapter$ViewHolder_ViewBinding<T extends InteractiveMyPraiseAdapter.ViewHolder> implements Unbinder {
  /**
   * Holder being filled. It is set to null by unbind, and a second unbind detects that to refuse.
   */
  protected T target;

  public InteractiveMyPraiseAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws, naming the quoted field, when the id is missing under source or the view
    // has another class. A layout change therefore fails here at bind time rather than as a later
    // null.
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
    // Guards against a double unbind.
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
