/*
 * Renders an activity card from an ActivityEntity and, from the activity status and the user's
 * join status, decides whether an action button shows and what a tap on it does. bindData fills
 * the title, date range, applicant count and status text, then sets the status badge and button
 * state. The click listener reads JoinStatusCode again at tap time. Taps on the button labelled
 * for cancelling go to the OnActivityApplyListener passed to the constructor, while applying opens
 * ApplyUrl in the browser. isForViewType casts every object, so anything other than an
 * ActivityEntity throws ClassCastException.
 */
package com.dortavel.decoration.wa.adapter.itemdelegate;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.dortavel.common.utils.StringUtils;
import com.dortavel.decoration.R;
import com.dortavel.decoration.api.entity.ActivityEntity;
import com.dortavel.decoration.base.adapter.item.ItemDelegate;
import com.dortavel.decoration.utils.DateUtils;
import com.dortavel.decoration.utils.Navigator;

import java.util.List;

public class WaActivityItem implements ItemDelegate {

    /**
     * May be null; taps that would call it are then ignored.
     */
    OnActivityApplyListener listener;

    @Override
    public RecyclerView.ViewHolder createViewHolder(View parent) {
        return newViewHolder(parent);
    }

    @Override
    public void convert(RecyclerView.ViewHolder viewHolder, Object object, int position, List payloads) {
        bindData((ViewHolder) viewHolder, (ActivityEntity) object, position, payloads);
    }

    @Override
    public boolean isForViewType(Object object, int position) {
        return matchesEntity((ActivityEntity) object, position);
    }

    public WaActivityItem(OnActivityApplyListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.listitem_wa_activity;
    }

    public boolean matchesEntity(ActivityEntity entity, int position) {
        return true;
    }


    public ViewHolder newViewHolder(View parent ){
        return new ViewHolder(parent);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_image) ImageView ivImage;
        @BindView(R.id.tv_explosion) TextView tvExplosion;
        @BindView(R.id.tv_title) TextView tvTitle;
        @BindView(R.id.tv_date) TextView tvDate;
        @BindView(R.id.llyt_activity_time) LinearLayout llytActivityTime;
        @BindView(R.id.tv_num) TextView tvNum;
        @BindView(R.id.llyt_apply_num) LinearLayout llytApplyNum;
        @BindView(R.id.tv_apply) TextView tvApply;
        Context context;

        public ViewHolder(View itemView) {
            super(itemView);
            context = itemView.getContext();
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * 相当于adapter里的onBindViewHolder
     * @param holder
     * @param entity
     */
    public void bindData(final ViewHolder holder, final ActivityEntity entity, int position,
                         List<Object>payloads){
        holder.tvTitle.setText(entity.Title);
        // Both dates go through DateUtils.formatDate and are joined with a hyphen after the label
        // text.
        holder.tvDate.setText("活动时间" + DateUtils.formatDate(entity.BeiginTime) + "-" + DateUtils.formatDate(entity.EndTime));
        holder.tvNum.setText("已有" + String.valueOf(entity.ApplyCount) + "人报名");
        holder.tvExplosion.setText(entity.RealStatusMessage);
        //活动状态 0 未开始 1 进行中 2 已结束
        switch (entity.RealStatusCode) {
            case 0:
                holder.tvExplosion.setBackgroundResource(R.drawable.ic_activity_apply_start);
                holder.tvApply.setVisibility(View.INVISIBLE);
                break;
            case 1:
                //活动报名状态
                switch (entity.JoinStatusCode) {
                    case -1:
                        holder.tvApply.setVisibility(View.INVISIBLE);
                        break;
                    case 0:
                    case 1:
                    case 2:
                        holder.tvApply.setText("取消报名");
                        holder.tvApply.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        holder.tvApply.setVisibility(View.INVISIBLE);
                        break;
                    case -2:
                        holder.tvApply.setText("立即报名");
                        holder.tvApply.setVisibility(View.VISIBLE);
                        break;
                }
                holder.tvExplosion.setBackgroundResource(R.drawable.ic_activity_applying);
                break;
            case 2:
                holder.tvExplosion.setBackgroundResource(R.drawable.ic_activity_apply_end);
                holder.tvApply.setVisibility(View.INVISIBLE);
                break;
        }
        // If the image fails to load, the color_9 colour is shown instead.
        Glide.with(holder.context).load(entity.ImageUrl).error(R.color.color_9).into(holder.ivImage);
        // The tap handling mirrors the display rules. Codes 0 to 2 pass the entity to the
        // listener, and -2 opens ApplyUrl only when it is non-empty. Codes -1, 3 and any other
        // code do nothing. An INVISIBLE view receives no taps, so the status checks above also
        // gate these actions.
        holder.tvApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (entity.JoinStatusCode){
                    case -1:
                        break;
                    case 0:
                    case 1:
                    case 2:
                        if (listener!=null){
                            listener.onApply(entity);
                        }
                        break;
                    case 3:
                        break;
                    case -2:
                        if (!StringUtils.isEmpty(entity.ApplyUrl)) {
                            Navigator.openBrowser(holder.context, entity.ApplyUrl);
                            break;
                        }

                }
            }
        }
        );
    }

    /**
     * Receives the entity when the button is tapped with join status 0, 1 or 2, the cases where it
     * shows the cancel label.
     */
    public interface OnActivityApplyListener{
        void onApply(ActivityEntity entity);
    }
}
