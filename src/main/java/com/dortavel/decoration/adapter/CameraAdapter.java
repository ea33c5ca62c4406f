/*
 * Shows a grid of MultiMedia photos and lets a tap toggle each item's bSelect flag while keeping a
 * caller-supplied import list in step with it. getView reuses cells through a ViewHolder stored as
 * the view's tag, and bindData loads photo_file through LocalImageLoader and installs the tap
 * listener. The listener adds the item to or removes it from mImportAlbumList, following the limit
 * from setMax, then redraws the grid. setImportList has to be called before the first tap, since
 * the listener uses that list with no null check.
 */
package com.dortavel.decoration.adapter;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortavel.decoration.R;
import com.dortavel.decoration.domain.MultiMedia;
import com.dortavel.decoration.image.LocalImageLoader;
import com.dortavel.decoration.util.Logger;
import com.dortavel.decoration.util.UIHelper;

import java.util.ArrayList;
import java.util.List;

public class CameraAdapter extends BaseAdapter{
	private List<MultiMedia> mMultMediaList;
	private Activity mContext;
	/**
	 * 0 means no limit, 1 means single selection where a new pick replaces the old one, and any
	 * other value caps how many items the import list may hold.
	 */
	private int maxCount = 0;
	private boolean isDbClick = false;
	private DisplayMetrics metric = new DisplayMetrics();
	private LocalImageLoader mImageLoader;
	private ArrayList<MultiMedia> mImportAlbumList;

	public CameraAdapter(Activity context,List<MultiMedia> mMultMediaList) {
		super();
		this.mMultMediaList = mMultMediaList;
		this.mContext = context;
		mContext.getWindowManager().getDefaultDisplay().getMetrics(metric);
		mImageLoader = new LocalImageLoader(context);
	}

	public void setMax(int max) {
		this.maxCount = max;
	}

	public void setImportList(ArrayList<MultiMedia> mImportAlbumList) {
		this.mImportAlbumList = mImportAlbumList;
	}

	@Override
	public int getCount() {
		return this.mMultMediaList.size();
	}

	@Override
	public MultiMedia getItem(int position) {
		return this.mMultMediaList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if(convertView==null){ 
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_camera_gridview, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		}else{ 
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final MultiMedia mMultiMedia = getItem(position);
		if(mMultiMedia!=null){
			viewHolder.bindData(mMultiMedia);
		}
		return convertView;
	}

	public class ViewHolder{ 
		public FrameLayout fl_item_camera_gridview;
		public ImageView iv_album_picture;
		public TextView tv_edite_textview;
		public ViewHolder(View view){
			fl_item_camera_gridview = (FrameLayout) view.findViewById(R.id.fl_item_camera_gridview);
			iv_album_picture = (ImageView) view.findViewById(R.id.iv_album_picture);
			tv_edite_textview = (TextView) view.findViewById(R.id.tv_edite_textview);
		}

		public void bindData(final MultiMedia mMultiMedia) {
			final String url = mMultiMedia.photo_file;
			Logger.v("### >>> url ："+url);
			mImageLoader.DisplayImage(url, iv_album_picture, false);
			// A new listener is set on every bind, so a recycled cell always acts on the item it
			// currently shows.
			iv_album_picture.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Logger.v("#### 选择点击 item_camera_gridview ："+mMultiMedia.bSelect);
					if (mMultiMedia.bSelect) {
						mMultiMedia.bSelect = false;
						mImportAlbumList.remove(mMultiMedia);
					} else {
						mMultiMedia.bSelect = true;
						if (maxCount != 0) {
							if (maxCount == 1) {
								// single selection: replace the previously selected item
								if (mImportAlbumList.isEmpty()) {
									mImportAlbumList.add(mMultiMedia);
								} else {
									// The old item's flag is cleared before it is dropped so its
									// cell stops showing as selected after the redraw; with max 1
									// and A selected, tapping B leaves the list as [B] and A
									// unselected.
									mImportAlbumList.get(0).bSelect = false;
									mImportAlbumList.clear();
									mImportAlbumList.add(mMultiMedia);
								}
							} else {
								// With max 3 and three items already chosen, a fourth tap shows a
								// toast with the limit, undoes the flag it just set and leaves the
								// list unchanged.
								if (mImportAlbumList.size() >= maxCount) {
									UIHelper.showToastShort(mContext, "最多只能选择" + maxCount + "张");
									mMultiMedia.bSelect = false;
								} else {
									mImportAlbumList.add(mMultiMedia);
								}
							}
						} else {
							mImportAlbumList.add(mMultiMedia);
						}
					}
					// Every cell is redrawn, not just this one, because a single-selection
					// replacement also changes another cell's indicator.
					notifyDataSetChanged();
				}
			});
			// This shows the flag as it was at bind time; after a tap, the indicator is updated by
			// the rebind that notifyDataSetChanged triggers.
			tv_edite_textview.setSelected(mMultiMedia.bSelect);
		}
	}

}
