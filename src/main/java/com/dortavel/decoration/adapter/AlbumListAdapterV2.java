/*
 * Shows album pictures in a grid, loading each thumbnail through the shared Universal Image Loader
 * instance, with a browse mode and a selection mode. Callers pass the albums with setList, which
 * also builds the loader options, and switch modes with setEditeMode. In browse mode a thumbnail
 * tap opens the album detail screen for that position. In selection mode a tap flips the entity's
 * isSelType between 0 and 1, adds it to or removes it from the caller-owned import list, and
 * reports that list's size.
 */
package com.dortavel.decoration.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.dortavel.decoration.FavorActivity;
import com.dortavel.decoration.R;
import com.dortavel.decoration.entity.AlbumEntity;
import com.dortavel.decoration.fetcher.LoginFetcher;
import com.dortavel.decoration.service.DecorationApplication;
import com.dortavel.decoration.util.Logger;
import com.dortavel.decoration.util.UIHelper;
import com.dortavel.decoration.util.Utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AlbumListAdapterV2 extends BaseItemListAdapter {
	private Activity context;
	private List<AlbumEntity> list;
	private int type;
	/**
	 * Holder of the row being bound; getView sets it before calling bindData, which reads this
	 * field rather than taking a parameter.
	 */
	private ViewHolder viewHolder;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private boolean isShowCheckBoxEdite = false;
	private ArrayList<AlbumEntity> mImportAlbumList;
	private boolean isImportType = false;
	private FavorActivity.SelectItemResult mSelectItemResult;
	/**
	 * 图库入口。
	 */
	public AlbumListAdapterV2(Activity context,int type) {
		// The type is forwarded to the detail screen on tap, and a value of 3 hides the favourite
		// label on every row.
		this.type = type;
		this.context = context;
		this.isShowCheckBoxEdite = false;
	}
	public void setList(List<AlbumEntity> list) {
		this.list = list;
		notifyDataSetChanged();
		// The loader and options are created here, not in the constructor; before the first call
		// the list is null, getCount returns 0 and bindData is never reached.
		initImageLoader();
	}
	public void setEditeMode(ArrayList<AlbumEntity> mImportAlbumList,boolean isShowCheckBoxEdite,boolean isImportType){
		// Import mode gets the limit check but passes a null callback, so counts are not reported
		// in this mode.
		this.isImportType = isImportType;
		setEditeMode(mImportAlbumList, isShowCheckBoxEdite,null);
	}
	public void setEditeMode(ArrayList<AlbumEntity> mImportAlbumList,boolean isShowCheckBoxEdite,FavorActivity.SelectItemResult mSelectItemResult){
		// Kept by reference and changed by taps, so the caller's list holds the current selection;
		// isImportType keeps its previous value.
		this.mImportAlbumList = mImportAlbumList;
		this.isShowCheckBoxEdite = isShowCheckBoxEdite;
		// Entering selection mode resets every entity's mark to 0; leaving it keeps the marks.
		if(this.list != null && isShowCheckBoxEdite){
			Iterator<AlbumEntity> iterator = this.list.iterator();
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
	public AlbumEntity getItem(int position) {
		// Null only for a null or empty list; any other out-of-range position reaches List.get.
		return list == null || list.isEmpty() ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View v, ViewGroup parent) {
		if (v == null) {
			v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_album_gridview, null);
			viewHolder = new ViewHolder(v);
			v.setTag(viewHolder);
		}
		viewHolder = (ViewHolder)v.getTag();
		final AlbumEntity albumEntity = getItem(position);
		if(albumEntity != null && viewHolder != null){
			bindData(albumEntity);
		}
		// The browse listener is attached here while the selection listener is attached in
		// bindData, so each mode replaces the other's listener on a recycled row.
		if(!this.isShowCheckBoxEdite){
			viewHolder.iv_album_picture.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					UIHelper.showAlbumDetailsActivity(context, position, type);
				}
			});
		}
		return v;
	}
	private class ViewHolder {
		public FrameLayout fl_item_album_gridview;
		public ImageView iv_album_picture;
		public TextView tv_favor_textview;
		public TextView tv_author_textview;
		public ImageView iv_delete_btn;
		public TextView tv_edite_textview;
		public ViewHolder(View view){
			fl_item_album_gridview = (FrameLayout)view.findViewById(R.id.fl_item_album_gridview);
			iv_album_picture = (ImageView)view.findViewById(R.id.iv_album_picture);
			tv_author_textview = (TextView)view.findViewById(R.id.tv_author_textview);
			tv_favor_textview = (TextView)view.findViewById(R.id.tv_favor_textview);
			tv_edite_textview = (TextView)view.findViewById(R.id.tv_edite_textview);
			iv_delete_btn = (ImageView)view.findViewById(R.id.iv_delete_btn);
		}
	}
	private void bindData(final AlbumEntity albumEntity){
		String url = albumEntity.thumbImageUrl;
		Logger.v("#### bindData url ： "+ albumEntity.imageUrl);
		Logger.v("#### bindData thumbImageUrl ： "+ albumEntity.thumbImageUrl);
		// Only the thumbnail address is displayed. One that fails Utils.isUrl becomes null so the
		// loader shows its empty-address placeholder.
		if(Utils.isUrl(url)){
			imageLoader.displayImage(url, viewHolder.iv_album_picture, options);
		}else{
			imageLoader.displayImage(null, viewHolder.iv_album_picture, options);
		}
		if(this.type != 3){
			// Outside type 3 the label shows only for a logged-in user whose entity has isCollect
			// set.
			if(LoginFetcher.isLogin()){
				viewHolder.tv_favor_textview.setVisibility(albumEntity.isCollect?View.VISIBLE:View.GONE);
			}else{
				viewHolder.tv_favor_textview.setVisibility(View.GONE);
			}
			
		}else{
			viewHolder.tv_favor_textview.setVisibility(View.GONE);
		}
		if(this.isShowCheckBoxEdite){
			viewHolder.iv_album_picture.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Logger.v("#### 选择点击 item_album_gridview ： " + albumEntity.isSelType);
					Logger.v("#### 选择点击 item_album_gridview id ： " + albumEntity.id);
					// A value of 1 means selected; deselecting skips the limit check, and only a
					// new selection is checked.
					if(albumEntity.isSelType == 1){
						albumEntity.isSelType = 0;
						mImportAlbumList.remove(albumEntity);
					}else{
						if(checkMaxImportNum()){
							albumEntity.isSelType = 1;
							mImportAlbumList.add(albumEntity);
						}
					}
					// Reports the size of the whole import list.
					if(mSelectItemResult != null){
						mSelectItemResult.onSelectItemNum(mImportAlbumList.size());//回传底部栏，选择总项目数
					}
					notifyDataSetChanged();
				}
			});
			// The marker's selected state follows isSelType on each bind, so a recycled row shows
			// its own entity's mark.
			if(albumEntity.isSelType == 1){
				viewHolder.tv_edite_textview.setSelected(true);
			}else{
				viewHolder.tv_edite_textview.setSelected(false);
			}
			
		}
		viewHolder.tv_edite_textview.setVisibility(this.isShowCheckBoxEdite?View.VISIBLE:View.GONE);
	}
	private void initImageLoader() {
		imageLoader = ImageLoader.getInstance();
		// Loading, empty and failed states all show the same designer drawable; a corner radius of
		// 0 draws pictures square.
		options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.ic_designer_pic)
			.showImageForEmptyUri(R.drawable.ic_designer_pic)
			.showImageOnFail(R.drawable.ic_designer_pic)
			.cacheInMemory(true)
			.cacheOnDisc(true)
			.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.considerExifParams(true)
			.displayer(new RoundedBitmapDisplayer(0))
			.build();
	}
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}
	/**验证最大导入数量**/
	private boolean checkMaxImportNum(){
		// True outside import mode. In import mode this list's size plus the application's current
		// selection count must stay below MAX_IMPORT_CONTENT: with a limit of 9, 5 here and 3
		// elsewhere make 8 and the pick is allowed; 6 and 3 make 9, so it is refused and a toast
		// shows the limit.
		boolean isImport = false;
		if(isImportType){
			if((this.mImportAlbumList.size() + DecorationApplication.mApp.getCurrSelImportNum()) >= DecorationApplication.MAX_IMPORT_CONTENT){
				UIHelper.makeText(context, String.format(context.getString(R.string.Import_data_limit_picture), DecorationApplication.MAX_IMPORT_CONTENT));
			}else{
				isImport = true;
			}
		}else{
			isImport = true;
		}
		return isImport;
	}
}
