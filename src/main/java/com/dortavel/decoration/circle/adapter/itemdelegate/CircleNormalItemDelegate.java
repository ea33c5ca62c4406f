/*
 * Renders one community row from a CommunityListEntity: name, description, topic and follower
 * counts, a cover image, and either a toggle button or an update badge depending on IsAttention.
 * The entity is stored as the action button's tag. A tap on that button flips the entity's
 * IsChecked flag in place and posts a RearrangeEvent carrying it on the default EventBus, leaving
 * any re-layout to whoever receives the event.
 */
package com.dortavel.decoration.circle.adapter.itemdelegate;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.dortavel.decoration.R;
import com.dortavel.decoration.base.adapter.item.ItemDelegate;
import com.dortavel.decoration.circle.event.RearrangeEvent;
import com.dortavel.decoration.circle.entity.CommunityListEntity;
import com.dortavel.decoration.utils.ViewActions;

import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class CircleNormalItemDelegate implements ItemDelegate {

    @Override
    public RecyclerView.ViewHolder createViewHolder(View itemView) {
        ViewHolder viewHolder = newViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void convert(RecyclerView.ViewHolder viewHolder, Object data, int position, List payloads) {
        bindItem((ViewHolder) viewHolder, data, position, payloads);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.listitem_home_circle_normal;
    }

    @Override
    public boolean isForViewType(Object data, int position) {
        return data instanceof CommunityListEntity;
    }

    public ViewHolder newViewHolder(View itemView) {
        ViewHolder viewHolder = new ViewHolder(itemView);
        return viewHolder;
    }


    public void bindItem(ViewHolder holder, Object data, int position, List<Object> payloads) {
        final CommunityListEntity item = (CommunityListEntity) data;
        //名称
        ButterKnife.apply(holder.mTvName, ViewActions.SET_TEXT, item.CommunityName);
        //描述
        ButterKnife.apply(holder.mTvDesc, ViewActions.SET_TEXT, item.Description);
        //数量信息
        String countInfo = String.format(Locale.getDefault(), "话题%d  关注%d", item.TopicCount, item.AttentionCount);
        // Both counts go into one string using the default locale's digits; for example,
        // TopicCount 12 and AttentionCount 3 give 话题12  关注3.
        ButterKnife.apply(holder.mTvCount, ViewActions.SET_TEXT, countInfo);
        //编辑按钮
        ButterKnife.apply(holder.mIvAction, item.IsAttention ? ViewActions.GONE : ViewActions.VISIBLE);
        // For followed communities the button is hidden and its selected state is left as it was;
        // otherwise the selected state mirrors IsChecked.
        if (!item.IsAttention) {
            holder.mIvAction.setSelected(item.IsChecked);
        }
        // The tag is reset on every bind, so a recycled holder's click always acts on the entity
        // it currently shows.
        holder.mIvAction.setTag(item);
        //更新状态
        if (item.IsAttention && item.UpdateCount != 0) {
            ButterKnife.apply(holder.mTvUpdate, ViewActions.VISIBLE);
            // Counts above 999 are capped in the label: 1500 shows as 999+更新 and 42 as 42更新.
            String updateCount = item.UpdateCount > 999 ? "999+" : item.UpdateCount + "";
            ButterKnife.apply(holder.mTvUpdate, ViewActions.SET_TEXT, updateCount + "更新");
        } else {
            ButterKnife.apply(holder.mTvUpdate, ViewActions.GONE);
        }
        //封面
        Glide.with(holder.itemView.getContext())
                .load(item.ImageUrl)
                .placeholder(R.drawable.ic_default_pic)
                .error(R.drawable.ic_default_pic)
                .into(holder.mIvCover);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_cover)
        ImageView mIvCover;
        @BindView(R.id.tv_name)
        TextView mTvName;
        @BindView(R.id.tv_desc)
        TextView mTvDesc;
        @BindView(R.id.tv_count)
        TextView mTvCount;
        @BindView(R.id.tv_update)
        TextView mTvUpdate;
        @BindView(R.id.iv_action)
        ImageView mIvAction;


        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.iv_action)
        void onClickAction(View view) {
            Object tag = view.getTag();
            if (tag instanceof CommunityListEntity) {
                ((CommunityListEntity) tag).IsChecked = !((CommunityListEntity) tag).IsChecked;
                EventBus.getDefault().post(new RearrangeEvent((CommunityListEntity) tag));
            }
        }
    }
}
