/*
 * Feeds a ListView with a mixed feed of section-title rows, article rows and chat-post rows,
 * choosing the row kind from each entity's contentType. setData replaces the adapter's own list,
 * and getView then inflates or recycles a row, finds its holder through the view tag and calls
 * that holder's bindData. Images go through the shared ImageLoader singleton using three option
 * sets built in the constructor. Chat rows may carry an attachment encoded as JSON in linkObj,
 * which is parsed and rendered into a container inside the row as an image strip or a clickable
 * card. Several click handlers cast mContext to HomeActivity or Activity, so the adapter must be
 * built with such a context.
 */
package com.dortavel.decoration.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.dortavel.decoration.HomeActivity;
import com.dortavel.decoration.R;
import com.dortavel.decoration.domain.TagItem;
import com.dortavel.decoration.entity.FeaturedListEntity;
import com.dortavel.decoration.entity.GroupLinkObjEntity;
import com.dortavel.decoration.service.DecorationApplication;
import com.dortavel.decoration.util.Logger;
import com.dortavel.decoration.util.PictureUtil;
import com.dortavel.decoration.util.UIHelper;
import com.dortavel.decoration.util.Utils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class FeaturedAdapter extends BaseAdapter {
    /**
     * Owned by the adapter: setData copies entries in rather than keeping the caller's list, so
     * later changes to that list are not seen until setData is called again.
     */
    private List<FeaturedListEntity> mFeaturedList = new ArrayList<FeaturedListEntity>();

    private LayoutInflater mInflater;
    public Context mContext;

    /**
     * Scratch references reassigned on every getView call and used right away for binding; they do
     * not stay tied to any particular row.
     */
    private TitleViewHolder titleHolder;
    private ArticleViewHolder articleHolder;
    private ChatViewHolder chatHolder;

    /**
     * Static because ArticleViewHolder is a static nested class and can reach only static fields;
     * each new adapter reassigns these shared values.
     */
    private static ImageLoader imageLoader;
    private static DisplayImageOptions optionsFace;
    private static DisplayImageOptions optionsPicture;
    /**
     * Per-instance options, used only by ChatViewHolder.loadImage for attachment pictures.
     */
    private DisplayImageOptions optionsImage;

    public FeaturedAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        initImageLoader();
    }

    /**
     * All three option sets cache in memory and on disk and decode as RGB_565 (2 bytes per pixel
     * rather than 4), with a placeholder drawable shown while loading, for an empty URI and on
     * failure.
     */
    private void initImageLoader() {
        imageLoader = ImageLoader.getInstance();
        // Article pictures are stretched to the view bounds and drawn with corners rounded by 7
        // pixels.
        optionsPicture = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.article_bg_list_head_portrait)
                .showImageForEmptyUri(R.drawable.article_bg_list_head_portrait)
                .showImageOnFail(R.drawable.article_bg_list_head_portrait).cacheInMemory(true)
                .cacheOnDisc(true).considerExifParams(true).displayer(new RoundedBitmapDisplayer(7))
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED).bitmapConfig(Bitmap.Config.RGB_565).build();

        // Author faces use a zero corner radius here; rounding is instead applied in the load
        // listeners via PictureUtil.toRoundBitmap.
        optionsFace = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.bg_default_head_portrait_boy)
                .showImageForEmptyUri(R.drawable.bg_default_head_portrait_boy)
                .showImageOnFail(R.drawable.bg_default_head_portrait_boy).cacheInMemory(true).cacheOnDisc(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED).bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true).displayer(new RoundedBitmapDisplayer(0)).build();

        // No displayer or scale type is set, so attachment images use the loader's defaults.
        optionsImage = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_pic_empty)
                .showImageForEmptyUri(R.drawable.ic_pic_empty).showImageOnFail(R.drawable.ic_pic_empty)
                .cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    /**
     * Clears before adding so the list ends up holding exactly mList's entries, then notifies the
     * ListView so it requests rows again.
     */
    public void setData(ArrayList<FeaturedListEntity> mList) {
        mFeaturedList.clear();
        mFeaturedList.addAll(mList);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mFeaturedList.size();
    }

    @Override
    public FeaturedListEntity getItem(int position) {
        // An out-of-range position falls back to the first entry instead of the requested one;
        // with an empty list that fallback get(0) throws IndexOutOfBoundsException.
        return mFeaturedList.size() > position && position >= 0 ? mFeaturedList.get(position) : mFeaturedList.get(0);
    }

    @Override
    public long getItemId(int position) {
        // Unlike getItem there is no bounds fallback, so the position must be valid.
        return mFeaturedList.get(position).id;
    }

    /**
     * The values must stay within 0 to getViewTypeCount() - 1, since the ListView uses them as
     * indices into its recycled-view pools.
     */
    public final int VALUE_TITLE = 0;
    public final int VALUE_ARTICLE = 1;
    public final int VALUE_CHAT = 2;

    @Override
    public int getItemViewType(int position) {
        // Any contentType other than -1, 0 or 10 stays a title row; for example contentType 5 is
        // rendered with the title layout.
        int type = VALUE_TITLE;
        int contentType = mFeaturedList.get(position).contentType;
        if (contentType == -1) {
            type = VALUE_TITLE;
        } else if (contentType == 0) {
            type = VALUE_CHAT;
        } else if (contentType == 10) {
            type = VALUE_ARTICLE;
        }
        return type;
    }

    @Override
    public int getViewTypeCount() {
        // Must match the number of VALUE_ constants; a lower count would let the ListView hand
        // back a recycled view of the wrong layout.
        return 3;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The type is computed first because both the inflate branch and the recycle branch depend
        // on it.
        int type = this.getItemViewType(position);

        // A recycled convertView always comes from the same type pool, so its tag is the matching
        // holder and the casts in the else branch hold.
        if (convertView == null) {
            switch (type) {
                case VALUE_TITLE:
                    // Inflated with a null parent, so the layout's root layout parameters are not
                    // applied from a parent.
                    convertView = mInflater.inflate(R.layout.listitem_featured_title, null);
                    titleHolder = new TitleViewHolder(convertView);
                    convertView.setTag(titleHolder);
                    break;
                case VALUE_ARTICLE:
                    convertView = mInflater.inflate(R.layout.listitem_article_v2, null);
                    articleHolder = new ArticleViewHolder(convertView);
                    convertView.setTag(articleHolder);
                    break;
                case VALUE_CHAT:
                    convertView = mInflater.inflate(R.layout.listitem_chat, null);
                    chatHolder = new ChatViewHolder(convertView);
                    convertView.setTag(chatHolder);
                    break;
            }
        } else {
            switch (type) {
                case VALUE_TITLE:
                    titleHolder = (TitleViewHolder) convertView.getTag();
                    break;
                case VALUE_ARTICLE:
                    articleHolder = (ArticleViewHolder) convertView.getTag();
                    break;
                case VALUE_CHAT:
                    chatHolder = (ChatViewHolder) convertView.getTag();
                    break;
            }
        }

        // The holder chosen above is bound only when the entity is non-null; otherwise the row
        // keeps whatever a recycled view last showed.
        FeaturedListEntity entity = mFeaturedList.get(position);
        if (entity != null)
            switch (type) {
                case VALUE_TITLE:
                    titleHolder.bindData(entity);
                    break;
                case VALUE_ARTICLE:
                    articleHolder.bindData(entity);
                    break;
                case VALUE_CHAT:
                    chatHolder.bindData(entity);
                    break;
            }

        return convertView;
    }

    /**
     * Inner (non-static) class so its click handlers can reach mContext.
     */
    class TitleViewHolder {
        private View view;
        ImageView img_icon;
        TextView tv_title;
        ImageButton btn_jump;

        public TitleViewHolder(View view) {
            this.view = view;
            img_icon = (ImageView) view.findViewById(R.id.img_icon);
            tv_title = (TextView) view.findViewById(R.id.tv_title);
            btn_jump = (ImageButton) view.findViewById(R.id.btn_jump);
        }

        public void bindData(final FeaturedListEntity entity) {
            // The title is compared with a fixed literal to choose between the two section
            // headers; every other title gets the chat-style header.
            if (entity.title.equals("精选案例")) {
                img_icon.setBackgroundResource(R.drawable.icon_featured_article);
                tv_title.setText(entity.title);
                // Clicking this header switches the home fragment's inner pager to page 1; it
                // requires mContext to be a HomeActivity.
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        ((HomeActivity) mContext).mHomeFragment.vp_home_list.setCurrentItem(1);
                    }
                });
            } else {
                // The other header switches the main pager to page 1 without animation and selects
                // the matching tab.
                img_icon.setBackgroundResource(R.drawable.icon_featured_chat);
                tv_title.setText(entity.title);
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        ((HomeActivity) mContext).m_vp.setCurrentItem(1, false);
                        ((HomeActivity) mContext).setCurrentTab(1);
                        // Set before onResume is called directly on fragment 1, so that call runs
                        // with the refresh flag already true.
                        DecorationApplication.isRefreshZxbList = true;
                        ((HomeActivity) mContext).fragmentlist.get(1).onResume();
                    }
                });
            }
        }
    }

    /**
     * Static nested class: it has no access to mContext or optionsImage, only to the static loader
     * and option fields.
     */
    private static class ArticleViewHolder {
        private View view;
        public ImageView iv_article_picture;
        public ImageView iv_author_photo;
        public TextView tv_author_name;
        public TextView tv_article_style;
        public TextView tv_article_title;

        public ArticleViewHolder(View view) {
            this.view = view;
            iv_article_picture = (ImageView) view.findViewById(R.id.iv_article_picture);
            iv_author_photo = (ImageView) view.findViewById(R.id.iv_author_photo);
            tv_author_name = (TextView) view.findViewById(R.id.tv_author_name);
            tv_article_style = (TextView) view.findViewById(R.id.tv_article_style);
            tv_article_title = (TextView) view.findViewById(R.id.tv_article_title);
        }

        public void bindData(final FeaturedListEntity entity) {
            // Loading a null URI first shows the empty-URI placeholder, clearing a picture left by
            // a recycled row before the real image, if any, is requested.
            imageLoader.displayImage(null, iv_article_picture, optionsPicture);
            // Only the first entry of picList is shown, and only when Utils.isUrl accepts it;
            // otherwise the placeholder set above remains.
            if (entity.picList.size() > 0) {
                String url = entity.picList.get(0);
                if (Utils.isUrl(url)) {
                    imageLoader.displayImage(url, iv_article_picture, optionsPicture);
                }
            }
            // Once the face loads, the bitmap is passed through PictureUtil.toRoundBitmap and that
            // result replaces what the displayer drew; the other callbacks do nothing.
            imageLoader.displayImage(entity.userFace, iv_author_photo, optionsFace, new ImageLoadingListener() {

                @Override
                public void onLoadingStarted(String imageUri, View view) {
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    if (loadedImage != null) {
                        Bitmap bitmap = PictureUtil.toRoundBitmap(loadedImage);
                        ((ImageView) view).setImageBitmap(bitmap);
                    }
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                }
            });
            tv_author_name.setText(entity.userName);
            String houseType;
            try {
                // The house type code is mapped through TagItem with category 9; any exception
                // from the lookup falls back to a fixed label instead of leaving the text unset.
                houseType = TagItem.tagItemWithValue(entity.houseType, 9).name;
            } catch (Exception e) {
                e.printStackTrace();
                houseType = "其他";
            }
            tv_article_style.setText(houseType);
            tv_article_title.setText(entity.title);
        }
    }

    /**
     * Inner class so it can use mContext for navigation and the instance field optionsImage
     * through loadImage.
     */
    class ChatViewHolder {
        TextView tv_title;
        TextView tv_summary;
        ImageView riv_zxb_author_face;
        TextView tv_author_name;
        TextView tv_date;
        ImageView iv_favorite_image;
        LinearLayout llyt_import_details;
        TextView tv_dianzan;
        TextView tv_pinglun;

        public ChatViewHolder(View view) {
            tv_title = (TextView) view.findViewById(R.id.tv_title);
            tv_summary = (TextView) view.findViewById(R.id.tv_summary);
            riv_zxb_author_face = (ImageView) view.findViewById(R.id.riv_zxb_author_face);
            tv_author_name = (TextView) view.findViewById(R.id.tv_author_name);
            tv_date = (TextView) view.findViewById(R.id.tv_date);
            iv_favorite_image = (ImageView) view.findViewById(R.id.iv_favorite_image);
            llyt_import_details = (LinearLayout) view.findViewById(R.id.llyt_import_details);
            tv_dianzan = (TextView) view.findViewById(R.id.tv_dianzan);
            tv_pinglun = (TextView) view.findViewById(R.id.tv_pinglun);
            llyt_import_details = (LinearLayout) view.findViewById(R.id.llyt_import_details);

        }

        /**
         * Fills the text fields, loads the author face and then rebuilds the attachment area from
         * entity.linkObj.
         */
        public void bindData(final FeaturedListEntity entity) {
            tv_title.setText(entity.title);
            tv_summary.setText(entity.summary);
            // A face that is not a URL loads null, which shows the default head portrait instead
            // of a stale face from a recycled row.
            if (Utils.isUrl(entity.userFace)) {
                imageLoader.displayImage(entity.userFace, riv_zxb_author_face, optionsFace,
                        new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String imageUri, View view) {
                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                if (loadedImage != null) {
                                    Bitmap bitmap = PictureUtil.toRoundBitmap(loadedImage);
                                    ((ImageView) view).setImageBitmap(bitmap);
                                }
                            }

                            @Override
                            public void onLoadingCancelled(String imageUri, View view) {
                            }
                        });
            } else {
                imageLoader.displayImage(null, riv_zxb_author_face, optionsFace);
            }

            tv_author_name.setText(entity.userName);
            tv_date.setText(entity.date);
            // Counts are concatenated with an empty string because TextView.setText(int) would
            // treat a bare int as a string resource id.
            tv_dianzan.setText("" + entity.recommendCount);
            tv_pinglun.setText("" + entity.commentCount);
            // Cleared on every bind so a recycled row never keeps a previous post's attachment;
            // when linkObj is empty the area stays empty.
            llyt_import_details.removeAllViews();
            if (!TextUtils.isEmpty(entity.linkObj)) {
                insertLinkObj(entity.linkObj);
            }

        }

        /**
         * Parses the JSON into a GroupLinkObjEntity and dispatches on its type string to one of
         * the show* builders; an unrecognised type adds nothing.
         */
        public void insertLinkObj(final String jsonData) {

            Gson gson = new Gson();
            // A TypeToken of a non-generic class resolves to that class itself, so this matches
            // gson.fromJson(jsonData, GroupLinkObjEntity.class).
            Type type = new TypeToken<GroupLinkObjEntity>() {
            }.getType();
            final GroupLinkObjEntity groupLinkObj = gson.fromJson(jsonData, type);
            // The types album, camera and image all use the comma-separated URL list in
            // groupLinkObj.list rather than a single card.
            if (groupLinkObj.type.equals("album") || groupLinkObj.type.equals("camera")
                    || groupLinkObj.type.equals("image")) {
                showImageView(groupLinkObj.list);
            } else {
                if (groupLinkObj.type.equals("article")) {
                    showArticleView(groupLinkObj);
                } else if (groupLinkObj.type.equals("promotions")) {
                    showPromotionsView(groupLinkObj);
                } else if (groupLinkObj.type.equals("account")) {
                    showAccountView(groupLinkObj);
                } else if (groupLinkObj.type.equals("group")) {
                    // Group links reuse the article card; showArticleView tells the two apart by
                    // type for its text and click target.
                    showArticleView(groupLinkObj);
                } else if (groupLinkObj.type.equals("designer")) {
                    Logger.chat("@@@ 设计师 ： " + jsonData);
                    showDesignerView(groupLinkObj);
                } else if (groupLinkObj.type.equals("location")) {
                    showLocationView(groupLinkObj);
                }
            }
        }

        /**
         * Picks a one-, two- or three-image layout from the number of comma-separated entries.
         */
        private void showImageView(String imageLists) {
            if (!TextUtils.isEmpty(imageLists)) {
                Logger.v(">>>>> ChatListSlidingAdapter CONTENTTYPE_IMAGE imageLists : " + imageLists);
                // String.split drops trailing empty strings, so an input of only commas such as
                // ",," yields length 0 and the size check below skips it.
                String[] imagelists = imageLists.split(",");
                int size = imagelists.length;
                Logger.v(">>>>> ChatListSlidingAdapter CONTENTTYPE_IMAGE size : " + size);
                if (size != 0) {
                    // Examples: "a.jpg" gives the single-image layout, "a.jpg,b.jpg" the two-image
                    // one, and five entries fall to the default branch, which shows only the first
                    // three.
                    switch (size) {
                        case 1:
                            View v = LayoutInflater.from(llyt_import_details.getContext()).inflate(
                                    R.layout.group_view_load_image1, null);
                            ImageView iv_image1 = (ImageView) v.findViewById(R.id.iv_image);
                            // Empty entries are skipped, so "a.jpg,,c.jpg" fills the first and
                            // third slots and leaves the middle one with its layout default.
                            if (!TextUtils.isEmpty(imagelists[0])) {
                                loadImage(imagelists[0], iv_image1);

                            }
                            // Each branch clears the container before adding, keeping at most one
                            // attachment view in it.
                            llyt_import_details.removeAllViews();
                            llyt_import_details.addView(v);
                            break;
                        case 2:
                            View v2 = LayoutInflater.from(llyt_import_details.getContext()).inflate(
                                    R.layout.group_view_load_image2, null);
                            ImageView iv_image1_2 = (ImageView) v2.findViewById(R.id.iv_image1);
                            ImageView iv_image2_2 = (ImageView) v2.findViewById(R.id.iv_image2);
                            if (!TextUtils.isEmpty(imagelists[0])) {
                                loadImage(imagelists[0], iv_image1_2);
                            }
                            if (!TextUtils.isEmpty(imagelists[1])) {
                                loadImage(imagelists[1], iv_image2_2);
                            }
                            llyt_import_details.removeAllViews();
                            llyt_import_details.addView(v2);
                            break;
                        default:
                            View v3 = LayoutInflater.from(llyt_import_details.getContext()).inflate(
                                    R.layout.group_view_load_image3, null);
                            ImageView iv_image1_3 = (ImageView) v3.findViewById(R.id.iv_image1);
                            ImageView iv_image2_3 = (ImageView) v3.findViewById(R.id.iv_image2);
                            ImageView iv_image3_3 = (ImageView) v3.findViewById(R.id.iv_image3);
                            if (!TextUtils.isEmpty(imagelists[0])) {
                                loadImage(imagelists[0], iv_image1_3);
                            }
                            if (!TextUtils.isEmpty(imagelists[1])) {
                                loadImage(imagelists[1], iv_image2_3);
                            }
                            if (!TextUtils.isEmpty(imagelists[2])) {
                                loadImage(imagelists[2], iv_image3_3);
                            }
                            llyt_import_details.removeAllViews();
                            llyt_import_details.addView(v3);
                            break;
                    }
                }
            }
        }

        /**
         * Builds a card showing groupLinkObj.userface as the picture and the title as text, for
         * both article and group links.
         */
        private void showArticleView(final GroupLinkObjEntity groupLinkObj) {
            View v = LayoutInflater.from(llyt_import_details.getContext()).inflate(
                    R.layout.group_view_show_article, null);
            ImageView iv_image = (ImageView) v.findViewById(R.id.iv_load_article_pic);
            TextView tv_article_info = (TextView) v.findViewById(R.id.tv_article_info);

            if (!TextUtils.isEmpty(groupLinkObj.userface)) {
                loadImage(groupLinkObj.userface, iv_image);
            }
            if (groupLinkObj.type.equals("article")) {
                tv_article_info.setText(groupLinkObj.title);
            } else {
                // For group links a fixed suffix character is appended to the title unless it
                // already ends with it, so the suffix never appears twice.
                if (groupLinkObj.title.endsWith("吧")) {
                    tv_article_info.setText(groupLinkObj.title);
                } else {
                    tv_article_info.setText(groupLinkObj.title + "吧");
                }
            }

            llyt_import_details.removeAllViews();
            llyt_import_details.addView(v);
            // Article cards open the article detail page for linkid with an empty third argument;
            // group cards open the group chat list for linkid.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (groupLinkObj.type.equals("article")) {
                        UIHelper.showArticleDetalsPage(mContext, groupLinkObj.linkid, "");
                    } else {
                        UIHelper.showGroupChatListActivity(mContext, groupLinkObj.linkid);
                    }
                }
            });
        }

        /**
         * Promotion card: picture from userface, the title as name, and a click that opens the
         * activity details for linkid with false as the last argument.
         */
        private void showPromotionsView(final GroupLinkObjEntity groupLinkObj) {

            View v = LayoutInflater.from(llyt_import_details.getContext()).inflate(
                    R.layout.group_view_show_promotion, null);
            ImageView iv_load_promotion_pic = (ImageView) v.findViewById(R.id.iv_load_promotion_pic);
            TextView tv_promotion_name = (TextView) v.findViewById(R.id.tv_promotion_name);
            if (!TextUtils.isEmpty(groupLinkObj.userface)) {
                loadImage(groupLinkObj.userface, iv_load_promotion_pic);
            }
            tv_promotion_name.setText(groupLinkObj.title);
            llyt_import_details.removeAllViews();
            llyt_import_details.addView(v);
            v.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    UIHelper.showActiveDetailsActivity(mContext, groupLinkObj.linkid, false);
                }
            });
        }

        /**
         * Account card: the title is expected as "user|bill" and is split into the two text views.
         */
        private void showAccountView(final GroupLinkObjEntity groupLinkObj) {
            View v = LayoutInflater.from(llyt_import_details.getContext()).inflate(R.layout.group_view_show_bill,
                    null);
            TextView tv_user_name = (TextView) v.findViewById(R.id.tv_user_name);
            TextView tv_bill_name = (TextView) v.findViewById(R.id.tv_bill_name);
            // The pipe is escaped because split takes a regular expression; a title without a pipe
            // gives length 1, so a fixed default label is shown as the user name and the whole
            // title as the bill name.
            String[] title = groupLinkObj.title.split("\\|");
            if (title.length < 2) {
                tv_user_name.setText("装修清单");
                tv_bill_name.setText(groupLinkObj.title);
            } else {
                tv_user_name.setText(title[0]);
                tv_bill_name.setText(title[1]);
            }
            llyt_import_details.removeAllViews();
            llyt_import_details.addView(v);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The bill id is only logged; the navigation call receives nothing but the
                    // context.
                    String accountBillId = groupLinkObj.accountBillId;
                    Logger.chat(">>> accountBillId : " + accountBillId);
                    UIHelper.showAccountOutgoListActivity(mContext);
                }
            });
        }

        /**
         * Designer card: the title may hold "name|info", and the click passes linkid, userface and
         * the name part onward.
         */
        private void showDesignerView(final GroupLinkObjEntity groupLinkObj) {
            View v = LayoutInflater.from(llyt_import_details.getContext()).inflate(
                    R.layout.group_view_show_designer, null);
            ImageView iv_load_designer_pic = (ImageView) v.findViewById(R.id.iv_load_designer_pic);
            TextView tv_load_designer_name = (TextView) v.findViewById(R.id.tv_load_designer_name);
            TextView tv_load_designer_info = (TextView) v.findViewById(R.id.tv_load_designer_info);
            if (!TextUtils.isEmpty(groupLinkObj.userface)) {
                loadImage(groupLinkObj.userface, iv_load_designer_pic);
            }

            // Writes the default label back into the entity, so the click handler below, which
            // splits title again, never sees an empty title.
            if (TextUtils.isEmpty(groupLinkObj.title)) {
                groupLinkObj.title = "设计师";
            }
            String[] title = groupLinkObj.title.split("\\|");
            if (title.length < 2) {
                // A single-part title containing the substring "null" is replaced by the default
                // label; otherwise it is shown as the name.
                if (groupLinkObj.title.contains("null")) {
                    tv_load_designer_name.setText("设计师");
                } else {
                    tv_load_designer_name.setText(groupLinkObj.title);
                }
                // With no info line, the info view is hidden and 10 pixels of top padding are
                // added to the name.
                tv_load_designer_name.setPadding(0, 10, 0, 0);
                tv_load_designer_info.setVisibility(View.GONE);
            } else {
                // For example "A|B" shows A as the name and B as the info; any parts after the
                // second are ignored.
                tv_load_designer_name.setText(title[0]);
                tv_load_designer_info.setText(title[1]);
            }
            llyt_import_details.removeAllViews();
            llyt_import_details.addView(v);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Split again at click time; title[0] always exists because title was made
                    // non-empty above.
                    String[] title = groupLinkObj.title.split("\\|");
                    UIHelper.showDesignerActivity(mContext, groupLinkObj.linkid, groupLinkObj.userface, title[0]);
                }
            });
        }

        /**
         * Location card: shows the title, and on click opens the map with the link's latitude,
         * longitude and title.
         */
        private void showLocationView(final GroupLinkObjEntity groupLinkObj) {
            View v = LayoutInflater.from(llyt_import_details.getContext()).inflate(R.layout.group_view_show_location,
                    null);

            TextView tv_location_info = (TextView) v.findViewById(R.id.tv_location_info);
            tv_location_info.setText(groupLinkObj.title);

            llyt_import_details.removeAllViews();
            llyt_import_details.addView(v);

            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Casts mContext to Activity, so this click requires the adapter to be built
                    // with an Activity context.
                    UIHelper.showMapActivity((Activity) mContext, true, groupLinkObj.latitude, groupLinkObj.longitude,
                            groupLinkObj.title);
                }
            });
        }

        /**
         * Used for all attachment images, with the placeholder-only options and no rounding.
         */
        private void loadImage(String url, ImageView iv) {
            imageLoader.displayImage(url, iv, optionsImage);
        }

    }

}
