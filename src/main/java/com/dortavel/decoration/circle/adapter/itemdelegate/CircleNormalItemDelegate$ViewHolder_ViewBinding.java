/*
 * Connects the six views of a community row to CircleNormalItemDelegate.ViewHolder fields by id,
 * and routes clicks on the action image to the holder's onClickAction. unbind clears those fields
 * and the click listener, and it may be called once.
 */
package com.dortavel.decoration.circle.adapter.itemdelegate;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dortavel.decoration.R;

public class CircleNormalItemDelegate$ViewHolder_ViewBinding<T extends CircleNormalItemDelegate.ViewHolder> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind removes the click listener from the same view it was set on.
   */
  private View actionView;

  public CircleNormalItemDelegate$ViewHolder_ViewBinding(final T target, View source) {
    this.target = target;

    target.mIvCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'mIvCover'", ImageView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mTvDesc'", TextView.class);
    target.mTvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'mTvCount'", TextView.class);
    target.mTvUpdate = Utils.findRequiredViewAsType(source, R.id.tv_update, "field 'mTvUpdate'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.iv_action, "field 'mIvAction' and method 'onClickAction'");
    target.mIvAction = Utils.castView(view, R.id.iv_action, "field 'mIvAction'", ImageView.class);
    actionView = view;
    // ButterKnife's DebouncingOnClickListener ignores clicks that arrive right after one it has
    // already passed on, so a quick double tap toggles only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAction(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvCover = null;
    target.mTvName = null;
    target.mTvDesc = null;
    target.mTvCount = null;
    target.mTvUpdate = null;
    target.mIvAction = null;

    actionView.setOnClickListener(null);
    actionView = null;

    this.target = null;
  }
}
