/*
 * Supplies the zoomable header row of the list and also serves as the refresh callback for the
 * PullZoomRecyclerView it is constructed with. createViewHolder keeps the new holder in a field,
 * and every refresh callback reads that field, so a holder must be created before any of them
 * runs. The first bind registers the header container, zoom view, maximum height and this delegate
 * with the recycler view. Every bind then loads advertising images only when the ad is inside its
 * date range and has a URL.
 */
package com.dortavel.decoration.wa.adapter.itemdelegate;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.dortavel.common.utils.StringUtils;
import com.dortavel.decoration.R;
import com.dortavel.decoration.api.entity.GetHomeListEntity;
import com.dortavel.decoration.base.adapter.item.ItemDelegate;
import com.dortavel.decoration.dao.prefs.SettingPrefs;
import com.dortavel.decoration.utils.Navigator;
import com.dortavel.decoration.utils.ViewActions;
import com.dortavel.decoration.widget.PullZoomRecyclerView;

import java.util.List;

public class HeaderItemDelegate implements ItemDelegate, PullZoomRecyclerView.RefreshDelegate {
    private final PullZoomRecyclerView recyclerView;
    /**
     * Stops the same ad's images being reloaded on every rebind; it is set to true once images
     * load and never reset within this delegate.
     */
    private boolean adImageLoaded = false;
    /**
     * Most recently created holder; onHeaderResize, onRefresh, onRefreshFinished, getHeader and
     * getZoomView all act on it.
     */
    private ViewHolder holder;
    /**
     * Built on the first onRefresh and reused for every later refresh.
     */
    private RotateAnimation progressAnimation;

    @Override
    public RecyclerView.ViewHolder createViewHolder(View parent) {
        return newViewHolder(parent);
    }

    @Override
    public void convert(RecyclerView.ViewHolder viewHolder, Object object, int position, List payloads) {
        bindHeader((ViewHolder) viewHolder, (GetHomeListEntity) object, position, payloads);
    }

    @Override
    public boolean isForViewType(Object object, int position) {
        return isHeaderEntity((GetHomeListEntity) object, position);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.header_view;
    }

    public HeaderItemDelegate(PullZoomRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }


    /**
     * A row is a header only when ItemType is 0; position is ignored.
     */
    public boolean isHeaderEntity(GetHomeListEntity entity, int position) {
        return entity.ItemType == 0;
    }

    /**
     * Storing the holder here is what lets the refresh callbacks reach the header views.
     */
    public ViewHolder newViewHolder(View parent) {
        holder = new ViewHolder(parent);
        return holder;
    }

    public void bindHeader(final ViewHolder viewHolder, final GetHomeListEntity entity, int position, List<Object> payloads) {
        // The wiring runs once: after setHeaderContainer the container is non-null, so later binds
        // skip this block. For example, at density 3.0 the maximum height is 212 * 3 = 636 px.
        if (recyclerView != null && recyclerView.getHeaderContainer() == null) {
            recyclerView.setHeaderContainer(viewHolder.mFlHeaderContainer);
            recyclerView.setZoomView(viewHolder.mIvHeader);
            //设置最大拉伸高度
            float density = viewHolder.context.getResources().getDisplayMetrics().density;
            recyclerView.setMaxHeaderHeight(212 * density);
            recyclerView.setRefreshDelegate(this);
        }
        // The ad counts as live when BeginDate <= now <= EndDate in epoch milliseconds and Url is
        // non-empty; otherwise no image is loaded and no click listener is set.
        long currentTime = System.currentTimeMillis();
        //广告有效刷新广告，否则不变化
        if (entity.adEntity.BeginDate <= currentTime && entity.adEntity.EndDate >= currentTime
                && !StringUtils.isEmpty(entity.adEntity.Url)) {
            SettingPrefs sp = new SettingPrefs(viewHolder.context);
            // A matching stored ad id loads images only if this delegate has not loaded them yet.
            // A new id is saved to SettingPrefs and the images load at once. Both paths put
            // ImagePath into mIvHeader and ImagePath2 into ivCenterImage, with bundled drawables
            // as placeholder and error image.
            if (entity.adEntity.AdId == sp.getWaAdDataId()) {
                if (!adImageLoaded) {
                    Glide.with(viewHolder.context).load(entity.adEntity.ImagePath)
                            .placeholder(R.drawable.bg_header)
                            .error(R.drawable.bg_header)
                            .into(viewHolder.mIvHeader);
                    Glide.with(viewHolder.context).load(entity.adEntity.ImagePath2)
                            .placeholder(R.drawable.ic_title_header)
                            .error(R.drawable.ic_title_header)
                            .into(viewHolder.ivCenterImage);
                    adImageLoaded = true;
                }
            } else {
                sp.setWaAdDataId(entity.adEntity.AdId);
                //  广告图片
                Glide.with(viewHolder.context).load(entity.adEntity.ImagePath)
                        .placeholder(R.drawable.bg_header)
                        .error(R.drawable.bg_header)
                        .into(viewHolder.mIvHeader);
                Glide.with(viewHolder.context).load(entity.adEntity.ImagePath2)
                        .placeholder(R.drawable.ic_title_header)
                        .error(R.drawable.ic_title_header)
                        .into(viewHolder.ivCenterImage);
                adImageLoaded = true;
            }
            // The listener is replaced on each live-ad bind, so a click opens the Url of the
            // entity bound last.
            viewHolder.mIvHeader.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Navigator.openBrowser(viewHolder.context, entity.adEntity.Url);
                }
            });
        }
    }

    @Override
    public void onHeaderResize(int currentHeight, int maxHeight) {
        // The progress icon shows only while the header is stretched to at least its maximum
        // height: with a maximum of 636, 636 shows it and 635 hides it.
        ButterKnife.apply(holder.mIvRefreshProgress, currentHeight >= maxHeight ? ViewActions.SHOW : ViewActions.HIDE);
    }

    @Override
    public void onRefresh() {
        if (progressAnimation == null) {
            // Turns the icon once around its own centre every 800 ms at constant speed, restarting
            // without end until onRefreshFinished clears the animation.
            progressAnimation = new RotateAnimation(0, 359, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            progressAnimation.setInterpolator(new LinearInterpolator());
            progressAnimation.setDuration(800);
            progressAnimation.setRepeatMode(Animation.RESTART);
            progressAnimation.setRepeatCount(Animation.INFINITE);
        }

        holder.mIvRefreshProgress.startAnimation(progressAnimation);
    }

    @Override
    public void onRefreshFinished() {
        holder.mIvRefreshProgress.clearAnimation();
    }

    @Override
    public ViewGroup getHeader() {
        return holder.mFlHeaderContainer;
    }

    @Override
    public View getZoomView() {
        return holder.mIvHeader;
    }

    /**
     * Holds the four bound header views and the item's context, which is used for Glide loads,
     * SettingPrefs and opening the browser.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_header)
        ImageView mIvHeader;
        @BindView(R.id.fl_header_container)
        FrameLayout mFlHeaderContainer;
        @BindView(R.id.iv_refresh_progress)
        ImageView mIvRefreshProgress;
        @BindView(R.id.iv_center_image)
        ImageView ivCenterImage;
        Context context;

        public ViewHolder(View itemView) {
            super(itemView);
            context = itemView.getContext();
            ButterKnife.bind(this, itemView);
        }
    }
}
