/*
 * Fills a MeInfoFaceDelegate.FaceViewHolder's face image and title fields from its item view by
 * id, failing if either id is missing or has the wrong type, and nulls both again in unbind.
 */
package com.dortavel.decoration.user.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortavel.decoration.R;

public class MeInfoFaceDelegate$FaceViewHolder_ViewBinding<T extends MeInfoFaceDelegate.FaceViewHolder> implements Unbinder {
  protected T target;

  public MeInfoFaceDelegate$FaceViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mFaceIv = Utils.findRequiredViewAsType(source, R.id.iv_imif_face, "field 'mFaceIv'", ImageView.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_imif_title, "field 'mTitleTv'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mFaceIv = null;
    target.mTitleTv = null;

    this.target = null;
  }
}
