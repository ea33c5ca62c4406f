/*
 * Wires the header row's views into a MeHeaderDelegate.HeaderViewHolder, routes taps on four of
 * them to the holder's handlers, and undoes both in unbind. The constructor looks up each view by
 * id in the source view, casts it and stores it in the holder's field. For the capture, edit,
 * login and sign views it also keeps its own reference and attaches a click listener. unbind may
 * run only once after construction; a second call throws because target has already been cleared.
 */
package com.dortavel.decoration.user.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dortavel.decoration.R;

public class MeHeaderDelegate$HeaderViewHolder_ViewBinding<T extends MeHeaderDelegate.HeaderViewHolder> implements Unbinder {
  protected T target;

  /**
   * These four fields keep the clickable views apart from the holder's fields. unbind nulls the
   * holder's fields first and still needs these references afterwards to remove each listener.
   */
  private View captureView;

  private View editView;

  private View loginView;

  private View signView;

  public MeHeaderDelegate$HeaderViewHolder_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mHeaderIv = Utils.findRequiredViewAsType(source, R.id.iv_imh_header, "field 'mHeaderIv'", ImageView.class);
    // findRequiredView throws, naming the field and method, if the id is absent. The lookup is
    // separate from castView so the same View can both fill the field and get the listener.
    view = Utils.findRequiredView(source, R.id.iv_imh_capture, "field 'mCaptureIv' and method 'onCaptureClick'");
    target.mCaptureIv = Utils.castView(view, R.id.iv_imh_capture, "field 'mCaptureIv'", ImageView.class);
    captureView = view;
    // ButterKnife's DebouncingOnClickListener drops a click that comes right after one it has just
    // passed on, so a quick double tap reaches onCaptureClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCaptureClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_imh_edit, "field 'mEditIv' and method 'onEditClick'");
    target.mEditIv = Utils.castView(view, R.id.iv_imh_edit, "field 'mEditIv'", ImageView.class);
    editView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEditClick(v);
      }
    });
    target.mUserFaceIv = Utils.findRequiredViewAsType(source, R.id.iv_imh_photo, "field 'mUserFaceIv'", ImageView.class);
    target.mUserNameTv = Utils.findRequiredViewAsType(source, R.id.tv_imh_name, "field 'mUserNameTv'", TextView.class);
    target.mSignatureTv = Utils.findRequiredViewAsType(source, R.id.tv_imh_signature, "field 'mSignatureTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_imh_login, "field 'mLoginTv' and method 'onLoginClick'");
    target.mLoginTv = Utils.castView(view, R.id.tv_imh_login, "field 'mLoginTv'", TextView.class);
    loginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLoginClick(v);
      }
    });
    target.ivSignImg = Utils.findRequiredViewAsType(source, R.id.iv_sign_img, "field 'ivSignImg'", ImageView.class);
    target.tvSignText = Utils.findRequiredViewAsType(source, R.id.tv_sign_text, "field 'tvSignText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rlyt_imh_sign, "field 'rlytImhSign' and method 'onSignClick'");
    target.rlytImhSign = Utils.castView(view, R.id.rlyt_imh_sign, "field 'rlytImhSign'", RelativeLayout.class);
    signView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSignClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran; failing here stops a second call from touching the
    // cleared view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mHeaderIv = null;
    target.mCaptureIv = null;
    target.mEditIv = null;
    target.mUserFaceIv = null;
    target.mUserNameTv = null;
    target.mSignatureTv = null;
    target.mLoginTv = null;
    target.ivSignImg = null;
    target.tvSignText = null;
    target.rlytImhSign = null;

    // Listeners are removed before the references are dropped, so the views no longer reach target
    // through the anonymous listener classes.
    captureView.setOnClickListener(null);
    captureView = null;
    editView.setOnClickListener(null);
    editView = null;
    loginView.setOnClickListener(null);
    loginView = null;
    signView.setOnClickListener(null);
    signView = null;

    this.target = null;
  }
}
