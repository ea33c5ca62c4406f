/*
 * Looks up the six child views of a contact row by id and stores them in the holder's
 * package-visible fields. unbind releases them so the holder stops referencing the row's views.
 * Construction and unbind pair one-to-one: a second unbind finds target null and throws.
 */
package com.dortavel.decoration.chat.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.dortavel.decoration.R;

public class ChatContactListAdapter$ViewHolder_ViewBinding<T extends ChatContactListAdapter.ViewHolder> implements Unbinder {
  protected T target;

  public ChatContactListAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, and the quoted field
    // name goes into that error message.
    target.ivSelect = Utils.findRequiredViewAsType(source, R.id.iv_select, "field 'ivSelect'", ImageView.class);
    target.ivHeader = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'ivHeader'", RoundedImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.llytFriend = Utils.findRequiredViewAsType(source, R.id.llyt_friend, "field 'llytFriend'", LinearLayout.class);
    // viewLine is kept as a plain View, so no type check is made for it.
    target.viewLine = Utils.findRequiredView(source, R.id.view_line, "field 'viewLine'");
    target.viewRoot = Utils.findRequiredViewAsType(source, R.id.view_root, "field 'viewRoot'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivSelect = null;
    target.ivHeader = null;
    target.tvName = null;
    target.llytFriend = null;
    target.viewLine = null;
    target.viewRoot = null;

    this.target = null;
  }
}
