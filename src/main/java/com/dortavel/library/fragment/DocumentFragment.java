/*
 * Lists document files found in the external MediaStore files table. onCreateView inflates the
 * layout and finds its views. If external storage is mounted, it attaches a FolderSelectAdapter
 * over an empty list and starts a worker thread. That thread queries the files, keeps only
 * existing files with document extensions and posts message 2 to loadHandler. The handler sorts
 * the result with FolderEditDateComparator, gives it to the adapter and switches between the list
 * and the empty view. Messages with what 1 are forwarded to the handler set through
 * setResultHandler; the adapter holds loadHandler and can post them.
 */
package com.dortavel.library.fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dortavel.library.R;
import com.dortavel.library.adapter.FolderSelectAdapter;
import com.dortavel.library.entity.FolderEntity;
import com.dortavel.library.file.FileSizeUtils;
import com.dortavel.library.file.FolderEditDateComparator;
import com.dortavel.library.widget.EmptyView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 
 * 文档选择的fragment
 * 
 */

public class DocumentFragment extends Fragment {
	
	private View rootView;

	private ListView listView;

	private FolderSelectAdapter adapter;
	
	private EmptyView emptyView;

	private Handler resultHandler;
	
	/**
	 * Message code for a finished query; loadHandler also handles code 1.
	 */
	private final int loadedWhat = 2;
	
	
	private List<FolderEntity> folders = new ArrayList<FolderEntity>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		rootView = inflater.inflate(R.layout.fragment_select_file, null);
		initViews();
		loadFiles();
		return rootView;
	}

	private void initViews() {
		listView = (ListView) rootView.findViewById(R.id.lv_pic);
		emptyView = (EmptyView)rootView.findViewById(R.id.view_empty);
	}

	/**
	 * 获取文档
	 */
	private void loadFiles() {
		// If storage is not mounted, no adapter is set and no query runs.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			
			adapter = new FolderSelectAdapter(getActivity(),folders,loadHandler);
			listView.setAdapter(adapter);
			
			// Clearing first keeps an earlier result from showing while the new query runs.
			folders.clear();
			adapter.notifyDataSetChanged();
			
			new QueryThread().start();
			
		}
	}

	class QueryThread extends Thread {

		public void run() {
			// Reassigns the field on the worker thread; the adapter keeps the old list until the
			// handler calls setFolders.
			folders = queryFiles();
			loadHandler.sendEmptyMessage(loadedWhat);
		}
	}

	private List<FolderEntity> queryFiles() {
		List<FolderEntity> lst = new ArrayList<FolderEntity>();
		Cursor mCursor = null;
		try {

			String[] projection = new String[] {
					MediaStore.Files.FileColumns._ID,
					MediaStore.Files.FileColumns.DATA,
					MediaStore.Files.FileColumns.SIZE };

			// The query has no selection, so every row of the external volume is scanned and
			// filtered here in Java.
			mCursor = getActivity().getContentResolver().query(
					MediaStore.Files.getContentUri("external"), projection,
					null, null, null);

			// The column indexes are looked up once, outside the loop.
			int dataIndex = mCursor.getColumnIndex(MediaStore.Files.FileColumns.DATA);
			int sizeIndex = mCursor.getColumnIndex(MediaStore.Files.FileColumns.SIZE);
			
			while (mCursor.moveToNext()) {

				String path = mCursor.getString(dataIndex);
				
				// Skips rows with no path or with an extension that is not supported.
				if(path == null || !isDocumentFile(path)){
					continue;
				}
				
				File file = new File(path);
				// Drops rows whose file no longer exists on disk.
				if(!file.exists()){
					continue;
				}
				FolderEntity entity = new FolderEntity();
				entity.FolderName = file.getName();
				entity.ImageUrl = path;
				entity.size = mCursor.getLong(sizeIndex);
				entity.fileSize = FileSizeUtils.formatSize(mCursor.getLong(sizeIndex));
				entity.fileEditDate = file.lastModified();
				lst.add(entity);

			}

		} catch (Exception e) {
			// Any failure, including a null cursor, is logged, and the entries collected so far
			// are returned.
			e.printStackTrace();
		} finally {
			if (mCursor != null) {
				mCursor.close();
			}
		}

		return lst;
	}
	
	// 目前只支持doc 、docx、xls 、xlsx、ppt、pptx、pdf
		public static boolean isDocumentFile(String path) {
			String name = path.toLowerCase();
			// Matches the end of the lower-cased path, so "Report.PDF" is accepted but
			// "report.pdf.bak" is not.
			return name.endsWith(".doc") || name.endsWith(".docx")
					|| name.endsWith(".xls") || name.endsWith(".xlsx")
					|| name.endsWith(".ppt") || name.endsWith(".pptx")
					|| name.endsWith(".pdf");
		}
	
	/**
	 * Runs on the looper of the thread that created the fragment, so the view updates happen
	 * there.
	 */
	private Handler loadHandler = new Handler() {

		public void handleMessage(Message msg) {

			switch (msg.what) {

			case loadedWhat:
				if (adapter != null) {
					Collections.sort(folders, new FolderEditDateComparator());
					adapter.setFolders(folders);
					
					// An empty result hides the list and shows the empty view in its other-type
					// mode.
					if (folders.size()==0) {
						emptyView.setVisibility(View.VISIBLE);
						listView.setVisibility(View.GONE);
						emptyView
								.setMode(EmptyView.Mode.TYPE_EMPTY_OTHER);
					} else {
						emptyView.setVisibility(View.GONE);
						listView.setVisibility(View.VISIBLE);
					}
				}
				break;

			case 1:
				if(resultHandler!=null){
					resultHandler.sendEmptyMessage(1);
				}
				break;

			}
		}
	};
	
	/**
	 * The host sets this to receive the forwarded code 1 messages.
	 */
	public void setResultHandler(Handler handler){
		this.resultHandler = handler;
	}
}
