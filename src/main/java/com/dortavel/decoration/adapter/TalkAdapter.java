/*
 * Feeds a chat list and picks a layout for each message: a self row when the sender id equals
 * LoginFetcher.getUserId(), otherwise an other row. getView reuses a recycled row only when its
 * tag is the matching holder class, then loads the sender's avatar and renders the content as
 * HTML. lineFeed first escapes the content and turns newlines into <br>. showEmoji then swaps
 * [face:N] codes for <img> tags whose drawables are read from the app's assets. The shared loading
 * listener replaces each completed avatar with a round version.
 */
package com.dortavel.decoration.adapter;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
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
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.dortavel.decoration.R;
import com.dortavel.decoration.domain.EmoticonItem;
import com.dortavel.decoration.entity.TalkEntity;
import com.dortavel.decoration.fetcher.LoginFetcher;
import com.dortavel.decoration.service.DecorationApplication;
import com.dortavel.decoration.util.DensityUtil;
import com.dortavel.decoration.util.PictureUtil;
import com.dortavel.decoration.util.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 聊天列表适配器
 */
public class TalkAdapter extends BaseAdapter {

	private DecorationApplication mApplication = DecorationApplication.mApp;
	private List<EmoticonItem> localEmoticonList;
	private ViewHolderSelf viewHolderSelf = null;
	private ViewHolderOther viewHolderOther = null;
	private List<TalkEntity> list;
	private Context mContext;
	private AssetManager assets;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	/**
	 * Read once in the constructor from Utils.getFaceTime and appended to every avatar URL as a
	 * query string, so the loader's cache keys depend on the value this adapter was created with.
	 */
	private long startTime;

	public TalkAdapter(Context mContext) {
		this.mContext = mContext;
		initImageLoader();
		localEmoticonList = mApplication.getLocalEmoticonList(mContext);
		assets = mContext.getResources().getAssets();
		startTime = Utils.getFaceTime(mContext);
	}

	public void setList(List<TalkEntity> list) {
		this.list = list;
		this.notifyDataSetChanged();
	}

	private void initImageLoader() {
		imageLoader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.bg_default_head_portrait_boy) 			// 设置图片下载期间显示的图片
		.showImageForEmptyUri(R.drawable.bg_default_head_portrait_boy) 		// 设置图片Uri为空或是错误的时候显示的图片
		.showImageOnFail(R.drawable.bg_default_head_portrait_boy) 				// 设置图片加载或解码过程中发生错误显示的图片
		.cacheInMemory(true) 														// 设置下载的图片是否缓存在内存中
		.cacheOnDisc(true) 															// 设置下载的图片是否缓存在SD卡中
		.considerExifParams(true)
		.bitmapConfig(Bitmap.Config.RGB_565) 										// 设置图片的解码类型
		.build();
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public TalkEntity getItem(int position) {
		// A null or empty list gives null here rather than throwing.
		return (list != null && !list.isEmpty()) ? list.get(position) : null;
	}

	@Override
	public int getItemViewType(int position) {
		TalkEntity talkEntity = getItem(position);
		// Type 1 marks the user's own messages and type 2 everyone else's; getView switches on
		// exactly these two values.
		if (talkEntity.senderId == LoginFetcher.getUserId()) {
			return 1;
		} else {
			return 2;
		}
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		switch (getItemViewType(position)) {
		case 1:
			// Checking the tag's class stops a recycled row of the other layout from being reused
			// for this message.
			if ((convertView != null) && (convertView.getTag() instanceof ViewHolderSelf)) {
				viewHolderSelf = (ViewHolderSelf) convertView.getTag();
			} else {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.listitem_talk_self, null);
				viewHolderSelf = new ViewHolderSelf(convertView);
				convertView.setTag(viewHolderSelf);
			}

			// 绑定数据
			TalkEntity talkEntity = getItem(position);
			if ((talkEntity != null) && (viewHolderSelf != null)) {
				if (Utils.isUrl(talkEntity.senderUserface)) {
					// Both listeners are passed, but only the loading listener acts, rounding the
					// avatar once it arrives.
					imageLoader.displayImage(talkEntity.senderUserface+"?"+ startTime, viewHolderSelf.iv_userface_self, options, listener, progressListener);
				}
				showEmoji(lineFeed(talkEntity.content), viewHolderSelf.tv_content_self);
			}
			break;
		case 2:
			if ((convertView != null) && (convertView.getTag() instanceof ViewHolderOther)) {
				viewHolderOther = (ViewHolderOther) convertView.getTag();
			} else {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.listitem_talk_other, null);
				viewHolderOther = new ViewHolderOther(convertView);
				convertView.setTag(viewHolderOther);
			}

			// 绑定数据
			TalkEntity talkEntity2 = getItem(position);
			if ((talkEntity2 != null) && (viewHolderOther != null)) {
				if (Utils.isUrl(talkEntity2.senderUserface)) {
					imageLoader.displayImage(
							talkEntity2.senderUserface+"?"+startTime,
							viewHolderOther.iv_userface_other,
							options, listener, progressListener);
				}
				showEmoji(lineFeed(talkEntity2.content), viewHolderOther.tv_content_other);
			}
			break;
		}
		return convertView;
	}

	private String lineFeed(String content) {
		// The text is escaped first so user content cannot act as markup. Newlines then become
		// <br>, since HTML rendering would otherwise drop them. For example, "a<b\nc" becomes
		// "a&lt;b<br>c".
		return TextUtils.htmlEncode(content).replaceAll("\n", "<br>");
	}

	private void showEmoji(String content, TextView content_ta) {
		// Matches a bracketed face code with one or two characters after the colon. A
		// one-character index is zero-padded, so "[face:7]" becomes <img
		// src="emoticon/{face_07}.png" >, while "[face:12]" keeps "12". The brackets and colon
		// pass through lineFeed's escaping unchanged, so codes still match.
		Pattern pattern = Pattern.compile("[\\[]face:.{1,2}[\\]]");
		Matcher matcher = pattern.matcher(content);
		while (matcher.find()) {
			String temp = matcher.group();
			String index = temp.substring(temp.indexOf(":") + 1, temp.indexOf("]"));
			Log.i("index", "index:" + index);
			if(index.length()==1){
				index = "0" + index;
			}
			// The matcher keeps scanning the original string while content is rebuilt; replace
			// changes every copy of a code, so later matches of the same code find nothing left to
			// replace.
			content = content.replace(temp, "<img src=\"emoticon/{face_" + index+ "}.png\" >");

		}

		// Html.fromHtml calls this getter for each <img> and passes its src as an asset path. The
		// drawable is bounded to a 24dp square. If opening fails, the IOException is printed and
		// null is returned.
		content_ta.setText(Html.fromHtml(content, new Html.ImageGetter() {
			@Override
			public Drawable getDrawable(String source) {
				Log.i("index", "source:" + source);
				Drawable dr = null;
				try {
					InputStream inputStream = assets.open(source);
					dr = Drawable.createFromStream(inputStream, null);
					inputStream.close();
					int height = DensityUtil.dip2px(mContext, 24);
					dr.setBounds(0, 0, height, height);
				} catch (IOException e) {
					e.printStackTrace();
				}
				return dr;
			}
		}, null));
	}

	private ImageLoadingListener listener = new SimpleImageLoadingListener() {

		@Override
		public void onLoadingStarted(String imageUri, View view) {
		}
		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		}
		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			// The view is cast to ImageView, which holds for the avatar views of both holders.
			if (loadedImage != null) {
				Bitmap bt = PictureUtil.toRoundBitmap(loadedImage);
				((ImageView) view).setImageBitmap(bt);
			}
		}
	};

	private ImageLoadingProgressListener progressListener = new ImageLoadingProgressListener() {

		@Override
		public void onProgressUpdate(String imageUri, View view, int current, int total) {
		}
	};
	
	/**
	 * Holder for rows inflated from listitem_talk_other; getView checks for this class before
	 * reusing a row.
	 */
	private class ViewHolderOther {
		public ImageView iv_userface_other;
		public TextView tv_content_other;

		public ViewHolderOther(View view) {
			super();
			iv_userface_other = (ImageView) view.findViewById(R.id.iv_userface_other);
			tv_content_other = (TextView) view.findViewById(R.id.tv_content_other);
		}
	}

	private class ViewHolderSelf {
		public ImageView iv_userface_self;
		public TextView tv_content_self;
		public ViewHolderSelf(View view) {
			super();
			iv_userface_self = (ImageView) view.findViewById(R.id.iv_userface_self);
			tv_content_self = (TextView) view.findViewById(R.id.tv_content_self);
		}
	}

}
