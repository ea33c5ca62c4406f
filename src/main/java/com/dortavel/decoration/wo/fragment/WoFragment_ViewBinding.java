/*
 * Binds WoFragment's views from a source view. It looks up each required view, casts it into the
 * target's field, and attaches listeners that forward to the target's onClickView and
 * onPageChanged handlers. The views that carry listeners, and the page listener itself, are kept
 * in fields. unbind() then nulls the target's fields, detaches those listeners and drops the
 * target, so the binding ends up holding no references.
 */
package com.dortavel.decoration.wo.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dortavel.decoration.R;

/**
 * Fills WoFragment's view fields, sends filter and search clicks to onClickView and page
 * selections of the pager to onPageChanged. A second unbind() throws.
 */
public class WoFragment_ViewBinding<T extends WoFragment> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can clear this view's click listener.
   */
  private View viewIvWoSearch;

  private View viewIvWoFilter;

  private View viewVpContent;

  /**
   * Kept so unbind can remove exactly this listener, since a ViewPager can hold several page
   * listeners.
   */
  private ViewPager.OnPageChangeListener viewVpContentListener;

  public WoFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with this description if the layout lacks the id, so a layout change
    // that drops a view fails at bind time rather than later.
    view = Utils.findRequiredView(source, R.id.iv_wo_search, "field 'mIvWoSearch' and method 'onClickView'");
    target.mIvWoSearch = Utils.castView(view, R.id.iv_wo_search, "field 'mIvWoSearch'", ImageView.class);
    viewIvWoSearch = view;
    // DebouncingOnClickListener ignores further clicks until it re-enables itself on the main
    // loop, so a double tap calls onClickView once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_wo_filter, "field 'mIvWoFilter' and method 'onClickView'");
    target.mIvWoFilter = Utils.castView(view, R.id.iv_wo_filter, "field 'mIvWoFilter'", ImageView.class);
    viewIvWoFilter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    target.mRGTitle = Utils.findRequiredViewAsType(source, R.id.rg_wo_title, "field 'mRGTitle'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.vp_content, "field 'mVPContent' and method 'onPageChanged'");
    target.mVPContent = Utils.castView(view, R.id.vp_content, "field 'mVPContent'", ViewPager.class);
    viewVpContent = view;
    // Only onPageSelected is forwarded, passing the new page index. The scroll callbacks are
    // required by the interface and do nothing.
    viewVpContentListener = new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageSelected(int p0) {
        target.onPageChanged(p0);
      }

      @Override
      public void onPageScrolled(int p0, float p1, int p2) {
      }

      @Override
      public void onPageScrollStateChanged(int p0) {
      }
    };
    ((ViewPager) view).addOnPageChangeListener(viewVpContentListener);
    // The array holds the two title buttons in the order one then two, so index 0 matches
    // rb_wo_title_one.
    target.mRadioButtons = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.rb_wo_title_one, "field 'mRadioButtons'", RadioButton.class),
        Utils.findRequiredViewAsType(source, R.id.rb_wo_title_two, "field 'mRadioButtons'", RadioButton.class));
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvWoSearch = null;
    target.mIvWoFilter = null;
    target.mRGTitle = null;
    target.mVPContent = null;
    target.mRadioButtons = null;

    // The click listeners are cleared before the view references are dropped, so the views no
    // longer point back at the fragment.
    viewIvWoSearch.setOnClickListener(null);
    viewIvWoSearch = null;
    viewIvWoFilter.setOnClickListener(null);
    viewIvWoFilter = null;
    ((ViewPager) viewVpContent).removeOnPageChangeListener(viewVpContentListener);
    viewVpContentListener = null;
    viewVpContent = null;

    this.target = null;
  }
}
