/*
 * Connects the activity's annotated fields and click method to the inflated layout. The
 * constructor looks up each view by id under the given root and casts it into the target's field.
 * For the six clickable views, it also installs a listener that forwards to target.OnClick. Those
 * six views are kept so unbind can detach their listeners, null every bound field and drop the
 * target, and unbind works only once.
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

import com.makeramen.roundedimageview.RoundedImageView;
import com.dortavel.decoration.R;

public class GroupEditInfoOrCreateActivity_ViewBinding<T extends GroupEditInfoOrCreateActivity> implements Unbinder {
  /**
   * Nulled by unbind, which is how a second unbind call is detected.
   */
  protected T target;

  /**
   * Kept apart from the target's fields so unbind can still remove listeners after those fields
   * are nulled.
   */
  private View viewIvBack;

  private View viewTvAction;

  private View viewIvMessageSwitcher;

  private View viewIvGroupPicture;

  private View viewLlEditGroupStyle;

  private View viewLlEditGroupLoaction;

  /**
   * ButterKnife.bind in the activity's onCreate leads here. Each lookup is required: a missing id
   * or a view of the wrong class throws, and the description string names the field or method in
   * that error.
   */
  public GroupEditInfoOrCreateActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'OnClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    viewIvBack = view;
    // DebouncingOnClickListener filters rapid repeat clicks before calling doClick. All six
    // listeners route to the same OnClick, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    // Views without a click handler are looked up and cast in one call.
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
    view = Utils.findRequiredView(source, R.id.iv_message_switcher, "field 'ivMessageSwitcher' and method 'OnClick'");
    target.ivMessageSwitcher = Utils.castView(view, R.id.iv_message_switcher, "field 'ivMessageSwitcher'", ImageView.class);
    viewIvMessageSwitcher = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_group_picture, "field 'ivGroupPicture' and method 'OnClick'");
    target.ivGroupPicture = Utils.castView(view, R.id.iv_group_picture, "field 'ivGroupPicture'", RoundedImageView.class);
    viewIvGroupPicture = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    target.etEditGroupName = Utils.findRequiredViewAsType(source, R.id.et_edit_group_name, "field 'etEditGroupName'", EditText.class);
    target.llDeitGroupName = Utils.findRequiredViewAsType(source, R.id.ll_deit_group_name, "field 'llDeitGroupName'", LinearLayout.class);
    target.tvEditGroupStyle = Utils.findRequiredViewAsType(source, R.id.tv_edit_group_style, "field 'tvEditGroupStyle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_edit_group_style, "field 'llEditGroupStyle' and method 'OnClick'");
    target.llEditGroupStyle = Utils.castView(view, R.id.ll_edit_group_style, "field 'llEditGroupStyle'", LinearLayout.class);
    viewLlEditGroupStyle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    target.tvEditGroupLocation = Utils.findRequiredViewAsType(source, R.id.tv_edit_group_location, "field 'tvEditGroupLocation'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_edit_group_loaction, "field 'llEditGroupLoaction' and method 'OnClick'");
    target.llEditGroupLoaction = Utils.castView(view, R.id.ll_edit_group_loaction, "field 'llEditGroupLoaction'", LinearLayout.class);
    viewLlEditGroupLoaction = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    target.etGroupRemark = Utils.findRequiredViewAsType(source, R.id.et_group_remark, "field 'etGroupRemark'", EditText.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Rejects a second call, since the target was already dropped.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.ivBack = null;
    target.tvTitle = null;
    target.tvAction = null;
    target.ivMessageSwitcher = null;
    target.ivGroupPicture = null;
    target.etEditGroupName = null;
    target.llDeitGroupName = null;
    target.tvEditGroupStyle = null;
    target.llEditGroupStyle = null;
    target.tvEditGroupLocation = null;
    target.llEditGroupLoaction = null;
    target.etGroupRemark = null;

    // Removing the listeners ends the views' references to the target held by the anonymous
    // listener classes.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewTvAction.setOnClickListener(null);
    viewTvAction = null;
    viewIvMessageSwitcher.setOnClickListener(null);
    viewIvMessageSwitcher = null;
    viewIvGroupPicture.setOnClickListener(null);
    viewIvGroupPicture = null;
    viewLlEditGroupStyle.setOnClickListener(null);
    viewLlEditGroupStyle = null;
    viewLlEditGroupLoaction.setOnClickListener(null);
    viewLlEditGroupLoaction = null;

    // Clearing the target last is what makes a repeat unbind throw.
    this.target = null;
  }
}
