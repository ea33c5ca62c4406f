/*
 * Supplies square 80dp picture tiles, built in code rather than inflated, for a small grid of
 * remote images; DesignerListAdapterV2 creates one per designer row. ViewHolder.create puts a
 * center-cropped picture view and a small label view into each RelativeLayout root. Every bind
 * cancels any pending load on the recycled picture view, resets it to the placeholder, and only
 * then starts a load when the string contains "http".
 */
package com.dortavel.decoration.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dortavel.decoration.R;
import com.dortavel.decoration.util.DensityUtil;

import java.util.List;

public class DesignerImageAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<String> mData;
	private Context context;

	public DesignerImageAdapter(Context context, List<String> mData) {
		this.context = context;
		this.mData = mData;
		mInflater = LayoutInflater.from(context);
		initImageLoader();
	}

	@Override
	public int getCount() {
		// A null list is treated as empty, so the grid draws nothing rather than calling size on
		// null.
		return mData == null ? 0 : mData.size();
	}

	@Override
	public Object getItem(int postion) {
		// Unlike getCount, this assumes a non-null list and a position inside it.
		return mData.get(postion);
	}

	@Override
	public long getItemId(int id) {
		// The position itself serves as the id.
		return id;
	}

	@Override
	public View getView(int postion, View rowView, ViewGroup parent) {
		ViewHolder vh;
		if (rowView == null) {
			rowView = new RelativeLayout(context);
			// The root gets the same 80dp square size as the picture inside it, so every grid cell
			// is uniform.
			int px = DensityUtil.dip2px(context, 80);
			AbsListView.LayoutParams param = new AbsListView.LayoutParams(px, px);
			rowView.setLayoutParams(param);
			vh = ViewHolder.create(context, (RelativeLayout) rowView);
			rowView.setTag(vh);
		} else {
			vh = (ViewHolder) rowView.getTag();
		}
		String url = mData.get(postion);
		// Cancelling first stops a slower load started for this view's previous URL from landing
		// on the new row.
		imageLoader.cancelDisplayTask(vh.imgv_small_pic);
		// Resetting here means an empty or non-http entry shows the placeholder instead of the
		// image the recycled view held before.
		vh.imgv_small_pic.setImageResource(R.drawable.ic_designer_pic);
		if (!TextUtils.isEmpty(url)) {
			// Only strings containing "http" anywhere are loaded; other entries keep the
			// placeholder.
			if (url.contains("http")) {
				imageLoader.displayImage(url, vh.imgv_small_pic, options);
			}
		}
		return rowView;
	}

	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	/**
	 * Unlike the other adapters, these options set no scale type or displayer, so the loader's
	 * defaults apply.
	 */
	private void initImageLoader() {
		imageLoader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_designer_pic).showImageForEmptyUri(R.drawable.ic_designer_pic).showImageOnFail(R.drawable.ic_designer_pic)
				.cacheInMemory(true).cacheOnDisc(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	/**
	 * Holds the root and the picture view of one tile; create builds the view tree it points to.
	 */
	private static class ViewHolder {
		public final RelativeLayout rootView;
		public final ImageView imgv_small_pic;

		public ViewHolder(RelativeLayout rootView, ImageView imgv_small_pic, ImageView imgv_label) {
			this.rootView = rootView;
			this.imgv_small_pic = imgv_small_pic;
		}

		/**
		 * Builds the tile: an 80dp square picture filling the root with CENTER_CROP, plus a
		 * wrap-content label pinned top-left with 3dp margins.
		 */
		public static ViewHolder create(Context context, RelativeLayout rootView) {
			ImageView imgv_small_pic = new ImageView(context);
			ImageView imgv_label = new ImageView(context);

			int px = DensityUtil.dip2px(context, 80.0f);

			AbsListView.LayoutParams param = new AbsListView.LayoutParams(px, px);
			imgv_small_pic.setLayoutParams(param);
			imgv_small_pic.setAdjustViewBounds(false);
			imgv_small_pic.setScaleType(ImageView.ScaleType.CENTER_CROP);
			rootView.addView(imgv_small_pic, param);

			RelativeLayout.LayoutParams labelParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			labelParam.leftMargin = DensityUtil.dip2px(context, 3.0f);
			labelParam.topMargin = DensityUtil.dip2px(context, 3.0f);
			// -1 is the value of RelativeLayout.TRUE, which switches the alignment rule on.
			labelParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
			labelParam.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
			rootView.addView(imgv_label, labelParam);

			return new ViewHolder(rootView, imgv_small_pic, imgv_label);
		}
	}

}
