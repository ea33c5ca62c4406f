/*
 * Wires ShareActivity's grid, title and cancel icon to views found under a source view, and
 * removes that wiring on unbind. Grid item clicks are forwarded with only their position to
 * onItemClick. Cancel clicks are debounced and forwarded to onClickView. The grid and cancel views
 * are kept so their listeners can be cleared. A second unbind throws.
 */
package com.dortavel.decoration.homepage.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dortavel.decoration.R;

public class ShareActivity_ViewBinding<T extends ShareActivity> extends Object implements Unbinder {
  protected T target;

  private View gridView;

  private View cancelView;

  public ShareActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.gv_share, "field 'mGvShare' and method 'onItemClick'");
    target.mGvShare = Utils.castView(view, R.id.gv_share, "field 'mGvShare'", GridView.class);
    // The grid is kept so that unbind can clear its item click listener. The field is typed View,
    // so it is cast back there.
    gridView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        // Only the position is forwarded. The activity looks the item up again through the grid's
        // adapter.
        target.onItemClick(position);
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    // The cancel icon is looked up only for its click. No field in the activity holds it.
    view = Utils.findRequiredView(source, R.id.iv_share_cancel, "method 'onClickView'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means this binding was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mGvShare = null;
    target.mTvTitle = null;

    ((AdapterView<?>) gridView).setOnItemClickListener(null);
    gridView = null;

    cancelView.setOnClickListener(null);
    cancelView = null;

    this.target = null;
  }
}
