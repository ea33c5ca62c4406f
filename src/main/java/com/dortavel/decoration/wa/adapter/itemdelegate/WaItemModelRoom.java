/*
 * Turns a ModelRoomEntity into a model-room list row. The list's adapter inflates
 * listitem_model_room, wraps it in the nested ViewHolder, and then calls convert for each bind.
 * The ViewHolder resolves its views through ButterKnife and keeps the view's Context for Glide.
 * convert loads the cover image, fills the title, tag, flag and view-count texts, and chooses the
 * type badge from Flag.
 */
package com.dortavel.decoration.wa.adapter.itemdelegate;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.dortavel.decoration.R;
import com.dortavel.decoration.api.entity.ModelRoomEntity;
import com.dortavel.decoration.base.adapter.item.ItemDelegate;
import com.dortavel.decoration.widget.FixedRatioImageView;

import java.util.List;

public class WaItemModelRoom implements ItemDelegate<ModelRoomEntity, WaItemModelRoom.ViewHolder> {


    @Override
    public int getItemLayoutId() {
        return R.layout.listitem_model_room;
    }
    @Override
    public boolean isForViewType(ModelRoomEntity item, int position) {
        // Accepts every ModelRoomEntity at every position, without checking the item.
        return true;
    }

    @Override
    public ViewHolder createViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    public void convert(ViewHolder holder, ModelRoomEntity entity, int position, List<Object> payloads) {
        // The placeholder and the error drawable are both bg_model_room, so a slow, null or
        // failing URL shows the same background.
        Glide.with(holder.context)
                .load(entity.ImageUrl)
                .placeholder(R.drawable.bg_model_room)
                .error(R.drawable.bg_model_room)
                .into(holder.ivVideoImage);
        holder.tvTitle.setText(entity.Title);
        holder.tvStyle.setText(entity.TagName);
        holder.tvArea.setText(entity.FlagName);
        // The value is converted to a String because TextView.setText(int) would treat an int as a
        // string resource id instead of text.
        holder.tvSeeNum.setText(String.valueOf(entity.ViewCount));
        // Flag 0 or 1 hides the whole badge. Flag 2 shows a video badge and Flag 3 shows a
        // panorama badge. Any other value matches no case, so the badge keeps whatever state the
        // previous bind of this recycled holder left.
        switch (entity.Flag) {
            case 0:
            case 1:
                holder.rlytType.setVisibility(View.GONE);
                break;
            case 2:
                holder.rlytType.setVisibility(View.VISIBLE);
                holder.tvTypeName.setText("视频");
                holder.ivType.setBackgroundResource(R.drawable.ic_wa_video);
                break;
            case 3:
                holder.rlytType.setVisibility(View.VISIBLE);
                holder.tvTypeName.setText("全景图");
                holder.ivType.setBackgroundResource(R.drawable.ic_wa_all_image);
                break;
        }


    }

    /**
     * Holds the row's views so that convert does not have to look them up on every bind.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_video_image)
        FixedRatioImageView ivVideoImage;
        @BindView(R.id.iv_black_shadow)
        FixedRatioImageView ivBlackShadow;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.iv_type)
        ImageView ivType;
        @BindView(R.id.tv_type_name)
        TextView tvTypeName;
        @BindView(R.id.rlyt_type)
        RelativeLayout rlytType;
        @BindView(R.id.tv_style)
        TextView tvStyle;
        @BindView(R.id.tv_area)
        TextView tvArea;
        @BindView(R.id.iv_see_num)
        ImageView ivSeeNum;
        @BindView(R.id.tv_see_num)
        TextView tvSeeNum;
        /**
         * Taken from the item view so that Glide requests are tied to the hosting screen.
         */
        Context context;

        public ViewHolder(View view) {
            super(view);
            context = view.getContext();
            // The @BindView fields stay null until this call fills them from the inflated view.
            ButterKnife.bind(this, view);
        }
    }
}
