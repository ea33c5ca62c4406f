/*
 * Grid adapter that shows each AlbumEntity of a list as a center-cropped thumbnail cell, as wide
 * as its column and 110 dp tall, loaded through the Universal Image Loader singleton.
 */
package com.dortavel.decoration.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dortavel.decoration.entity.AlbumEntity;
import com.dortavel.decoration.util.DensityUtil;

import java.util.List;

/**
 * 个人图库：缩略图网格
 */
public class AlbumPersonalAdapter extends BaseAdapter {

	private Context context;
	private List<AlbumEntity> list;

	public AlbumPersonalAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Keeps the caller's list reference rather than a copy and redraws; a null list gives an empty
	 * grid through getCount.
	 */
	public void setList(List<AlbumEntity> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public AlbumEntity getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled cell is always an ImageView built in the branch below, so this cast holds for
		// every reuse.
		ImageView img = (ImageView) convertView;
		if (img == null) {
			img = new ImageView(context);
			img.setScaleType(ImageView.ScaleType.CENTER_CROP);
			img.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
					DensityUtil.dip2px(context, 110)));
		}
		AlbumEntity entity = getItem(position);
		// Prefers the thumbnail URL and falls back to the full image URL only when thumbImageUrl
		// is null.
		ImageLoader.getInstance().displayImage(entity.thumbImageUrl != null ? entity.thumbImageUrl : entity.imageUrl, img);
		return img;
	}
}
