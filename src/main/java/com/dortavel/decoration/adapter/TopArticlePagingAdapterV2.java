/*
 * Supplies a ViewPager with ad banners from a list of AdvEntity, paging endlessly by reporting a
 * huge count and mapping each page position back into the list by modulo. instantiateItem inflates
 * a page, prepares the image loader and display options, and binds an ItemHolder that loads the ad
 * image and stores the entity as the image's tag. Tapping the image reads the entity back from
 * that tag and opens a screen chosen by its linkType. setList replaces the data, and since every
 * item reports POSITION_NONE, the pager rebuilds all pages.
 */
package com.dortavel.decoration.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dortavel.decoration.DesignerDetailsActivity;
import com.dortavel.decoration.R;
import com.dortavel.decoration.entity.AdvEntity;
import com.dortavel.decoration.util.Logger;
import com.dortavel.decoration.util.UIHelper;
import com.dortavel.decoration.util.Utils;

import java.util.List;

public class TopArticlePagingAdapterV2 extends PagerAdapter {
    private Context mContext;
    private List<AdvEntity> mData;

    private ImageLoader imgLoader;
    private DisplayImageOptions picOptions;

    public WebViewClient mWebViewClient = null;

    /**
     *  parent view's click listener. the parent should implement this interface
     */
    public View.OnClickListener clickListener;

    /**
     * The context must implement View.OnClickListener; any other context makes this cast throw
     * ClassCastException at construction.
     */
    public TopArticlePagingAdapterV2(Context ctx) {
        mContext = ctx;
        clickListener = (View.OnClickListener) ctx;
    }

    public void setList(List<AdvEntity> list) {
        mData = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list yields zero pages; any non-null list, even an empty one, reports
        // Integer.MAX_VALUE so the pager can scroll without an end.
        return (mData == null) ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_top_article_v2, null);
        // Maps the virtual position into the list; with three ads, position 7 gives index 1. An
        // empty list falls back to 0 and the page stays unbound.
        final int index = mData.size() == 0 ? 0 : position % mData.size();

        // init image cache and loader
        this.initImageLoader();
        
        ItemHolder h = new ItemHolder(v);
        v.setTag(h);
        // The inflated view itself is added and returned as the page key, which isViewFromObject
        // compares by identity and destroyItem removes.
        container.addView(v);

        // fill the view holder with data
        if (mData.size() != 0 && index < mData.size()) {
            AdvEntity artItem = mData.get(index);
            h.initData(artItem);
        }

        return v;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting every item as gone makes the notifyDataSetChanged in setList destroy and
        // re-create the visible pages, so new data shows at once.
        return POSITION_NONE;
    }

    /**
     * Runs for every page: it fetches the ImageLoader singleton and rebuilds the options with one
     * placeholder for loading, empty URI and failure, memory and disk caching, EXIF-aware decoding
     * and RGB_565 bitmaps.
     */
    private void initImageLoader() {

        imgLoader = ImageLoader.getInstance();
        // init place holder pictures
        picOptions = new DisplayImageOptions.Builder()
                                            .showImageOnLoading(R.drawable.tuijiananli_textview_bg)
                                            .showImageForEmptyUri(R.drawable.tuijiananli_textview_bg)
                                            .showImageOnFail(R.drawable.tuijiananli_textview_bg)
                                            .cacheInMemory(true)
                                            .cacheOnDisc(true)
                                            .considerExifParams(true)
                                            .bitmapConfig(Bitmap.Config.RGB_565)
                                            .build();
    }

    public class ItemHolder {
        ImageView iv_adv;

        public ItemHolder(View v) {
            iv_adv = (ImageView) v.findViewById(R.id.iv_adv);
        }

        public void initData(AdvEntity item) {
            // Only strings that Utils.isUrl accepts go to the loader; otherwise the view keeps the
            // image its layout gives it.
            if (Utils.isUrl(item.imageUrl)) {
                imgLoader.displayImage(item.imageUrl, iv_adv, picOptions);
            }

            iv_adv.setTag(item); // for click event
            iv_adv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    AdvEntity advEntity = (AdvEntity) v.getTag();
                    Logger.v("### 广告链接 linkType ： "+advEntity.linkType);
                    Logger.v("### 广告链接 linkUrl ： "+advEntity.linkUrl);
                    Logger.v("### 广告链接 imageUrl ： "+advEntity.imageUrl);
                    // Type 1 opens linkUrl in a browser screen. Types 2 to 6 treat the trimmed
                    // linkUrl as a numeric id, so a non-numeric value makes Integer.parseInt throw
                    // NumberFormatException. Any other type does nothing.
                    switch (advEntity.linkType) {
                    case 1:
                        UIHelper.actionBrowserActivity(mContext, advEntity.linkUrl.trim());
                        break;

                    case 2:
                        UIHelper.showGroupChatListActivity(mContext, Integer
                                .parseInt(advEntity.linkUrl.trim()));
                        break;
                    case 3:
                        UIHelper.showGroupChatDetailsActivity(mContext, Integer
                                .parseInt(advEntity.linkUrl.trim()), "", advEntity.UserFace, "",
                                advEntity.GroupId);
                        break;
                    case 4:

                        // Designer details are opened directly with the parsed user id and empty
                        // face and name extras.
                        Intent mintentDesigner = new Intent(mContext, DesignerDetailsActivity.class);
                        mintentDesigner.putExtra("userid", Integer.parseInt(advEntity.linkUrl.trim()));
                        mintentDesigner.putExtra("userface", "");
                        mintentDesigner.putExtra("name", "");
                        mContext.startActivity(mintentDesigner);
                        break;
                    case 5:
                        UIHelper.showActiveDetailsActivity(mContext, Integer
                                .parseInt(advEntity.linkUrl.trim()), false);
                        break;
                    case 6:
                        UIHelper.showArticleDetalsPage(mContext, Integer
                                .parseInt(advEntity.linkUrl.trim()), advEntity.isCase);
                        break;
                    }
                }
            });
        }
    }
}
