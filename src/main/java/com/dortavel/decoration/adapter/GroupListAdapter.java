/*
 * Binds a list of GroupEntity items to list rows and decides what a tap on a row does. In edit
 * mode a tap toggles the item's isSelType flag and adds it to, or removes it from, a selection
 * list the caller supplies. In import mode that toggle is also capped, and an optional callback is
 * told the new selection size. Outside edit mode a tap either hands the group back to a calling
 * activity, when setSelMode turned selection on, or opens the group's chat list.
 * setListViewHeightBasedOnChildren reuses getView to size a list that does not scroll by itself.
 */
package com.dortavel.decoration.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.dortavel.decoration.FavorActivity;
import com.dortavel.decoration.R;
import com.dortavel.decoration.entity.GroupEntity;
import com.dortavel.decoration.http.RequestManager;
import com.dortavel.decoration.image.ImageFetcher;
import com.dortavel.decoration.service.DecorationApplication;
import com.dortavel.decoration.util.Logger;
import com.dortavel.decoration.util.UIHelper;
import com.dortavel.decoration.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 小组列表Adapter
 *
 */
public class GroupListAdapter extends BaseItemListAdapter {

    /**
     * Volley image loader from RequestManager, shared by every row's NetworkImageView.
     */
    private ImageLoader imageLoader = RequestManager.getImageLoader();

    public List<GroupEntity> mList;
    private boolean isMyDecorationList = false;
    private boolean isShowCheckBoxEdite = false;

    private boolean isImportType = false;

    /**
     * Owned by the caller; row taps add and remove entries in this same list, so the caller sees
     * the current selection directly.
     */
    private ArrayList<GroupEntity> mImportGroupList;
    /**
     * Told the selection size after each toggle; it is null after the boolean overload of
     * setEditeMode, so no count is reported then.
     */
    private FavorActivity.SelectItemResult mSelectItemResult;

    protected DecorationApplication mDecorationApplication;
    protected ImageFetcher mFetcher;


    public GroupListAdapter(DecorationApplication mDecorationApplication, ImageFetcher mFetcher) {
        this.mDecorationApplication = mDecorationApplication;
        this.mFetcher = mFetcher;

    }

    /**
     * Records whether the import cap applies, then delegates with a null listener, which drops any
     * listener set by an earlier call.
     */
    public void setEditeMode(ArrayList<GroupEntity> mImportGroupList, boolean isShowCheckBoxEdite, boolean isImportType) {
        this.isImportType = isImportType;
        setEditeMode(mImportGroupList, isShowCheckBoxEdite, null);
    }

    public void setEditeMode(ArrayList<GroupEntity> mImportGroupList, boolean isShowCheckBoxEdite, FavorActivity.SelectItemResult mSelectItemResult) {

        this.mImportGroupList = mImportGroupList;
        this.isShowCheckBoxEdite = isShowCheckBoxEdite;
        // Turning edit mode on resets every item's isSelType to 0 so all markers start unchecked;
        // the selection list is stored as passed.
        if (mList != null && isShowCheckBoxEdite) {
            for (GroupEntity subcribeEntity : mList) {
                subcribeEntity.isSelType = 0;
            }
        }
        this.mSelectItemResult = mSelectItemResult;

        // Rebinds visible rows so markers appear or disappear and each row's click handler
        // switches to the new mode.
        notifyDataSetChanged();
    }

    /**
     * Used only when isSelType is true: a tap then calls setResult and finish on it, so setSelMode
     * must run before any tap in that mode.
     */
    private Activity activity;
    private boolean isSelType = false;

    public void setSelMode(Activity activity, boolean isSelType) {
        this.activity = activity;
        this.isSelType = isSelType;
    }

    public void setList(List<GroupEntity> list) {
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList != null ? mList.size() : 0;
    }

    @Override
    public GroupEntity getItem(int position) {
        return mList != null ? mList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return getItem(position).groupId;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Logger.d("xinw", "getView! position = " + position);
        // A holder is made only when a row view is inflated and is kept in its tag; recycled rows
        // reuse it and are fully rebound below.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group, null);
            ItemHolder h = new ItemHolder(convertView, mFetcher);
            Logger.d("xinw", "getView!  h.founder_phot");
            convertView.setTag(h);
        }

        final GroupEntity p = (GroupEntity) getItem(position);
        ItemHolder holder = (ItemHolder) convertView.getTag();
        if (p != null) {
            Logger.d("xinw", "getView!  start to bindData ");
            holder.bindData(p);
        }

        return super.getView(position, convertView, parent);
    }

    public class ItemHolder {

        public RelativeLayout rllt_zxb_details_item;
        public NetworkImageView zxb_balogo;
        public ImageView zxb_favorite;
        public TextView tv_edite_textview;
        public TextView zxb_zhurenshu;
        public TextView zxb_batype;
        public TextView zxb_ba_titile;
        public TextView zxb_article_synopsis;

        public Object tagObject;
        private ImageFetcher mFetcher;

        public ItemHolder(View v, ImageFetcher fetcher) {
            mFetcher = fetcher;
            rllt_zxb_details_item = (RelativeLayout) v.findViewById(R.id.rllt_zxb_details_item);
            zxb_balogo = (NetworkImageView) v.findViewById(R.id.zxb_decoration_photo);
            zxb_zhurenshu = (TextView) v.findViewById(R.id.zxb_grounp_pepole_count);
            tv_edite_textview = (TextView) v.findViewById(R.id.tv_edite_textview);
            zxb_batype = (TextView) v.findViewById(R.id.zxb_article_style);
            zxb_ba_titile = (TextView) v.findViewById(R.id.zxb_article_subject);
            zxb_article_synopsis = (TextView) v.findViewById(R.id.zxb_article_synopsis);
            zxb_favorite = (ImageView) v.findViewById(R.id.zxb_favorite_image);
        }

        /**
         * Runs on every getView, so each field and the click handler are set on each call,
         * overwriting what a recycled row held.
         */
        public void bindData(final GroupEntity groupEntity) {
            Logger.v("### ZxbListAdapter_bindData  ZXB_LOGO: " + groupEntity.logo);
            // An empty logo, or one equal to the fixed default logo URL, loads that default image.
            if (TextUtils.isEmpty(groupEntity.logo) || groupEntity.logo.equals("http://images.example/Group/Logo/2015/04/04081108127497478.jpg")) {
                zxb_balogo.setImageUrl(String.valueOf("http://images.example/Group/Logo/2015/04/04081108127497478.jpg"), imageLoader);

            } else {


                // A logo that is not a URL passes null to setImageUrl, which clears the image a
                // recycled row may still show.
                if (Utils.isUrl(String.valueOf(groupEntity.logo))) {
                    zxb_balogo.setImageUrl(String.valueOf(groupEntity.logo), imageLoader);
                } else {
                    zxb_balogo.setImageUrl(null, imageLoader);
                }
                zxb_balogo.setDrawingCacheBackgroundColor(4095);
                zxb_balogo.setVisibility(View.VISIBLE);
            }

            zxb_favorite.setVisibility(View.GONE);

            zxb_zhurenshu.setText(String.valueOf(groupEntity.clickCount));
            String typeName = groupEntity.typeName;

            // A numeric typeName is treated as a type code and translated to a display name, e.g.
            // "3" becomes Utils.getTypeName(app, 3); any other string is shown as given.
            if (Utils.isInteger(typeName) && mDecorationApplication != null) {
                typeName = Utils.getTypeName(mDecorationApplication, Integer.parseInt(typeName));

            }
            zxb_batype.setText(String.valueOf(typeName));

            String newtitle = String.valueOf(groupEntity.title);
            zxb_ba_titile.setText(newtitle);
            String ZXB_INTRO = String.valueOf(groupEntity.intro);
            zxb_article_synopsis.setText(ZXB_INTRO);

            tagObject = groupEntity;

            // The selection marker is shown only in edit mode; its checked state comes from
            // isSelType further down.
            tv_edite_textview.setVisibility(isShowCheckBoxEdite ? View.VISIBLE : View.GONE);

            if (isShowCheckBoxEdite) {
                rllt_zxb_details_item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Logger.v("#### 选择点击 rllt_zxb_details_item ： " + groupEntity.isSelType);
                        Logger.v("#### 选择点击 rllt_zxb_details_item id ： " + groupEntity.groupId);
                        // A selected item is unselected and removed. An unselected item is
                        // selected and added only if checkMaxImportNum passes; otherwise it stays
                        // unchanged, and the listener still gets the current size.
                        if (groupEntity.isSelType == 1) {
                            groupEntity.isSelType = 0;
                            mImportGroupList.remove(groupEntity);

                        } else {
                            if(checkMaxImportNum()) {
                                groupEntity.isSelType = 1;
                                mImportGroupList.add(groupEntity);
                            }
                        }
                        if (mSelectItemResult != null) {
                            mSelectItemResult.onSelectItemNum(mImportGroupList.size());

                        }
                        // Rebinds so the marker reflects the item's new isSelType.
                        notifyDataSetChanged();

                    }
                });

                if (groupEntity.isSelType == 1) {
                    tv_edite_textview.setSelected(true);
                } else {
                    tv_edite_textview.setSelected(false);
                }

            } else {
                rllt_zxb_details_item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // In selection mode the group is stored on the application object,
                        // RESULT_OK is returned and the activity from setSelMode finishes.
                        // Otherwise the group's chat list opens from the application context.
                        if (isSelType) {
                            DecorationApplication.mApp.setmGroupEntity(groupEntity);
                            activity.setResult(Activity.RESULT_OK);
                            activity.finish();
                        } else {
                            UIHelper.showGroupChatListActivity(mDecorationApplication.getBaseContext(), groupEntity.groupId);
                        }
                    }
                });
            }

        }

    }


    /**
     * 动态设置ListView的高度
     *
     * @param listView
     */
    public void setListViewHeightBasedOnChildren(ListView listView) {
        Logger.zxb(">>> ZxbListAdapter setListViewHeightBasedOnChildren");

        // Each row is built fresh with getView(i, null, ...) and measured without constraints. The
        // heights are summed, and one divider is added between each pair of rows. Example: 3 rows
        // of 100 px with 2 px dividers give 300 + 2 * 2 = 304.
        int totalHeight = 0;
        for (int i = 0; i < getCount(); i++) {
            View listItem = getView(i, null, listView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (getCount() - 1));
        listView.setLayoutParams(params);
    }

    /**
     * 检查是否能继续添加
     */
    private boolean checkMaxImportNum() {
        // Outside import mode there is no cap and every toggle may add.
        if (isImportType) {// 如果是导入， 检验是否超最多数
            int currNum = mImportGroupList.size();

            // The cap counts this list plus the application's current import count. With a cap of
            // 10 and 6 already counted, a fifth selection here is refused, because 4 + 6 reaches
            // 10. The refusal shows a toast with the cap formatted into the message.
            if (currNum + DecorationApplication.mApp.getCurrSelImportNum() >= DecorationApplication.MAX_IMPORT_CONTENT) {
                UIHelper.makeText(mDecorationApplication, String.format(mDecorationApplication.getString(R.string.Import_data_limit_content), DecorationApplication.MAX_IMPORT_CONTENT));
                return false;
            }
        }
        return true;
    }



}
