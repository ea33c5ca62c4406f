/*
 * Grid of group categories. Each cell shows a name from the static item list, a fixed icon chosen
 * by cell position, and a text color marking the cell whose position equals Utils.subtype. Each
 * cell's holder also carries the item's type id, position, name and subtypes, so code that reads
 * the tag can tell which category was tapped. Because the list is static, building another
 * instance replaces the list that every instance reads.
 */
package com.dortavel.decoration.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortavel.decoration.R;
import com.dortavel.decoration.entity.GroupSubTypeEntity;
import com.dortavel.decoration.entity.GroupTypeEntity;
import com.dortavel.decoration.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class GroupTypeGridviewAdapter extends BaseAdapter{
  /**
   * Static and replaced by each constructor call, so all instances share whichever list was passed
   * last.
   */
  public static  List<GroupTypeEntity> mitems=null;
	private Context mcontext=null;
	public GroupTypeGridviewAdapter(Context context,List<GroupTypeEntity> mGroupitems) {
		mcontext=context;	
		mitems=mGroupitems;
	}

	@Override
	public int getCount() {
		return mitems.size();
	}

	@Override
	public Object getItem(int position) {
		// Always null; item data is read from the holder in each cell's tag instead.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder=null;
		if (convertView==null) {
			convertView=LayoutInflater.from(mcontext).inflate(R.layout.grouptype_grid_item_layout,null);	
			viewHolder=new ViewHolder();
			viewHolder. mgrouptypeimageview=(ImageView) convertView.findViewById(R.id.grounp_type_imageview_id);
			// The icon is set here at inflation and set again on every bind below.
			viewHolder. mgrouptypeimageview.setImageResource(getDrawableFromPosition(position));
			viewHolder.grouptype_textview=(TextView) convertView.findViewById(R.id.grounp_type_textview_id);
			convertView.setTag(viewHolder);
		}else {
			viewHolder=(ViewHolder) convertView.getTag();
		}
		// id, position and subtype are set on every bind, like name, text, icon and color, so a
		// reused view carries the item of the position it now shows.
		if(position < mitems.size()) {
			viewHolder.id = mitems.get(position).type;
			viewHolder.position = position;
			viewHolder.msubtypeitem = mitems.get(position).subType;
		} else {
			viewHolder.id = -1;
			viewHolder.position = -1;
			viewHolder.msubtypeitem = null;
		}
		 viewHolder.grouptype_textview.setText(mitems.get(position).name);	
		 viewHolder.name = mitems.get(position).name;	
		  viewHolder. mgrouptypeimageview.setImageResource(getDrawableFromPosition(position));
		  viewHolder.grouptype_textview.setTextColor(getTextColor(position));
		return convertView;
	}
	public int getTextColor(int position){
		// The cell whose position equals Utils.subtype gets the first of two fixed colors and
		// every other cell the second. The selection lives in Utils, so the grid must be refreshed
		// to recolor.
		return Utils.subtype == position ? -15287369 : -7829368;
	}
	/**
	 * Icons follow grid positions 0 to 5, not item contents; any other position yields -1.
	 */
	public int getDrawableFromPosition(int position){
		int drawableid=-1;
		switch (position) {
			case 0:
				drawableid=R.drawable.grounp_type_all;
				break;
			case 1:
				drawableid=R.drawable.grounp_type_purchase;				
				break;
			case 2:
				drawableid=R.drawable.grounp_type_design;				
				break;
			case 3:
				drawableid=R.drawable.grounp_type_construct;				
				break;
			case 4:
				drawableid=R.drawable.grounp_type_completed;				
				break;
			case 5:
				drawableid=R.drawable.grounp_type_other;				
				break;
		}
		return drawableid;
	}
	
public  class ViewHolder{
		ImageView mgrouptypeimageview;
		public TextView grouptype_textview;
		public  int position;
		public int id;
		public String name;
		public ArrayList<GroupSubTypeEntity> msubtypeitem; 
	}
}
