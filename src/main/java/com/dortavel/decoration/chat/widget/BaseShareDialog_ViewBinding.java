/*
 * Links the dialog's fields to the views in the layout passed to ButterKnife.bind and routes taps
 * on both buttons to onClickView. unbind undoes each of these links.
 */
package com.dortavel.decoration.chat.widget;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dortavel.decoration.R;

public class BaseShareDialog_ViewBinding<T extends BaseShareDialog> implements Unbinder {
  /**
   * Cleared by unbind. A second unbind therefore throws instead of failing on null fields.
   */
  protected T target;

  private View negativeView;

  private View positiveView;

  public BaseShareDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type. The message
    // string names the field for that error.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mFlContainer = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'mFlContainer'", FrameLayout.class);
    // The view is looked up once and then both cast into the field and given a listener. It is
    // also kept in negativeView so unbind can remove that listener.
    view = Utils.findRequiredView(source, R.id.tv_negative, "field 'mTvNegative' and method 'onClickView'");
    target.mTvNegative = Utils.castView(view, R.id.tv_negative, "field 'mTvNegative'", TextView.class);
    negativeView = view;
    // DebouncingOnClickListener ignores a click that comes before the previous one's re-enable
    // post has run. A fast double tap therefore calls onClickView once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_positive, "field 'mTvPositive' and method 'onClickView'");
    target.mTvPositive = Utils.castView(view, R.id.tv_positive, "field 'mTvPositive'", TextView.class);
    positiveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvTitle = null;
    target.mFlContainer = null;
    target.mTvNegative = null;
    target.mTvPositive = null;

    // Removing the listeners stops them from holding the target after unbind.
    negativeView.setOnClickListener(null);
    negativeView = null;
    positiveView.setOnClickListener(null);
    positiveView = null;

    this.target = null;
  }
}
