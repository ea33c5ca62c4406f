/*
 * Shows a grid of local image files given as paths, each with a delete button. A tap on that
 * button passes the row position to a registered listener. Each path is prefixed with the file
 * scheme and loaded through the shared Universal Image Loader instance.
 */
package com.dortavel.decoration.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dortavel.decoration.R;

import java.util.List;

@SuppressLint("CutPasteId")
public class ArticleCommentGridViewAdapter extends BaseAdapter {

	private ViewHolder viewHolder;
	private Context context;
	private List<String> imgList;
	public static int maxCount = 5;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	public ArticleCommentGridViewAdapter(Context context) {
		this.context = context;
		initImageLoader();
	}

	public void setList(List<String> imgList) {
		this.imgList = imgList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return imgList == null ? 0 : imgList.size();
	}

	@Override
	public String getItem(int position) {
		return imgList == null ? null : imgList.get(position);
	}

	@Override
	public int getItemViewType(int position) {
		return 2;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A recycled view is reused only when its tag is this holder type; any other view is
		// replaced by a newly inflated one.
		if (convertView != null && convertView.getTag() instanceof ViewHolder) {
			viewHolder = (ViewHolder) convertView.getTag();
		} else {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.listitem_pics, null);
			viewHolder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
			viewHolder.tv_delete = (TextView) convertView.findViewById(R.id.tv_delete);
			convertView.setTag(viewHolder);
		}
		String imageUrl = getItem(position);
		// A null entry becomes an empty path so the concatenation below never produces the text
		// "null".
		if(imageUrl == null){
			imageUrl = "";
		}
		// Entries are stored without a scheme; the prefix turns each one into a file URI for the
		// loader.
		imageLoader.displayImage("file:///"+imageUrl, viewHolder.iv_pic,options);
		viewHolder.tv_delete.setVisibility(View.VISIBLE);
		// The position is captured at bind time and handed to the listener; the adapter itself
		// removes nothing from the list.
		viewHolder.tv_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(listener != null){
					listener.onDeletePic(position);
				}
			}
		});
		return convertView;
	}

	private static class ViewHolder {
		public ImageView iv_pic;
		public TextView tv_delete;
	}

	private void initImageLoader() {
		imageLoader = ImageLoader.getInstance();
		// Loading, empty and failed images all show the designer placeholder.
		options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.ic_designer_pic)
			.showImageForEmptyUri(R.drawable.ic_designer_pic)
			.showImageOnFail(R.drawable.ic_designer_pic)
			.cacheInMemory(true)
			.cacheOnDisc(true)
			.considerExifParams(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.build();
	}
	/**
	 * Null until setOnDeletePicListener is called, and delete taps do nothing until then.
	 */
	private OnDeletePicListener listener;
	public interface OnDeletePicListener{
		void onDeletePic(int position);
	}
	public void setOnDeletePicListener(OnDeletePicListener listener){
		this.listener = listener;
	}
}
