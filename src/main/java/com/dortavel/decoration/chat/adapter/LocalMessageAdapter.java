/*
 * Lists in-site messages in one of two row layouts chosen once by viewStyle. getItemViewType maps
 * that style to a type, onCreateViewHolder inflates the matching layout and holder class, and
 * onBindViewHolder dispatches on the holder class. Normal rows show image, time and content. Big
 * rows add a title, hide empty content, and show a details button only when the message has a
 * link, which opens in a browser on tap. Their picture and tip icon depend on ContentType.
 */
package com.dortavel.decoration.chat.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.dortavel.common.util.DateUtils;
import com.dortavel.decoration.R;
import com.dortavel.decoration.chat.entity.LocalMessageEntity;
import com.dortavel.decoration.utils.Navigator;

import java.util.List;

/**
 * Description: 站内消息
 */

public class LocalMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<LocalMessageEntity> messages;
    /**
     * Type codes returned by getItemViewType and tested in onCreateViewHolder.
     */
    private int TYPE_NORMAL = 0;
    private int TYPE_BIG = 1;
    /**
     * Fixed at construction: 2 selects the big layout for every row, and any other value the
     * normal one.
     */
    private int viewStyle;

    public LocalMessageAdapter(Context context,int viewStyle) {
        this.context = context;
        this.viewStyle = viewStyle;
    }

    /**
     * Replaces the whole list and redraws all rows; a null list shows nothing.
     */
    public void setMessages(List<LocalMessageEntity> messages) {
        this.messages = messages;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The type ignores position, so all rows share one layout.
        if (viewStyle == 2){
            return TYPE_BIG;
        }else {
            return TYPE_NORMAL;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Inflating with a null parent drops the root's layout params from the XML, so full width
        // and content height are set on each row here.
        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        if (viewType == TYPE_NORMAL){
            View layoutView = LayoutInflater.from(context).inflate(R.layout.listitem_localmessage, null);
            layoutView.setLayoutParams(mParams);
            holder = new ViewHolder(layoutView);
        }else {
            View layoutView = LayoutInflater.from(context).inflate(R.layout.listitem_localmessage_big,null);
            layoutView.setLayoutParams(mParams);
            holder = new ViewHolderBig(layoutView);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only reached for positions below getItemCount, so messages is non-null here.
        final LocalMessageEntity message = messages.get(position);
        //显示数据
        if (holder instanceof ViewHolder){
            // The promotion placeholder shows until the message image loads.
            Glide.with(context).load(message.ImageUrl).placeholder(R.drawable.bg_default_promotion).into(((ViewHolder) holder).ivPic);
            ((ViewHolder) holder).tvTime.setText(DateUtils.formatTime(message.SendTime));
            ((ViewHolder) holder).tvContent.setText(message.Content);
        }else if (holder instanceof ViewHolderBig){
            ((ViewHolderBig) holder).tvTime.setText(DateUtils.formatTime(message.SendTime));
            ((ViewHolderBig) holder).tvTitle.setText(message.Title);
            ((ViewHolderBig) holder).tvContent.setText(message.Content);
            ((ViewHolderBig) holder).tvContent.setVisibility(TextUtils.isEmpty(message.Content)?View.GONE:View.VISIBLE);
            ((ViewHolderBig) holder).flytGoDetails.setVisibility(TextUtils.isEmpty(message.LinkUrl) ? View.GONE : View.VISIBLE);
            //点击打开消息链接
            ((ViewHolderBig) holder).flytGoDetails.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checked again at tap time, although the button is already hidden when the
                    // link is empty.
                    if (!TextUtils.isEmpty(message.LinkUrl)) {
                        Navigator.openBrowser(context, message.LinkUrl);
                    }
                }
            });
            // ContentType 1 shows the tip icon only when there is no link, so the tip and the
            // details button never show together, and it hides the picture. ContentType 2 shows
            // the picture and hides the tip.
            switch (message.ContentType){
                case 1:
                    ((ViewHolderBig) holder).ivTip.setVisibility(TextUtils.isEmpty(message.LinkUrl) ? View.VISIBLE : View.GONE);
                    ((ViewHolderBig) holder).ivPic.setVisibility(View.GONE);
                    break;
                case 2:
                    ((ViewHolderBig) holder).ivPic.setVisibility(View.VISIBLE);
                    // Placeholder and error use the same wide default image, so a failed load
                    // looks like a pending one; centerCrop fills the view and crossFade animates
                    // the swap.
                    Glide.with(context).load(message.ImageUrl).placeholder(R.drawable.ic_wo_list_wide_default).centerCrop().crossFade().error(R.drawable.ic_wo_list_wide_default).into(((ViewHolderBig) holder).ivPic);
                    ((ViewHolderBig) holder).ivTip.setVisibility(View.GONE);
                    break;
            }
        }
    }

    @Override
    public int getItemCount() {
        // Null or empty both give 0; otherwise the list size.
        return (messages == null || messages.isEmpty()) ? 0 : messages.size();
    }

    /**
     * Normal-row holder. It is static, so it keeps no reference to the adapter.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.tv_warn)
        TextView tvWarn;
        @BindView(R.id.iv_pic)
        ImageView ivPic;
        @BindView(R.id.tv_content)
        TextView tvContent;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Big-row holder. As an inner class it holds a reference to its adapter.
     */
    public class ViewHolderBig extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.iv_pic)
        ImageView ivPic;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_content)
        TextView tvContent;
        @BindView(R.id.flyt_go_details)
        FrameLayout flytGoDetails;
        @BindView(R.id.iv_tip)
        ImageView ivTip;

        ViewHolderBig(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
