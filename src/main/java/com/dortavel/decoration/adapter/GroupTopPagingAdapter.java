/*
 * Pager adapter for a looping banner of groups: it reports an effectively endless page count and
 * maps each page onto the list with position % 4. Each page inflates a new view whose
 * NetworkImageView shows the entity's ad logo or logo, and a tap opens that group's chat list. The
 * context passed in must also implement View.OnClickListener, because the constructor casts it to
 * one.
 */
package com.dortavel.decoration.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.dortavel.decoration.R;
import com.dortavel.decoration.entity.GroupEntity;
import com.dortavel.decoration.http.RequestManager;
import com.dortavel.decoration.util.Logger;
import com.dortavel.decoration.util.UIHelper;
import com.dortavel.decoration.util.Utils;

import java.util.List;

public class GroupTopPagingAdapter extends PagerAdapter {

	List<GroupEntity> mList;

	ImageLoader imageLoader = RequestManager.getImageLoader();

	Context mContext;

	public GroupTopPagingAdapter(Context ctx) {
		mContext = ctx;
		clickListener = (View.OnClickListener) ctx;
	}

	public void setList(List<GroupEntity> mAdlist) {
		this.mList = mAdlist;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Once a list is set, Integer.MAX_VALUE pages let the user keep swiping; instantiateItem
		// wraps each position back onto the list.
		return mList == null ? 0 : Integer.MAX_VALUE;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View v = LayoutInflater.from(mContext).inflate(R.layout.item_top_article_3, null);
		ItemHolder h = new ItemHolder(v);
		v.setTag(h);
		container.addView(v);
		// A page is bound only when the list holds exactly four entries and that entry's adLogo is
		// neither empty nor the text "null", e.g. page 9 shows entry 1. All other pages stay
		// blank.
		if (mList.size() == 4 && !TextUtils.isEmpty(mList.get(position % 4).adLogo) && !mList.get(position % 4).adLogo.equals("null")) {
			Logger.gtg(">>------------- 装修吧推送 instantiateItem getZXB_ADLOGO : " + mList.get(position % 4).adLogo);

			GroupEntity mZxbTopPageItem = (GroupEntity) mList.get(position % 4);

			h.bindData(mZxbTopPageItem);
		}
		return v;
	}

	public class ItemHolder {
		NetworkImageView imageview;

		public ItemHolder(View v) {
			imageview = (NetworkImageView) v.findViewById(R.id.zxb_webview);
		}

		public void bindData(GroupEntity item) {
			if (item != null) {
				imageview.setTag(item);
				imageview.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						GroupEntity groupEntity = (GroupEntity) v.getTag();
						// Only a positive groupId navigates; other taps are ignored.
						if (groupEntity.groupId > 0) {
							UIHelper.showGroupChatListActivity(mContext, groupEntity.groupId);
						}
					}
				});


				// adLogo is tried first and logo second; if neither is a URL, no image is set on
				// the page.
				if (Utils.isUrl(String.valueOf(item.adLogo))) {

					imageview.setImageUrl(String.valueOf(item.adLogo), imageLoader);
					Logger.gtg(">> 装修吧推送  ZxbTopPagingAdapter item.getZXB_ADLOGO : " + String.valueOf(item.adLogo));

				} else if (Utils.isUrl(String.valueOf(item.logo))) {
					imageview.setImageUrl(String.valueOf(item.logo), imageLoader);
					Logger.gtg(">> 装修吧推送  ZxbTopPagingAdapter item.getZXB_LOGO : " + String.valueOf(item.logo));
				}
			}
		}

	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public int getItemPosition(Object object) {
		// Returning POSITION_NONE makes the ViewPager recreate every page after
		// notifyDataSetChanged, so setList rebuilds the pages already showing.
		return POSITION_NONE;
	}

	public View.OnClickListener clickListener;

	static String mTemplateString = null;
}
