/*
 * Renders one group post (a "dynamic") into a RecyclerView row and sends the row's user actions
 * back through DynamicActionListener. The constructor looks up every child view once, and bind()
 * then sets text, visibility and click handlers from a JsonGroupDynamicEntity each time the holder
 * is reused. Posts with a DynamicId above zero get the normal detail, like and delete actions,
 * while posts at zero or below show a sending/failed row whose callbacks take the local baseId
 * instead. Subclasses call this constructor first and then replace the children of contentLayout
 * with their own body view.
 */
package com.dortavel.decoration.team.viewholder;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.bumptech.glide.Glide;
import com.dortavel.common.util.StringUtils;
import com.dortavel.common.util.DateUtils;
import com.dortavel.decoration.R;
import com.dortavel.decoration.team.entity.JsonGroupDynamicEntity;
import com.dortavel.decoration.utils.Navigator;
import com.dortavel.decoration.utils.UserSession;
import com.dortavel.nimim.common.image.transform.RoundedCornersTransformation;
import com.dortavel.nimim.common.widget.emoji.EmojiUtils;

public class DynamicViewHolder extends RecyclerView.ViewHolder {

    public Context context;
    /**
     * May be null; every handler checks it at click time, so setListener can be called before or
     * after bind.
     */
    public DynamicActionListener listener;
    /**
     * Fixed for the holder's life; chooses between the header-with-divider layout and the inline
     * time.
     */
    private boolean topStyle;
    private final Gson helper;

    public final LinearLayout root;
    public ImageView userPhoto;
    public TextView userName, time;
    public LinearLayout resendLayout;
    public TextView sendFailText, resendText;
    public LinearLayout contentLayout;
    public RelativeLayout commentRow;
    public LinearLayout commentLayout;
    public ImageView commentIcon;
    public TextView commentCount;
    public LinearLayout zanLayout;
    public ImageView zanIcon;
    public TextView zanCount;
    public TextView contentText, deleteText, deleteLocText;
    public LinearLayout groupLayout;
    public TextView groupText;
    public LinearLayout lookLayout;
    public TextView lookCount;
    public TextView topTimeText;
    public LinearLayout sendSuccessLayout;
    public RelativeLayout topLayout, lineLayout;

    /**
     * Each view is looked up here once so bind does no lookups; subclasses depend on contentLayout
     * being set before their constructor swaps its children.
     */
    public DynamicViewHolder(View itemView, boolean topStyle) {
        super(itemView);
        this.context = itemView.getContext();
        this.topStyle = topStyle;
        root = (LinearLayout) itemView.findViewById(R.id.llyt_root);
        userPhoto = (ImageView) itemView.findViewById(R.id.imgv_userphoto);
        userName = (TextView) itemView.findViewById(R.id.tv_username);
        time = (TextView) itemView.findViewById(R.id.tv_time);
        resendLayout = (LinearLayout) itemView.findViewById(R.id.llyt_dynamic_resend);
        sendFailText = (TextView) itemView.findViewById(R.id.tv_send_fail);
        resendText = (TextView) itemView.findViewById(R.id.tv_dynamic_resend);
        contentLayout = (LinearLayout) itemView.findViewById(R.id.llyt_content);
        commentRow = (RelativeLayout) itemView.findViewById(R.id.rlyt_comment);
        commentLayout = (LinearLayout) itemView.findViewById(R.id.llyt_comment);
        commentIcon = (ImageView) itemView.findViewById(R.id.imgv_comment);
        commentCount = (TextView) itemView.findViewById(R.id.tv_comment_num);
        zanLayout = (LinearLayout) itemView.findViewById(R.id.llyt_zan);
        zanIcon = (ImageView) itemView.findViewById(R.id.imgv_zan);
        zanCount = (TextView) itemView.findViewById(R.id.tv_zan_count);
        contentText = (TextView) itemView.findViewById(R.id.tv_content);
        deleteText = (TextView) itemView.findViewById(R.id.tv_delete);
        deleteLocText = (TextView) itemView.findViewById(R.id.tv_delete_loc);
        groupLayout = (LinearLayout) itemView.findViewById(R.id.llyt_from_group);
        groupText = (TextView) itemView.findViewById(R.id.tv_from_group);
        lookLayout = (LinearLayout) itemView.findViewById(R.id.llyt_look);
        lookCount = (TextView) itemView.findViewById(R.id.tv_look_num);
        topTimeText = (TextView) itemView.findViewById(R.id.tv_time_top);
        sendSuccessLayout = (LinearLayout) itemView.findViewById(R.id.llyt_send_success);
        topLayout = (RelativeLayout) itemView.findViewById(R.id.rllyt_top);
        lineLayout = (RelativeLayout) itemView.findViewById(R.id.rllyt_line);
        helper = new Gson();
    }

    /**
     * Every branch sets both states of each view it touches, because a recycled holder still
     * carries the previous item's visibility, text and listeners.
     */
    public void bind(final JsonGroupDynamicEntity entity) {
        // Top style shows the header and divider and hides the inline time; the normal style does
        // the reverse, so only one of the two time views is visible.
        if (topStyle) {
            topLayout.setVisibility(View.VISIBLE);
            lineLayout.setVisibility(View.VISIBLE);
            time.setVisibility(View.GONE);
        } else {
            topLayout.setVisibility(View.GONE);
            lineLayout.setVisibility(View.GONE);
            time.setVisibility(View.VISIBLE);
        }
        // load user photo
        Glide.with(context).load(entity.UserFace).asBitmap().placeholder(R.drawable.ic_user_default_head).error(R.drawable.ic_user_default_head).transform(new RoundedCornersTransformation(context, 10, 0)).into(userPhoto);
        userName.setText(entity.UserName);
        // A PublishTime of zero or below blanks both time views; otherwise both get the same
        // formatted text.
        if (entity.PublishTime > 0) {
            time.setText(DateUtils.formatTime(DateUtils.fromTimestamp(entity.PublishTime), ""));
            topTimeText.setText(DateUtils.formatTime(DateUtils.fromTimestamp(entity.PublishTime), ""));
        } else {
            time.setText("");
            topTimeText.setText("");
        }
        // load content
        if (StringUtils.isEmpty(entity.Detail.trim())) {
            contentText.setVisibility(View.GONE);
        } else {
            contentText.setVisibility(View.VISIBLE);
            EmojiUtils.setEmojiText(context, contentText, entity.Detail.trim(), 0);
        }

        // A DynamicId above zero counts as sent and shows the success row; otherwise State 0 shows
        // the sending label with no actions, and State 1 shows the failed label with the resend
        // and local-delete actions.
        if (entity.DynamicId > 0) {
            resendLayout.setVisibility(View.GONE);
            sendSuccessLayout.setVisibility(View.VISIBLE);
        } else {
            resendLayout.setVisibility(View.VISIBLE);
            sendSuccessLayout.setVisibility(View.GONE);
            switch (entity.State) {
                case 0:
                    sendFailText.setText("发送中");
                    resendText.setVisibility(View.GONE);
                    deleteLocText.setVisibility(View.GONE);
                    break;
                case 1:
                    sendFailText.setText("发送失败");
                    resendText.setVisibility(View.VISIBLE);
                    deleteLocText.setVisibility(View.VISIBLE);
                    break;
            }
        }
        // load comment
        commentCount.setText(entity.CommentCount > 0 ? "" + entity.CommentCount : "评论");
        zanCount.setText(entity.PraiseCount > 0 ? "" + entity.PraiseCount : "赞");
        // The view-count row is hidden when ClickCount is zero, so the "0" text is never seen.
        lookLayout.setVisibility(entity.ClickCount > 0 ? View.VISIBLE : View.GONE);
        lookCount.setText(entity.ClickCount > 0 ? String.valueOf(entity.ClickCount) : "0");
        zanIcon.setBackgroundResource(entity.IsPraise ? R.drawable.ic_dynamic_zan : R.drawable.ic_dynamic_zan_nor);
        if (entity.DeletePermissions) {
            deleteText.setVisibility(View.VISIBLE);
        } else {
            deleteText.setVisibility(View.GONE);
        }

        // The group row appears only when GroupName is non-empty; its click casts context to
        // Activity to open the group by GroupId.
        if (!StringUtils.isEmpty(entity.GroupName)) {
            groupLayout.setVisibility(View.VISIBLE);
            groupText.setText(entity.GroupName);
            groupText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Navigator.openGroupDetail((Activity) context, entity.GroupId);
                }
            });
        } else {
            groupLayout.setVisibility(View.GONE);
        }

        // Handlers are replaced on every bind and capture the current entity, so a reused holder
        // acts on its new item; a tap opens the detail only for sent posts.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (entity.DynamicId > 0) {
                    Navigator.openGroupDynamicDetail(context, entity.DynamicId);
                }
            }
        });
        // Only unsent posts report a long press, by baseId; returning true in every case consumes
        // the gesture so the tap handler does not also fire.
        root.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (entity.DynamicId <= 0 && listener != null) {
                    listener.onItemLongPress(entity.baseId);
                }
                return true;
            }
        });
        resendText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Resend is ignored while State is 0, meaning the post is still sending.
                if (entity.State != 0 && listener != null) {
                    listener.onResend(entity.baseId);
                }
            }
        });

        zanLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The login check runs first; onPraise then receives the current IsPraise so the
                // listener can decide which way to toggle, and it is skipped when DynamicId is 0.
                if (UserSession.checkLogin((Activity) context)) {
                    if (listener != null && entity.DynamicId != 0) {
                        listener.onPraise(entity.DynamicId, entity.IsPraise);
                    }
                }
            }
        });

        userPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.openUserInfo(context, entity.UserId);
            }
        });

        deleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // Sent posts are deleted by DynamicId, while the local delete below uses
                    // baseId, because unsent posts have no usable DynamicId.
                    listener.onDelete(entity.DynamicId);
                }
            }
        });

        deleteLocText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onDeleteLocal(entity.baseId);
                }
            }
        });
    }

    public void setListener(DynamicActionListener listener) {
        this.listener = listener;
    }

    /**
     * Methods taking baseId serve unsent entries, and those taking dynamicId serve sent ones,
     * matching the checks in bind.
     */
    public interface DynamicActionListener {
        void onItemLongPress(int baseId);

        void onPraise(int dynamicId, boolean isPraised);

        void onDelete(int dynamicId);

        void onDeleteLocal(int baseId);

        void onResend(int baseId);
    }
}
