/*
 * Binds a WoNoPicItemDelegate.ViewHolder. The constructor resolves six required views of the
 * source by id (title, author, style, count, time and the to-top icon) and stores them in the
 * holder. unbind sets each of those fields and the stored target to null.
 * Utils.findRequiredViewAsType is given each field's name for the error it raises when a view is
 * missing or of the wrong class.
 */
package com.dortavel.decoration.wo.adapter.itemdelegate;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortavel.decoration.R;

public class WoNoPicItemDelegate$ViewHolder_ViewBinding<T extends WoNoPicItemDelegate.ViewHolder> implements Unbinder {
  protected T target;

  public WoNoPicItemDelegate$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mTvWoListTitle = Utils.findRequiredViewAsType(source, R.id.tv_wo_list_title, "field 'mTvWoListTitle'", TextView.class);
    target.mTvWoListAuthor = Utils.findRequiredViewAsType(source, R.id.tv_wo_list_author, "field 'mTvWoListAuthor'", TextView.class);
    target.mTvWoListStyle = Utils.findRequiredViewAsType(source, R.id.tv_wo_list_style, "field 'mTvWoListStyle'", TextView.class);
    target.mTvWoListCount = Utils.findRequiredViewAsType(source, R.id.tv_wo_list_count, "field 'mTvWoListCount'", TextView.class);
    target.tvWoListTime = Utils.findRequiredViewAsType(source, R.id.tv_wo_list_time, "field 'tvWoListTime'", TextView.class);
    target.ivToTop = Utils.findRequiredViewAsType(source, R.id.iv_to_top, "field 'ivToTop'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, after which the holder's fields are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvWoListTitle = null;
    target.mTvWoListAuthor = null;
    target.mTvWoListStyle = null;
    target.mTvWoListCount = null;
    target.tvWoListTime = null;
    target.ivToTop = null;

    this.target = null;
  }
}
