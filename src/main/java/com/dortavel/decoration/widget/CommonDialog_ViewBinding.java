/*
 * Assigns CommonDialog's message view and its two button fields from the views with matching ids
 * when ButterKnife.bind runs in onCreate. unbind clears them again.
 */
package com.dortavel.decoration.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortavel.decoration.R;

public class CommonDialog_ViewBinding<T extends CommonDialog> implements Unbinder {
  protected T target;

  public CommonDialog_ViewBinding(T target, View source) {
    this.target = target;

    // A missing view or a view of the wrong type throws, with the field name in the message.
    target.mContentTv = Utils.findRequiredViewAsType(source, R.id.tv_ds_content, "field 'mContentTv'", TextView.class);
    target.mLeftBtn = Utils.findRequiredViewAsType(source, R.id.tv_ds_left, "field 'mLeftBtn'", TextView.class);
    target.mRightBtn = Utils.findRequiredViewAsType(source, R.id.tv_ds_right, "field 'mRightBtn'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Only the first unbind succeeds; later calls throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mContentTv = null;
    target.mLeftBtn = null;
    target.mRightBtn = null;

    this.target = null;
  }
}
