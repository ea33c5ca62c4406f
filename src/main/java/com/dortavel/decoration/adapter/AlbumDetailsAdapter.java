/*
 * Pager adapter that makes one ImageView page per AlbumItem. instantiateItem tags each page with
 * its item and attaches the shared click listener, and destroyItem removes the page again. The
 * view itself serves as the page key, and no image is loaded here.
 */
package com.dortavel.decoration.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dortavel.decoration.domain.AlbumItem;

import java.util.List;

public class AlbumDetailsAdapter extends PagerAdapter
{
	public List<AlbumItem> data_List;
	
	public void setList(final List<AlbumItem> list) 
	{
		this.data_List=list;
		this.notifyDataSetChanged();
	}
	
	/**
	 * Must be set before pages are built; pages that already exist keep whatever listener they
	 * had.
	 */
	public View.OnClickListener clickListener;

	@Override
	public int getCount() {
		return data_List==null?0:data_List.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// This matches because instantiateItem returns the view itself as the key.
		return view==object;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View)object);
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {

		ImageView img = new ImageView(container.getContext());
		img.setScaleType(ImageView.ScaleType.FIT_CENTER);
		container.addView(img);

		AlbumItem imgItem=data_List.get(position);
		img.setTag(imgItem);
		
		if(clickListener!=null)
		{
			img.setClickable(true);
			img.setOnClickListener(clickListener);
		}
		
		return img;
	}
}
