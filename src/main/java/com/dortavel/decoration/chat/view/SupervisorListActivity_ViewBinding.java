/*
 * Binds SupervisorListActivity's title bar, list and loading view from its content view by id, and
 * routes taps on the back arrow to onClickView with the tapped view. unbind nulls those fields,
 * removes the back arrow's listener and clears the target, after which a further call throws
 * IllegalStateException.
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

public class SupervisorListActivity_ViewBinding<T extends SupervisorListActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can detach the listener; it is the same view stored in mIvWoFilter.
   */
  private View filterView;

  public SupervisorListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_wo_filter, "field 'mIvWoFilter' and method 'onClickView'");
    target.mIvWoFilter = Utils.castView(view, R.id.iv_wo_filter, "field 'mIvWoFilter'", ImageView.class);
    filterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The tapped view is passed on because onClickView compares it with mIvWoFilter before
        // finishing.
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
    // target is cleared at the end of unbind, so this rejects repeated calls.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvWoFilter = null;
    target.mTvWoTitle = null;
    target.mIvWoSearch = null;
    target.mRclvContent = null;
    target.mLoadingView = null;

    filterView.setOnClickListener(null);
    filterView = null;

    this.target = null;
  }
}
