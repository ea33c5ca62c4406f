/*
 * Recycler adapter that shows promotion activities, one card per entry, and reports taps and long
 * presses to a listener. setPromotions replaces the list and refreshes it. Each bind reads the
 * current compact flag and fills the row from one PromotionListBean: poster image, dates, title,
 * address, source group, sign-up count and a status badge. Long presses are passed on only for
 * entries that carry delete permission.
 */
package com.dortavel.decoration.group.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.dortavel.common.util.DateUtils;
import com.dortavel.decoration.R;
import com.dortavel.decoration.group.entity.PromotionListBean;

import java.util.List;

public class PromotionListAdapter extends RecyclerView.Adapter<PromotionListAdapter.ViewHolder> {
    /**
     * May be null before setPromotions; getItemCount treats that as an empty list.
     */
    private List<PromotionListBean> promotions;
    private Context context;
    private boolean compact;//为 true 时隐藏分隔线和发布时间
    private PromotionListener listener;

    public PromotionListAdapter(Context context){
        this.context = context;
    }

    public void setPromotions(List<PromotionListBean> promotions) {
        this.promotions = promotions;
        notifyDataSetChanged();
    }
    /**
     * Only stores the flag; rows already bound keep their old look until they are bound again.
     */
    public void setCompact(boolean compact){
        this.compact = compact;
    }
    public void setListener(PromotionListener listener){
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        bindPromotion(holder, position);
    }

    @Override
    public int getItemCount() {
        if (promotions == null || promotions.isEmpty()) {
            return 0;
        } else {
            return promotions.size();
        }
    }

    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View v;
        // Inflating with no parent drops the layout's own root size, so the size is set here: full
        // width, height from content.
        v = LayoutInflater.from(context).inflate(R.layout.listitem_promotion,null);
        v.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(v);
    }

    public void bindPromotion(ViewHolder holder, int position) {
        // A null entry is skipped, so nothing in the holder is set for that position.
        final PromotionListBean promotion = promotions.get(position);
        if (promotion != null) {
            // The same default drawable is shown while the image loads and when the load fails.
            Glide.with(context).load(promotion.ImageUrl).placeholder(R.drawable.ic_wo_list_wide_default).error(R.drawable.ic_wo_list_wide_default).into(holder.ivPosters);
            holder.tvTime.setText(DateUtils.formatPublishTime(promotion.PublishTime));
            holder.tvTitle.setText(promotion.Title);
            holder.tvPrmotiontime.setText("活动时间 " + DateUtils.formatActivityTime(promotion.BeginTime) + "-" + DateUtils.formatActivityTime(promotion.EndTime));
            holder.tvAdress.setText(promotion.Address);
            holder.tvFrom.setText("来自 "+promotion.GroupName);
            holder.tvSignupcount.setText("已有" + promotion.EnrollCount + "人报名");

            String mark = "";
            int res = 0;
            // Status 1, 3 and 4 each pick a label and a badge; any other value, such as 2, leaves
            // mark empty and res at 0, so the badge is hidden and its background is left
            // untouched.
            switch (promotion.ActivityStatus) {
                case 1:
                    mark = "报名中";
                    res = R.drawable.ic_activity_applying;
                    break;
                case 3:
                    mark = "已结束";
                    res = R.drawable.ic_activity_apply_end;
                    break;
                case 4:
                    mark = "即将开始";
                    res = R.drawable.ic_activity_apply_start;
                    break;
            }
            holder.tvMark.setText(mark);
            // Zero means no badge was chosen, and passing it would clear the background.
            if(res!=0){
                holder.tvMark.setBackgroundResource(res);
            }
            holder.tvMark.setVisibility(TextUtils.isEmpty(mark)?View.GONE:View.VISIBLE);

            holder.rllytLine.setVisibility(compact?View.GONE:View.VISIBLE);
            holder.tvTime.setVisibility(compact?View.GONE:View.VISIBLE);
            // The listener is read when the tap happens, so setting it after binding still takes
            // effect; promotion is the entry captured at bind time.
            holder.llytRootview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(promotion);
                    }
                }
            });
            holder.llytRootview.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // Returns true, consuming the press, only when a listener is set and the entry
                    // has DeletePermissions; otherwise the press is left unconsumed.
                    boolean result = false;
                    if (listener != null) {
                        if(promotion.DeletePermissions){
                            listener.onItemLongClick(promotion);
                            result = true;
                        }
                    }
                    return result;
                }
            });
        }
    }

    /**
     * Holds one promotion row; ButterKnife fills the annotated fields from itemView by id in the
     * constructor, so they are set before any bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.iv_posters)
        ImageView ivPosters;
        @BindView(R.id.tv_mark)
        TextView tvMark;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_prmotiontime)
        TextView tvPrmotiontime;
        @BindView(R.id.tv_adress)
        TextView tvAdress;
        @BindView(R.id.tv_from)
        TextView tvFrom;
        @BindView(R.id.tv_signupcount)
        TextView tvSignupcount;
        @BindView(R.id.llyt_rootview)
        LinearLayout llytRootview;
        @BindView(R.id.rllyt_line)
        RelativeLayout rllytLine;
        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
    /**
     * Callbacks receive the bound PromotionListBean; onItemLongClick fires only for entries with
     * delete permission.
     */
    public interface PromotionListener {
         void onItemClick(PromotionListBean promotion);
        void onItemLongClick(PromotionListBean promotion);
    }
}
