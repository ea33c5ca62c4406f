/*
 * Binds WawoLocalMessageActivity's back arrow, title, action text, message list and loading view
 * by id, and forwards back-arrow taps to onViewClicked. unbind nulls every bound field, removes
 * the back arrow's listener and clears the target, so it can succeed only once.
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

public class WawoLocalMessageActivity_ViewBinding<T extends WawoLocalMessageActivity> implements Unbinder {
  protected T target;

  /**
   * Stored for unbind, which must remove the listener set on this same view.
   */
  private View backView;

  public WawoLocalMessageActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", LoadingView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvAction = Utils.findRequiredViewAsType(source, R.id.tv_action, "field 'tvAction'", TextView.class);
    target.xrcvRecommends = Utils.findRequiredViewAsType(source, R.id.xrcv_recommends, "field 'xrcvRecommends'", XRecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.loadingView = null;
    target.ivBack = null;
    target.tvTitle = null;
    target.tvAction = null;
    target.xrcvRecommends = null;

    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
