/*
 * Shows a non-empty list of ad entries as an auto-rotating image banner inside a RecyclerView row.
 * isForViewType claims any non-empty Collection. The ViewHolder binds the Banner and gives it the
 * shared Glide-based image loader. bindAdView hands the list to the banner, wires clicks to open
 * each entry's Url in a browser, and starts rotation, and the holder remembers the last list it
 * got so that a rebind with the same object does nothing.
 */
package com.dortavel.decoration.circle.adapter.itemdelegate;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.dortavel.common.util.CollectionUtils;
import com.dortavel.common.util.StringUtils;
import com.dortavel.decoration.R;
import com.dortavel.decoration.base.adapter.item.ItemDelegate;
import com.dortavel.decoration.circle.entity.AdListItemEntity;
import com.dortavel.decoration.utils.Navigator;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;
import com.youth.banner.loader.ImageLoaderInterface;

import java.util.Collection;
import java.util.List;

public class CircleAdItemDelegate implements ItemDelegate {

    /**
     * Shared by every holder. The banner passes each list element as path, which is cast to
     * AdListItemEntity, and its ImagePath is loaded with Glide; the default picture shows while
     * loading and on error.
     */
    private static final ImageLoaderInterface bannerImageLoader = new ImageLoader() {
        @Override
        public void displayImage(Context context, Object path, View imageView) {
            loadImage(context, path, (ImageView) imageView);
        }

        public void loadImage(Context context, Object path, ImageView imageView) {
            AdListItemEntity temp = (AdListItemEntity) path;
            Glide.with(context)
                    .load(temp.ImagePath)
                    .placeholder(R.drawable.ic_default_pic)
                    .error(R.drawable.ic_default_pic)
                    .into(imageView);
        }
    };


    @Override
    public RecyclerView.ViewHolder createViewHolder(View itemView) {
        ViewHolder viewHolder = newViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void convert(RecyclerView.ViewHolder viewHolder, Object data, int position, List payloads) {
        bindAdView((ViewHolder) viewHolder, data, position, payloads);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.listitem_home_circle_ad;
    }

    @Override
    public boolean isForViewType(Object data, int position) {
        // Element types are not checked here; the casts in the image loader and click handler
        // expect AdListItemEntity.
        if (data instanceof Collection && !CollectionUtils.isEmpty(((Collection) data))) {
            return true;
        }
        return false;
    }

    public ViewHolder newViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }


    public void bindAdView(final ViewHolder holder, final Object data, int position, List<Object> payloads) {
        // Binding the same list instance to the same holder again is skipped, so scrolling does
        // not restart the banner. A new list object, even with equal contents, rebinds it.
        if (data instanceof List && (holder.lastData == null || holder.lastData != data)) {
            Banner banner = holder.mBannerHomeCircle;
            List images = (List) data;
            banner.setImages(images);
            //设置点击事件
            banner.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {
                    // position indexes the list captured at bind time, so clicks use the entries
                    // the banner was given; an empty or missing Url does nothing.
                    String url = ((List<AdListItemEntity>) data).get(position).Url;
                    if (!StringUtils.isEmpty(url)) {
                        Navigator.openBrowser(holder.itemView.getContext(), url);
                    }
                }
            });
            banner.setDelayTime(3000);
            //设置样式
            banner.setBannerStyle(1);
            //设置指示器的位置
            banner.setIndicatorGravity(6);
            //开启轮播
            banner.start();
            // Stored only after start(), so the next bind of this holder with this exact list is a no-op.
            holder.lastData = data;
        }

    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.banner_home_circle)
        Banner mBannerHomeCircle;

        /**
         * Holds the identity of the last list bound to this holder; bindAdView compares it with
         * !=, not equals.
         */
        Object lastData;

        public ViewHolder(View itemView) {
            super(itemView);
            // Must run before the image loader is set below, since mBannerHomeCircle is null until
            // bound.
            ButterKnife.bind(this, itemView);
            //设置图片加载器
            mBannerHomeCircle.setImageLoader(bannerImageLoader);
        }
    }
}
