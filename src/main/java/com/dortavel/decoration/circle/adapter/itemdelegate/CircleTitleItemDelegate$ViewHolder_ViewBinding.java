/*
 * Connects the title text and the view_line separator of a category title row to
 * CircleTitleItemDelegate.ViewHolder by id, and nulls both on unbind.
 */
package com.dortavel.decoration.circle.adapter.itemdelegate;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortavel.decoration.R;

public class CircleTitleItemDelegate$ViewHolder_ViewBinding<T extends CircleTitleItemDelegate.ViewHolder> implements Unbinder {
  protected T target;

  public CircleTitleItemDelegate$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mLine = Utils.findRequiredView(source, R.id.view_line, "field 'mLine'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Throws on a second call, as target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvTitle = null;
    target.mLine = null;

    this.target = null;
  }
}
