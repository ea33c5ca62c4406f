/*
 * Links the four views of a draft row to the fields of a DraftAdapter view holder, and later
 * unlinks them. The constructor finds each view by id in the row and casts it, and the ButterKnife
 * utility raises an error if a view is missing. unbind sets the fields and the stored target to
 * null.
 */
package com.dortavel.decoration.circle.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortavel.decoration.R;

public class DraftAdapter$ViewHolder_ViewBinding<T extends DraftAdapter.ViewHolder> implements Unbinder {
  protected T target;

  public DraftAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivContent = Utils.findRequiredViewAsType(source, R.id.iv_content, "field 'ivContent'", ImageView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.llytContent = Utils.findRequiredViewAsType(source, R.id.llyt_content, "field 'llytContent'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run, so a second call throws instead of being
    // ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;
    target.ivContent = null;
    target.tvContent = null;
    target.llytContent = null;

    this.target = null;
  }
}
