/*
 * Feeds an array of image URLs to an AbsListView as square ImageViews loaded with Glide. The
 * constructor works out the usable width once, as the screen width minus a margin given in dp.
 * getView sizes each newly made cell to a third of that width, so three cells fit across. Recycled
 * views keep their size and only get a new image.
 */
package com.dortavel.decoration.team.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dortavel.common.util.DensityUtils;
import com.dortavel.decoration.R;

public class PhotoGridAdapter extends BaseAdapter {

    private String[] urls;

    private Context context;

    /**
     * Screen width in pixels minus the margin; set once in the constructor and never updated
     * afterwards.
     */
    private int columnWidth = 0;

    @Override
    public Object getItem(int i) {
        return getUrl(i);
    }

    /**
     * context must be an Activity, because it is cast to read the display metrics; any other
     * Context throws ClassCastException. distanceWidth is in dp. Example: a 1080 px screen and 30
     * dp at density 3 give 1080 - 90 = 990 px.
     */
    public PhotoGridAdapter(Context context, String[] urls, int distanceWidth) {
        this.context = context;
        this.urls = urls;
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        columnWidth = metrics.widthPixels;
        columnWidth -= DensityUtils.dp2px(context, distanceWidth);
    }

    @Override
    public int getCount() {
        // A null array gives zero cells.
        return urls == null ? 0 : urls.length;
    }

    public String getUrl(int position) {
        return urls[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;

        if (convertView == null) {
            imageView = new ImageView(context);
            // Example: a column width of 990 gives cells of 330 by 330 px; integer division drops
            // any remainder.
            imageView.setLayoutParams(new AbsListView.LayoutParams(columnWidth / 3, columnWidth / 3));
            imageView.setAdjustViewBounds(false);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else {
            imageView = (ImageView) convertView;
        }

        String url = urls[position];
        // Glide loads into the reused view, which replaces any earlier request on it; the default
        // picture shows while the image loads and if loading fails.
        Glide.with(context)
                .load(url)
                .placeholder(R.drawable.ic_default_pic)
                .error(R.drawable.ic_default_pic)
                .into(imageView);

        return imageView;
    }
}
