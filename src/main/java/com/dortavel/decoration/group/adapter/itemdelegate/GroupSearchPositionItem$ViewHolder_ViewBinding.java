/*
 * Binds the location-name TextView of a GroupSearchPositionItem.ViewHolder by id and nulls it on
 * unbind. The constructor throws if the layout lacks that view or it has another type, and a
 * second unbind throws IllegalStateException.
 */
package com.dortavel.decoration.group.adapter.itemdelegate;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortavel.decoration.R;

public class GroupSearchPositionItem$ViewHolder_ViewBinding<T extends GroupSearchPositionItem.ViewHolder> implements Unbinder {
  protected T target;

  public GroupSearchPositionItem$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.tvLocationName = Utils.findRequiredViewAsType(source, R.id.tv_location_name, "field 'tvLocationName'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvLocationName = null;

    this.target = null;
  }
}
