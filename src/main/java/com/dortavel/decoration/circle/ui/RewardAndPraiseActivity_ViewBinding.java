/*
 * Binds the back button, title, loading view and list of a RewardAndPraiseActivity to its fields,
 * and sends back-button clicks to its onViewClicked. unbind clears the fields and the click
 * listener, and throws if called twice.
 */
package com.dortavel.decoration.circle.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dortavel.common.widget.xRecyclerView.XRecyclerView;
import com.dortavel.decoration.R;
import com.dortavel.decoration.widget.LoadingView;

public class RewardAndPraiseActivity_ViewBinding<T extends RewardAndPraiseActivity> implements Unbinder {
  protected T target;

  private View viewIvBack;

  public RewardAndPraiseActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Only the back button needs a kept reference, because it is the only view given a listener.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'onViewClicked'");
    target.iv_back = Utils.castView(view, R.id.iv_back, "field 'iv_back'", ImageView.class);
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The click is forwarded without the view, matching the activity's no-argument method.
        target.onViewClicked();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.proView = Utils.findRequiredViewAsType(source, R.id.pro_view, "field 'proView'", LoadingView.class);
    target.lvList = Utils.findRequiredViewAsType(source, R.id.lv_list, "field 'lvList'", XRecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_back = null;
    target.tvTitle = null;
    target.proView = null;
    target.lvList = null;

    // The listener is removed so the button no longer refers to the activity once unbound.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;

    this.target = null;
  }
}
