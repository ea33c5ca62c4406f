/*
 * Binds TagFilterActivity's view fields by id and sends debounced back-button clicks to its
 * OnClick method with the clicked view, which switches on the id. unbind sets the fields to null,
 * clears the back view's listener, and may run only once; a second call throws
 * IllegalStateException.
 */
package com.dortavel.decoration.search.ui;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.CommonTabLayout;
import com.dortavel.decoration.R;

public class TagFilterActivity_ViewBinding<T extends TagFilterActivity> implements Unbinder {
  protected T target;

  /**
   * Back view kept so unbind can clear its listener after the ivBack field is set to null.
   */
  private View backView;

  public TagFilterActivity_ViewBinding(final T target, View view) {
    this.target = target;

    View view1 = Utils.findRequiredView(view, R.id.iv_back, "field 'ivBack' and method 'OnClick'");
    target.ivBack = Utils.castView(view1, R.id.iv_back, "field 'ivBack'", ImageView.class);
    backView = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClick(clickedView);
      }
    });
    // These four views have no listener, so lookup and cast happen in one call.
    target.tvTitle = Utils.findRequiredViewAsType(view, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvAction = Utils.findRequiredViewAsType(view, R.id.tv_action, "field 'tvAction'", TextView.class);
    target.stlTab = Utils.findRequiredViewAsType(view, R.id.stl_tab, "field 'stlTab'", CommonTabLayout.class);
    target.viewpager = Utils.findRequiredViewAsType(view, R.id.viewpager, "field 'viewpager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivBack = null;
    target.tvTitle = null;
    target.tvAction = null;
    target.stlTab = null;
    target.viewpager = null;

    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
