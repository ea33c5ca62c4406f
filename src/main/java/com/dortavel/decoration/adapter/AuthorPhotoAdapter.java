/*
 * Shows album images in a grid of square cells sized to a third of the screen width. Each cell's
 * image is loaded by URL through a LocalImageLoader created in the constructor. The ImageFetcher
 * passed in is only stored and handed back by getImageLoader. The delete, test-mark and audio
 * icons are hidden on every bind. The list must be non-null, since count and items are read from
 * it directly.
 */
package com.dortavel.decoration.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dortavel.decoration.R;
import com.dortavel.decoration.domain.AlbumItem;
import com.dortavel.decoration.image.ImageFetcher;
import com.dortavel.decoration.image.LocalImageLoader;

import java.util.List;

public class AuthorPhotoAdapter extends BaseAdapter {
	public List<AlbumItem> 	mList;

	private boolean 		mBusy = false;
	private ImageFetcher 	mImageLoader;
	LocalImageLoader		imageLoader;
	private Context 		mContext;
	private boolean 		isDbClick=false;
	/**
	 * Replaced by the metrics passed to the constructor; only widthPixels is read, for the cell
	 * size.
	 */
	private DisplayMetrics	metric = new DisplayMetrics();

	public AuthorPhotoAdapter(Context context, List<AlbumItem> list, DisplayMetrics metric, ImageFetcher mLoader) {
		this.mList = list;
		this.mContext = context;
		this.metric = metric;
		this.mImageLoader = mLoader;
		this.imageLoader = new LocalImageLoader(context);
	}

	public void setFlagBusy(boolean busy) {
		this.mBusy = busy;
	}
	
	public ImageFetcher getImageLoader() {
		return mImageLoader;
	}

	public void setList(List<AlbumItem> list) {
		mList = list;
		notifyDataSetChanged();
	}   


	public void addBitmap(int point) {
	}
	

	public boolean getEditable(){
		return isDbClick;
	}

	/**
	 * Stores the edit flag returned by getEditable and asks the grid to redraw.
	 */
	public void isEditable (Boolean isDbtap) {
		this.isDbClick=isDbtap;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Uses the position as the id, so ids do not stay with an item when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh holder is created on every call, but for recycled views it is discarded in
		// favour of the one in the tag.
		ViewHolder viewHolder = new ViewHolder();
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.main_grid, null);
			viewHolder.ivImage = (ImageView) convertView.findViewById(R.id.main_grid_img);
			viewHolder.delete = (ImageView) convertView.findViewById(R.id.main_grid_delete);
			viewHolder.mark = (ImageView) convertView.findViewById(R.id.test_mark_img);
			viewHolder.audio = (ImageView) convertView.findViewById(R.id.record_mark_img);
			viewHolder.ivImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
			viewHolder.ivImage.setPadding(4, 4, 4, 4);
			// The empty thumbnail shows until the loader sets the image.
			viewHolder.ivImage.setImageResource(R.drawable.empty_thumbnail);
			// Cell side is a third of the screen width less 8 px; e.g. 1080 px wide gives 1080 / 3
			// - 8 = 352 px square.
			int space=( metric.widthPixels/3)-8;
			convertView.setLayoutParams(new AbsListView.LayoutParams(space,space));
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		String url = mList.get(position).image;
		if (!mBusy) {	
			imageLoader.DisplayImage(url, viewHolder.ivImage, false);
		} else {
			imageLoader.DisplayImage(url, viewHolder.ivImage, false);
		}		
		// All three overlay icons are hidden on each bind, so recycled cells never keep them.
		viewHolder.delete.setVisibility(View.GONE);
		viewHolder.audio.setVisibility(View.GONE);
		viewHolder.mark.setVisibility(View.GONE);

		return convertView;
	}

	class ViewHolder {
		ImageView ivImage;
		ImageView delete;
		ImageView mark;
		ImageView audio;
	}

}
