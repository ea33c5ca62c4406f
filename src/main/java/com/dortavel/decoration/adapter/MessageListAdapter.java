/*
 * Feeds a list view with message rows, each showing who acted, what they did and when, plus a
 * round avatar. setList hands over the entity list, and getView inflates or reuses a row, binds it
 * through bindData and attaches a click handler through click. The numeric action field drives
 * both the highlighted sentence built in bindData and the screen that click opens. The shared
 * viewHolder field carries the current row's holder from getView into bindData, so binding must
 * happen right after getView sets it.
 */
package com.dortavel.decoration.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.dortavel.decoration.R;
import com.dortavel.decoration.entity.MessageEntity;
import com.dortavel.decoration.util.PictureUtil;
import com.dortavel.decoration.util.UIHelper;
import com.dortavel.decoration.util.Utils;

import java.util.List;

public class MessageListAdapter extends BaseAdapter {

    /**
     * Sentence prefixes indexed by position rather than by action code: action 1 uses index 0, 2
     * uses 1, 3 uses 6 or 2, 4 uses 3, 5 uses 5 and 6 uses 4.
     */
    private static final String[] actions = { "创建装修吧: ", "发表了主题: ", "回复 ", "关注了 ", "赞了 ", "赞了主题 ", "回复了 ", "待处理" };

    private Context mContext;
    /**
     * Reassigned on every getView call and read by bindData, so it always refers to the row
     * currently being bound.
     */
    private ViewHolder viewHolder;
    private List<MessageEntity> list;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;

    public MessageListAdapter(Context context) {
        this.mContext = context;
        initImageLoader();
    }

    private void initImageLoader() {
        imageLoader = ImageLoader.getInstance();
        // The same default portrait covers loading, empty URI and failure, so a row never shows a
        // blank avatar; RGB_565 stores two bytes per pixel instead of four.
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.bg_default_head_portrait_boy).showImageForEmptyUri(R.drawable.bg_default_head_portrait_boy)
                .showImageOnFail(R.drawable.bg_default_head_portrait_boy).cacheInMemory(true).cacheOnDisc(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /**
     * Stores the caller's list reference as is and tells the view to redraw.
     */
    public void setList(List<MessageEntity> list) {
        this.list = list;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public MessageEntity getItem(int position) {
        // Returns null for a null or empty list so getView can skip binding instead of failing.
        return list == null || list.isEmpty() ? null : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated and its holder built only when no recycled view is offered; later
        // calls read the holder back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.listitem_message, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        viewHolder = (MessageListAdapter.ViewHolder) convertView.getTag();

        final MessageEntity entity = getItem(position);
        // When the entity is null the row keeps whatever a recycled view last showed.
        if (entity != null && viewHolder != null) {
            bindData(entity);
        }
        // Set on every call, replacing any listener a recycled row carried from its earlier
        // position.
        click(convertView, entity);
        return convertView;
    }

    private void click(View convertView, final MessageEntity entity) {
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Actions 2, 3, 5 and 6 all open the same detail screen with the same arguments;
                // an action code outside 1–6 makes the click do nothing.
                switch (entity.action) {
                case 1:// 创建装修吧
                    UIHelper.showGroupChatListActivity(mContext, entity.groupId);
                    break;
                case 2:// 发表了主题
                case 5:// 赞了主题
                    UIHelper.showGroupChatDetailsActivity(mContext, entity.chatId, entity.chatTitle, entity.relateUserFace, entity.groupTitle, entity.groupId);
                    break;
                case 3:// 回复
                case 6:// 赞了
                    UIHelper.showGroupChatDetailsActivity(mContext, entity.chatId, entity.chatTitle, entity.relateUserFace, entity.groupTitle, entity.groupId);
                    break;
                case 4:// 关注
                    UIHelper.showUserHomePage(mContext, entity.relateUserName, entity.relateUserFace, entity.relateUserId);
                    break;
                }
            }
        });
    }

    private void bindData(MessageEntity entity) {
        // When userface is not a URL the image view is reset to the default picture, so a recycled
        // row does not keep its earlier one.
        if (Utils.isUrl(entity.userface)) {
            // Appends "?" and the value from Utils.getFaceTime to the avatar URL; since the loader
            // keys its caches by URI, a new value causes a fresh fetch.
            imageLoader.displayImage(entity.userface + "?" + Utils.getFaceTime(mContext), viewHolder.iv_userface, options, new SimpleImageLoadingListener() {

                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    // The loaded bitmap is replaced by a round copy before it is shown, so the
                    // square version is never set on the view.
                    if (loadedImage != null) {
                        Bitmap bt = PictureUtil.toRoundBitmap(loadedImage);
                        ((ImageView) view).setImageBitmap(bt);
                    }
                }
            }, new ImageLoadingProgressListener() {

                @Override
                public void onProgressUpdate(String imageUri, View view, int current, int total) {

                }
            });
        } else {
            // Cancelling first stops a still-running load for the row's previous avatar from
            // landing on this view after the default image is set.
            imageLoader.cancelDisplayTask(viewHolder.iv_userface);
            viewHolder.iv_userface.setImageResource(R.drawable.bg_default_head_portrait_boy);
        }
        viewHolder.tv_name.setText(entity.userName);
        viewHolder.tv_date.setText(entity.date);
        // The reply colour is reset on every bind so the row always starts from the general text
        // colour before the span is applied.
        viewHolder.tv_reply.setTextColor(mContext.getResources().getColor(R.color.general_text_color));
        // For an unknown action these defaults leave the reply empty with a zero-length highlight.
        String text = "";
        int start = 0, end = 0;
        switch (entity.action) {
        case 1:// 创建装修吧
            // The highlight covers the group title: with a six-character title the text is 13
            // characters long and characters 7 to 13 are coloured, 7 being the prefix length.
            text = actions[0] + entity.groupTitle;
            viewHolder.tv_details.setText(entity.groupTitle);
            viewHolder.llyt_details.setVisibility(View.VISIBLE);
            start = actions[0].length();
            end = text.length();
            break;
        case 2:// 发表了主题
            text = actions[1] + entity.chatTitle;
            viewHolder.tv_details.setText(entity.groupTitle);
            viewHolder.llyt_details.setVisibility(View.VISIBLE);
            start = actions[1].length();
            end = text.length();
            break;
        case 3:// 回复
            // With no chat detail this reads "回复了 name"; with a detail it reads "回复 name: detail".
            text = (TextUtils.isEmpty(entity.chatDetail) ? actions[6] : actions[2]) + entity.relateUserName
                    + (TextUtils.isEmpty(entity.chatDetail) ? "" : (": " + entity.chatDetail));
            viewHolder.tv_details.setText(entity.chatTitle);
            viewHolder.llyt_details.setVisibility(TextUtils.isEmpty(entity.chatTitle) ? View.GONE : View.VISIBLE);
            if (TextUtils.isEmpty(entity.chatDetail))
                start = actions[6].length();
            else
                start = actions[2].length();
            // Only the user name is highlighted, not the reply detail that may follow it.
            end = start + entity.relateUserName.length();
            break;
        case 4:// 关注
            // With a three-character name the text is 7 characters and the span runs from 4 to 7,
            // the prefix being three characters plus a space.
            text = actions[3] + entity.relateUserName;
            viewHolder.llyt_details.setVisibility(View.GONE);
            start = actions[3].length();
            end = actions[3].length() + entity.relateUserName.length();
            break;
        case 5:// 赞了主题
            text = actions[5] + entity.chatTitle;
            viewHolder.llyt_details.setVisibility(View.GONE);
            start = actions[5].length();
            end = text.length();
            break;
        case 6:// 赞了
            text = actions[4] + entity.relateUserName;
            viewHolder.llyt_details.setVisibility(View.GONE);
            start = actions[4].length();
            end = text.length();
            break;
        default:
            break;
        }

        SpannableStringBuilder style = new SpannableStringBuilder(text);
        // A fixed opaque colour marks the chosen part; SPAN_EXCLUSIVE_EXCLUSIVE keeps it from
        // spreading to text inserted at either edge.
        style.setSpan(new ForegroundColorSpan(0xFF4BACA7), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        viewHolder.tv_reply.setText(style);
    }

    /**
     * Holds the row's child views so findViewById runs once per inflated row rather than on every
     * bind.
     */
    private class ViewHolder {

        public ImageView iv_userface;

        public TextView tv_name;

        public TextView tv_reply;

        public TextView tv_details;

        public TextView tv_date;

        public LinearLayout llyt_details;

        public ViewHolder(View view) {
            this.iv_userface = (ImageView) view.findViewById(R.id.iv_userface);
            this.tv_name = (TextView) view.findViewById(R.id.tv_name);
            this.tv_reply = (TextView) view.findViewById(R.id.tv_reply);
            this.tv_details = (TextView) view.findViewById(R.id.tv_details);
            this.tv_date = (TextView) view.findViewById(R.id.tv_date);
            this.llyt_details = (LinearLayout) view.findViewById(R.id.llyt_details);
        }
    }
}
