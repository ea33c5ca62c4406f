/*
 * Fills and clears the nine view fields of a WaItemHouseVideo.ViewHolder. The constructor finds
 * each view in the row by its id and stores it in the matching holder field, checking its class
 * where one is given. unbind sets every field to null and then drops the holder reference.
 */
package com.dortavel.decoration.wa.adapter.itemdelegate;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortavel.decoration.R;
import com.dortavel.decoration.widget.FixedRatioImageView;

public class WaItemHouseVideo$ViewHolder_ViewBinding<T extends WaItemHouseVideo.ViewHolder> implements Unbinder {
  protected T target;

  public WaItemHouseVideo$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // A missing id or a view of the wrong class throws here, and the quoted text names the field
    // in the message.
    target.ivVideoImage = Utils.findRequiredViewAsType(source, R.id.iv_video_image, "field 'ivVideoImage'", FixedRatioImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivVideo = Utils.findRequiredViewAsType(source, R.id.iv_video, "field 'ivVideo'", ImageView.class);
    target.tvVideo = Utils.findRequiredViewAsType(source, R.id.tv_video, "field 'tvVideo'", TextView.class);
    target.rlytVideo = Utils.findRequiredViewAsType(source, R.id.rlyt_video, "field 'rlytVideo'", RelativeLayout.class);
    target.tvArticleStyle = Utils.findRequiredViewAsType(source, R.id.tv_article_style, "field 'tvArticleStyle'", TextView.class);
    target.tvArticleArea = Utils.findRequiredViewAsType(source, R.id.tv_article_area, "field 'tvArticleArea'", TextView.class);
    target.llytArticle = Utils.findRequiredViewAsType(source, R.id.llyt_article, "field 'llytArticle'", LinearLayout.class);
    // The divider is read as a plain View without a class check.
    target.viewBottomLine = Utils.findRequiredView(source, R.id.view_bottom_line, "field 'viewBottomLine'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Fails on a second call, because target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivVideoImage = null;
    target.tvTitle = null;
    target.ivVideo = null;
    target.tvVideo = null;
    target.rlytVideo = null;
    target.tvArticleStyle = null;
    target.tvArticleArea = null;
    target.llytArticle = null;
    target.viewBottomLine = null;

    this.target = null;
  }
}
