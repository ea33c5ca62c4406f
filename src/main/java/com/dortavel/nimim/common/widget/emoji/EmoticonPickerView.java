/*
 * Shows the first emoji pack in a seven-column grid whose last cell is a delete key, and reports
 * taps to one EmoticonClickListener. A tapped cell's position picks its tag from pack1Names, or
 * DELETE_KEY past the end, and both onEmojiSelected and onEmojiClick receive it. The listener can
 * be set through either setter or through show, and release clears it so later taps reach nothing.
 */
package com.dortavel.nimim.common.widget.emoji;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dortavel.nimim.R;
import com.dortavel.nimim.common.util.EmojiResources;

/**
 * Grid of the emoji of the first pack, followed by a delete key. No sticker packs ship.
 */
public class EmoticonPickerView extends LinearLayout {
    public static final String DELETE_KEY = "/DEL";
    private EmoticonClickListener listener;

    public EmoticonPickerView(Context context) {
        this(context, null);
    }

    public EmoticonPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        GridView grid = new GridView(context);
        grid.setNumColumns(7);
        grid.setGravity(Gravity.CENTER);
        grid.setAdapter(new FaceAdapter());
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions follow the adapter, which orders cells like pack1Names and pack1Ids;
                // with 16 faces, position 16 is the delete key.
                String key = position < EmojiResources.pack1Names.length ? EmojiResources.pack1Names[position] : DELETE_KEY;
                // With no listener set, taps are ignored.
                if (listener != null) {
                    listener.onEmojiSelected(key);
                    listener.onEmojiClick(key);
                }
            }
        });
        addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setWithSticker(boolean withSticker) {
        // no sticker pack to add
    }

    public void setEmoticonListener(EmoticonClickListener listener) {
        this.listener = listener;
    }

    public void setEmoticonClickListener(EmoticonClickListener listener) {
        this.listener = listener;
    }

    public void show(EmoticonClickListener listener) {
        this.listener = listener;
        setVisibility(VISIBLE);
    }

    public void release() {
        listener = null;
    }

    private class FaceAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // One cell per face plus the delete key, so 16 faces give 17 cells.
            return EmojiResources.pack1Ids.length + 1;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled cell; every cell here is an ImageView, so the cast holds.
            ImageView view = convertView == null ? new ImageView(parent.getContext()) : (ImageView) convertView;
            view.setImageResource(position < EmojiResources.pack1Ids.length ? EmojiResources.pack1Ids[position] : R.drawable.nim_emoji_delete);
            return view;
        }
    }
}
