/*
 * Binds the three TextView fields of a SimpleDialog by id from an inflated view, and clears them
 * again in unbind. ButterKnife.bind(dialog, view) in SimpleDialog creates this class.
 */
package com.dortavel.decoration.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortavel.decoration.R;

public class SimpleDialog_ViewBinding<T extends SimpleDialog> implements Unbinder {
  protected T target;

  public SimpleDialog_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the layout lacks the id or the view is not a TextView.
    target.mContentTv = Utils.findRequiredViewAsType(source, R.id.tv_ds_content, "field 'mContentTv'", TextView.class);
    target.mLeftBtn = Utils.findRequiredViewAsType(source, R.id.tv_ds_left, "field 'mLeftBtn'", TextView.class);
    target.mRightBtn = Utils.findRequiredViewAsType(source, R.id.tv_ds_right, "field 'mRightBtn'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Unbinding is one-shot; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // With the fields null again, the dialog's setters fall back to storing values instead of
    // touching views.
    target.mContentTv = null;
    target.mLeftBtn = null;
    target.mRightBtn = null;

    this.target = null;
  }
}
