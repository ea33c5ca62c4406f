/*
 * Attaches the thirteen annotated views of a GroupDynamicTopViewHolder. Each is found by id, must
 * exist and match the field's declared type, and is written into the holder's field. The link
 * image, link title, grid and content layout that the holder builds during bind are not touched
 * here. unbind nulls the same thirteen fields and drops the target; calling it again throws
 * IllegalStateException because the target is already null.
 */
package com.dortavel.decoration.team.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortavel.decoration.R;

public class GroupDynamicTopViewHolder_ViewBinding<T extends GroupDynamicTopViewHolder> implements Unbinder {
  protected T target;

  public GroupDynamicTopViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // If an id is missing or its view has another class, the lookup fails here with the quoted
    // field name in the message. A layout that drops any of these ids therefore breaks
    // construction of the holder.
    target.imgv_head = Utils.findRequiredViewAsType(source, R.id.imgv_head, "field 'imgv_head'", ImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.llyt_from_group = Utils.findRequiredViewAsType(source, R.id.llyt_from_group, "field 'llyt_from_group'", LinearLayout.class);
    target.tv_from_group = Utils.findRequiredViewAsType(source, R.id.tv_from_group, "field 'tv_from_group'", TextView.class);
    target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
    target.llyt_content = Utils.findRequiredViewAsType(source, R.id.llyt_content, "field 'llyt_content'", LinearLayout.class);
    target.llyt_zan = Utils.findRequiredViewAsType(source, R.id.llyt_zan, "field 'llyt_zan'", LinearLayout.class);
    target.imgv_zan = Utils.findRequiredViewAsType(source, R.id.imgv_zan, "field 'imgv_zan'", ImageView.class);
    target.tv_zan_count = Utils.findRequiredViewAsType(source, R.id.tv_zan_count, "field 'tv_zan_count'", TextView.class);
    target.tv_comment_count = Utils.findRequiredViewAsType(source, R.id.tv_comment_count, "field 'tv_comment_count'", TextView.class);
    target.tv_look_num = Utils.findRequiredViewAsType(source, R.id.tv_look_num, "field 'tv_look_num'", TextView.class);
    target.llyt_look = Utils.findRequiredViewAsType(source, R.id.llyt_look, "field 'llyt_look'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // Copying to a local before the check lets a repeated unbind fail at once, before any field is
    // cleared.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imgv_head = null;
    target.tv_name = null;
    target.tv_time = null;
    target.llyt_from_group = null;
    target.tv_from_group = null;
    target.tv_content = null;
    target.llyt_content = null;
    target.llyt_zan = null;
    target.imgv_zan = null;
    target.tv_zan_count = null;
    target.tv_comment_count = null;
    target.tv_look_num = null;
    target.llyt_look = null;

    // Clearing the target here is what makes a later unbind throw.
    this.target = null;
  }
}
