/*
 * Binds the notice text and time views of a GroupNoticeItem.ViewHolder by id and releases them on
 * unbind. Construction throws if either view is missing or is not a TextView, and unbind may run
 * only once because it clears target.
 */
package com.dortavel.decoration.group.adapter.itemdelegate;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortavel.decoration.R;

public class GroupNoticeItem$ViewHolder_ViewBinding<T extends GroupNoticeItem.ViewHolder> implements Unbinder {
  protected T target;

  public GroupNoticeItem$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.tvNoticeText = Utils.findRequiredViewAsType(source, R.id.tv_notice_text, "field 'tvNoticeText'", TextView.class);
    target.tvNoticeTime = Utils.findRequiredViewAsType(source, R.id.tv_notice_time, "field 'tvNoticeTime'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvNoticeText = null;
    target.tvNoticeTime = null;

    this.target = null;
  }
}
