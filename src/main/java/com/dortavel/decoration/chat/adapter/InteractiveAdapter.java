/*
 * Renders a list of interaction entries, such as replies and praises, in a RecyclerView. The type
 * fixed at construction decides whether avatar and user name are shown. For each item, ActionType
 * chooses between the praise icon and the content text, and whether the reference line begins with
 * an inline tag image. Clicks hand the bound item to an optional listener.
 */
package com.dortavel.decoration.chat.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.dortavel.common.util.DateUtils;
import com.dortavel.decoration.R;
import com.dortavel.decoration.chat.entity.InteractionEntity;

import java.util.Date;
import java.util.List;

public class InteractiveAdapter extends RecyclerView.Adapter<InteractiveAdapter.ViewHolder> {

    /**
     * Only 1 shows the avatar and name block; any other value hides both.
     */
    private int type;
    private List<InteractionEntity> items;
    private Context context;
    private ItemClickListener itemClickListener;

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }


    public InteractiveAdapter(Context context, int type) {
        this.context = context;
        this.type = type;
    }

    /**
     * Replaces the list and redraws every row; a null list shows nothing.
     */
    public void setItems(List<InteractionEntity> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false lets the root take layout params
        // from the RecyclerView without being added to it.
        View itemView = LayoutInflater.from(context).inflate(R.layout.listitem_interactive, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final InteractionEntity item = items.get(position);
        // Both branches set visibility because a reused holder keeps whatever the last bind left.
        if (type == 1) {
            //显示头像、用户名
            holder.ivHeader.setVisibility(View.VISIBLE);
            holder.llytName.setVisibility(View.VISIBLE);
        } else {
            //隐藏头像、用户名
            holder.ivHeader.setVisibility(View.GONE);
            holder.llytName.setVisibility(View.GONE);
        }
        // Types 102, 103 and 9 show the praise icon in place of the content text; every other type
        // shows the text.
        switch (item.ActionType) {
            case 102:
            case 103:
            case 9:
                holder.ivPraise.setVisibility(View.VISIBLE);
                holder.tvContent.setVisibility(View.GONE);
                break;
            default:
                holder.ivPraise.setVisibility(View.GONE);
                holder.tvContent.setVisibility(View.VISIBLE);
                break;
        }

        holder.tvEvent.setText(item.ActionTip);

        holder.ivHeader.setCornerRadius(15.0F);

        Glide.with(context)
                .load(item.UserFace)
                .placeholder(R.drawable.ic_user_default_head)
                .into(holder.ivHeader);
        holder.tvName.setText(item.UserName);
        // ActionDate is taken as epoch milliseconds and formatted as month-day, two spaces, then
        // 24-hour time.
        holder.tvTime.setText(DateUtils.formatDate("MM-dd  HH:mm", new Date(item.ActionDate)));
        holder.tvContent.setText(item.ActionContent);
        // Types 100 through 104 prefix the subject with a tag image, so 102 and 103 get both the
        // praise icon and the tag.
        if (item.ActionType == 100 || item.ActionType == 101 || item.ActionType == 102 || item.ActionType == 103 || item.ActionType == 104) {
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_community_wen_tag);
            ImageSpan imgSpan = new ImageSpan(context, bitmap, DynamicDrawableSpan.ALIGN_BASELINE);
            SpannableString spanString = new SpannableString("icon");
            // The span covers all four placeholder characters, offsets 0 to 4, so the word is
            // drawn as the image alone.
            spanString.setSpan(imgSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.tvReference.setText(spanString);
            // Appended after setText so the image span stays at the start, followed by a space and
            // the subject.
            holder.tvReference.append(" " + item.CommentSubject);
        } else {
            holder.tvReference.setText(item.CommentSubject);
        }

        // The item is captured at bind time, so a click reports the entry this row was last bound
        // to.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(item);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return items == null ? 0 : items.size();
    }

    public interface ItemClickListener {
        void onItemClick(InteractionEntity entity);
    }

    /**
     * Views are assigned by ButterKnife.bind from the annotated ids when the holder is built.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_header)
        RoundedImageView ivHeader;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_event)
        TextView tvEvent;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.tv_content)
        TextView tvContent;
        @BindView(R.id.iv_praise)
        ImageView ivPraise;
        @BindView(R.id.tv_reference)
        TextView tvReference;
        @BindView(R.id.llyt_name)
        LinearLayout llytName;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
