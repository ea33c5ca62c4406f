/*
 * Connects BrowserActivity's annotated fields to the views inside a given root view and routes
 * clicks on the back icon and share button to its onClick. The constructor looks up each view and
 * fails if a required one is missing or has the wrong type. It keeps the two clickable views so
 * that unbind can detach their listeners. unbind clears the fields and listeners and may be called
 * only once.
 */
package com.dortavel.decoration.browser;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dortavel.decoration.R;

public class BrowserActivity_ViewBinding<T extends BrowserActivity> implements Unbinder {
  protected T target;

  private View viewIvBack;

  private View viewImgbtnAction;

  public BrowserActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'onClick'");
    target.iv_back = Utils.castView(view, R.id.iv_back, "field 'iv_back'", ImageView.class);
    viewIvBack = view;
    // DebouncingOnClickListener suppresses rapid repeated clicks before calling onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.imgbtn_action, "field 'imgbtn_action' and method 'onClick'");
    target.imgbtn_action = Utils.castView(view, R.id.imgbtn_action, "field 'imgbtn_action'", ImageButton.class);
    // Kept, like the back view, so unbind can remove its click listener after the target fields
    // are cleared.
    viewImgbtnAction = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.wv_browser = Utils.findRequiredViewAsType(source, R.id.wv_browser, "field 'wv_browser'", WebView.class);
    target.pb_web = Utils.findRequiredViewAsType(source, R.id.pb_web, "field 'pb_web'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is set to null at the end of unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_back = null;
    target.tv_title = null;
    target.imgbtn_action = null;
    target.wv_browser = null;
    target.pb_web = null;

    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewImgbtnAction.setOnClickListener(null);
    viewImgbtnAction = null;

    this.target = null;
  }
}
