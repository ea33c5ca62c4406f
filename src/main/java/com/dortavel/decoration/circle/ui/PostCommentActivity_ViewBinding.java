/*
 * Binds the views of a PostCommentActivity layout to the activity's fields and routes their events
 * back to it, then undoes all of that in unbind. The constructor searches the given root view for
 * each required id, casts it to the field's type and stores it on the target. For views with a
 * callback it also keeps a private reference and attaches a listener. Clicks go to the target's
 * onViewClick, and title edits go to its afterTextChanged. unbind must follow the constructor
 * exactly once, and a second call throws IllegalStateException.
 */
package com.dortavel.decoration.circle.ui;

import android.text.Editable;
import android.text.TextWatcher;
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
import com.dortavel.decoration.circle.widget.tagflow.TagFlowLayout;
import com.dortavel.decoration.widget.HeightBasedGridView;
import com.dortavel.nimim.common.widget.emoji.EmoticonPickerView;

/**
 * The type parameter lets a subclass of PostCommentActivity be bound through this class. The
 * target reference is held until unbind clears it.
 */
public class PostCommentActivity_ViewBinding<T extends PostCommentActivity> implements Unbinder {
  protected T target;

  /**
   * These private view references outlive the target's fields being nulled, so unbind can still
   * reach each view to detach its listener.
   */
  private View viewImgbtnBack;

  private View viewTvTitle;

  private View viewTvAction;

  private View viewIvClean;

  /**
   * The watcher instance is kept because removeTextChangedListener must be given the same object
   * that was added.
   */
  private TextWatcher viewEtTitleTextWatcher;

  private View viewEtTitle;

  private View viewLlytTag;

  private View viewEtContent;

  private View viewIvTakePhotos;

  private View viewLlytFace;

  private View viewLlytPic;

  private View viewLlytAt;

  /**
   * The source is the root that every id is looked up in. A required view that is missing makes
   * Utils raise an error, and its text includes the quoted description naming the field and
   * method. Fields assigned before that point stay set.
   */
  public PostCommentActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each clickable view follows the same four steps: find it, cast it into the target's field,
    // remember it for unbind, and attach a DebouncingOnClickListener that ignores clicks arriving
    // in quick succession.
    view = Utils.findRequiredView(source, R.id.imgbtn_back, "field 'imgbtn_back' and method 'onViewClick'");
    target.imgbtn_back = Utils.castView(view, R.id.imgbtn_back, "field 'imgbtn_back'", ImageButton.class);
    viewImgbtnBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every clickable view calls the same onViewClick, so the activity has to tell them apart
        // by the view it is passed.
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_title, "field 'tv_title' and method 'onViewClick'");
    target.tv_title = Utils.castView(view, R.id.tv_title, "field 'tv_title'", TextView.class);
    viewTvTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_action, "field 'tv_action' and method 'onViewClick'");
    target.tv_action = Utils.castView(view, R.id.tv_action, "field 'tv_action'", TextView.class);
    viewTvAction = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_clean, "field 'iv_clean' and method 'onViewClick'");
    target.iv_clean = Utils.castView(view, R.id.iv_clean, "field 'iv_clean'", ImageView.class);
    viewIvClean = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    // Views with no callback are found and cast in one step. No private reference is kept for them
    // because unbind has no listener to remove.
    target.llyt_post_comment_header = Utils.findRequiredViewAsType(source, R.id.llyt_post_comment_header, "field 'llyt_post_comment_header'", LinearLayout.class);
    target.llyt_title = Utils.findRequiredViewAsType(source, R.id.llyt_title, "field 'llyt_title'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.et_title, "field 'et_title' and method 'afterTextChanged'");
    target.et_title = Utils.castView(view, R.id.et_title, "field 'et_title'", EditText.class);
    viewEtTitle = view;
    // Only afterTextChanged forwards to the activity, so the target sees each finished edit of the
    // title, and the other two callbacks do nothing.
    viewEtTitleTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        target.afterTextChanged(s);
      }
    };
    ((TextView) view).addTextChangedListener(viewEtTitleTextWatcher);
    target.tv_tag_tip = Utils.findRequiredViewAsType(source, R.id.tv_tag_tip, "field 'tv_tag_tip'", TextView.class);
    target.tfly_tagflow = Utils.findRequiredViewAsType(source, R.id.tfly_tagflow, "field 'tfly_tagflow'", TagFlowLayout.class);
    view = Utils.findRequiredView(source, R.id.llyt_tag, "field 'llyt_tag' and method 'onViewClick'");
    target.llyt_tag = Utils.castView(view, R.id.llyt_tag, "field 'llyt_tag'", LinearLayout.class);
    viewLlytTag = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    // The content field gets a click listener rather than a text watcher, so its edits are not
    // forwarded.
    view = Utils.findRequiredView(source, R.id.et_content, "field 'et_content' and method 'onViewClick'");
    target.et_content = Utils.castView(view, R.id.et_content, "field 'et_content'", EditText.class);
    viewEtContent = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_take_photos, "field 'iv_take_photos' and method 'onViewClick'");
    target.iv_take_photos = Utils.castView(view, R.id.iv_take_photos, "field 'iv_take_photos'", ImageView.class);
    viewIvTakePhotos = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    target.gv_images = Utils.findRequiredViewAsType(source, R.id.gv_images, "field 'gv_images'", HeightBasedGridView.class);
    target.tv_img_tip = Utils.findRequiredViewAsType(source, R.id.tv_img_tip, "field 'tv_img_tip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llyt_face, "field 'llyt_face' and method 'onViewClick'");
    target.llyt_face = Utils.castView(view, R.id.llyt_face, "field 'llyt_face'", LinearLayout.class);
    viewLlytFace = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llyt_pic, "field 'llyt_pic' and method 'onViewClick'");
    target.llyt_pic = Utils.castView(view, R.id.llyt_pic, "field 'llyt_pic'", LinearLayout.class);
    viewLlytPic = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llyt_at, "field 'llyt_at' and method 'onViewClick'");
    target.llyt_at = Utils.castView(view, R.id.llyt_at, "field 'llyt_at'", LinearLayout.class);
    viewLlytAt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    target.fv_face = Utils.findRequiredViewAsType(source, R.id.fv_face, "field 'fv_face'", EmoticonPickerView.class);
  }

  @Override
  public void unbind() {
    // A null target means unbind has already run, which is why a second call fails.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the target's fields leaves the activity holding no views after unbinding.
    target.imgbtn_back = null;
    target.tv_title = null;
    target.tv_action = null;
    target.iv_clean = null;
    target.llyt_post_comment_header = null;
    target.llyt_title = null;
    target.et_title = null;
    target.tv_tag_tip = null;
    target.tfly_tagflow = null;
    target.llyt_tag = null;
    target.et_content = null;
    target.iv_take_photos = null;
    target.gv_images = null;
    target.tv_img_tip = null;
    target.llyt_face = null;
    target.llyt_pic = null;
    target.llyt_at = null;
    target.fv_face = null;

    // Each listener is cleared before the reference is dropped. Otherwise the views would keep
    // anonymous listeners that still point at the target.
    viewImgbtnBack.setOnClickListener(null);
    viewImgbtnBack = null;
    viewTvTitle.setOnClickListener(null);
    viewTvTitle = null;
    viewTvAction.setOnClickListener(null);
    viewTvAction = null;
    viewIvClean.setOnClickListener(null);
    viewIvClean = null;
    ((TextView) viewEtTitle).removeTextChangedListener(viewEtTitleTextWatcher);
    viewEtTitleTextWatcher = null;
    viewEtTitle = null;
    viewLlytTag.setOnClickListener(null);
    viewLlytTag = null;
    viewEtContent.setOnClickListener(null);
    viewEtContent = null;
    viewIvTakePhotos.setOnClickListener(null);
    viewIvTakePhotos = null;
    viewLlytFace.setOnClickListener(null);
    viewLlytFace = null;
    viewLlytPic.setOnClickListener(null);
    viewLlytPic = null;
    viewLlytAt.setOnClickListener(null);
    viewLlytAt = null;

    // Clearing the target last is what makes a repeated unbind throw.
    this.target = null;
  }
}
