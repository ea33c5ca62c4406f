/*
 * Connects TeamActivity's @BindView fields and @OnClick handler to the views under a given root.
 * The constructor looks up each required id, casts it to the field's type and stores it on the
 * target. For the five clickable ids, it also installs a DebouncingOnClickListener that forwards
 * to onViewClicked. Those views are kept in their own fields so unbind can detach the listeners
 * later. unbind nulls every target field, removes the listeners and clears target, so a second
 * call throws IllegalStateException.
 */
package com.dortavel.decoration.team.ui;

import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dortavel.decoration.R;

/**
 * Typed on T so the same binder serves any subclass of TeamActivity.
 */
public class TeamActivity_ViewBinding<T extends TeamActivity> implements Unbinder {
  protected T target;

  private View ivBackClickView;

  private View tvTitleClickView;

  private View rlytChatClickView;

  private View rlytDynamicClickView;

  private View rlytPromationClickView;

  /**
   * A missing id or a view of the wrong type fails here; the quoted string names the field and
   * method in that error.
   */
  public TeamActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused for each clickable lookup, then saved into that view's click-view field.
    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackClickView = view;
    // The debouncing listener ignores a second click that arrives before the first has been
    // handled, so a double tap does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_title, "field 'tvTitle' and method 'onViewClicked'");
    target.tvTitle = Utils.castView(view, R.id.tv_title, "field 'tvTitle'", TextView.class);
    tvTitleClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without a click handler need no saved reference, so lookup and cast are combined in
    // one call.
    target.imgvChatIndicator = Utils.findRequiredViewAsType(source, R.id.imgv_chat_indicator, "field 'imgvChatIndicator'", ImageView.class);
    target.tvChatTip = Utils.findRequiredViewAsType(source, R.id.tv_chat_tip, "field 'tvChatTip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rlyt_chat, "field 'rlytChat' and method 'onViewClicked'");
    target.rlytChat = Utils.castView(view, R.id.rlyt_chat, "field 'rlytChat'", RelativeLayout.class);
    rlytChatClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvDynamic = Utils.findRequiredViewAsType(source, R.id.tv_dynamic, "field 'tvDynamic'", TextView.class);
    target.imgvDynamicIndicator = Utils.findRequiredViewAsType(source, R.id.imgv_dynamic_indicator, "field 'imgvDynamicIndicator'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rlyt_dynamic, "field 'rlytDynamic' and method 'onViewClicked'");
    target.rlytDynamic = Utils.castView(view, R.id.rlyt_dynamic, "field 'rlytDynamic'", RelativeLayout.class);
    rlytDynamicClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvPromation = Utils.findRequiredViewAsType(source, R.id.tv_promation, "field 'tvPromation'", TextView.class);
    target.imgvPromationIndicator = Utils.findRequiredViewAsType(source, R.id.imgv_promation_indicator, "field 'imgvPromationIndicator'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rlyt_promation, "field 'rlytPromation' and method 'onViewClicked'");
    target.rlytPromation = Utils.castView(view, R.id.rlyt_promation, "field 'rlytPromation'", RelativeLayout.class);
    rlytPromationClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.vpGroupChat = Utils.findRequiredViewAsType(source, R.id.vp_group_chat, "field 'vpGroupChat'", ViewPager.class);
    target.tvChat = Utils.findRequiredViewAsType(source, R.id.tv_chat, "field 'tvChat'", TextView.class);
    target.app_bar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'app_bar'", AppBarLayout.class);
    target.imgv_dynamic_tip = Utils.findRequiredViewAsType(source, R.id.imgv_dynamic_tip, "field 'imgv_dynamic_tip'", ImageView.class);
    target.imgv_promation_tip = Utils.findRequiredViewAsType(source, R.id.imgv_promation_tip, "field 'imgv_promation_tip'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target doubles as the bound flag: it is null only after unbind has run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivBack = null;
    target.tvTitle = null;
    target.imgvChatIndicator = null;
    target.tvChatTip = null;
    target.rlytChat = null;
    target.tvDynamic = null;
    target.imgvDynamicIndicator = null;
    target.rlytDynamic = null;
    target.tvPromation = null;
    target.imgvPromationIndicator = null;
    target.rlytPromation = null;
    target.vpGroupChat = null;
    target.tvChat = null;
    target.app_bar = null;
    target.imgv_dynamic_tip = null;
    target.imgv_promation_tip = null;

    // Listeners are removed through the saved views because the target's fields were nulled just
    // above.
    ivBackClickView.setOnClickListener(null);
    ivBackClickView = null;
    tvTitleClickView.setOnClickListener(null);
    tvTitleClickView = null;
    rlytChatClickView.setOnClickListener(null);
    rlytChatClickView = null;
    rlytDynamicClickView.setOnClickListener(null);
    rlytDynamicClickView = null;
    rlytPromationClickView.setOnClickListener(null);
    rlytPromationClickView = null;

    // Clearing target last makes any later unbind call hit the guard at the top.
    this.target = null;
  }
}
