/*
 * Shows MultiMedia photos as square grid cells, with a selection badge in edit mode plus markers
 * for attached audio and text comments. setList swaps the data and isEditable switches edit mode,
 * and both redraw the grid. getView sizes each new cell from the DisplayMetrics passed to the
 * constructor, then reads each item's photo_file, bSelect, audio and comment fields to choose what
 * is shown. The image loader is shared with callers through getImageLoader.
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
import com.dortavel.decoration.domain.MultiMedia;
import com.dortavel.decoration.image.LocalImageLoader;

import java.util.List;

public class CameraPhotoListAdapter extends BaseAdapter {
	private List<MultiMedia> mList;
	private Context mContext;
	private LocalImageLoader mImageLoader;
	private boolean mBusy = false;
	private boolean isDbClick = false;
	private DisplayMetrics metric = new DisplayMetrics();

	public CameraPhotoListAdapter(Context context, List<MultiMedia> list, DisplayMetrics metric) {
		super();
		mList = list;
		mContext = context;
		// The caller's metrics replace the default instance, and getView takes the screen width
		// from them.
		this.metric = metric;
		mImageLoader = new LocalImageLoader(context);
	}

	public void setFlagBusy(boolean busy) {
		this.mBusy = busy;
	}

	public LocalImageLoader getImageLoader() {
		return mImageLoader;
	}
	
	public void setList(List<MultiMedia> list) {
		mList = list;
		notifyDataSetChanged();
	}

	public boolean getEditable() {
		return isDbClick;
	}

	/**
	 * Passing false clears bSelect on every item in the current list, so leaving edit mode drops
	 * all selections. Passing true keeps existing flags.
	 */
	public void isEditable(Boolean isDbtap) {
		isDbClick = isDbtap;
		if (!isDbClick) {
			for (int i = 0; i < mList.size(); i++) {
				mList.get(i).bSelect = false;
			}
		}
		notifyDataSetChanged();
	}

	public List<MultiMedia> getmList() {
		return mList;
	}

	public class ViewHolder {
		ImageView ivImage;
		ImageView delete;
		ImageView mark;
		ImageView audio;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The holder made here is only used for a new view; a reused view replaces it with the
		// holder stored in its tag.
		ViewHolder viewHolder = new ViewHolder();
		   if (convertView == null) {
		    convertView = LayoutInflater.from(mContext).inflate(R.layout.camera_grid, null);
		    viewHolder.ivImage = (ImageView) convertView.findViewById(R.id.main_grid_img);
		    viewHolder.delete = (ImageView) convertView.findViewById(R.id.main_grid_delete);
		    viewHolder.mark = (ImageView) convertView.findViewById(R.id.test_mark_img);
		    viewHolder.audio = (ImageView) convertView.findViewById(R.id.record_mark_img);
		    viewHolder.ivImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
		    viewHolder.ivImage.setPadding(4, 4, 4, 4);
		    // With a 1080 px wide screen, 1080 / 3 - 8 gives square cells of 352 px; integer
		    // division drops any remainder.
		    int tableWidth = metric.widthPixels / 3 - 8;
		    convertView.setLayoutParams(new AbsListView.LayoutParams(tableWidth, tableWidth));
		    convertView.setTag(viewHolder);
		   } else {
		    viewHolder = (ViewHolder) convertView.getTag();
		   }
		   MultiMedia iteMedia = mList.get(position);
		   String url = iteMedia.photo_file.toString();
		   // The placeholder is set first so a recycled cell does not show the previous item's
		   // picture while the new one loads.
		   viewHolder.ivImage.setImageResource(R.drawable.empty_thumbnail);
		   if (!mBusy) {
		    mImageLoader.DisplayImage(url, viewHolder.ivImage, false);
		   } else {
		    mImageLoader.DisplayImage(url, viewHolder.ivImage, false);
		   }
		   // The badge appears only in edit mode, and its drawable then reflects the item's
		   // bSelect flag.
		   if (!isDbClick) {
		    viewHolder.delete.setVisibility(View.GONE);
		   } else {
		    viewHolder.delete.setVisibility(View.VISIBLE);
		    if (iteMedia.bSelect) {
		     viewHolder.delete.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.ic_edite_selecte_ed));
		    } else {
		     viewHolder.delete.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.ic_edite_selecte_nor));
		    }
		   }
		   // The audio marker is hidden only when audio_file is empty and audio_length is 0; if
		   // either is set, the marker shows.
		   if (iteMedia.audio_file.equals("") && iteMedia.audio_length == 0L) {
		    viewHolder.audio.setVisibility(View.GONE);
		   } else {
		    viewHolder.audio.setVisibility(View.VISIBLE);
		   }
		   // The comment marker shows whenever text_comment is non-empty.
		   if (iteMedia.text_comment.equals("")) {
		    viewHolder.mark.setVisibility(View.GONE);
		   } else {
		    viewHolder.mark.setVisibility(View.VISIBLE);
		   }
		   return  convertView;
	}

}
