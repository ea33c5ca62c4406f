/*
 * Binds UserInfoActivity's annotated fields to views from the inflated layout and wires the
 * clickable views to onViewClick; ButterKnife.bind(this) in onCreate creates it. The constructor
 * looks up each id in source, casts it to the field's type and, for the eight click ids, keeps the
 * view in a private field and attaches a debouncing listener. unbind reverses this: it nulls every
 * target field, detaches and forgets the eight listeners, then clears target so that a second call
 * fails.
 */
package com.dortavel.decoration.user.ui;

import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dortavel.decoration.R;
import com.dortavel.decoration.widget.LoadingView;

public class UserInfoActivity_ViewBinding<T extends UserInfoActivity> implements Unbinder {
  /**
   * The activity whose fields are filled. It becomes null after unbind, which is how a repeated
   * unbind is detected.
   */
  protected T target;

  /**
   * These eight View fields keep the clickable views so unbind can still remove their listeners
   * after target's own fields are nulled.
   */
  private View ivBackView;

  private View llytFooterView;

  private View imgvShareView;

  private View imgvHeadView;

  private View imgvBlackView;

  private View llytIssueView;

  private View llytGroupView;

  private View llytInteractView;

  /**
   * If an id is missing from source, findRequiredView throws IllegalStateException, and a view of
   * the wrong class makes castView throw; in both cases the description string names the field and
   * method in the message.
   */
  public UserInfoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Click-bound views are found untyped first, so the same View can be cast into the field and
    // also receive the listener.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'onViewClick'");
    target.iv_back = Utils.castView(view, R.id.iv_back, "field 'iv_back'", ImageView.class);
    ivBackView = view;
    // DebouncingOnClickListener passes a click to doClick, then ignores further clicks until the
    // re-enable it posts has run. Two taps in the same frame, even on different views, therefore
    // reach onViewClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    // Display-only views go straight through findRequiredViewAsType, which does the lookup and the
    // cast in one call.
    target.tv_name_top = Utils.findRequiredViewAsType(source, R.id.tv_name_top, "field 'tv_name_top'", TextView.class);
    view = Utils.findRequiredView(source, R.id.imgv_share, "field 'imgv_share' and method 'onViewClick'");
    target.imgv_share = Utils.castView(view, R.id.imgv_share, "field 'imgv_share'", ImageView.class);
    imgvShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgv_black, "field 'imgv_black' and method 'onViewClick'");
    target.imgv_black = Utils.castView(view, R.id.imgv_black, "field 'imgv_black'", ImageView.class);
    imgvBlackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    target.app_bar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'app_bar'", AppBarLayout.class);
    view = Utils.findRequiredView(source, R.id.imgv_head, "field 'imgv_head' and method 'onViewClick'");
    target.imgv_head = Utils.castView(view, R.id.imgv_head, "field 'imgv_head'", ImageView.class);
    imgvHeadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_introduce = Utils.findRequiredViewAsType(source, R.id.tv_introduce, "field 'tv_introduce'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llyt_issue, "field 'llyt_issue' and method 'onViewClick'");
    target.llyt_issue = Utils.castView(view, R.id.llyt_issue, "field 'llyt_issue'", LinearLayout.class);
    llytIssueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    target.tv_issue = Utils.findRequiredViewAsType(source, R.id.tv_issue, "field 'tv_issue'", TextView.class);
    target.tv_issue_count = Utils.findRequiredViewAsType(source, R.id.tv_issue_count, "field 'tv_issue_count'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llyt_interact, "field 'llyt_interact' and method 'onViewClick'");
    target.llyt_interact = Utils.castView(view, R.id.llyt_interact, "field 'llyt_interact'", LinearLayout.class);
    llytInteractView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    target.tv_interact = Utils.findRequiredViewAsType(source, R.id.tv_interact, "field 'tv_interact'", TextView.class);
    target.tv_interact_count = Utils.findRequiredViewAsType(source, R.id.tv_interact_count, "field 'tv_interact_count'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llyt_group, "field 'llyt_group' and method 'onViewClick'");
    target.llyt_group = Utils.castView(view, R.id.llyt_group, "field 'llyt_group'", LinearLayout.class);
    llytGroupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    target.tv_group = Utils.findRequiredViewAsType(source, R.id.tv_group, "field 'tv_group'", TextView.class);
    target.tv_group_count = Utils.findRequiredViewAsType(source, R.id.tv_group_count, "field 'tv_group_count'", TextView.class);
    // The underline views are plain View fields, so no cast is needed.
    target.view_issue = Utils.findRequiredView(source, R.id.view_issue, "field 'view_issue'");
    target.view_interact = Utils.findRequiredView(source, R.id.view_interact, "field 'view_interact'");
    target.view_group = Utils.findRequiredView(source, R.id.view_group, "field 'view_group'");
    target.vp_content = Utils.findRequiredViewAsType(source, R.id.vp_content, "field 'vp_content'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.llyt_footer, "field 'llyt_footer' and method 'onViewClick'");
    target.llyt_footer = Utils.castView(view, R.id.llyt_footer, "field 'llyt_footer'", LinearLayout.class);
    llytFooterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    target.loadview = Utils.findRequiredViewAsType(source, R.id.loadview, "field 'loadview'", LoadingView.class);
    target.llyt_content = Utils.findRequiredViewAsType(source, R.id.llyt_content, "field 'llyt_content'", LinearLayout.class);
    target.imgv_intelligent = Utils.findRequiredViewAsType(source, R.id.imgv_intelligent, "field 'imgv_intelligent'", ImageView.class);
  }

  /**
   * Meant to be called once per binding; the null check turns a second call into
   * IllegalStateException.
   */
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After this block, all of the activity's bound view fields read null.
    target.iv_back = null;
    target.tv_name_top = null;
    target.imgv_share = null;
    target.imgv_black = null;
    target.app_bar = null;
    target.imgv_head = null;
    target.tv_name = null;
    target.tv_introduce = null;
    target.llyt_issue = null;
    target.tv_issue = null;
    target.tv_issue_count = null;
    target.llyt_interact = null;
    target.tv_interact = null;
    target.tv_interact_count = null;
    target.llyt_group = null;
    target.tv_group = null;
    target.tv_group_count = null;
    target.view_issue = null;
    target.view_interact = null;
    target.view_group = null;
    target.vp_content = null;
    target.llyt_footer = null;
    target.loadview = null;
    target.llyt_content = null;
    target.imgv_intelligent = null;

    // Each listener is cleared before its field is released, so the views no longer call back into
    // target.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    imgvShareView.setOnClickListener(null);
    imgvShareView = null;
    imgvBlackView.setOnClickListener(null);
    imgvBlackView = null;
    imgvHeadView.setOnClickListener(null);
    imgvHeadView = null;
    llytIssueView.setOnClickListener(null);
    llytIssueView = null;
    llytInteractView.setOnClickListener(null);
    llytInteractView = null;
    llytGroupView.setOnClickListener(null);
    llytGroupView = null;
    llytFooterView.setOnClickListener(null);
    llytFooterView = null;

    // Clearing target last marks the binding as spent for the guard at the top.
    this.target = null;
  }
}
