/*
 * Connects a BargainDialog's four view fields to the views with matching ids in a source view, and
 * clears them again on unbind. ButterKnife.bind in the dialog creates this binding.
 */
package com.dortavel.decoration.wa.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortavel.decoration.R;

public class BargainDialog_ViewBinding<T extends BargainDialog> implements Unbinder {
  protected T target;

  public BargainDialog_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if no view has the id or the view has another type, and names
    // the field in the message.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.tvOk = Utils.findRequiredViewAsType(source, R.id.tv_ok, "field 'tvOk'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // unbind works once; a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;
    target.tvContent = null;
    target.ivIcon = null;
    target.tvOk = null;

    this.target = null;
  }
}
