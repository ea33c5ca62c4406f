/*
 * Builds the emoticon grid in code when the view is constructed, from the emoticon list in the
 * app's assets. The adapter gives one cell per emoticon plus a final delete cell. Clicks go to the
 * listener set with setSelectedListener: an emoticon cell reports its item, and the last cell
 * reports a delete. showFaceView and hideFaceView only toggle visibility.
 */
package com.dortavel.decoration.ui;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dortavel.decoration.domain.EmoticonItem;
import com.dortavel.decoration.fetcher.LocalEmoticonFetcher;

import java.io.InputStream;
import java.util.List;

/**
 * The emoticon picker under a comment box: a grid of the emoticons in the assets and, last, a
 * delete key.
 */
public class FaceChooseRelativeLayout extends RelativeLayout {
    private OnCorpusSelectedListener selectedListener;
    /**
     * Loaded once in init, so assets added later do not appear.
     */
    private List<EmoticonItem> emoticons;

    public FaceChooseRelativeLayout(Context context) {
        super(context);
        init(context);
    }

    public FaceChooseRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(final Context context) {
        emoticons = LocalEmoticonFetcher.getLocalEmoticonList(context);
        GridView grid = new GridView(context);
        // Seven per row: for example, 20 emoticons plus the delete key make 21 cells in exactly 3
        // rows, with delete last.
        grid.setNumColumns(7);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                // The extra cell is the delete key at index emoticons.size().
                return emoticons.size() + 1;
            }

            @Override
            public Object getItem(int position) {
                // The delete cell has no item and returns null.
                return position < emoticons.size() ? emoticons.get(position) : null;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Recycled cells are reused when they are ImageViews.
                ImageView image = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
                if (position < emoticons.size()) {
                    try {
                        // Each bind opens and decodes the asset file again on the UI thread; any
                        // failure leaves the cell blank instead of crashing.
                        InputStream in = context.getAssets().open(emoticons.get(position).getUrl());
                        image.setImageBitmap(BitmapFactory.decodeStream(in));
                        in.close();
                    } catch (Exception e) {
                        image.setImageDrawable(null);
                    }
                } else {
                    // The delete cell uses the platform delete icon.
                    image.setImageResource(android.R.drawable.ic_input_delete);
                }
                return image;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clicks are ignored until a listener is set.
                if (selectedListener == null) return;
                if (position < emoticons.size()) {
                    selectedListener.onCorpusSelected(emoticons.get(position));
                } else {
                    selectedListener.onCorpusDeleted();
                }
            }
        });
        // Added in init, so both constructors build the same grid, full width and as tall as its
        // content.
        addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setSelectedListener(OnCorpusSelectedListener listener) {
        selectedListener = listener;
    }

    public void showFaceView() {
        setVisibility(VISIBLE);
    }

    public void hideFaceView() {
        // GONE also frees the space the picker took in the layout.
        setVisibility(GONE);
    }

    public interface OnCorpusSelectedListener {
        void onCorpusSelected(EmoticonItem emoticon);

        void onCorpusDeleted();
    }
}
