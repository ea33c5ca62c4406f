/*
 * Fills and clears the view fields of a WaItemEveryDayHot.ViewHolder. The constructor looks up
 * each view in the inflated row by its id and stores it straight into the holder's package-private
 * fields, checking the class where one is given. unbind later sets all of them back to null and
 * drops the holder reference. ButterKnife.bind in the holder's constructor reaches this class
 * through the holder's class name, so the two must stay in step: every @BindView field there has
 * one line in each method here.
 */
package com.dortavel.decoration.wa.adapter.itemdelegate;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortavel.decoration.R;
import com.dortavel.decoration.widget.FixedRatioImageView;

public class WaItemEveryDayHot$ViewHolder_ViewBinding<T extends WaItemEveryDayHot.ViewHolder> implements Unbinder {
  /**
   * The holder whose fields this binder writes; it is null once unbind has run.
   */
  protected T target;

  public WaItemEveryDayHot$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source or the view is not of the given class;
    // the quoted field text only names the field in that error message.
    target.ivHotImage = Utils.findRequiredViewAsType(source, R.id.iv_hot_image, "field 'ivHotImage'", FixedRatioImageView.class);
    target.ivBlackShadow = Utils.findRequiredViewAsType(source, R.id.iv_black_shadow, "field 'ivBlackShadow'", FixedRatioImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvNewPrice = Utils.findRequiredViewAsType(source, R.id.tv_new_price, "field 'tvNewPrice'", TextView.class);
    target.tvOldPrice = Utils.findRequiredViewAsType(source, R.id.tv_old_price, "field 'tvOldPrice'", TextView.class);
    target.llytGroupBuy = Utils.findRequiredViewAsType(source, R.id.llyt_group_buy, "field 'llytGroupBuy'", LinearLayout.class);
    target.ivVideo = Utils.findRequiredViewAsType(source, R.id.iv_video, "field 'ivVideo'", ImageView.class);
    target.rlytVideo = Utils.findRequiredViewAsType(source, R.id.rlyt_video, "field 'rlytVideo'", RelativeLayout.class);
    target.tvArticleStyle = Utils.findRequiredViewAsType(source, R.id.tv_article_style, "field 'tvArticleStyle'", TextView.class);
    target.tvVideo = Utils.findRequiredViewAsType(source, R.id.tv_video, "field 'tvVideo'", TextView.class);
    target.tvArticleArea = Utils.findRequiredViewAsType(source, R.id.tv_article_area, "field 'tvArticleArea'", TextView.class);
    target.llytArticle = Utils.findRequiredViewAsType(source, R.id.llyt_article, "field 'llytArticle'", LinearLayout.class);
    target.llytPriceArticle = Utils.findRequiredViewAsType(source, R.id.llyt_price_article, "field 'llytPriceArticle'", FrameLayout.class);
    target.ivSeeNum = Utils.findRequiredViewAsType(source, R.id.iv_see_num, "field 'ivSeeNum'", ImageView.class);
    target.tvSeeNum = Utils.findRequiredViewAsType(source, R.id.tv_see_num, "field 'tvSeeNum'", TextView.class);
    target.llytPageNumber = Utils.findRequiredViewAsType(source, R.id.llyt_page_number, "field 'llytPageNumber'", LinearLayout.class);
    target.tvHotDay = Utils.findRequiredViewAsType(source, R.id.tv_hot_day, "field 'tvHotDay'", TextView.class);
    target.tvHotMonth = Utils.findRequiredViewAsType(source, R.id.tv_hot_month, "field 'tvHotMonth'", TextView.class);
    // viewBottomLine is typed as a plain View, so it is fetched without a class check.
    target.viewBottomLine = Utils.findRequiredView(source, R.id.view_bottom_line, "field 'viewBottomLine'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and fails here instead of nulling the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivHotImage = null;
    target.ivBlackShadow = null;
    target.tvTitle = null;
    target.tvNewPrice = null;
    target.tvOldPrice = null;
    target.llytGroupBuy = null;
    target.ivVideo = null;
    target.rlytVideo = null;
    target.tvArticleStyle = null;
    target.tvVideo = null;
    target.tvArticleArea = null;
    target.llytArticle = null;
    target.llytPriceArticle = null;
    target.ivSeeNum = null;
    target.tvSeeNum = null;
    target.llytPageNumber = null;
    target.tvHotDay = null;
    target.tvHotMonth = null;
    target.viewBottomLine = null;

    // Clearing the reference last is what makes any later unbind call hit the check above.
    this.target = null;
  }
}
