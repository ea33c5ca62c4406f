/*
 * Binds the member-count TextView of a GroupMemberItem.ViewHolder by id and clears it again on
 * unbind. A missing or wrongly typed view makes the constructor throw, and a second unbind throws
 * IllegalStateException.
 */
package com.dortavel.decoration.group.adapter.itemdelegate;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortavel.decoration.R;

public class GroupMemberItem$ViewHolder_ViewBinding<T extends GroupMemberItem.ViewHolder> implements Unbinder {
  protected T target;

  public GroupMemberItem$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.tvMemberNum = Utils.findRequiredViewAsType(source, R.id.tv_member_num, "field 'tvMemberNum'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvMemberNum = null;

    this.target = null;
  }
}
