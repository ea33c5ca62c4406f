/*
 * Connects a TuanDetailsActivity to its inflated layout. The constructor finds each required view
 * by id under source, checks its type and stores it in the activity's fields. It also wires three
 * views so their clicks reach the activity's single OnClick method. The binder holds the activity
 * and those three clicked views until unbind runs, which may happen at most once and leaves the
 * activity's view fields null again with the click listeners removed.
 */
package com.dortavel.decoration.wa.ui;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.CommonTabLayout;
import com.dortavel.decoration.R;
import com.dortavel.decoration.widget.LoadingView;
import com.youth.banner.Banner;

public class TuanDetailsActivity_ViewBinding<T extends TuanDetailsActivity> implements Unbinder {
  /**
   * Set in the constructor and nulled at the end of unbind; a null value marks the bindings as
   * cleared, which is how a second unbind call is detected.
   */
  protected T target;

  /**
   * Kept only so unbind can detach the click listener from the back icon; the same holds for the
   * two fields below.
   */
  private View viewIvBack;

  private View viewIvAction;

  private View viewTvBargain;

  /**
   * Each lookup throws IllegalStateException if source lacks the id, quoting the given
   * description, so a layout missing any of these views fails here rather than later as a null
   * field. A failure stops binding partway and leaves the later fields unset.
   */
  public TuanDetailsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click binding, so the raw View is found first and
    // then cast, instead of using findRequiredViewAsType.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'OnClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    viewIvBack = view;
    // The debouncing listener drops a click that arrives before the previous one has been reset on
    // the main thread, so a fast double tap calls OnClick once. The clicked view is passed as v,
    // which is the only way OnClick can tell which of the three views was tapped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tbTitle = Utils.findRequiredViewAsType(source, R.id.tb_title, "field 'tbTitle'", Toolbar.class);
    target.collapsingToolbar = Utils.findRequiredViewAsType(source, R.id.collapsingToolbar, "field 'collapsingToolbar'", CollapsingToolbarLayout.class);
    target.stlTab = Utils.findRequiredViewAsType(source, R.id.stl_tab, "field 'stlTab'", CommonTabLayout.class);
    target.appbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appbar'", AppBarLayout.class);
    target.vpList = Utils.findRequiredViewAsType(source, R.id.vp_list, "field 'vpList'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.iv_action, "field 'ivAction' and method 'OnClick'");
    target.ivAction = Utils.castView(view, R.id.iv_action, "field 'ivAction'", ImageView.class);
    viewIvAction = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    target.bannerPicture = Utils.findRequiredViewAsType(source, R.id.banner_picture, "field 'bannerPicture'", Banner.class);
    target.tvBasePrice = Utils.findRequiredViewAsType(source, R.id.tv_Base_price, "field 'tvBasePrice'", TextView.class);
    target.pgbSchedule = Utils.findRequiredViewAsType(source, R.id.pgb_schedule, "field 'pgbSchedule'", ProgressBar.class);
    target.tvNowPrice = Utils.findRequiredViewAsType(source, R.id.tv_now_price, "field 'tvNowPrice'", TextView.class);
    target.tvAlredyBargainRice = Utils.findRequiredViewAsType(source, R.id.tv_alredy_bargain_rice, "field 'tvAlredyBargainRice'", TextView.class);
    target.tvNowAmount = Utils.findRequiredViewAsType(source, R.id.tv_now_amount, "field 'tvNowAmount'", TextView.class);
    target.tvShowText = Utils.findRequiredViewAsType(source, R.id.tv_show_text, "field 'tvShowText'", TextView.class);
    target.tvShowtime = Utils.findRequiredViewAsType(source, R.id.tv_showtime, "field 'tvShowtime'", TextView.class);
    target.tvDetailTitle = Utils.findRequiredViewAsType(source, R.id.tv_detail_title, "field 'tvDetailTitle'", TextView.class);
    target.tvTimeDiff = Utils.findRequiredViewAsType(source, R.id.tv_time_diff, "field 'tvTimeDiff'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_bargain, "field 'tvBargain' and method 'OnClick'");
    target.tvBargain = Utils.castView(view, R.id.tv_bargain, "field 'tvBargain'", TextView.class);
    viewTvBargain = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    target.rlytPrice = Utils.findRequiredViewAsType(source, R.id.rlyt_price, "field 'rlytPrice'", RelativeLayout.class);
    target.tvMsg = Utils.findRequiredViewAsType(source, R.id.tv_msg, "field 'tvMsg'", TextView.class);
    target.lvLoadView = Utils.findRequiredViewAsType(source, R.id.lv_load_view, "field 'lvLoadView'", LoadingView.class);
    target.llytDetails = Utils.findRequiredViewAsType(source, R.id.llyt_details, "field 'llytDetails'", LinearLayout.class);
    target.llytBottom = Utils.findRequiredViewAsType(source, R.id.llyt_bottom, "field 'llytBottom'", LinearLayout.class);
    target.coordinator = Utils.findRequiredViewAsType(source, R.id.coordinator, "field 'coordinator'", CoordinatorLayout.class);
    // viewTab is a plain View, so findRequiredView alone is enough and no cast is needed.
    target.viewTab = Utils.findRequiredView(source, R.id.view_tab, "field 'viewTab'");
    target.srflyRefresh = Utils.findRequiredViewAsType(source, R.id.srfly_refresh, "field 'srflyRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Without this check, a second call would dereference the already-nulled listener views;
    // failing fast makes double unbinding an explicit error.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing every field drops the activity's references to the view tree.
    target.ivBack = null;
    target.tvTitle = null;
    target.tbTitle = null;
    target.collapsingToolbar = null;
    target.stlTab = null;
    target.appbar = null;
    target.vpList = null;
    target.ivAction = null;
    target.bannerPicture = null;
    target.tvBasePrice = null;
    target.pgbSchedule = null;
    target.tvNowPrice = null;
    target.tvAlredyBargainRice = null;
    target.tvNowAmount = null;
    target.tvShowText = null;
    target.tvShowtime = null;
    target.tvDetailTitle = null;
    target.tvTimeDiff = null;
    target.tvBargain = null;
    target.rlytPrice = null;
    target.tvMsg = null;
    target.lvLoadView = null;
    target.llytDetails = null;
    target.llytBottom = null;
    target.coordinator = null;
    target.viewTab = null;
    target.srflyRefresh = null;

    // Listeners are removed before the saved views are dropped, because the anonymous listeners
    // hold the target and would otherwise keep it reachable from the views.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewIvAction.setOnClickListener(null);
    viewIvAction = null;
    viewTvBargain.setOnClickListener(null);
    viewTvBargain = null;

    // Nulled last, after all other cleanup; from here on any further unbind call throws.
    this.target = null;
  }
}
