/*
 * Binds a SuperiorEntity to an expert row showing the face, name, talents and fans count. It is
 * paired with SuperiorTipDelegate: this one takes every entity whose UserId is not -1, the other
 * only -1.
 */
package com.dortavel.decoration.circle.adapter.itemdelegate;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dortavel.decoration.R;
import com.dortavel.decoration.base.adapter.item.ItemDelegate;
import com.dortavel.decoration.circle.entity.SuperiorEntity;

import java.util.List;

/**
 * One expert of the circle: face, name, talents and fans count.
 */
public class SuperiorItemDelegate implements ItemDelegate {

    @Override
    public RecyclerView.ViewHolder createViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    public void convert(RecyclerView.ViewHolder holder, Object item, int position, List payloads) {
        ViewHolder vh = (ViewHolder) holder;
        SuperiorEntity entity = (SuperiorEntity) item;
        vh.tvName.setText(entity.UserName);
        // Talents are joined with single spaces, so ["a","b"] becomes "a b". A null list gives an
        // empty text, which also clears text left over from a recycled row.
        vh.tvTalent.setText(entity.Talent == null ? "" : TextUtils.join(" ", entity.Talent));
        // The count is followed directly by 粉丝, so 12 is shown as "12粉丝".
        vh.tvFans.setText(String.format("%1$d粉丝", entity.FansCount));
        // The placeholder head is shown while the face image loads.
        Glide.with(vh.itemView.getContext())
                .load(entity.UserFace)
                .placeholder(R.drawable.ic_user_default_head)
                .into(vh.ivFace);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.listitem_circle_superior;
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        // The item is cast without a check, so a list using this delegate must hold only
        // SuperiorEntity items, or a ClassCastException follows.
        return ((SuperiorEntity) item).UserId != -1;
    }

    /**
     * Looks the four views up once per holder, so binding does no view search.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivFace;
        TextView tvName;
        TextView tvTalent;
        TextView tvFans;

        ViewHolder(View itemView) {
            super(itemView);
            ivFace = (ImageView) itemView.findViewById(R.id.imgv_header);
            tvName = (TextView) itemView.findViewById(R.id.tv_username);
            tvTalent = (TextView) itemView.findViewById(R.id.tv_talent);
            tvFans = (TextView) itemView.findViewById(R.id.tv_fans);
        }
    }
}
