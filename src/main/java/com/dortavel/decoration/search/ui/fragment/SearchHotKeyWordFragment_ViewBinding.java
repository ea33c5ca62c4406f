/*
 * Connects SearchHotKeyWordFragment to its inflated layout: the constructor looks up six views by
 * id, assigns them to the fragment's fields and routes clicks on the two clear-history views to
 * onClearHistoryClick, while unbind nulls those fields and detaches the listeners. The fragment
 * calls unbind from onDestroyView and binds again in onCreateView.
 */
package com.dortavel.decoration.search.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dortavel.decoration.R;
import com.dortavel.decoration.widget.LoadingView;

public class SearchHotKeyWordFragment_ViewBinding<T extends SearchHotKeyWordFragment> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the click listener from the clear-history icon.
   */
  private View view2131690209;

  /**
   * Kept so unbind can remove the click listener from the clear-history tip text.
   */
  private View view2131690208;

  public SearchHotKeyWordFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with an error naming the field if the id is absent from the tree or the
    // view has another type.
    target.mHistoryTitleContainer = Utils.findRequiredViewAsType(source, R.id.vg_fshkw_history, "field 'mHistoryTitleContainer'", RelativeLayout.class);
    target.mHistoryRv = Utils.findRequiredViewAsType(source, R.id.rv_fshkw_history, "field 'mHistoryRv'", RecyclerView.class);
    target.mHotKeyRv = Utils.findRequiredViewAsType(source, R.id.rv_fshkw_hot_key, "field 'mHotKeyRv'", RecyclerView.class);
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.llyt_fshkw_tag_container, "field 'mContainer'", LinearLayout.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.lv_fshkw_loading, "field 'mLoadingView'", LoadingView.class);
    target.mHotKeyTitle = Utils.findRequiredViewAsType(source, R.id.tv_fshkw_hot_key_title, "field 'mHotKeyTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_fshkw_history, "method 'onClearHistoryClick'");
    view2131690209 = view;
    // DebouncingOnClickListener drops clicks that follow too closely, so a quick double tap does
    // not open two confirmation dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClearHistoryClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_fshkw_history_tip, "method 'onClearHistoryClick'");
    view2131690208 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClearHistoryClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind without a new bind throws here, because target is nulled at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mHistoryTitleContainer = null;
    target.mHistoryRv = null;
    target.mHotKeyRv = null;
    target.mContainer = null;
    target.mLoadingView = null;
    target.mHotKeyTitle = null;

    // Detaching the listeners drops their reference to the fragment through target.
    view2131690209.setOnClickListener(null);
    view2131690209 = null;
    view2131690208.setOnClickListener(null);
    view2131690208 = null;

    this.target = null;
  }
}
