/*
 * Binds the views of the post-writing screen by id and routes taps on six of them to the screen's
 * onClick. The constructor looks up each view and fails if a required one is missing. Clickable
 * views are also stored in fields, so unbind can remove their listeners. unbind clears both the
 * screen's fields and these listeners, and a second call throws.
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
import com.dortavel.decoration.widget.HeightBasedGridView;
import com.dortavel.nimim.common.widget.emoji.EmoticonPickerView;

public class GroupAddDynamicActivity_ViewBinding<T extends GroupAddDynamicActivity> implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  protected T target;

  /**
   * Kept only so unbind can detach this view's click listener; the same holds for the view fields
   * below.
   */
  private View ivBackView;

  private View tvActionView;

  private View etContentView;

  private View llytFaceView;

  private View llytPicView;

  private View ivTakePhotosView;

  public GroupAddDynamicActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description string is used only in the error raised when the id is missing from the
    // layout.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'onClick'");
    target.iv_back = Utils.castView(view, R.id.iv_back, "field 'iv_back'", ImageView.class);
    ivBackView = view;
    // Taps go through ButterKnife's debouncing wrapper, so back-to-back taps in the same frame
    // reach onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Display-only views such as the title are looked up with their type and get no listener.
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
    // The text field gets a click listener too, so a tap while it has focus can close the emoticon
    // panel.
    view = Utils.findRequiredView(source, R.id.et_content, "field 'et_content' and method 'onClick'");
    target.et_content = Utils.castView(view, R.id.et_content, "field 'et_content'", EditText.class);
    etContentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The grid is cast to the app's HeightBasedGridView type; a view of another type there raises
    // an error.
    target.gv_images = Utils.findRequiredViewAsType(source, R.id.gv_images, "field 'gv_images'", HeightBasedGridView.class);
    view = Utils.findRequiredView(source, R.id.llyt_face, "field 'llyt_face' and method 'onClick'");
    target.llyt_face = Utils.castView(view, R.id.llyt_face, "field 'llyt_face'", LinearLayout.class);
    llytFaceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The comment block and its title are bound without listeners, because the screen only toggles
    // and fills them.
    target.llyt_comment = Utils.findRequiredViewAsType(source, R.id.llyt_comment, "field 'llyt_comment'", LinearLayout.class);
    target.tv_comment_title = Utils.findRequiredViewAsType(source, R.id.tv_comment_title, "field 'tv_comment_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llyt_pic, "field 'llyt_pic' and method 'onClick'");
    target.llyt_pic = Utils.castView(view, R.id.llyt_pic, "field 'llyt_pic'", LinearLayout.class);
    llytPicView = view;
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
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a second call, after target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clears every bound field on the screen, so the views are no longer referenced through it.
    target.iv_back = null;
    target.tv_title = null;
    target.tv_action = null;
    target.et_content = null;
    target.gv_images = null;
    target.llyt_face = null;
    target.llyt_comment = null;
    target.tv_comment_title = null;
    target.llyt_pic = null;
    target.fv_face = null;
    target.iv_take_photos = null;

    // Each stored view loses its listener, so later taps no longer reach the screen.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvActionView.setOnClickListener(null);
    tvActionView = null;
    etContentView.setOnClickListener(null);
    etContentView = null;
    llytFaceView.setOnClickListener(null);
    llytFaceView = null;
    llytPicView.setOnClickListener(null);
    llytPicView = null;
    ivTakePhotosView.setOnClickListener(null);
    ivTakePhotosView = null;

    this.target = null;
  }
}
