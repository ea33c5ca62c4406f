/*
 * Folder list for the picture chooser. Each row shows a 60 dp cover from the folder's first
 * picture, then the folder name with its picture count. The row whose dirPath equals the path set
 * through setSelectedFolder gets a light gray background. Rows are built in code once and then
 * reused, and their children are found by index.
 */
package com.dortavel.decoration.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dortavel.decoration.entity.PictrueFolderEntity;
import com.dortavel.decoration.util.DensityUtil;

import java.util.List;

/**
 * 选择图片：相册文件夹列表（首张图、名称、张数，当前文件夹高亮）
 */
public class ChooseFolderAdapter extends BaseAdapter {

	private Context context;
	private List<PictrueFolderEntity> list;
	private String selectedFolder;

	public ChooseFolderAdapter(Context context) {
		this.context = context;
	}

	public void setList(List<PictrueFolderEntity> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	/**
	 * Stores the selected folder path and redraws so the highlight moves; null highlights no row,
	 * because the comparison below calls equals on the entity's path.
	 */
	public void setSelectedFolder(String dirPath) {
		this.selectedFolder = dirPath;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public PictrueFolderEntity getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Row layout relied on when a row is reused: child 0 is the cover ImageView and child 1 is
		// the name TextView.
		LinearLayout row = (LinearLayout) convertView;
		if (row == null) {
			row = new LinearLayout(context);
			row.setGravity(Gravity.CENTER_VERTICAL);
			int pad = DensityUtil.dip2px(context, 8);
			row.setPadding(pad, pad, pad, pad);
			int size = DensityUtil.dip2px(context, 60);
			ImageView img = new ImageView(context);
			img.setScaleType(ImageView.ScaleType.CENTER_CROP);
			row.addView(img, new LinearLayout.LayoutParams(size, size));
			TextView name = new TextView(context);
			name.setPadding(pad, 0, 0, 0);
			row.addView(name);
		}
		PictrueFolderEntity entity = getItem(position);
		ImageLoader.getInstance().displayImage("file://" + entity.firstPath, (ImageView) row.getChildAt(0));
		((TextView) row.getChildAt(1)).setText(entity.folderName + "（" + entity.picCount + "）");
		// The background is set both ways on every bind, because a reused row may still carry the
		// highlight of a different folder.
		row.setBackgroundColor(entity.dirPath != null && entity.dirPath.equals(selectedFolder)
				? Color.LTGRAY : Color.TRANSPARENT);
		return row;
	}
}
