/*
 * Lists articles, each with its first picture, a rounded author avatar, author name, style and
 * title, in a browse mode or a selection mode. The ImageLoader comes from the caller. Two option
 * sets are built once in the constructor, one for article pictures and one for avatars. In browse
 * mode a row tap opens the article page by bbsId and style name. In selection mode a tap flips the
 * entity's isSelType, adds it to or removes it from the caller-owned import list, and reports that
 * list's size; the import limit counts this list plus the application-wide selection count.
 */
package com.dortavel.decoration.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.dortavel.decoration.FavorActivity;
import com.dortavel.decoration.R;
import com.dortavel.decoration.entity.ArticleEntity;
import com.dortavel.decoration.service.DecorationApplication;
import com.dortavel.decoration.util.PictureUtil;
import com.dortavel.decoration.util.UIHelper;
import com.dortavel.decoration.util.Utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ArticleListAdapterV2 extends BaseAdapter {

	private List<ArticleEntity> list;
	private Context context;
	/**
	 * Holder of the row being bound; getView sets it and bindData reads it.
	 */
	private ViewHolder viewHolder;
	private ImageLoader imageLoader;
	private DisplayImageOptions options_picture;
	private DisplayImageOptions options_face;
	private boolean isShowCheckBoxEdite = false;
	private ArrayList<ArticleEntity> mImportArticleList;
	private boolean isImportType = false;
	private FavorActivity.SelectItemResult mSelectItemResult;
	
	public ArticleListAdapterV2(Context context,ImageLoader imageLoader) {
		this.context = context;
		this.imageLoader = imageLoader;
		initImageLoader();
	}

	public void setList(List<ArticleEntity> list) {
		this.list = list;
		notifyDataSetChanged();
	}
	public void setEditeMode(ArrayList<ArticleEntity> mImportArticleList,boolean isShowCheckBoxEdite,boolean isImportType){
		// Import mode gets the limit check, but null is passed on as the callback, so no count is
		// reported.
		this.isImportType = isImportType;
		setEditeMode(mImportArticleList, isShowCheckBoxEdite,null);
	}
	public void setEditeMode(ArrayList<ArticleEntity> mImportArticleList,boolean isShowCheckBoxEdite,FavorActivity.SelectItemResult mSelectItemResult){
		// Kept by reference; taps add entities to and remove them from the caller's list directly.
		this.mImportArticleList = mImportArticleList;
		this.isShowCheckBoxEdite = isShowCheckBoxEdite;
		// Entering selection mode resets every mark to 0; leaving it keeps them.
		if(this.list != null && isShowCheckBoxEdite){
			Iterator<ArticleEntity> iterator = this.list.iterator();
			while (iterator.hasNext()) {
				iterator.next().isSelType = 0;
			}
		}
		this.mSelectItemResult = mSelectItemResult;
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public ArticleEntity getItem(int position) {
		// A null list or an out-of-range position yields null, and getView then skips binding.
		return list != null && list.size() > position && position >= 0 ? list
				.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View v, ViewGroup parent) {
		// Inflated once per recycled row; later calls reuse the holder stored in its tag.
		if (v == null) {
			v = LayoutInflater.from(context).inflate(R.layout.listitem_article_v2, null);
			viewHolder = new ViewHolder(v);
			v.setTag(viewHolder);
		}
		viewHolder = (ViewHolder) v.getTag();
		final ArticleEntity articleEntity = getItem(position);
		
		if (articleEntity != null && viewHolder != null) {
			bindData(articleEntity);
		}
		return v;
	}
	private class ViewHolder {
		private View view;
		public RelativeLayout llyt_listitem_article;
		public ImageView iv_article_picture;
		public ImageView iv_author_photo;
		public TextView tv_author_name;
		public TextView tv_article_style;
		public TextView tv_article_title;
		public TextView tv_edite;

		public ViewHolder(View v) {
			this.view = v;
			llyt_listitem_article = (RelativeLayout) view.findViewById(R.id.llyt_listitem_article);
			iv_article_picture = (ImageView) view.findViewById(R.id.iv_article_picture);
			iv_author_photo = (ImageView) view.findViewById(R.id.iv_author_photo);
			tv_author_name = (TextView) view.findViewById(R.id.tv_author_name);
			tv_article_style = (TextView) view.findViewById(R.id.tv_article_style);
			tv_article_title = (TextView) view.findViewById(R.id.tv_article_title);
			tv_edite = (TextView) view.findViewById(R.id.tv_edite);
		}
	}

	@SuppressWarnings("deprecation")
	private void bindData(final ArticleEntity articleEntity) {
		String iamgeUrl = null;
		// Only the first picture is shown, and only when it passes the URL check; otherwise the
		// empty-address placeholder is shown.
		if (articleEntity.picList != null && articleEntity.picList.size() > 0) {
			String firstUrl = articleEntity.picList.get(0);
			if (Utils.isUrl(firstUrl)) {
				iamgeUrl = firstUrl;
			}
		}
		imageLoader.displayImage(iamgeUrl,viewHolder.iv_article_picture, options_picture);
		//显示作者头像
		imageLoader.displayImage(articleEntity.userface, viewHolder.iv_author_photo,
				options_face, new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String arg0, View arg1) {
					}

					@Override
					public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
					}

					@Override
					public void onLoadingComplete(String arg0, View arg1,Bitmap loadedImage) {
						// Only a successful load is replaced by the PictureUtil.toRoundBitmap
						// result; on failure or cancel the options_face placeholder stays.
						if (loadedImage != null) {
							//设置圆脸显示
							Bitmap roundBitmap = PictureUtil.toRoundBitmap(loadedImage);
							((ImageView)arg1).setImageBitmap(roundBitmap);
						}
					}

					@Override
					public void onLoadingCancelled(String arg0, View arg1) {
						
					}
				});
		// Texts are set on every bind, so a recycled row never keeps an earlier article's text.
		viewHolder.tv_author_name.setText(articleEntity.userName);
		viewHolder.tv_article_style.setText(articleEntity.styleName);
		viewHolder.tv_article_title.setText(articleEntity.title);
		// Both branches set the row listener, so a recycled row always carries the listener for
		// the current mode.
		if(isShowCheckBoxEdite){
			viewHolder.llyt_listitem_article.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// A value of 1 means selected; deselecting skips the limit check, and only a
					// new selection is checked.
					if(articleEntity.isSelType == 1){
						articleEntity.isSelType = 0;
						mImportArticleList.remove(articleEntity);
					}else{
						if(checkMaxImportNum()){
							articleEntity.isSelType = 1;
							mImportArticleList.add(articleEntity);
						}
					}
					// Null when the mode was set through the import overload; otherwise it
					// receives the size of the whole list.
					if(mSelectItemResult != null){
						mSelectItemResult.onSelectItemNum(mImportArticleList.size());
					}
					// Rebinds every row so each marker's selected state follows isSelType.
					notifyDataSetChanged();
				}
			});
			if(articleEntity.isSelType == 1){
				viewHolder.tv_edite.setSelected(true);
			}else{
				viewHolder.tv_edite.setSelected(false);
			}
		}else{
			viewHolder.llyt_listitem_article.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					UIHelper.showArticleDetalsPage(context, articleEntity.bbsId,articleEntity.styleName);
				}
			});
		}
		// The marker shows only in selection mode; its selected state is set above for that mode.
		viewHolder.tv_edite.setVisibility(this.isShowCheckBoxEdite?View.VISIBLE:View.GONE);
	}

	private void initImageLoader() {
		// The second displayer call replaces the first, so article pictures get corners of radius
		// 7; loading, empty and failed states share the list placeholder.
		options_picture = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.article_bg_list_head_portrait)
			.showImageForEmptyUri(R.drawable.article_bg_list_head_portrait)
			.showImageOnFail(R.drawable.article_bg_list_head_portrait)
			.cacheInMemory(true)
			.cacheOnDisc(true)
			.considerExifParams(true)
			.displayer(new RoundedBitmapDisplayer(0))
			.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.displayer(new RoundedBitmapDisplayer(7))
			.build();
		// Avatars are drawn with square corners here; the rounding is done by the load listener in
		// bindData.
		options_face = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.bg_default_head_portrait_boy)
				.showImageForEmptyUri(R.drawable.bg_default_head_portrait_boy)
				.showImageOnFail(R.drawable.bg_default_head_portrait_boy)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(0))
				.build();
	}
	/**验证最大导入数量**/
	private boolean checkMaxImportNum(){
		// Always true outside import mode. In import mode this list's size plus the application's
		// current selection count must stay below MAX_IMPORT_CONTENT: with a limit of 9, 4 here
		// and 4 elsewhere make 8 and the pick is allowed; 5 and 4 make 9, so a toast shows the
		// limit instead.
		boolean isImport = false;
		if(isImportType){
			if((this.mImportArticleList.size() + DecorationApplication.mApp.getCurrSelImportNum()) >= DecorationApplication.MAX_IMPORT_CONTENT){
				UIHelper.makeText(context, String.format(context.getString(R.string.Import_data_limit_content), DecorationApplication.MAX_IMPORT_CONTENT));
			}else{
				isImport = true;
			}
		}else{
			isImport = true;
		}
		return isImport;
	}
}
