/*
 * Fills one comment row of a group dynamic list. bindComment writes the commenter's name, a
 * friendly relative time, the reply target and a rounded avatar into views that ButterKnife
 * attached in the constructor, then builds the content text. When the comment replies to someone,
 * the content starts with a two-character label and the reply target's name, each colored by its
 * own span. Otherwise only the comment body is shown, with emoji converted. Tapping the avatar
 * opens that commenter's profile.
 */
package com.dortavel.decoration.team.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.dortavel.common.utils.DateUtils;
import com.dortavel.decoration.R;
import com.dortavel.decoration.team.entity.JsonGroupDynamicCommentEntity;
import com.dortavel.decoration.utils.Navigator;
import com.dortavel.nimim.common.image.transform.RoundedCornersTransformation;
import com.dortavel.nimim.common.widget.emoji.EmojiUtils;

public class GroupDynamicCommentViewHolder extends RecyclerView.ViewHolder{
    @BindView(R.id.imgv_head)
    ImageView imgv_head;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.tv_reply_name)
    TextView tv_reply_name;
    @BindView(R.id.tv_content)
    TextView tv_content;

    /**
     * Taken from the item view, so Glide, navigation and resource lookups all use the context of
     * the view hosting this row.
     */
    private Context context;

    public GroupDynamicCommentViewHolder(View itemView) {
        super(itemView);
        this.context = itemView.getContext();

        // Runs after super so the annotated view fields are filled before bindComment touches any
        // of them.
        ButterKnife.bind(this, itemView);
    }

    public void bindComment(final JsonGroupDynamicCommentEntity comment){
        tv_name.setText(comment.UserName);
        tv_time.setText(DateUtils.getFriendlyTime(DateUtils.formatTimestamp(comment.CommentTime), ""));
        tv_reply_name.setText(comment.ReplyUserName);
        Glide.with(context)
                .load(comment.UserFace)
                .asBitmap()
                .placeholder(R.drawable.ic_user_default_head)
                .error(R.drawable.ic_user_default_head)
                .transform(new RoundedCornersTransformation(context, 10, 0))
                .into(imgv_head);
        // A new listener is set on every bind and captures this comment, so a recycled row opens
        // the profile of the comment it currently shows.
        imgv_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.openUserInfo(context, comment.UserId);
            }
        });
        // A non-empty reply name selects the reply format with colored prefix and name; an empty
        // one shows only the body.
        if(comment.ReplyUserName.length()>0){
            SpannableString spannableString = EmojiUtils.toEmojiSpannable(context, "回复"+ comment.ReplyUserName + "："+comment.CommentDetail, 0.6f, 0);
            ForegroundColorSpan graySpan = new ForegroundColorSpan(context.getResources().getColor(R.color.color_4));
            ForegroundColorSpan blackSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.color_3));
            // Offsets follow the built string. For reply name "Li", the text is the label (0 to
            // 2), then "Li" (2 to 4), then the colon and the body. The gray span covers 0 to 2 and
            // the black span covers 2 to 4, and the colon and body keep the default color.
            spannableString.setSpan(graySpan, 0, 2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            spannableString.setSpan(blackSpan, 2, comment.ReplyUserName.length() + 2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            tv_content.setText(spannableString);
        } else {
            try {
                SpannableString spannableString = EmojiUtils.toEmojiSpannable(context, comment.CommentDetail, 0.6f, 0);
                tv_content.setText(spannableString);
            } catch (Exception e){
                e.printStackTrace();
            }
        }
    }
}
