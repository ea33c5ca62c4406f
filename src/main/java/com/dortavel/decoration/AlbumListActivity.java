/*
 * Shows a paged list of albums, taken either from a numbered local list passed in the intent or
 * from the network, where filter pickers and a load-more footer are also offered. onCreate builds
 * the list view, a header holder for the no-result view and, in network mode only, the footer,
 * then posts initDataRunnable to fill the adapter and start the first fetch. The fetcher answers
 * through onAlbumListChanged or onAlbumListNoResult, which stop the footer spinner and swap the
 * no-result header out or in. Filter picks set a fetch parameter and refetch, and album taps open
 * AlbumDetailsActivity with the album's position in the fetcher's list.
 */
package com.dortavel.decoration;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ant.liao.GifView;
import com.dortavel.decoration.adapter.AlbumListAdapter;
import com.dortavel.decoration.domain.AlbumItem;
import com.dortavel.decoration.domain.CPList;
import com.dortavel.decoration.domain.TagItem;
import com.dortavel.decoration.fetcher.AlbumListFetcher;
import com.dortavel.decoration.image.SharedImageFetcher;
import com.dortavel.decoration.util.ObjectPicker;
import com.dortavel.decoration.widget.OverPullWrap;

import java.util.ArrayList;
import java.util.List;

public class AlbumListActivity extends BaseActivity implements AlbumListFetcher.AlbumListFetcherListener {
	/**
	 * Set only when the intent carries a positive list id; null selects network mode, which adds
	 * the footer and the initial network fetch.
	 */
	CPList						mLocalList;
	ListView					mListView;
	AlbumListAdapter			mListAdapter;
	AlbumListFetcher			mListFetcher;
	View						mNoResultHeaderView;
	FrameLayout					mNoResultHeaderHolder;
	/**
	 * Stays null in local mode, so code that touches the footer checks it first.
	 */
	View						mLoadMoreFooterView;
	Handler						mHandler;
	OverPullWrap				pullWrap; 

	/**
	 * Runs 100ms after onCreate: shows whatever the fetcher already holds, then, in network mode
	 * only, starts a fetch with 0 as the second argument.
	 */
	Runnable initDataRunnable = new Runnable() {
		@Override
		public void run() {
			mListAdapter.setList(mListFetcher.fetchObjects());
			if ( mLocalList == null && mListFetcher != null ) {
				startLoadingIndicator();
				mListFetcher.getDataFromNetwork(AlbumListActivity.this, 0);
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_album_list);

		// A missing extra yields 0, so ids of 0 or below mean no local list.
		int listid = getIntent().getIntExtra(CPList.class.getSimpleName(), 0);
		if ( listid > 0 ) {
			mLocalList = new CPList(listid);
		}

		mListView = (ListView)getLayoutInflater().inflate(R.layout.list_project, null);
		mListView.setDividerHeight(0);			// don't show divider.
		
		ViewGroup content = (ViewGroup)findViewById(R.id.album_list);
		if ( mLocalList == null ) {
			// set load more footer.
			View footerView = LayoutInflater.from(this).inflate(R.layout.footer_load_more, null);
			
		    GifView gif1 = (GifView) footerView.findViewById(R.id.gifView1);
		    gif1.setGifImage(R.drawable.loading);
		    // The gif stays still until startLoadingIndicator runs.
		    gif1.showCover();			// pause animation.
		    
			mListView.addFooterView(footerView);
			content.addView(mListView);
			mLoadMoreFooterView = footerView;
		} else {
			content.addView(mListView);
		}

		mListAdapter = new AlbumListAdapter(SharedImageFetcher.getSharedFetcher(this));
		// The header is registered before setAdapter, as older ListView versions require; the
		// no-result view later goes into and out of this holder instead of adding or removing
		// header views.
		mNoResultHeaderHolder = new FrameLayout(this);
		mListView.addHeaderView(mNoResultHeaderHolder, null, false);
		mListView.setAdapter(mListAdapter);
	
		mListFetcher = new AlbumListFetcher(this, mLocalList);

		mHandler = new Handler();
		mHandler.postDelayed(initDataRunnable, 100);	// initiate data fetch after 100ms.
	}
	
	@Override
	protected void onResume() {
		super.onResume();

		// Redraws rows with the adapter's current data each time the screen returns.
		mListAdapter.notifyDataSetChanged();
	}

	@Override
	public void onAlbumListChanged(List<AlbumItem> list) {
		stopLoadingIndicator();
		
		// remove no result view.
		if ( mNoResultHeaderView != null ) {
			mNoResultHeaderHolder.removeView(mNoResultHeaderView);
			mNoResultHeaderView = null;
		}
		
		// A null list only stops the spinner and drops the no-result header; the adapter keeps its
		// old rows.
		if ( list != null ) {
			// A full page of 12 items suggests more exist. A shorter page hides the footer, and a
			// local list has no footer.
			if ( mLoadMoreFooterView != null ) {
				if ( mLocalList != null || list.size() >= 12 )		// means more data
					mLoadMoreFooterView.setVisibility(View.VISIBLE);
				else
					mLoadMoreFooterView.setVisibility(View.INVISIBLE);
			}
			
			mListAdapter.setList(list);
		}
	}

	/**
	 * Builds a new list with an "All" entry of value 0 at index 0 followed by the given items, so
	 * picker index 0 always means that entry.
	 */
	private List<TagItem> addAllTypeItems(List<TagItem> orgList) {
		List<TagItem> list = new ArrayList<TagItem>();

		// add 'All'
		TagItem allTagItem = new TagItem();
		allTagItem.name = "全部";
		allTagItem.value = 0;
		list.add(allTagItem);
		
		list.addAll(orgList);
		
		return list;
	}
	
	/**
	 * The list is rebuilt from the named tag on every call, and onObjectPicked rebuilds it again
	 * before indexing, so both calls must yield the same order.
	 */
	private List<TagItem> getFilterSpaceItems() {
		TagItem item = TagItem.tagItemWithName("图库空间", 0);

		return addAllTypeItems(item.subitems());
	}

	private List<TagItem> getFilterStyleItems() {
		TagItem item = TagItem.tagItemWithName("图库风格", 0);
		
		return addAllTypeItems(item.subitems());
	}

	private List<TagItem> getFilterGradeItems() {
		TagItem item = TagItem.tagItemWithName("图库档次", 0);

		return addAllTypeItems(item.subitems());
	}

	/**
	 * Lets updateFilterView relabel whichever filter button opened the picker.
	 */
	TextView	mLastFilterTextView;
	
	protected void updateFilterView(final String title, final String categoryName) {
		if ( mLastFilterTextView != null ) {
			// Picking the "All" entry shows the category name passed in instead of the item name.
			String newTitle = title.equals("全部")?categoryName:title;
			
			mLastFilterTextView.setText(newTitle);
		}
	}

	@Override
	public void onClick(final View view) {
		AlbumItem album;

		// Any clicked TextView is remembered, but only the picker callbacks use it.
		if ( view instanceof TextView ) {
			mLastFilterTextView = (TextView)view;
		}
		
		switch (view.getId()) {
		case R.id.filter_style:
			new ObjectPicker<TagItem>(this, getFilterStyleItems(), 0).show(new ObjectPicker.OnObjectPickListener() {
				@Override
				public void onObjectPicked(int index) {
					TagItem item = getFilterStyleItems().get(index);
					// Set the filter, refetch with 0, and invalidate the adapter so rows from the
					// old filter are not shown meanwhile.
					mListFetcher.setFetchParam("style", item.value);
					mListFetcher.getDataFromNetwork(AlbumListActivity.this, 0);
					mListAdapter.notifyDataSetInvalidated();
					updateFilterView(item.name, "风格");
				}
			});
			break;
		case R.id.filter_space:
			new ObjectPicker<TagItem>(this, getFilterSpaceItems(), 0).show(new ObjectPicker.OnObjectPickListener() {
				@Override
				public void onObjectPicked(int index) {
					TagItem item = getFilterSpaceItems().get(index);
					mListFetcher.setFetchParam("space", item.value);
					mListFetcher.getDataFromNetwork(AlbumListActivity.this, 0);
					mListAdapter.notifyDataSetInvalidated();
					updateFilterView(item.name, "空间");
				}
			});
			break;
		case R.id.filter_grade:
			new ObjectPicker<TagItem>(this, getFilterGradeItems(), 0).show(new ObjectPicker.OnObjectPickListener() {
				@Override
				public void onObjectPicked(int index) {
					TagItem item = getFilterGradeItems().get(index);
					mListFetcher.setFetchParam("grade", item.value);
					mListFetcher.getDataFromNetwork(AlbumListActivity.this, 0);
					mListAdapter.notifyDataSetInvalidated();
					updateFilterView(item.name, "档次");
				}
			});
			break;
		case R.id.text_load_more:
			if ( mListAdapter != null ) {
				startLoadingIndicator();
				
				// Passes 12 where the first fetch passes 0, matching the page size tested in
				// onAlbumListChanged.
				mListFetcher.getDataFromNetwork(AlbumListActivity.this, 12);
			}
			break;
		case R.id.album_picture1a:
		case R.id.album_picture1b:
		case R.id.album_picture1c:
		case R.id.album_picture2a:
		case R.id.album_picture2b:
		case R.id.album_picture3a:
		case R.id.album_picture3b:
		case R.id.album_picture3c:
			if ( mListFetcher == null )
				break;
			
			// Each picture view carries its AlbumItem as tag; if its pkid is not in the fetcher's
			// list, nothing opens.
			album = (AlbumItem)view.getTag();
			int idx = getIndexOfAlbum(album);
			if ( idx >= 0 ) {
				Intent i = new Intent(this, AlbumDetailsActivity.class);
				i.putExtra("index", idx);
				startActivity(i);
			}
			break;
		default:
			super.onClick(view);
		}
	}

	/**
	 * Linear search by pkid; returns the first match's index or -1.
	 */
	private int getIndexOfAlbum(AlbumItem album) {
		List<AlbumItem> list = mListFetcher.fetchObjects();
		
		for ( int i = 0; i < list.size(); i++ ) {
			AlbumItem item = list.get(i);
			
			if ( item.pkid == album.pkid )
				return i;
		}
		
		return -1;
	}
	
	/**
	 * Needs the footer, which only exists in network mode.
	 */
	private void startLoadingIndicator() {
		TextView textView = (TextView)mLoadMoreFooterView.findViewById(R.id.text_load_more);
		textView.setText("努力加载中...");

		GifView gif1 = (GifView) mLoadMoreFooterView.findViewById(R.id.gifView1);
		gif1.setVisibility(View.VISIBLE);
	    // Covering and then showing the animation restarts the gif.
	    gif1.showCover();			// pause animation.
	    gif1.showAnimation();		// enable animation.
	}

	private void stopLoadingIndicator() {
		if ( mLoadMoreFooterView == null )
			return;
		GifView gif1 = (GifView) mLoadMoreFooterView.findViewById(R.id.gifView1);
	    gif1.showCover();			// pause animation.
	    gif1.setVisibility(View.GONE);
	    
		TextView textView = (TextView)mLoadMoreFooterView.findViewById(R.id.text_load_more);
		textView.setText("加载更多");
	}
	
	@Override
	public void onAlbumListNoResult() {
		stopLoadingIndicator();
		
		// set 'No Result' header.
		if ( mNoResultHeaderView == null ) {
			// Inflating with the holder gives layout params without attaching; the null check
			// means the view is added only once, and the footer is hidden.
			mNoResultHeaderView = getLayoutInflater().inflate(R.layout.list_header_no_result, mNoResultHeaderHolder, false);
			mNoResultHeaderHolder.addView(mNoResultHeaderView);
			if ( mLoadMoreFooterView != null )
				mLoadMoreFooterView.setVisibility(View.INVISIBLE);
		}
	}
}
