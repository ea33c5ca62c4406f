/*
 * Renders a helper row from a TuanFriendsEntity: the helper's name, the info type name and the
 * helper's avatar, which Glide loads with a default head image as placeholder. isForViewType
 * claims every item. It casts first, so passing anything other than a TuanFriendsEntity throws
 * ClassCastException.
 */
package com.dortavel.decoration.wa.adapter.itemdelegate;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.dortavel.decoration.R;
import com.dortavel.decoration.api.entity.TuanFriendsEntity;
import com.dortavel.decoration.base.adapter.item.ItemDelegate;

import java.util.List;

public class TuanFriendsItem implements ItemDelegate {
    /**
     * Delegate-level view fields, filled only by TuanFriendsItem_ViewBinding; bindData reads the
     * ViewHolder's own bound fields instead.
     */
    @BindView(R.id.iv_header) ImageView ivHeader;
    @BindView(R.id.tv_info) TextView tvInfo;
    @BindView(R.id.tv_user_name) TextView tvUserName;

    @Override
    public RecyclerView.ViewHolder createViewHolder(View parent) {
        return newViewHolder(parent);
    }

    @Override
    public void convert(RecyclerView.ViewHolder viewHolder, Object object, int position, List payloads) {
        bindData((ViewHolder) viewHolder, (TuanFriendsEntity) object, position, payloads);
    }

    @Override
    public boolean isForViewType(Object object, int position) {
        return matchesEntity((TuanFriendsEntity) object, position);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.listitem_tuan_friends;
    }

    /**
     * Accepts every entity regardless of position.
     */
    public boolean matchesEntity(TuanFriendsEntity entity, int position) {
        return true;
    }

    public ViewHolder newViewHolder(View parent) {
        return new ViewHolder(parent);
    }

    /**
     * Per-row views; ivHeader here is a RoundedImageView, unlike the ImageView field on the
     * delegate itself.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_header) RoundedImageView ivHeader;
        @BindView(R.id.tv_user_name) TextView tvUserName;
        @BindView(R.id.tv_info) TextView tvInfo;
        Context context;

        public ViewHolder(View itemView) {
            super(itemView);
            context = itemView.getContext();
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Position and payloads are ignored, and a rebind overwrites all three views, so a recycled
     * holder keeps nothing from its previous row.
     */
    public void bindData(ViewHolder holder, final TuanFriendsEntity entity, int position, List<Object> payloads) {
        holder.tvUserName.setText(entity.HelpUserName);
        holder.tvInfo.setText(entity.InfoTypeName);
        Glide.with(holder.context).load(entity.HelpUserFace)
                .placeholder(R.drawable.ic_user_default_head).into(holder.ivHeader);
    }
}
