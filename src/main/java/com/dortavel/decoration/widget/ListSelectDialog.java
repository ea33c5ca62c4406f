/*
 * Shows a string array in a ListView inside a dialog and reports the tapped position and text to
 * OnItemSelectedListener. The adapter reads the items field on every call, so setItems swaps the
 * contents and refreshes the list. The "移除该成员" entry is drawn in a separate color.
 */
package com.dortavel.decoration.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dortavel.decoration.R;

public class ListSelectDialog extends Dialog {
    private String[] items;
    private Context context;
    private OnItemSelectedListener listener;

    private BaseAdapter adapter = new BaseAdapter() {

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh row view is inflated on every call; convertView is not reused.
            View view = LayoutInflater.from(context).inflate(R.layout.listitem_select, parent, false);
            TextView tv = (TextView) view.findViewById(R.id.tv_text);
            if (items[position].equals("移除该成员"))
                tv.setTextColor(ContextCompat.getColor(context, R.color.color_15));
            else
                tv.setTextColor(ContextCompat.getColor(context, R.color.color_2));
            tv.setText(items[position]);
            return view;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public int getCount() {
            // A null array shows an empty list.
            return items == null ? 0 : items.length;
        }
    };

    public void setItems(String[] items) {
        this.items = items;
        // notifyDataSetChanged makes a list that is already shown redraw with the new array.
        adapter.notifyDataSetChanged();
    }

    public ListSelectDialog(Context context, String[] items, OnItemSelectedListener listener) {
        super(context);
        this.items = items;
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.view_selecte_dialog);
        ListView lv = (ListView) findViewById(R.id.lv_parts);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Choosing an item does not dismiss the dialog here.
                if (listener != null)
                    listener.onItemSelected(position, items[position]);
            }
        });
    }

    public interface OnItemSelectedListener {
        void onItemSelected(int position, String item);
    }


}
