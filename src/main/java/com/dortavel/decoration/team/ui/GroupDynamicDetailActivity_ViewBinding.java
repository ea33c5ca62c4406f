/*
 * Binds each of the eight view fields of GroupDynamicDetailActivity from a source view by id,
 * checking each view's type, and clears them again on unbind. The constructor does all lookups at
 * once. unbind works once; after that target is null and a second call throws
 * IllegalStateException.
 */
package com.dortavel.decoration.team.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortavel.decoration.R;
import com.dortavel.decoration.widget.LoadingView;
import com.dortavel.decoration.widget.MRecyclerView;
import com.dortavel.nimim.common.widget.emoji.EmoticonPickerView;

public class GroupDynamicDetailActivity_ViewBinding<T extends GroupDynamicDetailActivity> implements Unbinder {
  /**
   * Held until unbind. A null value marks the bindings as cleared.
   */
  protected T target;

  public GroupDynamicDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if an id is missing or the view has another type. The quoted
    // text names the field in that error.
    target.iv_ith_back = Utils.findRequiredViewAsType(source, R.id.iv_ith_back, "field 'iv_ith_back'", ImageView.class);
    target.tv_ith_title = Utils.findRequiredViewAsType(source, R.id.tv_ith_title, "field 'tv_ith_title'", TextView.class);
    target.pro_view = Utils.findRequiredViewAsType(source, R.id.pro_view, "field 'pro_view'", LoadingView.class);
    target.xrcv_group_dynamic_comment = Utils.findRequiredViewAsType(source, R.id.xrcv_group_dynamic_comment, "field 'xrcv_group_dynamic_comment'", MRecyclerView.class);
    target.et_chat_content = Utils.findRequiredViewAsType(source, R.id.et_chat_content, "field 'et_chat_content'", EditText.class);
    target.imgbtn_face = Utils.findRequiredViewAsType(source, R.id.imgbtn_face, "field 'imgbtn_face'", ImageButton.class);
    target.bt_send = Utils.findRequiredViewAsType(source, R.id.bt_send, "field 'bt_send'", Button.class);
    target.fv_face = Utils.findRequiredViewAsType(source, R.id.fv_face, "field 'fv_face'", EmoticonPickerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_ith_back = null;
    target.tv_ith_title = null;
    target.pro_view = null;
    target.xrcv_group_dynamic_comment = null;
    target.et_chat_content = null;
    target.imgbtn_face = null;
    target.bt_send = null;
    target.fv_face = null;

    // Clearing target makes every later unbind call throw.
    this.target = null;
  }
}
