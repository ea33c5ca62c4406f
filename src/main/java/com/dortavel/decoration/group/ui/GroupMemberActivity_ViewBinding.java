/*
 * Fills GroupMemberActivity's view fields from views found by id under a root view. It routes
 * clicks on the back, action, search-open and search-cancel views to the activity's OnClick.
 * unbind reverses this, setting the fields to null and detaching the listeners.
 */
package com.dortavel.decoration.group.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dortavel.decoration.R;
import com.dortavel.decoration.widget.LoadingView;
import com.dortavel.decoration.widget.MRecyclerView;

/**
 * Built with the activity and its root view; the activity keeps the instance as its Unbinder.
 */
public class GroupMemberActivity_ViewBinding<T extends GroupMemberActivity> implements Unbinder {
  /**
   * Becomes null after unbind, which is how a second unbind is detected.
   */
  protected T target;

  /**
   * Views with click listeners are kept here so unbind can detach the listeners after the target's
   * fields are cleared.
   */
  private View viewIvBack;

  private View viewTvAction;

  private View viewLlytSearchClick;

  private View viewTvSearchCancel;

  public GroupMemberActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is absent from the layout, and the description string
    // names the field and method in that failure.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'OnClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    viewIvBack = view;
    // Each of the four listeners forwards to the same target.OnClick, which tells them apart by
    // view id. The debouncing base class passes the click through doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    // Views with no click handling are found and cast in a single call.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_action, "field 'tvAction' and method 'OnClick'");
    target.tvAction = Utils.castView(view, R.id.tv_action, "field 'tvAction'", TextView.class);
    viewTvAction = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llyt_search_click, "field 'llytSearchClick' and method 'OnClick'");
    target.llytSearchClick = Utils.castView(view, R.id.llyt_search_click, "field 'llytSearchClick'", LinearLayout.class);
    viewLlytSearchClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    target.llytSearch = Utils.findRequiredViewAsType(source, R.id.llyt_search, "field 'llytSearch'", LinearLayout.class);
    target.rclyGroupMenmber = Utils.findRequiredViewAsType(source, R.id.rcly_group_menmber, "field 'rclyGroupMenmber'", MRecyclerView.class);
    target.lvLoadView = Utils.findRequiredViewAsType(source, R.id.lv_load_view, "field 'lvLoadView'", LoadingView.class);
    target.llytAllView = Utils.findRequiredViewAsType(source, R.id.llyt_all_view, "field 'llytAllView'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_search_cancel, "field 'tvSearchCancel' and method 'OnClick'");
    target.tvSearchCancel = Utils.castView(view, R.id.tv_search_cancel, "field 'tvSearchCancel'", TextView.class);
    viewTvSearchCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    target.llytSearchInput = Utils.findRequiredViewAsType(source, R.id.llyt_search_input, "field 'llytSearchInput'", LinearLayout.class);
    target.lvEmptyView = Utils.findRequiredViewAsType(source, R.id.lv_empty_view, "field 'lvEmptyView'", LoadingView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivBack = null;
    target.tvTitle = null;
    target.tvAction = null;
    target.llytSearchClick = null;
    target.etSearch = null;
    target.llytSearch = null;
    target.rclyGroupMenmber = null;
    target.lvLoadView = null;
    target.llytAllView = null;
    target.tvSearchCancel = null;
    target.llytSearchInput = null;
    target.lvEmptyView = null;

    // Listeners are removed from the kept views, so they no longer call into the activity.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewTvAction.setOnClickListener(null);
    viewTvAction = null;
    viewLlytSearchClick.setOnClickListener(null);
    viewLlytSearchClick = null;
    viewTvSearchCancel.setOnClickListener(null);
    viewTvSearchCancel = null;

    this.target = null;
  }
}
