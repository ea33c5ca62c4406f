/*
 * Renders calculator sections from a JSONArray, each with a title, an icon label and up to six
 * input rows taken from its "rows" array. getView builds a new section view on each call, and
 * ItemHolder fills the six fixed row slots in order and hides the unused ones. Every EditText gets
 * the focus listener passed to the constructor and carries its row's "key" as tag, so the listener
 * can tell which value was edited.
 */
package com.dortavel.decoration.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortavel.decoration.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class CalculatorListAdapter extends BaseAdapter {
	private JSONArray mList;
	View.OnFocusChangeListener editorListener;
	
	public CalculatorListAdapter(View.OnFocusChangeListener listener){
		editorListener = listener;
	}


	public void setList(JSONArray val) {
		mList = val;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return (mList != null ? mList.length() : 0);
	}


	@Override
	public JSONObject getItem(int position) {
		// optJSONObject returns null when the index holds no object, and getView then leaves that
		// section unbound.
		return (mList == null ? null : mList.optJSONObject(position));
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// A fresh view and holder are made on every call and convertView is not reused, so each
		// section gets new EditTexts with the focus listener attached.
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.section_calculator, null);
		ItemHolder h = new ItemHolder(v);
		v.setTag(h);
		JSONObject p = getItem(position);
		ItemHolder holder = (ItemHolder) v.getTag();
		if (p != null) {
			holder.bindData(p);
		}
		return v;
	}

	public class ItemHolder {
		TextView sectionTextView;
		Button logoView;
		
		/**
		 * Each array has six slots, matching the six rows in the section layout; index i in every
		 * array belongs to the same row.
		 */
		TextView[] titleTextView ={ null, null, null, null, null, null};
		TextView[] unitTextView ={ null, null, null, null, null, null};
		EditText[] editText ={ null, null, null, null, null, null};
		LinearLayout[] rowLayout ={ null, null, null, null, null, null};

		public ItemHolder(View v) {
			int i;
			sectionTextView = (TextView) v.findViewById(R.id.calc_section_text);
			logoView = (Button) v.findViewById(R.id.calc_section_logo);
			
			i=0;
			titleTextView[i++]= (TextView) v.findViewById(R.id.textView11);
			titleTextView[i++]= (TextView) v.findViewById(R.id.textView21);
			titleTextView[i++]= (TextView) v.findViewById(R.id.textView31);
			titleTextView[i++]= (TextView) v.findViewById(R.id.textView41);
			titleTextView[i++]= (TextView) v.findViewById(R.id.textView51);
			titleTextView[i++]= (TextView) v.findViewById(R.id.textView61);

			i=0;
			unitTextView[i++]= (TextView) v.findViewById(R.id.textView12);
			unitTextView[i++]= (TextView) v.findViewById(R.id.textView22);
			unitTextView[i++]= (TextView) v.findViewById(R.id.textView32);
			unitTextView[i++]= (TextView) v.findViewById(R.id.textView42);
			unitTextView[i++]= (TextView) v.findViewById(R.id.textView52);
			unitTextView[i++]= (TextView) v.findViewById(R.id.textView62);

			i=0;
			editText[i++]= (EditText) v.findViewById(R.id.editText11);
			editText[i++]= (EditText) v.findViewById(R.id.editText21);
			editText[i++]= (EditText) v.findViewById(R.id.editText31);
			editText[i++]= (EditText) v.findViewById(R.id.editText41);
			editText[i++]= (EditText) v.findViewById(R.id.editText51);
			editText[i++]= (EditText) v.findViewById(R.id.editText61);
	
			i=0;
			rowLayout[i++]= (LinearLayout)v.findViewById(R.id.calc_row1);
			rowLayout[i++]= (LinearLayout)v.findViewById(R.id.calc_row2);
			rowLayout[i++]= (LinearLayout)v.findViewById(R.id.calc_row3);
			rowLayout[i++]= (LinearLayout)v.findViewById(R.id.calc_row4);
			rowLayout[i++]= (LinearLayout)v.findViewById(R.id.calc_row5);
			rowLayout[i++]= (LinearLayout)v.findViewById(R.id.calc_row6);
			
			for(int j=0;j<6;j++)
				editText[j].setOnFocusChangeListener(editorListener);
		}

		public void bindData(JSONObject item) {
			sectionTextView.setText(item.optString("section"));
			// The "icon" number is shown as the button text, and a missing key gives 0.
			logoView.setText(""+item.optInt("icon"));
			int i;
			  JSONArray rows = item.optJSONArray("rows");
			  // Rows fill slots from index 0, so a section with three rows uses slots 0 to 2 and
			  // the loop below hides slots 3 to 5.
			  for(i=0;i<rows.length();i++){
			    rowLayout[i].setVisibility(View.VISIBLE);
				JSONObject obj = rows.optJSONObject(i); 
				titleTextView[i].setText(obj.optString("title"));
				unitTextView[i].setText(obj.optString("unit"));
				editText[i].setHint(obj.optString("default"));
				// The field is emptied when the row has a non-empty default, so the hint shows.
				if(!editText[i].getHint().toString().isEmpty())
					editText[i].setText("");
				// The key tag lets the shared focus listener map an edited field to its JSON key.
				editText[i].setTag(obj.optString("key"));
			  }
			  // 隐藏未使用的行
			  for(;i<6;i++)
			    rowLayout[i].setVisibility(View.GONE);
		}
	}
}
