/*
 * Shows the rows of a MediaStore image cursor as selectable thumbnails. getView calls getFolderAt,
 * which moves the cursor to the row and builds a new FolderEntity from it. That entity is marked
 * selected if its path appears in the static SelectFileActivity.selectedFiles list, which this
 * adapter shares with that activity. A click on a row adds the file to that list or removes it,
 * with a limit of five. It then redraws the rows and notifies the registered SelectionListener.
 */
package com.dortavel.library.adapter;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.dortavel.library.R;
import com.dortavel.library.entity.FolderEntity;
import com.dortavel.library.file.ToastUtils;
import com.dortavel.library.ui.SelectFileActivity;

/**
 * 选择文件的显示adapter
 */

public class FileSelectAdapter extends BaseAdapter {

	private LayoutInflater inflater;

	private Cursor cursor;

	private Context context;

	/**
	 * The cursor must contain the _ID, DATA, SIZE and DISPLAY_NAME columns, because getFolderAt
	 * looks them up with getColumnIndexOrThrow, which throws if a column is missing.
	 */
	public FileSelectAdapter(Context c, Cursor cursor) {
		inflater = LayoutInflater.from(c);
		this.cursor = cursor;
		this.context = c;
	}

	@Override
	public Object getItem(int i) {
		// Returns a newly built entity on every call, so a change to its isSelected is not kept
		// for later calls.
		return getFolderAt(i);
	}

	@Override
	public int getCount() {
		return cursor.getCount();
	}

	public FolderEntity getFolderAt(int index) {
		FolderEntity f = new FolderEntity();

		// The cursor is shared, so every read below depends on this move to the requested row.
		cursor.moveToPosition(index);
		int bucketId = cursor.getInt(cursor
				.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
		String imageUrl = cursor.getString(cursor
				.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
		// The thumbnail path comes from the same DATA column as the image path, so Glide loads the
		// full file itself.
		String thumbImageUrl = cursor.getString(cursor
				.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
		long size = cursor.getLong(cursor
				.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE));
		String folderName = cursor.getString(cursor
				.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME));

		f.bucketId = bucketId;
		f.ImageUrl = imageUrl;
		f.thumbPath = thumbImageUrl;
		f.FolderName = folderName;
		f.size = size;
		f.isSelected = false;

		// Selection is worked out by comparing paths: a row whose path is /a.jpg counts as checked
		// if any entry in the shared list has ImageUrl /a.jpg.
		for (int i = 0; i < SelectFileActivity.selectedFiles.size(); i++) {
			if (SelectFileActivity.selectedFiles.get(i).ImageUrl.equals(imageUrl)) {
				f.isSelected = true;
				break;
			}
		}
		return f;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	/**
	 * Caches the child views of an inflated row so a recycled row skips findViewById.
	 */
	private class ViewHolder {
		public RelativeLayout itemLayout;
		public ImageView selectImage;
		public ImageView picImage;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		ViewHolder holder = null;
		// The entity is built before the recycle check so that both the click listener and the
		// marker use this position's data.
		final FolderEntity folder = getFolderAt(position);

		if (view == null) {
			view = this.inflater.inflate(R.layout.listitem_child_pic, null);
			holder = new ViewHolder();
			holder.itemLayout = (RelativeLayout) view
					.findViewById(R.id.RelativeLayout_Item);
			holder.selectImage = (ImageView) view.findViewById(R.id.imgV_sel);
			holder.picImage = (ImageView) view.findViewById(R.id.imgV_pic);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		// The listener is replaced on every bind because the captured folder differs from one
		// position to the next.
		holder.itemLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Deselecting removes entries by matching the path, because the shared list holds
				// copies and not the row objects.
				if (folder.isSelected) {
					// 反选
					folder.isSelected = false;
					if (SelectFileActivity.selectedFiles != null) {
						for (int i = 0; i < SelectFileActivity.selectedFiles.size(); i++) {
							if (SelectFileActivity.selectedFiles.get(i).ImageUrl.equals(folder.ImageUrl)) {
								SelectFileActivity.selectedFiles.remove(i);
							}
						}
					}
				} else if (SelectFileActivity.selectedFiles.size() >= 5) {
					// 已选满5个的时候
					ToastUtils.show(context, "每次只能选择5个文件");
					// Returning here skips the redraw and the listener call, so nothing changes
					// when five files are already selected.
					return;
				} else {
					// 选择
					folder.isSelected = true;

					// The stored copy keeps the path, size, name, formatted size and edit date;
					// bucketId and thumbPath are not copied.
					FolderEntity selectImageEntity = new FolderEntity();
					selectImageEntity.ImageUrl = folder.ImageUrl;
					selectImageEntity.size = folder.size;
					selectImageEntity.FolderName = folder.FolderName;
					selectImageEntity.fileSize = folder.fileSize;
					selectImageEntity.fileEditDate = folder.fileEditDate;
					SelectFileActivity.selectedFiles.add(selectImageEntity);
				}
				// Rebinding rebuilds each entity from the cursor and the updated list, so the
				// markers show the new state.
				notifyDataSetChanged();

				selectionListener.onSelectionChanged();
			}
		});

		// 设置选择按钮的状态
		if (folder.isSelected) {
			holder.selectImage.setSelected(true);
		} else {
			holder.selectImage.setSelected(false);
		}

		Glide.with(context).load("file://" + folder.thumbPath).centerCrop()
				.sizeMultiplier(0.1f).into(holder.picImage);
		return view;
	}

	private SelectionListener selectionListener = null;

	/**
	 * 设置图片选中改变的监听器
	 */
	public void setSelectionListener(SelectionListener selectionListener) {
		this.selectionListener = selectionListener;
	}

	/**
	 * Called after each successful select or deselect.
	 */
	public interface SelectionListener {
		public void onSelectionChanged();
	}

}
