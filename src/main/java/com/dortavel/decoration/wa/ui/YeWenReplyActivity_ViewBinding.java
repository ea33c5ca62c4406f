/*
 * ButterKnife binding for the reply screen. The constructor looks up each view by id in source,
 * casts it and assigns it to the target's field. The seven views with click handling also get a
 * DebouncingOnClickListener that forwards to target.onClick, and are kept in fields so unbind can
 * detach them. unbind nulls the target's view fields, clears those listeners and drops the target,
 * so a second call throws.
 */
package com.dortavel.decoration.wa.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dortavel.decoration.R;
import com.dortavel.decoration.widget.HeightBasedGridView;
import com.dortavel.nimim.common.widget.emoji.EmoticonPickerView;

public class YeWenReplyActivity_ViewBinding<T extends YeWenReplyActivity> implements Unbinder {
  /**
   * Null after unbind; unbind uses this to detect a repeated call.
   */
  protected T target;

  /**
   * These retained views exist only so unbind can remove the click listeners set in the
   * constructor.
   */
  private View imgbtnBackView;

  private View tvActionView;

  private View etContentView;

  private View llytFaceView;

  private View ivTakePhotosView;

  private View llytPicView;

  private View llytAtView;

  public YeWenReplyActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout, so a layout without any of
    // these views fails at bind time rather than later.
    view = Utils.findRequiredView(source, R.id.imgbtn_back, "field 'imgbtn_back' and method 'onClick'");
    target.imgbtn_back = Utils.castView(view, R.id.imgbtn_back, "field 'imgbtn_back'", ImageButton.class);
    imgbtnBackView = view;
    // DebouncingOnClickListener drops clicks that follow too closely on one another, so a double
    // tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Views without click handling are found and cast in one step and are not kept for unbind.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_action, "field 'tv_action' and method 'onClick'");
    target.tv_action = Utils.castView(view, R.id.tv_action, "field 'tv_action'", TextView.class);
    tvActionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_content, "field 'et_content' and method 'onClick'");
    target.et_content = Utils.castView(view, R.id.et_content, "field 'et_content'", EditText.class);
    etContentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llyt_face, "field 'llyt_face' and method 'onClick'");
    target.llyt_face = Utils.castView(view, R.id.llyt_face, "field 'llyt_face'", LinearLayout.class);
    llytFaceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.fv_face = Utils.findRequiredViewAsType(source, R.id.fv_face, "field 'fv_face'", EmoticonPickerView.class);
    view = Utils.findRequiredView(source, R.id.iv_take_photos, "field 'iv_take_photos' and method 'onClick'");
    target.iv_take_photos = Utils.castView(view, R.id.iv_take_photos, "field 'iv_take_photos'", ImageView.class);
    ivTakePhotosView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.gv_images = Utils.findRequiredViewAsType(source, R.id.gv_images, "field 'gv_images'", HeightBasedGridView.class);
    view = Utils.findRequiredView(source, R.id.llyt_pic, "field 'llyt_pic' and method 'onClick'");
    target.llyt_pic = Utils.castView(view, R.id.llyt_pic, "field 'llyt_pic'", LinearLayout.class);
    llytPicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tv_img_tip = Utils.findRequiredViewAsType(source, R.id.tv_img_tip, "field 'tv_img_tip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llyt_at, "field 'llyt_at' and method 'onClick'");
    target.llyt_at = Utils.castView(view, R.id.llyt_at, "field 'llyt_at'", LinearLayout.class);
    llytAtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imgbtn_back = null;
    target.tv_title = null;
    target.tv_action = null;
    target.et_content = null;
    target.llyt_face = null;
    target.fv_face = null;
    target.iv_take_photos = null;
    target.gv_images = null;
    target.llyt_pic = null;
    target.tv_img_tip = null;
    target.llyt_at = null;

    // Listeners are removed before the references are dropped, so the views no longer call back
    // into the activity.
    imgbtnBackView.setOnClickListener(null);
    imgbtnBackView = null;
    tvActionView.setOnClickListener(null);
    tvActionView = null;
    etContentView.setOnClickListener(null);
    etContentView = null;
    llytFaceView.setOnClickListener(null);
    llytFaceView = null;
    ivTakePhotosView.setOnClickListener(null);
    ivTakePhotosView = null;
    llytPicView.setOnClickListener(null);
    llytPicView = null;
    llytAtView.setOnClickListener(null);
    llytAtView = null;

    this.target = null;
  }
}
