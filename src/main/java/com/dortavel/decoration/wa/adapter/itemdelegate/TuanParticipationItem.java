/*
 * Renders one participant row from a TuanParticipationEntity: the user name, a line with the
 * amount already cut and the current price, and the avatar loaded by Glide. The row's position
 * picks a rank background for the first three rows and clears it for all others. isForViewType
 * accepts any object but casts it first, so anything other than a TuanParticipationEntity throws
 * ClassCastException.
 */
package com.dortavel.decoration.wa.adapter.itemdelegate;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.dortavel.decoration.R;
import com.dortavel.decoration.api.entity.TuanParticipationEntity;
import com.dortavel.decoration.base.adapter.item.ItemDelegate;

import java.util.List;

public class TuanParticipationItem implements ItemDelegate {

    @Override
    public RecyclerView.ViewHolder createViewHolder(View parent) {
        return newViewHolder(parent);
    }

    @Override
    public void convert(RecyclerView.ViewHolder viewHolder, Object object, int position, List payloads) {
        bindData((ViewHolder) viewHolder, (TuanParticipationEntity) object, position, payloads);
    }

    @Override
    public boolean isForViewType(Object object, int position) {
        return matchesEntity((TuanParticipationEntity) object, position);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.listitem_tuan_participation;
    }

    /**
     * Accepts every entity regardless of position.
     */
    public boolean matchesEntity(TuanParticipationEntity entity, int position) {
        return true;
    }

    public ViewHolder newViewHolder(View parent) {
        return new ViewHolder(parent);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_header) RoundedImageView ivHeader;
        @BindView(R.id.llyt_header_bg) LinearLayout llytHeaderBg;
        @BindView(R.id.tv_user_name) TextView tvUserName;
        @BindView(R.id.tv_info) TextView tvInfo;
        Context context;

        public ViewHolder(View itemView) {
            super(itemView);
            context = itemView.getContext();
            ButterKnife.bind(this, itemView);
        }
    }

    public void bindData(ViewHolder holder, final TuanParticipationEntity entity, int position, List<Object> payloads) {
        holder.tvUserName.setText(entity.UserName);
        // Both amounts are cast to int before being joined into the text, so any fractional part
        // is dropped; 12.9 shows as 12.
        holder.tvInfo.setText("已砍掉" + (int) entity.AlredyBarginPrice + "元, 当前价" + (int) entity.NowPrice + "元");
        Glide.with(holder.context).load(entity.UserFace)
                .placeholder(R.drawable.ic_user_default_head).into(holder.ivHeader);
        // Positions 0, 1 and 2 get the first, second and third rank backgrounds. Every other
        // position sets resource 0, which removes the background, so a recycled holder does not
        // keep a rank badge from its earlier position.
        switch (position) {
            case 0:
                holder.llytHeaderBg.setBackgroundResource(R.drawable.ic_tuan_no1);
                break;
            case 1:
                holder.llytHeaderBg.setBackgroundResource(R.drawable.ic_tuan_no2);
                break;
            case 2:
                holder.llytHeaderBg.setBackgroundResource(R.drawable.ic_tuan_no3);
                break;
            default:
                holder.llytHeaderBg.setBackgroundResource(0);
                break;
        }
    }
}
