/*
 * Wires MessageFragment's views to its fields and click methods. Each view is looked up by id,
 * cast into its field where one exists, and given a debounced listener that calls the matching
 * method on the fragment. The clickable views are kept in their own fields so unbind can remove
 * their listeners, including iv_findgroup and iv_left, which have no field on the fragment. unbind
 * must run only once; it nulls the fragment fields and this binding's references.
 */
package com.dortavel.decoration.homepage.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dortavel.decoration.R;

public class MessageFragment_ViewBinding<T extends MessageFragment> implements Unbinder {
  protected T target;

  private View tvStateView;

  private View flSearchView;

  private View ivYellowView;

  private View findGroupView;

  private View leftView;

  public MessageFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // flyt_recent is bound without a click listener, since the fragment uses it only as the
    // container for its child fragment.
    target.flyt_recent = Utils.findRequiredViewAsType(source, R.id.flyt_recent, "field 'flyt_recent'", FrameLayout.class);
    View view;
    // findRequiredView throws if the id is missing from the layout, and the message names the
    // field and method to report.
    view = Utils.findRequiredView(source, R.id.tv_state, "field 'tvState' and method 'onReloadNeteaseClicked'");
    target.tvState = Utils.castView(view, R.id.tv_state, "field 'tvState'", TextView.class);
    tvStateView = view;
    // DebouncingOnClickListener drops clicks that arrive while an earlier click is still pending,
    // so a fast double tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReloadNeteaseClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.flyt_search, "field 'flSearch' and method 'onClickSearch'");
    target.flSearch = Utils.castView(view, R.id.flyt_search, "field 'flSearch'", FrameLayout.class);
    flSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSearch();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_friends, "field 'ivYellow' and method 'onClickYellowPage'");
    target.ivYellow = Utils.castView(view, R.id.iv_friends, "field 'ivYellow'", ImageView.class);
    ivYellowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickYellowPage();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_findgroup, "method 'onClickAllGroup'");
    findGroupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAllGroup();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_left, "method 'onClickLeft'");
    leftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLeft();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind again throws because target is set to null at the end of this method.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.flyt_recent = null;
    target.tvState = null;
    target.flSearch = null;
    target.ivYellow = null;

    // Listeners are removed before the references are dropped, so the views no longer hold the
    // fragment.
    tvStateView.setOnClickListener(null);
    tvStateView = null;
    flSearchView.setOnClickListener(null);
    flSearchView = null;
    ivYellowView.setOnClickListener(null);
    ivYellowView = null;
    findGroupView.setOnClickListener(null);
    findGroupView = null;
    leftView.setOnClickListener(null);
    leftView = null;

    this.target = null;
  }
}
