/*
 * Shows a list of articles from one of two sources: a local list, when the intent carries a CPList
 * id above 0, or the network, with filter pickers and a load-more footer. onCreate builds the list
 * view, adapter and ArticleListFetcher, then posts initDataRunnable. That runnable fills the
 * adapter from fetchObjects and, in network mode only, starts the spinner and requests data. The
 * fetcher reports back through onArticleListChanged or onArticleListNoResult, which stop the
 * spinner, swap the no-result header and set the footer's visibility. A filter pick sets a fetch
 * parameter and refetches passing 0, while the load-more text refetches passing 10.
 */
package com.dortavel.decoration;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ant.liao.GifView;
import com.dortavel.decoration.adapter.ArticleListAdapter;
import com.dortavel.decoration.domain.ArticleItem;
import com.dortavel.decoration.domain.CPList;
import com.dortavel.decoration.domain.TagItem;
import com.dortavel.decoration.fetcher.ArticleListFetcher;
import com.dortavel.decoration.image.SharedImageFetcher;
import com.dortavel.decoration.util.ObjectPicker;
import com.dortavel.decoration.widget.PullLoadMoreWrap;

import java.util.ArrayList;
import java.util.List;

public class ArticleListActivity extends BaseActivity implements 
	ArticleListFetcher.FetcherListener, AdapterView.OnItemClickListener 
{
	Handler mHandler;
	ListView mListView;
	View mNoResultHeaderView;
	/**
	 * Stays in the list as a header for the activity's lifetime; only its child,
	 * mNoResultHeaderView, is added and removed.
	 */
	FrameLayout mNoResultHeaderHolder;
	/**
	 * Exists only in network mode; it stays null when a local list is shown.
	 */
	View mLoadMoreFooterView;
	
	ArticleListAdapter mListAdapter;
	ArticleListFetcher mListFetcher;
	
	/**
	 * Non-null only when the intent gave a positive CPList id, and its presence selects local mode
	 * throughout the class.
	 */
	CPList mLocalList;
	PullLoadMoreWrap pullWrap;
	@Override
	protected void onResume()
	{
		super.onResume();
		// Forces the rows to be rebuilt whenever the activity returns to the front, for example
		// after the details screen closes.
		mListAdapter.notifyDataSetInvalidated();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_article_list);
		
		int listid = getIntent().getIntExtra(
				CPList.class.getSimpleName(), 0);
		// The extra's key is the simple class name "CPList"; the default 0 or any negative id
		// means network mode.
		if (listid > 0) {
			mLocalList = new CPList(listid);
		}

		mListView = (ListView) getLayoutInflater().inflate(
				R.layout.list_project, null);
		mListView.setDividerHeight(0);
		
		ViewGroup content = (ViewGroup) findViewById(R.id.article_list);
		
		if (mLocalList == null)
		{
			int resId = R.layout.footer_load_more;
			View footerView = LayoutInflater.from(this).inflate(resId, null);
			GifView gif1 = (GifView) footerView.findViewById(R.id.gifView1);
			gif1.setGifImage(R.drawable.loading);
			gif1.showCover();
			
			mListView.addFooterView(footerView);
			mNoResultHeaderHolder = new FrameLayout(this);
			// The empty holder is attached as a non-selectable header before setAdapter, so the
			// no-result view can later go inside it without adding a header to the list
			// afterwards.
			mListView.addHeaderView(mNoResultHeaderHolder, null, false);
			
			content.addView(mListView);
			mLoadMoreFooterView = footerView;
		}
		else
		{
			content.addView(mListView);
		}
		
		mListAdapter = new ArticleListAdapter(
				SharedImageFetcher.getSharedFetcher(this));
		mListView.setAdapter(mListAdapter);
		mListView.setOnItemClickListener(this);
		
		mListFetcher = new ArticleListFetcher(this, mLocalList);
		
		mHandler = new Handler();
		// The 20 ms delay lets onCreate finish before the first load and spinner run.
		mHandler.postDelayed(initDataRunnable, 20);
	}

	Runnable initDataRunnable = new Runnable()
	{
		@Override
		public void run()
		{
			// Shows whatever the fetcher already holds before any network request.
			mListAdapter.setList(mListFetcher.fetchObjects());
			
			if (mLocalList == null && mListFetcher != null) {
				startLoadingIndicator();
				mListFetcher.getDataFromNetwork(ArticleListActivity.this, 0);
			}
		}
	};
	
	
	public void onArticleListChanged(List<ArticleItem> list)
	{
		stopLoadingIndicator();
		
		if (mNoResultHeaderView != null) {
			mNoResultHeaderHolder.removeView(mNoResultHeaderView);
			mNoResultHeaderView = null;
		}
		
		if (list != null)
		{
			// In network mode the footer is hidden once the list holds at least the fetcher's
			// max_count, e.g. max_count 20 and 20 items; with fewer items it stays visible for
			// another load.
			if (mLocalList == null && list.size() >= mListFetcher.mList.max_count) {
				mLoadMoreFooterView.setVisibility(View.INVISIBLE);
			} else {
				mLoadMoreFooterView.setVisibility(View.VISIBLE);
			}
			
			mListAdapter.setList(list);
		}
	}
	
	private List<TagItem> getFilterProcessItems()
	{
		TagItem tagItem = TagItem.tagItemWithName(
				"article>category", 0);
		return addAllTypeItems(tagItem.subitems());
	}
	
	private List<TagItem> getFilterStyleItems()
	{
		TagItem tagItem = TagItem.tagItemWithName("风格", 2);
		return addAllTypeItems(tagItem.subitems());
	}
	
	private List<TagItem> getFilterAreaItems()
	{
		TagItem tagItem = TagItem.tagItemWithName("面积", 2);
		return addAllTypeItems(tagItem.subitems());
	}
	
	@Override
	public void onClick(View v) {
		if (v instanceof TextView) {
			// Remembered before the picker opens, so the pick callback relabels the filter view
			// that was tapped.
			mLastFilterTextView = (TextView) v;
		}
		
		switch (v.getId())
		{
		case R.id.filter_process:
		{
			ObjectPicker<TagItem> picker = new ObjectPicker<TagItem>(
					this, getFilterProcessItems(), 0);
			picker.show(new ObjectPicker.OnObjectPickListener() {
				@Override
				public void onObjectPicked(int index) {
					
					// The list is built again here, and the index relies on it having the same
					// order as the one the picker showed; index 0 is the added "全部" item with
					// value 0.
					TagItem tagItem = getFilterProcessItems().get(index);
					
					mListFetcher.setFetchParam("process", tagItem.value);
					mListFetcher.getDataFromNetwork(
							ArticleListActivity.this, 0);
					
					mListAdapter.notifyDataSetInvalidated();
					
					updateFilterView(tagItem.name, "装修阶段");
				}
			});
		}
			break;
			
		case R.id.filter_style:
		{
			ObjectPicker<TagItem> picker = new ObjectPicker<TagItem>(
					this, getFilterStyleItems(), 0);
			picker.show(new ObjectPicker.OnObjectPickListener() {
				@Override
				public void onObjectPicked(int index) {
					
					TagItem tagItem = getFilterStyleItems().get(index);
					
					mListFetcher.setFetchParam("style", tagItem.value);
					mListFetcher.getDataFromNetwork(
							ArticleListActivity.this, 0);
					
					mListAdapter.notifyDataSetInvalidated();
					
					updateFilterView(tagItem.name, "风格");
				}
			});
		}
			break;
		case R.id.filter_type:
		{
			ObjectPicker<TagItem> picker = new ObjectPicker<TagItem>(
					this, getFilterAreaItems(), 0);
			picker.show(new ObjectPicker.OnObjectPickListener() {
				@Override
				public void onObjectPicked(int index) {
					
					TagItem tagItem = getFilterAreaItems().get(index);
					
					mListFetcher.setFetchParam("square", tagItem.value);
					mListFetcher.getDataFromNetwork(
							ArticleListActivity.this, 0);
					
					mListAdapter.notifyDataSetInvalidated();
					
					updateFilterView(tagItem.name, "面积");
				}
			});
		}
			break;
			
		case R.id.text_load_more:
		{
			startLoadingIndicator();
			if (mListFetcher != null) {
				// The load-more text passes 10, where the initial load and the filter loads pass
				// 0.
				mListFetcher.getDataFromNetwork(this, 10);
			}
		}
			break;

		default:
			// Ids not handled here fall through to BaseActivity.
			super.onClick(v);
			break;
		}
	}
	
	/**
	 * Needs mLoadMoreFooterView, which exists only in network mode.
	 */
	private void startLoadingIndicator()
	{
		((TextView) mLoadMoreFooterView.findViewById(R.id.text_load_more))
		.setText("努力加载中...");
		
		GifView gif1 = (GifView) 
				mLoadMoreFooterView.findViewById(R.id.gifView1);
		gif1.setVisibility(View.VISIBLE);
		gif1.showCover();
		gif1.showAnimation();
	}
	
	private void stopLoadingIndicator()
	{
		GifView gif1 = (GifView) 
				mLoadMoreFooterView.findViewById(R.id.gifView1);
		gif1.showCover();
		gif1.setVisibility(View.GONE);
		
		((TextView) mLoadMoreFooterView.findViewById(R.id.text_load_more))
		.setText("加载更多");
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Header and footer rows carry no ItemHolder tag, so only article rows open the details
		// screen.
		if (view.getTag() instanceof ArticleListAdapter.ItemHolder) {
			Intent intent = new Intent(this, ArticleDetailsPagingActivity.class);
			ArticleListAdapter.ItemHolder itemHolder = 
					(ArticleListAdapter.ItemHolder) view.getTag();
			ArticleItem articleItem = (ArticleItem) itemHolder.tagObject;
			
			String className = articleItem.getClass().getSimpleName();
			
			// The extra's key is the item's runtime simple class name, and its value is the item's
			// pkid.
			intent.putExtra(className, articleItem.pkid);
			startActivity(intent);
		}
	}

	TextView mLastFilterTextView;
	
	protected void updateFilterView(String text, String defText)
	{
		if (mLastFilterTextView != null)
		{
			// A pick of "全部" puts back the filter's default caption, e.g. "风格", instead of showing
			// the word "全部".
			mLastFilterTextView.setText(text.equals("全部") ? defText : text);
		}
	}
	
	/**
	 * Returns a new list with a "全部" item of value 0 first, followed by orgList, so picker index 0
	 * means no filter; e.g. three style tags give four entries.
	 */
	private List<TagItem> addAllTypeItems(List<TagItem> orgList)
	{
		List<TagItem> list = new ArrayList<TagItem>();
		
		TagItem allTagItem = new TagItem();
		allTagItem.name = "全部";
		allTagItem.value = 0;
		list.add(allTagItem);
		list.addAll(orgList);
		return list;
	}
	@Override
	public void onArticleListNoResult() {
		stopLoadingIndicator();
		
		// Inflated only once, so repeated no-result reports leave a single view in the holder
		// until onArticleListChanged removes it.
		if (mNoResultHeaderView == null) {
			mNoResultHeaderView = getLayoutInflater()
					.inflate(R.layout.list_header_no_result, mNoResultHeaderHolder, false);
			
			mNoResultHeaderHolder.addView(mNoResultHeaderView);
			mLoadMoreFooterView.setVisibility(View.INVISIBLE);
		}
	}
}
