/*
 * Fills a list with two kinds of rows from one mixed list. An item that is a ContentValues becomes
 * a single name/amount row, and any other item is treated as a List of ContentValues and shown as
 * a row of up to two name/amount pairs. setList swaps the backing list and triggers a redraw,
 * getView picks the row kind for each item, and each row keeps its holder in its view tag.
 * SubtypeItemHolder reuses TypeItemHolder's binding for the first pair and adds the second.
 */
package com.dortavel.decoration.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortavel.decoration.R;

import java.util.List;

public class PrintListAdapter extends BaseAdapter {

	/**
	 * The context is not kept; both load methods inflate layouts from the parent's context.
	 */
	public PrintListAdapter(Context ctx) {
	}

	/**
	 * The reference is stored as given, and a null list makes getCount return 0, so the list shows
	 * no rows.
	 */
	public void setList(List<Object> list) {
		mList = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList != null ? mList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return (mList == null) ? null : mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids follow position, so an item that moves to another position after setList gets a
		// different id.
		return position;
	}

	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Object item = getItem(position);

		// Any item that is not a ContentValues must be a List<ContentValues> with at least one
		// entry, because the subtype holder casts it and reads get(0).
		if (item instanceof ContentValues)
			return loadTypeView((ContentValues)item, convertView, parent);
		
		return loadSubtypeView((List<ContentValues>)item, convertView, parent);
	}

	private View loadTypeView(ContentValues item, View convertView, ViewGroup parent) {
		// A new type row is inflated on every call, so a convertView passed in is not reused on
		// this path.
		convertView = (View)LayoutInflater
			.from(parent.getContext()).inflate(
					R.layout.item_print_type, null);
		TypeItemHolder holder = new TypeItemHolder(convertView);
		convertView.setTag(holder);

		holder = (TypeItemHolder)convertView.getTag();
		if (holder != null) {
			holder.bindData(item);
		}
		
		return convertView;
	}
	
	private View loadSubtypeView(List<ContentValues> item, View convertView, ViewGroup parent) {
        // A recycled view is reused only if it already carries a subtype holder; a type row handed
        // back here is replaced by a freshly inflated subtype row.
        if (convertView == null || !(convertView.getTag() instanceof SubtypeItemHolder)) {
        	convertView = (View)LayoutInflater
			.from(parent.getContext()).inflate(
					R.layout.item_print_subtype, null);
			SubtypeItemHolder holder = new SubtypeItemHolder(convertView);
			convertView.setTag(holder);
        }
        
        SubtypeItemHolder holder = (SubtypeItemHolder)convertView.getTag();
		if (holder != null) {
			holder.bindData(item);
		}
		
		return convertView;
	}
    
	
	private List<Object> mList;
	
	public class TypeItemHolder {
		TextView typeTextView;
		TextView amountsTextView;
		
		public TypeItemHolder(View view) {
			typeTextView = (TextView)view.findViewById(R.id.io_item_type);
			amountsTextView = (TextView)view.findViewById(R.id.io_item_amounts);
		}
		
		public void bindData(ContentValues item) {
			typeTextView.setText(item.getAsString("name"));
			// %.0f prints the float with no decimals and rounds it, so an amount of 12.6 shows as
			// 13.
			amountsTextView.setText(String.format("%.0f", item.getAsFloat("amounts")));
		}

	}
    
	public class SubtypeItemHolder extends TypeItemHolder {
		TextView typeTextView2;
		TextView amountsTextView2;
		ImageView priceImageView;
		
		public SubtypeItemHolder(View view) {
			super(view);
			typeTextView2 = (TextView)view.findViewById(R.id.io_item_type2);
			amountsTextView2 = (TextView)view.findViewById(R.id.io_item_amounts2);
			priceImageView = (ImageView)view.findViewById(R.id.io_item_priceimage2);
		}

		/**
		 * With two or more entries the second pair is filled and the price image shown. With one
		 * entry the second pair is cleared and the image set INVISIBLE, which keeps its space so
		 * the row layout does not shift.
		 */
		public void bindData(List<ContentValues> item) {
			super.bindData(item.get(0));
			if (item.size() > 1) {
				ContentValues item2 = item.get(1);
				typeTextView2.setText(item2.getAsString("name"));
				amountsTextView2.setText(String.format("%.0f", item2.getAsFloat("amounts")));
				priceImageView.setVisibility(View.VISIBLE);
			} else {
				typeTextView2.setText("");
				amountsTextView2.setText("");
				priceImageView.setVisibility(View.INVISIBLE);
			}
		}
	}
}
