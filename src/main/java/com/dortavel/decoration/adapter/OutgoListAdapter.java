/*
 * Shows expense records in one of two groupings chosen by mViewType. In VIEW_BY_DATE the list
 * mixes String date headers with OutgoItem rows; in VIEW_BY_TYPE it mixes ContentValues type
 * summaries with OutgoItem sub-rows. getView picks a loader by the entry's class. Each loader
 * reuses the recycled view only when it is the kind it needs, checked by view class or by the
 * holder class in its tag. Row holders show a type name, an amount to one decimal, and either the
 * record's photo or a drawable chosen from the type value.
 */
package com.dortavel.decoration.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortavel.decoration.R;
import com.dortavel.decoration.domain.OutgoItem;
import com.dortavel.decoration.image.LocalImageLoader;
import com.dortavel.decoration.util.ImageTool;

import java.util.List;

public class OutgoListAdapter extends BaseItemListAdapter {
	/**
	 * Grouping modes; any value other than VIEW_BY_DATE is handled as by-type.
	 */
	public static final int 	VIEW_BY_DATE = 0;
	public static final int 	VIEW_BY_TYPE = 1;
	
	public int					mViewType;
	/**
	 * Entries of mixed classes; getView renders only the classes that match the current mode.
	 */
	public List<Object>			mList;
	
	Context mContext;
	LocalImageLoader imageLoader;
	
	public OutgoListAdapter(Context c) {
		mContext = c;
		imageLoader=new LocalImageLoader(mContext);
	}
	
	public void setList(List<Object> list) {
		mList = list;
		this.notifyDataSetChanged();
	}   

	@Override
	public int getCount() {
		return mList != null? mList.size() : 0;
	}

	@Override
	public Object getItem(int arg0) {
		return mList == null ? null : mList.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		Object p = getItem(position);
		// An entry of any other class returns v as received.
		if ( mViewType == VIEW_BY_DATE ) {
			if ( p instanceof String ) {
				v = loadDateTitleView((String)p, v, parent);
			} else if ( p instanceof OutgoItem ) {
				v = loadOutgoView(position, (OutgoItem)p, v, parent);
			}
		} else {
			if ( p instanceof ContentValues ) {
				v = loadTypeView((ContentValues)p, v, parent);
			} else if ( p instanceof OutgoItem ) {
				v = loadSubTypeView(position, (OutgoItem)p, v, parent);
			}
		}
		
		return v;
	}
	
	private View loadDateTitleView(String title, View v, ViewGroup parent) {
		// Header views are recognised as bare TextViews; any other recycled view is replaced.
		if ( v == null || !(v instanceof TextView)) {
			v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_outgo_date_header, null);
		}
		TextView tView = (TextView)v;
		tView.setText(title);
		
		return v;
	}
	
	private View loadOutgoView(int position, OutgoItem outgo, View v, ViewGroup parent) {
		// Record rows are recognised by a LinearLayout root; the holder is created only with a
		// newly inflated row.
		if ( v == null || !(v instanceof LinearLayout)) {
			v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_io, null);
			OutgoItemHolder h = new OutgoItemHolder(v);
			v.setTag(h);
		}
		
		OutgoItemHolder holder = (OutgoItemHolder)v.getTag();
		if ( holder != null ) {
			holder.bindData(outgo);
		}
		
		return super.getView(position, v, null);
	}
	
	private View loadTypeView(ContentValues values, View v, ViewGroup parent) {
		// Type and subtype rows are matched by the holder class in the tag, since both subclass
		// OutgoItemHolder.
		if ( v == null || !(v.getTag() instanceof TypeItemHolder)) {
			v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_io_type, null);
			TypeItemHolder h = new TypeItemHolder(v);
			v.setTag(h);
		}
		
		TypeItemHolder holder = (TypeItemHolder)v.getTag();
		if ( holder != null ) {
			holder.bindData(values);
		}
		
		return v;
	}
	
	private View loadSubTypeView(int position, OutgoItem outgo, View v, ViewGroup parent) {
		if ( v == null || !(v.getTag() instanceof SubtypeItemHolder)) {
			v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_io_subtype, null);
			SubtypeItemHolder h = new SubtypeItemHolder(v);
			v.setTag(h);
		}
		
		SubtypeItemHolder holder = (SubtypeItemHolder)v.getTag();
		if ( holder != null ) {
			holder.bindData(outgo);
		}
		
		return super.getView(position, v, null);
	}
	
	public class OutgoItemHolder {
		TextView		typeTextView;
		TextView		amountsTextView;
		ImageView		imageView;
		
		public Object	tagObject;
		
		public OutgoItemHolder(View v) {
			typeTextView = (TextView)v.findViewById(R.id.io_item_type);
			amountsTextView = (TextView)v.findViewById(R.id.io_item_amounts);
			imageView = (ImageView)v.findViewById(R.id.io_item_icon);
			// Padding is in pixels, insetting the icon inside its cropped frame.
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setPadding(50, 32, 50, 32);
		}
		
		public void bindData(OutgoItem item) {
			typeTextView.setText(item.type.name);
			// One decimal in the default locale's format; e.g. 12.34 becomes "12.3".
			amountsTextView.setText(String.format("%.1f", item.amounts));

			// item.photo must not be null; an empty string selects a bundled drawable instead of
			// loading a file.
			String photo = item.photo;		
			if(photo.isEmpty()||photo.equals("")){
				// no photo: use the drawable named after the type value
				int value=item.type.value;
				// Type values 101 to 136 map to a drawable named "id_" plus the value, e.g. 105
				// gives "id_105"; any other value uses "id_100".
				if(value>100&&value<137){
					String id="id_"+String.format("%d", value);
					String packName=mContext.getApplicationContext().getPackageName();
					int resId=ImageTool.getResourceId(mContext,id,"drawable",packName);
					Drawable drawable =mContext.getResources().getDrawable(resId);
					imageView.setImageDrawable(drawable);
					
				}else{
						String id="id_"+"100";
						String packName=mContext.getApplicationContext().getPackageName();
						int resId=ImageTool.getResourceId(mContext,id,"drawable",packName);
						Drawable drawable =mContext.getResources().getDrawable(resId);	
						imageView.setImageDrawable(drawable);	
				}
			}else{
				// A non-empty photo is loaded through the LocalImageLoader created with the
				// adapter.
				imageLoader.DisplayImage(item.photo, imageView, false);
			}	
			// Keeps the bound record on the holder so code holding the row can reach it.
			tagObject = item;
		}
	}
	
	public class TypeItemHolder extends OutgoItemHolder {
		TextView		countText;
		
		public TypeItemHolder(View v) {
			super(v);			
			// Adds the count view, present only in the type layout.
			countText = (TextView)v.findViewById(R.id.io_item_count);
		}
		
		/**
		 * Reads the summary's "name", "amounts" and "count" keys; the icon is always the generic
		 * expense picture.
		 */
		public void bindData(ContentValues item) {
			typeTextView.setText(item.getAsString("name"));
			amountsTextView.setText(String.format("%.1f", item.getAsFloat("amounts")));
			
			imageView.setImageResource(R.drawable.outgo_itempic);			
			countText.setText(String.format("%d", item.getAsInteger("count")));
		}
	}
	
	public class SubtypeItemHolder extends OutgoItemHolder {		
		/**
		 * Adds no fields; its own class lets loadSubTypeView tell its rows apart from type summary
		 * rows when recycling.
		 */
		public SubtypeItemHolder(View v) {
			super(v);
		}
	}
}
