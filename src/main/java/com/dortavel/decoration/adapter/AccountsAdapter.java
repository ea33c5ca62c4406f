/*
 * Fills the account-switching list, one saved account per row. Each row shows the account's
 * avatar, rounded after loading through Universal Image Loader, plus its name, a mark on the
 * current login, and a source label with an icon for third-party account types. setList swaps in
 * new data and refreshes. getView inflates or recycles a row, stores its holder in the shared
 * viewholder field, and then calls bindData. bindData writes into that field, so the two calls
 * must keep this order.
 */
package com.dortavel.decoration.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.dortavel.decoration.R;
import com.dortavel.decoration.domain.UserItem;
import com.dortavel.decoration.util.PictureUtil;
import com.dortavel.decoration.util.Utils;

import java.util.List;

/**
 * 账户切换Adapter
 *
 */
public class AccountsAdapter extends BaseAdapter {

	private List<UserItem> list;
	private Context mContext;
	/**
	 * Set in getView just before bindData, which writes into whatever holder this points at.
	 */
	private Viewholder viewholder;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	public AccountsAdapter(Context mContext) {
		this.mContext = mContext;
		initImageLoader();
	}

	public void setList(List<UserItem> list) {
		this.list = list;
		this.notifyDataSetChanged();

	}

	@Override
	public int getCount() {
		// A null list yields zero rows.
		return list != null ? list.size() : 0;
	}

	@Override
	public UserItem getItem(int position) {
		return list == null ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.listitem_accounts, null);
			viewholder = new Viewholder(convertView);
			convertView.setTag(viewholder);
		}
		// The tag is read for both new and recycled rows, so viewholder always matches
		// convertView.
		viewholder = (Viewholder) convertView.getTag();
		UserItem userItem = list.get(position);
		if (userItem != null && viewholder != null) {
			bindData(userItem);
		}
		return convertView;
	}

	private void bindData(UserItem userItem) {
		
		
		/**加载图片*/
		if(Utils.isUrl(userItem.photoUrl)){
			Log.i("切换帐号头像", "url:"+userItem.photoUrl);
			// Appends "?" and the Utils.getFaceTime value to the URL, so the loader treats each
			// distinct value as a different image URI.
			imageLoader.displayImage(userItem.photoUrl+"?"+Utils.getFaceTime(mContext), viewholder.iv_face, options, new ImageLoadingListener() {

				@Override
				public void onLoadingStarted(String imageUri, View view) {
				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					// Only a decoded bitmap is rounded and replaces the loader's own display of
					// the square image.
					if (loadedImage != null) {
						// 圆角显示头像
						Bitmap bt = PictureUtil.toRoundBitmap(loadedImage);
						((ImageView) view).setImageBitmap(bt);
					}
				}

				@Override
				public void onLoadingCancelled(String imageUri, View view) {
				}
			});
		} else {
			// Cancels any pending load on this recycled ImageView so an earlier row's avatar
			// cannot land on it, then shows the default head.
			imageLoader.cancelDisplayTask(viewholder.iv_face);
			viewholder.iv_face.setImageResource(R.drawable.ic_head_man);
		}
		
		viewholder.tv_name.setText(userItem.userName);
		// The check mark appears only on the currently logged-in account.
		viewholder.tv_check.setVisibility(userItem.currLogin ? View.VISIBLE : View.GONE);
		Drawable logo = null;
		// Types 1, 2 and 4 each get an icon and label; any other type leaves logo null, which
		// hides the source label below.
		switch (userItem.userType) {
		case 1:// 微信登录
			logo = mContext.getResources().getDrawable(R.drawable.ic_login_wechat);
			viewholder.tv_from.setText("微信帐号");
			break;
		case 2:// 微博登录
			logo = mContext.getResources().getDrawable(R.drawable.ic_login_weibo);
			viewholder.tv_from.setText("新浪微博帐号");
			break;
		case 4:// qq登录
			logo = mContext.getResources().getDrawable(R.drawable.ic_login_qq);
			viewholder.tv_from.setText("QQ帐号");
			break;
		default:
			break;
		}

		if (logo != null) {// 如果有第三方登录logo,显示logo带文字
			// setCompoundDrawables draws nothing unless bounds are set, so the icon gets its
			// intrinsic size.
			logo.setBounds(0, 0, logo.getIntrinsicWidth(), logo.getIntrinsicHeight());
			viewholder.tv_from.setCompoundDrawables(logo, null, null, null);
			viewholder.tv_from.setVisibility(View.VISIBLE);
		} else {// 无第三方登录,隐藏来源
			viewholder.tv_from.setVisibility(View.GONE);
		}
	}

	/** 初始化图片加载器*/
	private void initImageLoader() {
		imageLoader = ImageLoader.getInstance();
		// Empty URIs and failed loads both fall back to the default head; images are cached in
		// memory and on disk and decoded as RGB_565, two bytes per pixel.
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.ic_head_man)// 默认图片
				.showImageOnFail(R.drawable.ic_head_man).cacheInMemory(true)// 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true)// 设置下载的图片是否缓存在sqlcard中
				.considerExifParams(true)// 是否考虑JPEG图像EXIF参数（旋转，翻转）
				.resetViewBeforeLoading(false)// 设置图片在下载前是否重置，复位
				.bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型
				.build();
	}
	
	/**
	 * Looks up the row's four views once at inflation.
	 */
	private class Viewholder {
		public ImageView iv_face;
		public TextView tv_name;
		public TextView tv_from;
		public TextView tv_check;

		public Viewholder(View view) {
			iv_face = (ImageView) view.findViewById(R.id.iv_face);
			tv_name = (TextView) view.findViewById(R.id.tv_name);
			tv_from = (TextView) view.findViewById(R.id.tv_from);
			tv_check = (TextView) view.findViewById(R.id.tv_check);
		}
	}
}
