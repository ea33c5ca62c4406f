/*
 * Binds the image, the delete button and the container of one picture cell to
 * PostImageAdapter.ViewHolder fields by id; each lookup must find a view of the given type under
 * source. unbind sets the three fields to null and clears target, so a second call throws
 * IllegalStateException.
 */
package com.dortavel.decoration.group.adapter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortavel.decoration.R;

public class PostImageAdapter$ViewHolder_ViewBinding<T extends PostImageAdapter.ViewHolder> implements Unbinder {
  protected T target;

  public PostImageAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.imgvImg = Utils.findRequiredViewAsType(source, R.id.imgv_img, "field 'imgvImg'", ImageView.class);
    target.imgbtnDelete = Utils.findRequiredViewAsType(source, R.id.imgbtn_delete, "field 'imgbtnDelete'", ImageButton.class);
    target.rltyImg = Utils.findRequiredViewAsType(source, R.id.rlty_img, "field 'rltyImg'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A cleared target is how repeated unbind calls are detected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imgvImg = null;
    target.imgbtnDelete = null;
    target.rltyImg = null;

    this.target = null;
  }
}
