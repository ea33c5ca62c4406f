/*
 * Shows designers grouped under keyword header rows, with a selection edit mode. setData copies
 * the given entities and setTitle inserts a header entity (userId -1) before each run of equal
 * keyWord values; getItemViewType tells the two kinds apart. Designer rows show name, description,
 * an avatar rounded on load and a grid of up to three picture columns fed by DesignerImageAdapter.
 * getIcon and initImage use the holder field that getView sets just before calling them, so they
 * only work during getView. In edit mode a tap toggles the entity's isSelType and its membership
 * in the caller-owned selection list, within an import limit; otherwise a tap opens the designer
 * page.
 */
package com.dortavel.decoration.adapter;

import android.content.Context;
import android.graphics.Bitmap;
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
import com.dortavel.decoration.FavorActivity;
import com.dortavel.decoration.R;
import com.dortavel.decoration.entity.DesignerListEntity;
import com.dortavel.decoration.service.DecorationApplication;
import com.dortavel.decoration.util.DensityUtil;
import com.dortavel.decoration.util.Logger;
import com.dortavel.decoration.util.PictureUtil;
import com.dortavel.decoration.util.UIHelper;
import com.dortavel.decoration.widget.HeightBasedGridView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 设计师列表适配器
 */
public class DesignerListAdapterV2 extends BaseAdapter {
	private ArrayList<DesignerListEntity> mData = new ArrayList<DesignerListEntity>();
	private LayoutInflater mInflater;
	private Context mContext;
	/**
	 * These values must stay 0 and 1, inside the range implied by getViewTypeCount returning 2.
	 */
	public final int VALUE_TIP = 0;
	public final int VALUE_DESIGNER = 1;
	/**
	 * Overwritten on every designer-row bind; getIcon and initImage read it afterwards.
	 */
	private ViewHolder holder;
	private ViewHolderType holderType;
	private FavorActivity.SelectItemResult mSelectItemResult; 
	
	
	private boolean isShowCheckBoxEdite = false;
	/**
	 * Replaced by the caller's list in setEditeMode, so taps add to and remove from that same
	 * list.
	 */
	private ArrayList<DesignerListEntity> mSelDesignerList = new ArrayList<DesignerListEntity>();
	/**
	 * Only switches on the import limit in checkMaxImportNum; the three-argument setEditeMode
	 * leaves it unchanged.
	 */
	private boolean isImportType = false;
	
	public DesignerListAdapterV2(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		initImageLoader();
	}

	/**
	 * Import variant: records the flag, then delegates with a null callback, so selection counts
	 * are not reported.
	 */
	public void setEditeMode(ArrayList<DesignerListEntity> selDesignerList,boolean isShowEdite,boolean isImportType) {
		this.isImportType = isImportType;
		setEditeMode(selDesignerList,isShowEdite,(FavorActivity.SelectItemResult)null);
	}
	
	public void setEditeMode(ArrayList<DesignerListEntity> selDesignerList,boolean isShowEdite,FavorActivity.SelectItemResult selectItemResult) {
		mSelDesignerList = selDesignerList;
		isShowCheckBoxEdite = isShowEdite;
		// Entering edit mode clears isSelType on every row, header rows included, but does not
		// empty the selection list passed in.
		if(mData != null && isShowEdite == true){
			for(Iterator iterator =  mData.iterator(); iterator.hasNext();){
				DesignerListEntity entity = (DesignerListEntity) iterator.next();
				entity.isSelType = 0;
			}
		}
		this.mSelectItemResult = selectItemResult;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	// userId 为 -1 的条目是分组标题
	@Override
	public int getItemViewType(int position) {
		int type = mData.get(position).userId == -1 ? VALUE_TIP : VALUE_DESIGNER;
		return type;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final int type = getItemViewType(position);
		// Because two view types are declared, the list only hands back a convertView of the same
		// type, so the tag casts below match the row kind.
		if (convertView == null) {
			switch (type) {
			case VALUE_TIP:
				holderType = new ViewHolderType();
				convertView = mInflater.inflate(R.layout.listitem_designer_type, null);
				holderType.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
				convertView.setTag(holderType);
				break;
			case VALUE_DESIGNER:
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.listitem_designer, null);
				holder.imgv_head_photo = (ImageView) convertView.findViewById(R.id.imgv_head_photo);// 设计师头像
				holder.tv_designer_name = (TextView) convertView.findViewById(R.id.tv_designer_name);// 设计师名字
				holder.tv_edite_textview = (TextView) convertView.findViewById(R.id.tv_edite_textview);
				holder.tv_designer_description = (TextView) convertView.findViewById(R.id.tv_designer_description);// 设计师描述
				holder.hbcgv_image = (HeightBasedGridView) convertView.findViewById(R.id.hbcgv_image);
				holder.listitem_designer = (LinearLayout) convertView.findViewById(R.id.listitem_designer);
				holder.hbcgv_image.setClickable(false);
				holder.hbcgv_image.setEnabled(false);
				convertView.setTag(holder);
				break;
			}
		} else {
			switch (type) {
			case VALUE_TIP:
				holderType = (ViewHolderType) convertView.getTag();
				break;
			case VALUE_DESIGNER:
				holder = (ViewHolder) convertView.getTag();
				break;
			}
		}

		DesignerListEntity entity = mData.get(position);
		switch (type) {
		case VALUE_TIP:
			holderType.tv_type.setText(entity.keyWord);
			break;
		case VALUE_DESIGNER:

			// Writing an empty string keeps a recycled row from showing the previous designer's
			// name.
			if (entity.name != null && entity.name.length() > 0) {
				holder.tv_designer_name.setText(entity.name);
			} else {
				holder.tv_designer_name.setText("");
			}
			holder.tv_designer_description.setText(entity.about);
			getIcon(entity.userface);
			initImage(entity, position);
			break;
		}

		return convertView;
	}

	private void getIcon(String iconUrl) {
		// This compares references, not contents.
		if (iconUrl != "") {
			imageLoader.displayImage(iconUrl, holder.imgv_head_photo, options, new SimpleImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {
				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					// The rounded copy replaces the square bitmap the loader just set on the view.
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
		}
	}
	
	/**
	 * Shows at most three picture columns and hides the grid when the designer has no pictures.
	 * Click handling is wired for every designer row.
	 */
	private void initImage(final DesignerListEntity entity, final int position) {
		// Column count is the picture count capped at 3: 2 pictures give 2 columns and a width of
		// (80dp + 5dp) x 2 in pixels; 5 pictures give 3 columns and the grid wraps into two rows.
		int temColumns = 3;
		String[] picList = entity.picList;
		List<String> pList = new ArrayList<String>();
		for (int i = 0; i < picList.length; i++) {
			pList.add(picList[i]);
		}
		// With no pictures the grid is hidden, and its previous adapter and width stay on the
		// recycled view.
		if (pList.size() == 0) {
			holder.hbcgv_image.setVisibility(View.GONE);
		} else {
			holder.hbcgv_image.setVisibility(View.VISIBLE);
			temColumns = pList.size() >= 3 ? 3 : pList.size();
			holder.hbcgv_image.setNumColumns(temColumns);
			holder.hbcgv_image.setVisibility(View.VISIBLE);
			// A fresh adapter per bind, so a recycled grid never shows another designer's
			// pictures.
			DesignerImageAdapter adapter = new DesignerImageAdapter(mContext, pList);
			holder.hbcgv_image.setAdapter(adapter);
			LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) holder.hbcgv_image.getLayoutParams();
			temColumns = pList.size() < 3 ? pList.size() : 3;
			linearParams.width = (DensityUtil.dip2px(mContext, 80.0f) + DensityUtil.dip2px(mContext, 5.0f)) * temColumns;
			linearParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
			int marginBottom = DensityUtil.dip2px(mContext, 10.0f);
			linearParams.setMargins(0, 0, marginBottom, marginBottom);
			holder.hbcgv_image.setLayoutParams(linearParams);
		}
			// The listener is replaced on every bind, so it always acts on the entity of the row
			// currently shown.
			holder.tv_edite_textview.setVisibility(isShowCheckBoxEdite?View.VISIBLE:View.GONE);
			if(isShowCheckBoxEdite){
				holder.listitem_designer.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
							Logger.v("#### 选择点击 item_album_gridview ： "+entity.isSelType);
							Logger.v("#### 选择点击 item_album_gridview id ： "+entity.userId);
							// A selected row is always released; an unselected one is added only
							// if the import limit allows it.
							if(entity.isSelType == 1){
								entity.isSelType = 0;
								mSelDesignerList.remove(entity);
							}else if(checkMaxImportNum()){
								entity.isSelType = 1;
								mSelDesignerList.add(entity);
							}
						
							if(mSelectItemResult != null){
								mSelectItemResult.onSelectItemNum(mSelDesignerList.size());
							}
							// Redrawing refreshes the selected state of the marker set below.
							notifyDataSetChanged();
					}
				});
				// Restores the marker for the entity now bound, since a recycled view may carry
				// another row's state.
				if(entity.isSelType == 1){
					holder.tv_edite_textview.setSelected(true);
				}else{
					holder.tv_edite_textview.setSelected(false);
				}
			}else{
				holder.listitem_designer.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The item is read again at tap time by position, so the tap follows
						// whatever data the adapter holds then.
						if (getItemViewType(position) != VALUE_TIP) {
							DesignerListEntity entity = (DesignerListEntity) getItem(position);
							// 跳转到设计师页面
							if (entity != null) {
								UIHelper.showDesignerActivity(mContext, entity);
							}
						}
					}
				});
			}

	}

	static class ViewHolder {
		ImageView imgv_head_photo;
		TextView tv_designer_name;
		TextView tv_designer_description;
		HeightBasedGridView hbcgv_image;
		LinearLayout listitem_designer;
		TextView tv_edite_textview;
	}

	static class ViewHolderType {
		TextView tv_type;
	}

	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	private void initImageLoader() {
		imageLoader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_head_man).showImageForEmptyUri(R.drawable.ic_head_man).showImageOnFail(R.drawable.ic_head_man)
				.cacheInMemory(true).cacheOnDisc(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	/**
	 * The given list is copied, so later changes to it do not reach the adapter until setData is
	 * called again.
	 */
	public void setData(List<DesignerListEntity> mList) {
		mData.clear();
		mData.addAll(mList);
		setTitle();
		notifyDataSetChanged();
	}

	/**
	 * Walks neighbouring pairs and starts a header whenever keyWord changes: [A, A, B] becomes
	 * [header A, A, A, header B, B]. Equal keywords in separate runs get separate headers, and an
	 * empty list stays empty.
	 */
	private void setTitle() {
		ArrayList<DesignerListEntity> newlist = new ArrayList<DesignerListEntity>();
		if (mData.size() != 0) {
			DesignerListEntity entity = new DesignerListEntity();
			entity.userId = -1;
			entity.name = "";
			entity.keyWord = mData.get(0).keyWord;
			newlist.add(entity);
			newlist.add(mData.get(0));
		}
		for (int i = 0; i < mData.size() - 1; i++) {
			if (mData.get(i).keyWord.equals(mData.get(i + 1).keyWord)) {
				newlist.add(mData.get(i+1));
			} else {
				DesignerListEntity entity = new DesignerListEntity();
				entity.keyWord = mData.get(i + 1).keyWord;
				entity.userId = -1;
				entity.name = "";
				newlist.add(entity);
				newlist.add(mData.get(i+1));
			}
		}
		mData.clear();
		mData.addAll(newlist);
	}

	/**
	 * Returns the first index whose upper-cased keyWord equals firstName, or -1; firstName is
	 * compared as given, and the loop stops one short of the last index. Since each header
	 * precedes its run, a match is normally the header row.
	 */
	public int getTypeScoll(String firstName) {
		int typeScoll = -1;
		for (int i = 0; i < mData.size() - 1; i++) {
			if (((DesignerListEntity) getItem(i)).keyWord.toUpperCase().equals(firstName)) {
				typeScoll = i;
				break;
			}
		}
		return typeScoll;
	}
	
	/**
	 * In import mode a new selection is refused once this adapter's count plus the app's current
	 * count reaches the limit: with a limit of 10, 6 counted by the app and 4 here, 10 >= 10, so a
	 * toast shows the limit and false is returned.
	 */
	private boolean checkMaxImportNum(){
		if(this.isImportType){
			if((this.mSelDesignerList.size() + DecorationApplication.mApp.getCurrSelImportNum())>=DecorationApplication.MAX_IMPORT_CONTENT){
				UIHelper.makeText(mContext, String.format(mContext.getString(R.string.Import_data_limit_content),DecorationApplication.MAX_IMPORT_CONTENT));
				return false;
			}
		}
		return true;
	}

}
