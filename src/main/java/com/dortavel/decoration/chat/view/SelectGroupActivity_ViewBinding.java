/*
 * Binds SelectGroupActivity's views into its fields through ButterKnife and wires its click
 * handlers. The constructor resolves each id in the source view and casts it to the field's type.
 * Taps on the back icon, the search entry and the cancel text all go to onViewClicked, while the
 * share button goes to onShareClicked. The four clickable views are kept here so that unbind can
 * detach their listeners, then null every bound field and finally the target. Because of that last
 * step, a second unbind call throws.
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
import com.dortavel.decoration.widget.SideBar;

public class SelectGroupActivity_ViewBinding<T extends SelectGroupActivity> implements Unbinder {
  protected T target;

  private View viewIvBack;

  /**
   * Each stored view below exists only so unbind can clear its click listener.
   */
  private View viewLlytSearchClick;

  private View viewTvSearchCancel;

  private View viewBtnShare;

  public SelectGroupActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType finds the view and checks its type in one call; it throws if the id
    // is missing or the view is of another class.
    target.tvSearchTip = Utils.findRequiredViewAsType(source, R.id.tv_search_tip, "field 'tvSearchTip'", TextView.class);
    target.sbList = Utils.findRequiredViewAsType(source, R.id.sb_list, "field 'sbList'", SideBar.class);
    // Views with a click handler are found and cast in two steps, so the same View can also be
    // kept for unbind.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    viewIvBack = view;
    // Debounced so a quick double tap on back or search runs onViewClicked only once per click.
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
    // The list is bound here, but the activity's onCreate configures it and attaches the adapter
    // after binding.
    target.lvMailListList = Utils.findRequiredViewAsType(source, R.id.lv_mail_list_list, "field 'lvMailListList'", XRecyclerView.class);
    target.tvSelectedCount = Utils.findRequiredViewAsType(source, R.id.tv_selected_count, "field 'tvSelectedCount'", TextView.class);
    // Unlike the other clickable views, this one is routed to onShareClicked, which takes no view
    // argument.
    view = Utils.findRequiredView(source, R.id.btn_share, "field 'btnShare' and method 'onShareClicked'");
    target.btnShare = Utils.castView(view, R.id.btn_share, "field 'btnShare'", Button.class);
    viewBtnShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShareClicked();
      }
    });
    target.llytSelect = Utils.findRequiredViewAsType(source, R.id.llyt_select, "field 'llytSelect'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // unbind clears target on its last line, so reaching here with null means bindings were
    // already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvSearchTip = null;
    target.sbList = null;
    target.ivBack = null;
    target.tvTitle = null;
    target.tvAction = null;
    target.llytSearchClick = null;
    target.etSearch = null;
    target.tvSearchCancel = null;
    target.llytSearchInput = null;
    target.flytSearch = null;
    target.lvMailListList = null;
    target.tvSelectedCount = null;
    target.btnShare = null;
    target.llytSelect = null;

    // Listeners are removed before the references are dropped. Otherwise the views would keep the
    // anonymous listeners, which hold the activity.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewLlytSearchClick.setOnClickListener(null);
    viewLlytSearchClick = null;
    viewTvSearchCancel.setOnClickListener(null);
    viewTvSearchCancel = null;
    viewBtnShare.setOnClickListener(null);
    viewBtnShare = null;

    this.target = null;
  }
}
