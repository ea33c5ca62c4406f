/*
 * Shows one author's photos in a grid and lets the user add all of them to favorites, or remove
 * all of them, in one step. onCreate reads the author id from the intent and builds the fetcher
 * with this activity as its listener. Each onResume sets the title and asks for page 0, and
 * onAuthorPhotoListChanged then rebuilds the adapter from the fetcher's objects and sets the favor
 * button. The favorite helpers all read mPhotoAdapter.mList, so onClick ignores the favor button
 * until the first result has built the adapter. Tapping a photo opens AuthorPhotoDetailActivity at
 * that position.
 */
package com.dortavel.decoration;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.dortavel.decoration.adapter.AuthorPhotoAdapter;
import com.dortavel.decoration.domain.AlbumItem;
import com.dortavel.decoration.domain.AuthorItem;
import com.dortavel.decoration.domain.CPList;
import com.dortavel.decoration.fetcher.AuthorPhotoListFetcher;
import com.dortavel.decoration.image.SharedImageFetcher;
import com.dortavel.decoration.persist.CPBaseDB;
import com.dortavel.decoration.persist.UserDB;

import java.util.List;

public class AuthorPhotoActivity extends BaseActivity implements AuthorPhotoListFetcher.AuthorPhotoListFetcherListener{

	protected AuthorItem mAuthor;
	protected AuthorPhotoListFetcher mListFetcher;
	private GridView mGridView;
	private AuthorPhotoAdapter mPhotoAdapter;
	/**
	 * Filled with the default display's metrics in onCreate, before any adapter exists, and handed
	 * to each AuthorPhotoAdapter.
	 */
	private DisplayMetrics mEtric = new DisplayMetrics();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_author_photo);
		getWindowManager().getDefaultDisplay().getMetrics(mEtric); 
		// A missing extra gives author id 0.
		initData(getIntent().getIntExtra(AuthorItem.class.getSimpleName(), 0));
		initTitleBar();
	}
	
	private void initData(int authorId){
		mAuthor = AuthorItem.AuthorItemFromId(authorId);
		
		mGridView = (GridView)findViewById(R.id.author_photo_grid);
		mListFetcher = new AuthorPhotoListFetcher(this, mAuthor);
		
		mGridView.setOnItemClickListener(itemListener);
	}
	
	protected void initTitleBar(){
		
        ViewGroup toolbar = (ViewGroup)findViewById(R.id.nav_toolbar);
        ViewGroup newToolbar = (ViewGroup)getLayoutInflater().inflate(R.layout.navtools_share_favor, null);
        View v = newToolbar.getChildAt(0);
        // The child has to leave the inflated parent first, because addView throws
        // IllegalStateException for a view that already has a parent.
        newToolbar.removeView(v);
        toolbar.addView(v);
	}
	@Override
	protected void onResume() {
		super.onResume();
		
		TextView titleTextView = (TextView)findViewById(R.id.top_title);
        titleTextView.setText(mAuthor.name);
        
        mListFetcher.getDataFromNetwork(this, 0);
        
	}

	@Override
	public void onAuthorPhotoListChanged(List<AlbumItem> list) {
		if(list != null){
			
			// The adapter is built from mListFetcher.fetchObjects(), not from the list argument,
			// which only gates the update; a null list leaves the grid as it was.
			mPhotoAdapter = new AuthorPhotoAdapter(this, mListFetcher.fetchObjects(), mEtric, SharedImageFetcher.getSharedFetcher(this));
			mGridView.setAdapter(mPhotoAdapter);
			
			findViewById(R.id.navtool_favor).setSelected(isInFavorites());
		}
	}
	
	/**
	 * The favorites list is looked up once from the first item's category, and every photo is
	 * checked against it. The result is true only if all photos are in it, so an empty grid counts
	 * as favorited (0 items, the loop never runs, true).
	 */
	private boolean isInFavorites(){
		int maxCount = mPhotoAdapter.mList.size();
		CPList list = null;
		for (int i = 0; i < maxCount; i++) {
			AlbumItem item = mPhotoAdapter.mList.get(i);
			if(list == null){
				list = CPList.listWithName(item.favoritesCategoryName());
			}
			if(!list.hasItem(item)){
				return false;
			}
		}
		return true;
	}
	private void toggleFavorites(boolean addOrRemove){
		if(addOrRemove){
			addToFavortites();
		}else {
			removeFromFavorites();
		}
	}
	/**
	 * Runs under CPBaseDB.sDatabaseSync, with the shared database opened before the loop and
	 * released after it, so all inserts happen in one hold of the lock. Photos already in
	 * favorites are skipped.
	 */
	private void addToFavortites(){
		int maxCount = mPhotoAdapter.mList.size();
		CPList list = null;
		synchronized (CPBaseDB.sDatabaseSync) {

		UserDB.shareDB.getShareDatabase();
		for (int i = 0; i < maxCount; i++) {
			AlbumItem item = mPhotoAdapter.mList.get(i);
			if(list == null){
				list = CPList.listWithName(item.favoritesCategoryName());
			}
			if(!item.isInFavorites()){
				list.addItem(item);
			}
		}
		UserDB.shareDB.releaseShareDatabase();
		}
		
	}
	private void removeFromFavorites(){
		int maxCount = mPhotoAdapter.mList.size();
		CPList list = null;
		StringBuffer sBuffer = null;
		for (int i = 0; i < maxCount; i++) {
			AlbumItem item = mPhotoAdapter.mList.get(i);
			if(list == null){
				list = CPList.listWithName(item.favoritesCategoryName());
				// The statement prefix is built once, with the list's pkid, when the first item
				// resolves the list.
				sBuffer = new StringBuffer(String.format("DELETE from %s WHERE %s=%d and %s in (", 
						"listitem","list",list.pkid,"item"));
			}
			// The comma is left off after the last item, so pkids 5 and 9 in list 3 give DELETE
			// from listitem WHERE list=3 and item in (5,9).
			sBuffer.append(String.format("%d%s", item.pkid, (i==maxCount-1)?"":","));
		}
		// sBuffer stays null only when the grid has no items, so in that case the database is
		// never opened.
		if(sBuffer == null){
			// nothing to remove
			return;
		}
		sBuffer.append(")");
		synchronized (CPBaseDB.sDatabaseSync) {
			SQLiteDatabase db = UserDB.shareDB.getShareDatabase();
			db.execSQL(sBuffer.toString());
			UserDB.shareDB.releaseShareDatabase();
		}
		
	}
	
	/**
	 * Passes the position, the author's name and the author's pkid; AuthorPhotoDetailActivity
	 * reads them back from the extras under these same keys.
	 */
	AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
			Intent intent = new Intent();
    		intent.setClass(AuthorPhotoActivity.this, AuthorPhotoDetailActivity.class);
    		intent.putExtra("position", position);
    		Bundle bundle = new Bundle();
    		bundle.putString("author", mAuthor.name);
    		bundle.putInt("position",position);
    		bundle.putInt("author_id", mAuthor.pkid);
    		intent.putExtras(bundle);
    		startActivity(intent);
		}
	};
	
	@Override
	public void onClick(View v){
		switch (v.getId()) {
		case R.id.navtool_favor:{
			if(mPhotoAdapter == null){
				break;
			}
			// The action follows the state before the click: an unselected button means add all,
			// and then the button flips. For example, false leads to toggleFavorites(true), which
			// adds, and the button ends selected.
			toggleFavorites(!v.isSelected());
			v.setSelected(!v.isSelected());
		}break;
		default:{
			// Other ids fall through to BaseActivity.
			super.onClick(v);
		}
		
		}
	}
	
}
