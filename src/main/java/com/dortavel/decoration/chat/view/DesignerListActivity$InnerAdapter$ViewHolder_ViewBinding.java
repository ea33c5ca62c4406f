/*
 * Binds one designer row's views into a DesignerListActivity.InnerAdapter.ViewHolder and wires its
 * three case images to its click handler. The constructor looks up the avatar, name, experience
 * and price views, then gives each case image a debounced listener that forwards to
 * onClickCaseImage. It also gathers the same three images into mIvCases, so the click path and
 * bindItemView see the same views. unbind reverses all of this and leaves the binder unusable, so
 * it must run at most once per constructed binder.
 */
package com.dortavel.decoration.chat.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.dortavel.decoration.R;
import com.dortavel.decoration.widget.FixedRatioImageView;

public class DesignerListActivity$InnerAdapter$ViewHolder_ViewBinding<T extends DesignerListActivity.InnerAdapter.ViewHolder> implements Unbinder {
  protected T target;

  /**
   * Each case image is also kept here, so that unbind can detach its listener after the holder's
   * own fields are cleared.
   */
  private View viewIvDesignerLeft;

  private View viewIvDesignerCenter;

  private View viewIvDesignerRight;

  public DesignerListActivity$InnerAdapter$ViewHolder_ViewBinding(final T target, View source) {
    this.target = target;

    // Each lookup uses a required find: a missing id or wrong view class fails at bind time, and
    // the quoted description names the field in that error.
    target.mIvHeader = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'mIvHeader'", RoundedImageView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvWorkExp = Utils.findRequiredViewAsType(source, R.id.tv_work_exp, "field 'mTvWorkExp'", TextView.class);
    target.mTvWorkPrice = Utils.findRequiredViewAsType(source, R.id.tv_work_price, "field 'mTvWorkPrice'", TextView.class);
    // The left, center and right images share one handler; onClickCaseImage tells them apart by
    // view id.
    viewIvDesignerLeft = Utils.findRequiredView(source, R.id.iv_designer_left, "method 'onClickCaseImage'");
    viewIvDesignerLeft.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCaseImage(v);
      }
    });
    viewIvDesignerCenter = Utils.findRequiredView(source, R.id.iv_designer_center, "method 'onClickCaseImage'");
    viewIvDesignerCenter.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCaseImage(v);
      }
    });
    viewIvDesignerRight = Utils.findRequiredView(source, R.id.iv_designer_right, "method 'onClickCaseImage'");
    viewIvDesignerRight.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCaseImage(v);
      }
    });
    // The list order left, center, right matters: bindItemView fills index i of mIvCases from case
    // i, so the left image shows case 0 and the right image shows case 2.
    target.mIvCases = Utils.listOf(
        Utils.<FixedRatioImageView>findRequiredViewAsType(source, R.id.iv_designer_left, "field 'mIvCases'", FixedRatioImageView.class), 
        Utils.<FixedRatioImageView>findRequiredViewAsType(source, R.id.iv_designer_center, "field 'mIvCases'", FixedRatioImageView.class), 
        Utils.<FixedRatioImageView>findRequiredViewAsType(source, R.id.iv_designer_right, "field 'mIvCases'", FixedRatioImageView.class));
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, so each binder can be unbound only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvHeader = null;
    target.mTvName = null;
    target.mTvWorkExp = null;
    target.mTvWorkPrice = null;
    target.mIvCases = null;

    // Listeners are removed before the references are dropped, so the views no longer call into
    // the detached holder.
    viewIvDesignerLeft.setOnClickListener(null);
    viewIvDesignerLeft = null;
    viewIvDesignerCenter.setOnClickListener(null);
    viewIvDesignerCenter = null;
    viewIvDesignerRight.setOnClickListener(null);
    viewIvDesignerRight = null;

    this.target = null;
  }
}
