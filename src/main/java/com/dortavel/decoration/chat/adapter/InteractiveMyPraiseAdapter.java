/*
 * Shows the user's praise records as RecyclerView rows and reports row taps to an optional
 * listener. setPraises replaces the whole list and redraws. getItemCount treats a null list as
 * empty, so binding runs only after a list has been set. Each bind resets the row's visibilities,
 * then fills avatar, name, time and the referenced title. For some praise types it puts an inline
 * icon before that title.
 */
package com.dortavel.decoration.chat.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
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
import com.dortavel.decoration.chat.entity.MyPraiseEntity;

import java.util.Date;
import java.util.List;

/**
 * Description: 我的点赞
 */

public class InteractiveMyPraiseAdapter extends RecyclerView.Adapter<InteractiveMyPraiseAdapter.ViewHolder> {
    private Context context;
    private List<MyPraiseEntity> praises;

    /**
     * Optional. Taps are ignored while it is null, and it is read at click time, so setting it
     * after rows are bound still takes effect.
     */
    private PraiseClickListener listener;
    public interface PraiseClickListener{
        void onPraiseClick(MyPraiseEntity praiseEntity);
    }

    public void setOnPraiseClickListener(PraiseClickListener listener){
        this.listener = listener;
    }

    public InteractiveMyPraiseAdapter(Context context) {
        this.context = context;
    }

    /**
     * Holds the given list object itself and redraws every row. Edits made to that list later
     * appear only after the adapter is notified again.
     */
    public void setPraises(List<MyPraiseEntity> praises) {
        this.praises = praises;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passes the parent so the row gets matching layout params, but with attachToRoot false,
        // because RecyclerView adds the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.listitem_interactive, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final MyPraiseEntity praise = praises.get(position);
        //给控件赋值
        holder.ivHeader.setVisibility(View.VISIBLE);
        // Holders are reused across positions, so these visibilities and the empty event text are
        // set on every bind. Content is hidden for every row in this list.
        holder.llytName.setVisibility(View.VISIBLE);
        holder.ivPraise.setVisibility(View.VISIBLE);
        holder.tvContent.setVisibility(View.GONE);
        holder.tvEvent.setText("");
        holder.ivHeader.setCornerRadius(15);
        // The default head image shows until the avatar URL finishes loading.
        Glide.with(context).load(praise.UserFace).placeholder(R.drawable.ic_user_default_head).into(holder.ivHeader);
        holder.tvName.setText(praise.UserName);
        // PraiseDate goes to Date(long), meaning milliseconds since the epoch. The pattern gives
        // month-day, two spaces, then 24-hour time.
        holder.tvTime.setText(DateUtils.format("MM-dd  HH:mm", new Date(praise.PraiseDate)));
        // Types 5, 6 and 7 get the tag icon before the title. Every other type shows the bare
        // title.
        if (praise.PraiseType != 5 && praise.PraiseType != 6 && praise.PraiseType != 7) {
            holder.tvReference.setText(praise.Title);
        } else {
            Bitmap b = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_community_wen_tag);
            ImageSpan imgSpan = new ImageSpan(context, b, ImageSpan.ALIGN_BASELINE);
            // The span covers characters 0 to 4, all of the four-letter word, so only the image is
            // drawn. The title is then appended after a space, which keeps the span.
            SpannableString sb = new SpannableString("icon");
            sb.setSpan(imgSpan, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.tvReference.setText(sb);
            holder.tvReference.append(" "+praise.Title);
        }

        //条目点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // praise is final, so a tap reports the entity bound at this time. A rebind
                // replaces the listener with one for the new entity.
                if (listener!=null){
                    listener.onPraiseClick(praise);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return praises == null ? 0 : praises.size();
    }

    /**
     * Fields are package-private so the binding class in this package can assign them;
     * ButterKnife.bind fills them in the constructor.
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

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
