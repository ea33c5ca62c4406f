/*
 * Connects MailListActivity's annotated view fields and click handlers to views found under a
 * given root, and undoes this in unbind. The constructor looks up each id, casts it to the field's
 * type and stores it on the target. Four clickable views get a DebouncingOnClickListener that
 * forwards to onShareClicked or onViewClicked, and are kept in fields so unbind can detach those
 * listeners. unbind nulls every view field, clears the listeners and drops the target, and a
 * second call throws IllegalStateException.
 */
package com.dortavel.decoration.chat.view;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dortavel.common.widget.xRecyclerView.XRecyclerView;
import com.dortavel.decoration.R;
import com.dortavel.decoration.widget.LoadingView;
import com.dortavel.decoration.widget.SideBar;

public class MailListActivity_ViewBinding<T extends MailListActivity> implements Unbinder {
  /**
   * Activity being bound; unbind sets it to null, and that is how a repeated unbind is detected.
   */
  protected T target;

  /**
   * The clickable views are kept only so unbind can remove their listeners.
   */
  private View viewLlytSearchClick;

  private View viewBtnShare;

  private View viewIvBack;

  private View viewTvSearchCancel;

  /**
   * source is the root the ids are searched in; a missing id makes the lookup throw with the given
   * description, so the layout must contain all fourteen views.
   */
  public MailListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.sbList = Utils.findRequiredViewAsType(source, R.id.sb_list, "field 'sbList'", SideBar.class);
    view = Utils.findRequiredView(source, R.id.btn_share, "field 'btnShare' and method 'onShareClicked'");
    target.btnShare = Utils.castView(view, R.id.btn_share, "field 'btnShare'", Button.class);
    viewBtnShare = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShareClicked();
      }
    });
    target.tvSelectedCount = Utils.findRequiredViewAsType(source, R.id.tv_selected_count, "field 'tvSelectedCount'", TextView.class);
    target.llytSelect = Utils.findRequiredViewAsType(source, R.id.llyt_select, "field 'llytSelect'", LinearLayout.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", LoadingView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    viewIvBack = view;
    // Back, search entry and search cancel share one handler, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvAction = Utils.findRequiredViewAsType(source, R.id.tv_action, "field 'tvAction'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llyt_search_click, "field 'llytSearchClick' and method 'onViewClicked'");
    target.llytSearchClick = Utils.castView(view, R.id.llyt_search_click, "field 'llytSearchClick'", LinearLayout.class);
    viewLlytSearchClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_search_cancel, "field 'tvSearchCancel' and method 'onViewClicked'");
    target.tvSearchCancel = Utils.castView(view, R.id.tv_search_cancel, "field 'tvSearchCancel'", TextView.class);
    viewTvSearchCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llytSearchInput = Utils.findRequiredViewAsType(source, R.id.llyt_search_input, "field 'llytSearchInput'", LinearLayout.class);
    target.flytSearch = Utils.findRequiredViewAsType(source, R.id.flyt_search, "field 'flytSearch'", FrameLayout.class);
    target.lvMailListList = Utils.findRequiredViewAsType(source, R.id.lv_mail_list_list, "field 'lvMailListList'", XRecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.sbList = null;
    target.btnShare = null;
    target.tvSelectedCount = null;
    target.llytSelect = null;
    target.loadingView = null;
    target.ivBack = null;
    target.tvTitle = null;
    target.tvAction = null;
    target.llytSearchClick = null;
    target.etSearch = null;
    target.tvSearchCancel = null;
    target.llytSearchInput = null;
    target.flytSearch = null;
    target.lvMailListList = null;

    // Listeners are cleared and the references dropped, so the views no longer point back at the
    // activity.
    viewBtnShare.setOnClickListener(null);
    viewBtnShare = null;
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewLlytSearchClick.setOnClickListener(null);
    viewLlytSearchClick = null;
    viewTvSearchCancel.setOnClickListener(null);
    viewTvSearchCancel = null;

    this.target = null;
  }
}
