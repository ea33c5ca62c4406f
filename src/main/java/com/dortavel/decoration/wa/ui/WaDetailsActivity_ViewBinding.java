/*
 * Connects WaDetailsActivity's fields and click handling to its layout. The constructor looks up
 * each required view in source, stores it in the target's field, and gives the six clickable views
 * a DebouncingOnClickListener that forwards to target.onClick. unbind reverses this: it nulls the
 * target's fields, detaches the listeners and drops the target, so a second call throws.
 */
package com.dortavel.decoration.wa.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dortavel.decoration.R;
import com.dortavel.decoration.media.BDVideoView;
import com.dortavel.decoration.widget.LoadingView;
import com.dortavel.decoration.widget.refreshWebView.PullToRefreshWebView;

public class WaDetailsActivity_ViewBinding<T extends WaDetailsActivity> implements Unbinder {
  protected T target;

  /**
   * Kept here so unbind can detach the listeners. The back button exists only here, because the
   * activity has no field for it.
   */
  private View showTipClickView;
  private View currentPageClickView;
  private View praiseClickView;
  private View commentClickView;
  private View shareClickView;
  private View backClickView;

  public WaDetailsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The Required lookups throw if the id is missing or the view has the wrong type. The
    // description text names the field or method in that error.
    target.pb_web = Utils.findRequiredViewAsType(source, R.id.pb_web, "field 'pb_web'", ProgressBar.class);
    target.wv_detail = Utils.findRequiredViewAsType(source, R.id.wv_detail, "field 'wv_detail'", PullToRefreshWebView.class);
    // This view is both stored in a field and given a click listener, so its description names the
    // field and the method.
    view = Utils.findRequiredView(source, R.id.iv_show_tip, "field 'flyt_show_tip' and method 'onClick'");
    target.flyt_show_tip = view;
    showTipClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_current_page, "field 'tv_current_page' and method 'onClick'");
    target.tv_current_page = Utils.castView(view, R.id.tv_current_page, "field 'tv_current_page'", TextView.class);
    currentPageClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_praise, "field 'tv_praise' and method 'onClick'");
    target.tv_praise = Utils.castView(view, R.id.tv_praise, "field 'tv_praise'", TextView.class);
    praiseClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_comment, "field 'tv_comment' and method 'onClick'");
    target.tv_comment = Utils.castView(view, R.id.tv_comment, "field 'tv_comment'", TextView.class);
    commentClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share, "field 'tv_share' and method 'onClick'");
    target.tv_share = view;
    shareClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.pro_view = Utils.findRequiredViewAsType(source, R.id.pro_view, "field 'pro_view'", LoadingView.class);
    target.video_root_temp = Utils.findRequiredView(source, R.id.video_root_temp, "field 'video_root_temp'");
    target.mVideoView = Utils.findRequiredViewAsType(source, R.id.vc_video, "field 'mVideoView'", BDVideoView.class);
    target.mIvCover = Utils.findRequiredViewAsType(source, R.id.iv_video_cover, "field 'mIvCover'", ImageView.class);
    // The back button is bound only to the click method, not to any field.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    backClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, since target is nulled at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.pb_web = null;
    target.wv_detail = null;
    target.flyt_show_tip = null;
    target.tv_current_page = null;
    target.tv_praise = null;
    target.tv_comment = null;
    target.tv_share = null;
    target.pro_view = null;
    target.video_root_temp = null;
    target.mVideoView = null;
    target.mIvCover = null;

    // Removing the listeners drops the debouncing wrappers, which hold a reference to the
    // activity.
    showTipClickView.setOnClickListener(null);
    showTipClickView = null;
    currentPageClickView.setOnClickListener(null);
    currentPageClickView = null;
    praiseClickView.setOnClickListener(null);
    praiseClickView = null;
    commentClickView.setOnClickListener(null);
    commentClickView = null;
    shareClickView.setOnClickListener(null);
    shareClickView = null;
    backClickView.setOnClickListener(null);
    backClickView = null;

    // Clearing target is what makes a second unbind throw.
    this.target = null;
  }
}
