/*
 * Shows the header of a group dynamic. bind copies the entity into the dynamic field and fills in
 * the author, time, counters, source group and text. It then rebuilds a body area on each call: a
 * photo grid or a link card, chosen by ActionType. One shared click listener routes taps on the
 * avatar, the link card and the praise button by view id, and it reads the dynamic field at click
 * time. A praise tap, after a login check, calls togglePraise. Its callback flips the local praise
 * state, updates the counter and icon, and sends a broadcast with the new state.
 */
package com.dortavel.decoration.team.viewholder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortavel.common.utils.StringUtils;
import com.dortavel.common.utils.DateUtils;
import com.dortavel.decoration.R;
import com.dortavel.decoration.api.GroupDynamicApi;
import com.dortavel.decoration.api.entity.CommentPic;
import com.dortavel.decoration.api.entity.JsonResponseEntity;
import com.dortavel.decoration.network.ApiCallback;
import com.dortavel.decoration.team.adapter.PhotoGridAdapter;
import com.dortavel.decoration.team.entity.JsonGroupDynamicEntity;
import com.dortavel.decoration.utils.Navigator;
import com.dortavel.decoration.utils.UserSession;
import com.dortavel.nimim.common.image.transform.RoundedCornersTransformation;
import com.dortavel.nimim.common.widget.emoji.EmojiUtils;

import java.util.ArrayList;

public class GroupDynamicTopViewHolder extends RecyclerView.ViewHolder{
    @BindView(R.id.imgv_head)
    ImageView imgv_head;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.llyt_from_group)
    LinearLayout llyt_from_group;
    @BindView(R.id.tv_from_group)
    TextView tv_from_group;
    @BindView(R.id.tv_content)
    TextView tv_content;
    @BindView(R.id.llyt_content)
    LinearLayout llyt_content;
    @BindView(R.id.llyt_zan)
    LinearLayout llyt_zan;
    @BindView(R.id.imgv_zan)
    ImageView imgv_zan;
    @BindView(R.id.tv_zan_count)
    TextView tv_zan_count;
    @BindView(R.id.tv_comment_count)
    TextView tv_comment_count;
    @BindView(R.id.tv_look_num)
    TextView tv_look_num;
    @BindView(R.id.llyt_look)
    LinearLayout llyt_look;

    /**
     * These are looked up from the inflated body layout during bind rather than bound by
     * ButterKnife, so they are reassigned each time the body is rebuilt.
     */
    ImageView linkImage;
    TextView linkTitle;
    GridView gridImages;
    View contentLayout;

    /**
     * This is the item view's context. The group-link and praise handlers cast it to Activity, so
     * the holder must be shown inside an Activity.
     */
    Context context;
    /**
     * Sent as the IsDelete extra in the refresh broadcast.
     */
    private boolean deleted = false;
    private boolean broadcastEnabled = true;
    /**
     * Starts as an empty entity, so the click listener and praise callback have an object to read
     * before bind runs. bind replaces it, but a null argument leaves the previous entity in place.
     */
    private JsonGroupDynamicEntity dynamic = new JsonGroupDynamicEntity();

    public GroupDynamicTopViewHolder(View itemView){
        super(itemView);
        this.context = itemView.getContext();

        ButterKnife.bind(this, itemView);
    }

    public void bind(final JsonGroupDynamicEntity entity){
        if(null != entity){
            dynamic = entity;
            if (entity.CommentCount > 0) {
                // The comment-count line is hidden at zero instead of showing a zero count.
                tv_comment_count.setText(String.format("%1$d条评论", entity.CommentCount));
                tv_comment_count.setVisibility(View.VISIBLE);
            } else {
                tv_comment_count.setVisibility(View.GONE);
            }
            // With zero praises a fixed label is shown instead of the number. handlePraiseResponse
            // applies the same rule after a toggle, so the two stay in step.
            if (entity.PraiseCount > 0) {
                tv_zan_count.setText(entity.PraiseCount + "");
            } else {
                tv_zan_count.setText("赞");
            }
            if (entity.IsPraise) {
                imgv_zan.setBackgroundResource(R.drawable.ic_dynamic_zan);
            } else {
                imgv_zan.setBackgroundResource(R.drawable.ic_dynamic_zan_nor);
            }
            // At zero the whole look row is hidden, so the "0" text set on the next line is not
            // seen.
            llyt_look.setVisibility(dynamic.ClickCount > 0 ? View.VISIBLE : View.GONE);
            tv_look_num.setText(dynamic.ClickCount > 0 ? String.valueOf(entity.ClickCount) : "0");
            tv_time.setText(DateUtils.getFriendlyTime(DateUtils.formatPublishTime(entity.PublishTime), ""));
            tv_name.setText(entity.UserName);
            Glide.with(context)
                    .load(entity.UserFace)
                    .asBitmap()
                    .placeholder(R.drawable.ic_user_default_head)
                    .error(R.drawable.ic_user_default_head)
                    .transform(new RoundedCornersTransformation(context, 10, 0))
                    .into(imgv_head);
            // The shared listener reads dynamic when tapped, so it opens the profile of the entity
            // bound most recently.
            imgv_head.setOnClickListener(clickListener);
            if(!StringUtils.isEmpty(entity.GroupName)){
                llyt_from_group.setVisibility(View.VISIBLE);
                tv_from_group.setText(entity.GroupName);
                // A fresh listener captures this entity's GroupId, so recycled rows open the right
                // group.
                tv_from_group.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Navigator.openGroupDetail((Activity) context, entity.GroupId);
                    }
                });
            } else {
                llyt_from_group.setVisibility(View.GONE);
            }
                // Detail is trimmed before the emptiness check, so whitespace-only text hides the
                // view. Detail must not be null here.
                if (StringUtils.isEmpty(entity.Detail.trim())) {
                    tv_content.setVisibility(View.GONE);
                } else {
                    tv_content.setVisibility(View.VISIBLE);
                    EmojiUtils.setEmojiText(context, tv_content, entity.Detail.trim(), 0);
                }
            if (llyt_content != null) {
                // Holders are reused, so the previous body is removed before a new one is
                // inflated. Without this, each bind would stack another body under the last.
                llyt_content.removeAllViews();
            }

            // ActionType 0 builds the picture layout. Any other value builds the link card, and 2
            // or 3 use a fixed icon instead of loading LinkImageUrl.
            if (entity.ActionType == 0) {
                contentLayout = LayoutInflater.from(context).inflate(R.layout.view_text_and_pic, null);
                llyt_content.addView(contentLayout);
                gridImages = (GridView) contentLayout.findViewById(R.id.hbcgv_image);
                if (entity.IsHaveImage) {
                    final ArrayList<String> thumbUrls = new ArrayList<>();
                    final ArrayList<String> imageUrls = new ArrayList<String>();
                    final ArrayList<CommentPic> pics = new ArrayList<CommentPic>();
                    // thumbUrls, imageUrls and pics are filled in the same order, so one grid
                    // position indexes all three lists alike.
                    int num = entity.ImageList.size();

                    for (int i = 0; i < num; i++) {
                        CommentPic pic = new CommentPic();
                        // Paths without "http" are local files and get a file:// prefix
                        if (entity.ImageList.get(i).ImageUrl.contains("http")) {
                            thumbUrls.add(entity.ImageList.get(i).ThumbImageUrl);
                            imageUrls.add(entity.ImageList.get(i).ImageUrl);
                            pic.url = dynamic.ImageList.get(i).ImageUrl;
                        } else {
                            thumbUrls.add("file://" + entity.ImageList.get(i).ImageUrl);
                            imageUrls.add("file://" + entity.ImageList.get(i).ImageUrl);
                            pic.url = "file://" + dynamic.ImageList.get(i).ImageUrl;
                        }

                        pics.add(pic);
                    }
                    gridImages.setVisibility(View.VISIBLE);
                    PhotoGridAdapter adapter = new PhotoGridAdapter(context,
                            thumbUrls.toArray(new String[thumbUrls.size()]), 36);
                    gridImages.setAdapter(adapter);
                    // The cast requires the grid's parent in view_text_and_pic to be a
                    // FrameLayout. The values -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the
                    // grid fills the width and its height wraps its content.
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) gridImages.getLayoutParams();
                    params.width = -1;
                    params.height = -2;
                    gridImages.setLayoutParams(params);

                    gridImages.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view,
                                                int index, long id) {
                            // The tapped position selects the full-size URL from imageUrls, and
                            // the whole pics list is passed along with it.
                            Navigator.openCommentPicPreview(context, pics,
                                    imageUrls.get(index));
                        }
                    });
                } else {
                    gridImages.setVisibility(View.GONE);
                }
            } else {
                contentLayout = LayoutInflater.from(context).inflate(
                        R.layout.view_link, null);
                // Unlike the picture layout, the link card is added with explicit full-width,
                // wrap-height params.
                LinearLayout.LayoutParams t = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                llyt_content.addView(contentLayout, t);
                linkImage = (ImageView) contentLayout.findViewById(R.id.imgv_img);
                linkTitle = (TextView) contentLayout.findViewById(R.id.tv_comment_title);
                if(entity.ActionType == 2 || entity.ActionType == 3){
                    linkImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_wenwen));
                } else {
                    Glide.with(context)
                            .load(entity.LinkImageUrl)
                            .placeholder(R.drawable.ic_default_pic)
                            .error(R.drawable.ic_default_pic)
                            .into(linkImage);
                }
                linkTitle.setText(entity.LinkTitle);
                // Taps on the link card go to the shared listener's llyt_content case, which opens
                // LinkUrl in the browser.
                llyt_content.setOnClickListener(clickListener);
            }

            llyt_zan.setOnClickListener(clickListener);
        }
    }

    /**
     * Dispatches on the tapped view's id. Only the three ids registered in bind have cases; any
     * other id does nothing.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            switch(view.getId()){
                case R.id.llyt_content:
                    Navigator.openBrowser(context, dynamic.LinkUrl);
                    break;
                case R.id.imgv_head:
                    Navigator.openUserInfo(context, dynamic.UserId);
                    break;
                case R.id.llyt_zan:
                    // Nothing is sent unless checkLogin passes. The current IsPraise decides
                    // whether the request cancels or adds the praise.
                    if(UserSession.checkLogin((Activity) context)){
                        togglePraise(dynamic.DynamicId, dynamic.IsPraise);
                    }
                    break;
            }
        }

    };

    /**
     * isPraise is the state before the tap: true sends a cancel and false sends a praise. Both
     * report to praiseCallback, so the view changes only after the server answers.
     */
    public void togglePraise(int dynamicId, final boolean isPraise) {
        if (isPraise) {
            GroupDynamicApi.cancelPraiseGroupDynamic(dynamicId, praiseCallback);
        } else {
            GroupDynamicApi.praiseGroupDynamic(dynamicId, praiseCallback);
        }
    }

    private ApiCallback deleteCallback = new ApiCallback() {
        @Override
        public void onSuccess(Object o) {
            handleDeleteResponse((String) o);
        }

        @Override
        public void onFailure(Throwable throwable) {

        }

        public void handleDeleteResponse(String json) {
            if (context == null) return;
            Gson gson = new Gson();
            JsonResponseEntity entity = gson.fromJson(json, new TypeToken<JsonResponseEntity>() {}.getType());

            if (entity.Status == 1) {
                Navigator.showMessage(context, entity.Message);
                deleted = true;
                sendRefreshBroadcast();
                ((Activity)context).finish();
            } else {
                Navigator.showMessage(context, entity.Message);
            }
        }
    };

    /**
     * Both praise requests share this callback. It does not know which one was sent; on success it
     * simply inverts the current state.
     */
    private ApiCallback praiseCallback = new ApiCallback() {
        @Override
        public void onSuccess(Object o) {
            handlePraiseResponse((String) o);
        }

        @Override
        public void onFailure(Throwable throwable) {
            if (context == null) return;
            Navigator.showMessage(context, throwable.getMessage());
        }

        public void handlePraiseResponse(String json) {
            if (context == null) return;
            Gson gson = new Gson();
            JsonResponseEntity<Object, Object> entity = gson.fromJson(json, new TypeToken<JsonResponseEntity<Object, Object>>() {}.getType());

            // On Status 1 the change is applied locally instead of reloading. With 3 praises and
            // not praised, success gives IsPraise true and a count of 4. Cancelling from 1 gives
            // 0, and the fixed label returns.
            if (entity.Status == 1) {
                dynamic.IsPraise = !dynamic.IsPraise;
                if (dynamic.IsPraise) {
                    dynamic.PraiseCount++;
                } else {
                    dynamic.PraiseCount--;
                }

                if (dynamic.PraiseCount > 0) {
                    tv_zan_count.setText(dynamic.PraiseCount + "");
                } else {
                    tv_zan_count.setText("赞");
                }
                if (dynamic.IsPraise) {
                    imgv_zan.setBackgroundResource(R.drawable.ic_dynamic_zan);
                } else {
                    imgv_zan.setBackgroundResource(R.drawable.ic_dynamic_zan_nor);
                }
                // The broadcast carries the updated IsPraise and PraiseCount to receivers
                // registered for this action.
                sendRefreshBroadcast();
            } else {
                Navigator.showMessage(context, entity.Message);
            }
        }
    };

    /**
     * Sends an implicit broadcast with action "action_group_dynamic_detail". It carries the
     * dynamic's id, the deleted flag, the praise flag, the comment count and the praise count.
     * Nothing is sent while broadcastEnabled is false.
     */
    private void sendRefreshBroadcast() {
        if (broadcastEnabled) {
            Intent intent = new Intent();
            intent.setAction("action_group_dynamic_detail");
            intent.putExtra("DynamicId", dynamic.DynamicId);
            intent.putExtra("IsDelete", deleted);
            intent.putExtra("IsPraise", dynamic.IsPraise);
            intent.putExtra("CommentCount", dynamic.CommentCount);
            intent.putExtra("PraiseCount", dynamic.PraiseCount);
            context.sendBroadcast(intent);
        }
    }

}
