/*
 * Binds a list of expenditure records to list rows, either as single entries (dataType 1 or 3) or
 * as per-category totals (dataType 2), and tracks which records the user has ticked for deletion.
 * setData replaces the records, resets every record's tick to false and sets the mode. getView
 * then fills a recycled row through the shared holder field, and the imageLoader helper draws that
 * row's icon through the same field. getSelect reads the ticks back as a list of records.
 */
package com.dortavel.decoration.adapter;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.dortavel.decoration.R;
import com.dortavel.decoration.base.BActivity;
import com.dortavel.decoration.entity.ExpenditureEntity;
import com.dortavel.decoration.util.DateUtil;
import com.dortavel.decoration.util.PictureUtil;
import com.dortavel.decoration.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ExpenditureListAdapter extends BaseAdapter{
	private BActivity mContext;
	private int dataType = 0;// 1.明细，2.分类
	private ViewHolder holder;
	private LayoutInflater mInflater;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	public List<ExpenditureEntity> mData;
	/**
	 * Tick state keyed by expenditureId; only setData adds keys, and entries from earlier lists
	 * stay in the map.
	 */
	private HashMap<String, Boolean> selects = new HashMap<String, Boolean>();
	private boolean isDelete ;
	public ExpenditureListAdapter(BActivity context,List<ExpenditureEntity> list) {
		super();
		this.mContext = context;
		this.mData = list;
		mInflater = LayoutInflater.from(context);
		initImage();
	}
	/**
	 * Rows show ic_expend_type while loading, for an empty URI and on failure; decoded bitmaps use
	 * RGB_565 and are cached in memory and on disc.
	 */
	public void initImage(){
		imageLoader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.ic_expend_type)
		.showImageForEmptyUri(R.drawable.ic_expend_type)
		.showImageOnFail(R.drawable.ic_expend_type)
		.cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
		.bitmapConfig(Bitmap.Config.RGB_565).build();
	}
	public void setData(List<ExpenditureEntity> list,int type,boolean isDel){
		mData = list;
		dataType = type;
		isDelete = isDel;
		// This must cover every row, because getView and getSelect unbox selects.get(id) and need
		// a value for each shown record.
		for(int i=0;i<list.size();i++){
			selects.put(list.get(i).expenditureId, false);
		}
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return mData != null ? mData.size() : 0;
	}

	@Override
	public Object getItem(int postion) {
		return mData == null ? null : mData.get(postion);
	}

	@Override
	public long getItemId(int postion) {
		return postion;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row stores its views in a ViewHolder tag so later reuse of the row skips
		// findViewById.
		if (convertView == null)
		{
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.listitem_expenditure, null);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_amounts = (TextView) convertView.findViewById(R.id.tv_amounts);
			holder.iv_photo = (ImageView) convertView.findViewById(R.id.iv_photo);
			holder.iv_line = (ImageView) convertView.findViewById(R.id.iv_line);
			holder.cb_del = (CheckBox) convertView.findViewById(R.id.cb_del);
			convertView.setTag(holder);
		} 
		else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		final ExpenditureEntity entity = mData.get(position);
		// With dataType left at 0 no text is set, so a recycled row keeps its previous row's text.
		if(dataType == 1){
			holder.tv_name.setText(entity.smallTypeName);
			holder.tv_time.setText(DateUtil.longTimeToStringMD(entity.date));
			holder.tv_amounts.setText(StringUtil.formatToTwo(entity.amounts));
			holder.cb_del.setVisibility(View.VISIBLE);
		}else if(dataType == 2){
			holder.tv_name.setText(entity.bigTypeName);
			holder.tv_time.setText(String.valueOf(entity.countNum) + "笔");
			holder.tv_amounts.setText(StringUtil.formatToTwo(entity.totalAmounts));
			holder.cb_del.setVisibility(View.GONE);
		}else if(dataType == 3){
			holder.tv_name.setText(entity.smallTypeName);
			holder.tv_time.setText(DateUtil.longTimeToStringMD(entity.date));
			holder.tv_amounts.setText(StringUtil.formatToTwo(entity.amounts));
			holder.cb_del.setVisibility(View.GONE);
		}
		// This overrides the checkbox visibility chosen above, so only isDelete decides whether
		// the box shows.
		if(isDelete){
			holder.cb_del.setVisibility(View.VISIBLE);
		}else{
			holder.cb_del.setVisibility(View.GONE);
		}
		// The listener is replaced before setChecked so that restoring the state of a recycled row
		// updates this row's record, not the one the view showed before.
		holder.cb_del.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean flag) {
				String id = entity.expenditureId;
				selects.put(id,flag);
				mContext.refresh(999);
			}
		});
		holder.cb_del.setChecked(selects.get(entity.expenditureId));
		if(dataType==1||dataType==3){
			if(entity.photoUrl!=null&&entity.photoUrl.contains("http")){
				imageLoader(entity.photoUrl);
			}else if(entity.photoUrl!=null&&!entity.photoUrl.equals("")){
				imageLoader("file://"+entity.photoUrl);
			}else{
				imageLoader("assets://billicon/"+entity.smallTypeValue+".png");
			}
		}else if(dataType==2){
			
			imageLoader("assets://billicon/"+entity.bigTypeValue+".png");
		}
		
		// The divider is hidden only under the last row.
		if(mData.size()>0){
			if(position == mData.size()-1){
				holder.iv_line.setVisibility(View.GONE);
			}else{
				holder.iv_line.setVisibility(View.VISIBLE);
			}
		}
		
		return convertView;
	}
	public class ViewHolder{
		public TextView  tv_name;
		public TextView  tv_time;
		public TextView  tv_amounts;
		public ImageView  iv_photo;
		public ImageView iv_line;
		public CheckBox cb_del;
	}
	
	/**
	 * Draws into holder.iv_photo, so this is only called from getView after holder points at the
	 * current row.
	 */
	private void imageLoader(String imageUrl){
		imageLoader.displayImage(imageUrl, holder.iv_photo, options,
			new ImageLoadingListener() {
				
				@Override
				public void onLoadingStarted(String imageUri, View view) {
					
				}
				
				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					
				}
				
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					// A loaded bitmap is swapped for the round version built by
					// PictureUtil.toRoundBitmap; a null one leaves the placeholder.
					if(loadedImage!=null){
						Bitmap bt = PictureUtil.toRoundBitmap(loadedImage);
						((ImageView) view).setImageBitmap(bt);
					}
				}
				
				@Override
				public void onLoadingCancelled(String imageUri, View view) {
					
				}
			});
	}
	/**
	 * Returns the ticked records in list order; an empty list comes back when nothing is ticked or
	 * there is no data.
	 */
	public ArrayList<ExpenditureEntity> getSelect(){
		ArrayList<ExpenditureEntity> selectList = new ArrayList<ExpenditureEntity>();
		for(int i=0;i<getCount();i++){
			 String key = mData.get(i).expenditureId;
			 if(selects.get(key)){
				 ExpenditureEntity item = (ExpenditureEntity) this.getItem(i);
				 selectList.add(item);
			 }
		}
		return selectList;
	}
}
