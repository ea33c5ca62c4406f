/*
 * Copies the five views that WoGalleryPicActivity declares with BindView into its fields by id,
 * failing if any id is missing or has the wrong type. It installs no click listeners; the
 * activity's initListeners does that itself. unbind nulls the fields and throws if it is called a
 * second time.
 */
package com.dortavel.decoration.wo.ui;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortavel.decoration.R;

public class WoGalleryPicActivity_ViewBinding<T extends WoGalleryPicActivity> implements Unbinder {
  protected T target;

  public WoGalleryPicActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.vp_imgs = Utils.findRequiredViewAsType(source, R.id.vp_imgs, "field 'vp_imgs'", ViewPager.class);
    target.tv_page = Utils.findRequiredViewAsType(source, R.id.tv_page, "field 'tv_page'", TextView.class);
    target.imgbtn_back = Utils.findRequiredViewAsType(source, R.id.imgbtn_back, "field 'imgbtn_back'", ImageButton.class);
    target.imgbtn_download = Utils.findRequiredViewAsType(source, R.id.imgbtn_download, "field 'imgbtn_download'", ImageButton.class);
    target.llyt_example = Utils.findRequiredViewAsType(source, R.id.llyt_example, "field 'llyt_example'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The target is nulled at the end of the first unbind, so a repeated call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.vp_imgs = null;
    target.tv_page = null;
    target.imgbtn_back = null;
    target.imgbtn_download = null;
    target.llyt_example = null;

    this.target = null;
  }
}
