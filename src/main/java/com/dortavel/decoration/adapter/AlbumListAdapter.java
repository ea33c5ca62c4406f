/*
 * Lays an album list out as rows of two. getCount rounds the row count up, and getItem cuts the
 * flat list into one slice per row. getView reuses the ItemHolder tagged on a recycled row view,
 * and bindData fills the slots, hiding any that are left over. isDeletable, inherited from the
 * base adapter, decides whether the delete buttons show.
 */
package com.dortavel.decoration.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortavel.decoration.R;
import com.dortavel.decoration.domain.AlbumItem;
import com.dortavel.decoration.image.ImageFetcher;

import java.util.ArrayList;
import java.util.List;

public class AlbumListAdapter extends BaseItemListAdapter
{
	final static int ITEMS_PER_ROW=2;
	
	public List<AlbumItem> mList;
	private ImageFetcher mFetcher;
	
	public AlbumListAdapter(ImageFetcher fetcher)
	{
		mFetcher=fetcher;
	}

	public void setList(List<AlbumItem> list) 
	{
		this.mList = list;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		int cnt=0;
		if(mList!=null)
		{
			// Rounds up: 5 albums give 5/2 = 2 rows, plus 1 for the leftover item, so 3 rows.
			cnt=mList.size()/ITEMS_PER_ROW;
			if((mList.size()%ITEMS_PER_ROW)>0)cnt++;
		}
		return cnt;
	}

	@Override
	public List<AlbumItem> getItem(int idx) 
	{
		// Builds a new list on each call and returns null when no list is set, in which case
		// getView skips binding.
		List<AlbumItem> gs=null;
		if(mList!=null)
		{
			gs = new ArrayList<AlbumItem>();
			int gridIdx=gridIdxFromRowIdx(idx);
			// For row 2 of 5 albums, gridIdx is 4 and the size bound stops after index 4, so the
			// row gets one item.
			for(int i=gridIdx;i<gridIdx+ITEMS_PER_ROW && i<mList.size();i++)
			{
				gs.add(mList.get(i));
			}
		}
		return gs;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int i, View v, ViewGroup p) 
	{
		if (v == null) 
		{
			v=LayoutInflater.from(p.getContext()).inflate(R.layout.item_album_2, null);
			ItemHolder h=new ItemHolder(v,mFetcher);
			v.setTag(h);
		}
		
		List<AlbumItem> p2 = getItem(i);
		ItemHolder holder = (ItemHolder)v.getTag();
		if(p2!=null)	holder.bindData(p2,isDeletable);
		
		return v;
	}
	
	public int gridIdxFromRowIdx(int rowIdx)
	{
		return rowIdx*ITEMS_PER_ROW;
	}
	
	public class ItemHolder 
	{
		/**
		 * Two slots each, matching ITEMS_PER_ROW; a larger constant would need more slots and more
		 * views in the layout.
		 */
		ImageView[] pictureView={null,null};
		TextView[] authorTextView={null,null};
		View[] favorFlag={null,null};
		View[] deleteBtn={null,null};
		
		private ImageFetcher mFetcher;

		public ItemHolder(View v,ImageFetcher f)
		{
			mFetcher=f;
			pictureView[0] = (ImageView) v.findViewById(R.id.album_picture2a);
			pictureView[1] = (ImageView) v.findViewById(R.id.album_picture2b);
			
			authorTextView[0] = (TextView) v.findViewById(R.id.author_textview1);
			authorTextView[1] = (TextView) v.findViewById(R.id.author_textview2);
			
			favorFlag[0] = v.findViewById(R.id.favor_textview1);
			favorFlag[1] = v.findViewById(R.id.favor_textview2);
			
			deleteBtn[0] = v.findViewById(R.id.delete_btn1);
			deleteBtn[1] = v.findViewById(R.id.delete_btn2);
		}
		
		public void bindData(List<AlbumItem> items,boolean hasDeleteBtn)
		{
			int i=0;
			for(;i<items.size();i++)
			{
				AlbumItem item=items.get(i);
				mFetcher.loadImage(item.image, pictureView[i]);
				pictureView[i].setVisibility(View.VISIBLE);
				// The item is stored in the picture and delete-button tags so click handlers can
				// find which album was tapped.
				pictureView[i].setTag(item);
				
				authorTextView[i].setText(item.author!=null?item.author.name:"");
				favorFlag[i].setVisibility(item.isInFavorites()?View.VISIBLE:View.INVISIBLE);
				
				deleteBtn[i].setVisibility(hasDeleteBtn?View.VISIBLE:View.INVISIBLE);
				deleteBtn[i].setTag(item);
			}
			
			// Blanks the slots past the items, such as the second slot on the last row of an odd
			// count, so recycled rows don't show stale albums; INVISIBLE keeps the slot's space in
			// the layout.
			for(;i<ITEMS_PER_ROW;i++)
			{
				pictureView[i].setVisibility(View.INVISIBLE);
				authorTextView[i].setText("");
				favorFlag[i].setVisibility(View.INVISIBLE);
				deleteBtn[i].setVisibility(View.INVISIBLE);
			}
			
		}

	}
}
