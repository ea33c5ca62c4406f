/*
 * Connects the title text and separator line of a subtitle row to
 * CircleSubtitleItemDelegate.ViewHolder by id; the view_line view is stored in the field named
 * mSpace.
 */
package com.dortavel.decoration.circle.adapter.itemdelegate;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortavel.decoration.R;

public class CircleSubtitleItemDelegate$ViewHolder_ViewBinding<T extends CircleSubtitleItemDelegate.ViewHolder> implements Unbinder {
  protected T target;

  public CircleSubtitleItemDelegate$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mSpace = Utils.findRequiredView(source, R.id.view_line, "field 'mSpace'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, since target is set to null at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvTitle = null;
    target.mSpace = null;

    this.target = null;
  }
}
