/*
 * Lists mentions of the current user using the same row layout as the interaction list. Every row
 * shows avatar and name, hides the praise icon, clears the event text, and shows "@" plus the
 * logged-in user's name as content with the mention time. SubjectType decides whether the
 * referenced title begins with an inline tag image, and clicks hand the bound item to an optional
 * listener.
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
import com.dortavel.decoration.chat.entity.MyAtEntity;
import com.dortavel.decoration.utils.UserSession;

import java.util.Date;
import java.util.List;

public class InteractiveMyAtAdapter extends RecyclerView.Adapter<InteractiveMyAtAdapter.ViewHolder> {

    /**
     * A null list shows nothing; setItems replaces it and redraws every row.
     */
    private List<MyAtEntity> items;
    private Context context;
    private ItemClickListener itemClickListener;

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }


    public InteractiveMyAtAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<MyAtEntity> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Shares the interaction row layout, so views that do not apply to mentions are hidden or
        // cleared on each bind.
        View itemView = LayoutInflater.from(context).inflate(R.layout.listitem_interactive, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final MyAtEntity item = items.get(position);
        // Visibility is set on every bind because holders are reused.
        holder.ivHeader.setVisibility(View.VISIBLE);
        holder.llytName.setVisibility(View.VISIBLE);
        //隐藏praise
        holder.ivPraise.setVisibility(View.GONE);
        holder.tvContent.setVisibility(View.VISIBLE);
        // Cleared because this list has no action tip.
        holder.tvEvent.setText("");
        holder.ivHeader.setCornerRadius(15.0F);

        Glide.with(context)
                .load(item.UserFace)
                .placeholder(R.drawable.ic_user_default_head)
                .into(holder.ivHeader);
        holder.tvName.setText(item.UserName);
        // AtTime is taken as epoch milliseconds, shown as month-day, two spaces, then 24-hour
        // time.
        holder.tvTime.setText(DateUtils.formatDate("MM-dd  HH:mm", new Date(item.AtTime)));
        // Reads the logged-in user at bind time, so every row shows the same text and a current
        // user must be present when rows bind.
        holder.tvContent.setText("@" + UserSession.getCurrentUser().getUserName());
        holder.tvContent.setTextColor(context.getResources().getColor(R.color.color_2));
        // Subject types 1, 2 and 4 get the tag image; any other type shows the title alone.
        if (item.SubjectType == 1 || item.SubjectType == 2 || item.SubjectType == 4) {
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_community_wen_tag);
            ImageSpan imgSpan = new ImageSpan(context, bitmap, DynamicDrawableSpan.ALIGN_BASELINE);
            SpannableString spanString = new SpannableString("icon");
            // The image span covers all four characters of the placeholder, offsets 0 to 4, so
            // only the image is drawn; the title is appended after a space.
            spanString.setSpan(imgSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.tvReference.setText(spanString);
            holder.tvReference.append(" " + item.Title);
        } else {
            holder.tvReference.setText(item.Title);
        }

        // The item captured at bind time is what the listener receives on click.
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
        void onItemClick(MyAtEntity entity);
    }

    /**
     * Fields are filled by ButterKnife.bind in the constructor from the annotated ids.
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
