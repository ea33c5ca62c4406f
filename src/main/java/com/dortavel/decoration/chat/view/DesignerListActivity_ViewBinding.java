/*
 * Binds DesignerListActivity's toolbar icons, title, list and loading view from its content view
 * into the activity's fields. It also routes clicks on the filter icon through a debounced
 * listener to onClickView. unbind clears those fields and the listener and may run only once.
 */
package com.dortavel.decoration.chat.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dortavel.common.widget.xRecyclerView.XRecyclerView;
import com.dortavel.decoration.R;
import com.dortavel.decoration.widget.LoadingView;

public class DesignerListActivity_ViewBinding<T extends DesignerListActivity> implements Unbinder {
  protected T target;

  /**
   * The filter view is kept here so that unbind can detach its click listener.
   */
  private View viewIvWoFilter;

  public DesignerListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click handler. The description names both, so a
    // missing view reports both uses.
    view = Utils.findRequiredView(source, R.id.iv_wo_filter, "field 'mIvWoFilter' and method 'onClickView'");
    target.mIvWoFilter = Utils.castView(view, R.id.iv_wo_filter, "field 'mIvWoFilter'", ImageView.class);
    viewIvWoFilter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    target.mTvWoTitle = Utils.findRequiredViewAsType(source, R.id.tv_wo_title, "field 'mTvWoTitle'", TextView.class);
    target.mIvWoSearch = Utils.findRequiredViewAsType(source, R.id.iv_wo_search, "field 'mIvWoSearch'", ImageView.class);
    target.mRclvContent = Utils.findRequiredViewAsType(source, R.id.rclv_content, "field 'mRclvContent'", XRecyclerView.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.lv_load_view, "field 'mLoadingView'", LoadingView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call finds target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvWoFilter = null;
    target.mTvWoTitle = null;
    target.mIvWoSearch = null;
    target.mRclvContent = null;
    target.mLoadingView = null;

    viewIvWoFilter.setOnClickListener(null);
    viewIvWoFilter = null;

    this.target = null;
  }
}
