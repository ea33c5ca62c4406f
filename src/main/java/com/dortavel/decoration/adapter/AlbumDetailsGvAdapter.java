/*
 * Pages one ImageView for each AlbumEntity and loads each imageUrl through the shared ImageLoader.
 * instantiateItem creates and adds the views, destroyItem removes them, and the imageViews list
 * tracks the ones currently in the container.
 */
package com.dortavel.decoration.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dortavel.decoration.entity.AlbumEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 图库详情：每页一张大图
 */
public class AlbumDetailsGvAdapter extends PagerAdapter {

	/** 已建的图片页，界面关闭时回收 */
	public List<ImageView> imageViews = new ArrayList<ImageView>();
	private List<AlbumEntity> list;
	private Context context;

	public AlbumDetailsGvAdapter(Context context) {
		this.context = context;
	}

	public void setList(List<AlbumEntity> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the pager can be attached before setList is called.
		return list == null ? 0 : list.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The page object is the view itself, so this identity check is all the pager needs.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView img = new ImageView(context);
		img.setScaleType(ImageView.ScaleType.FIT_CENTER);
		container.addView(img);
		imageViews.add(img);
		ImageLoader.getInstance().displayImage(list.get(position).imageUrl, img);
		return img;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
		// Keeps imageViews limited to pages still in the container, because the pager removes
		// pages that move out of its offscreen range.
		imageViews.remove(object);
	}
}
