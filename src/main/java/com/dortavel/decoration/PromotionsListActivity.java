/*
 * Shows a list of promotions, either from a local list (when the intent carries a positive list
 * id) or from the network with a load-more footer. onCreate places a ListView into the
 * promotions_list container and adds the footer only in network mode. It then creates the adapter
 * and the fetcher and fills the adapter with the fetcher's current objects. In network mode
 * onResume asks the network for data with 0, and the load-more click asks with 16. The fetcher
 * answers through onPromotionsListChanged or onPromotionsListNoResult, which stop the loading
 * indicator and show or hide the footer. Tapping a row opens PromotionsDetailsActivity with the
 * item's pkid.
 */
package com.dortavel.decoration;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ant.liao.GifView;
import com.dortavel.decoration.adapter.PromotionsListAdapter;
import com.dortavel.decoration.domain.CPList;
import com.dortavel.decoration.domain.PromotionItem;
import com.dortavel.decoration.fetcher.PromotionsListFetcher;

import java.util.List;

public class PromotionsListActivity extends BaseActivity implements PromotionsListFetcher.PromotionsListFetcherListener, AdapterView.OnItemClickListener {
	
	ListView mListView;
	PromotionsListAdapter mListAdapter;
	PromotionsListFetcher mListFetcher;
	View mLoadMoreFooterView;
	/**
	 * Stays null in network mode; it is set only when the intent carries a positive list id.
	 */
	CPList mLocalList=null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_promotions_list);
		
		// A missing extra reads as 0, so such intents fall through to network mode.
		int listid=getIntent().getIntExtra(CPList.class.getSimpleName(), 0);
		if(listid>0){
			mLocalList=new CPList(listid);
		}

		String titleString = getIntent().getStringExtra("title");
		if(titleString!=null)
		{
			setTitle(titleString);
		}
		
		mListView = (ListView) getLayoutInflater().inflate(R.layout.list_project, null);
		{
			ViewGroup viewGroup = (ViewGroup) findViewById(R.id.promotions_list);
			viewGroup.addView(mListView);
			mListView.setDividerHeight(0);
			mListView.setOnItemClickListener(this);
			
			// The footer and mLoadMoreFooterView are created only here, when no local list is
			// used.
			if(mLocalList==null){//not using a local list
			//setup footer view
				View footerVIew = LayoutInflater.from(this).inflate(R.layout.footer_load_more, null);
				GifView gif1=(GifView)footerVIew.findViewById(R.id.gifView1);
				gif1.setGifImage(R.drawable.loading);
				gif1.showCover();
				mListView.addFooterView(footerVIew);
				mLoadMoreFooterView=footerVIew;
			}
		}

		mListAdapter = new PromotionsListAdapter();
		mListView.setAdapter(mListAdapter);
		
		mListFetcher=new PromotionsListFetcher(this, mLocalList);
		// Local lists whose name starts with "Enrolled." are fetched with -1; every other case
		// uses the no-argument fetch.
		if(mLocalList!=null && mLocalList.name.indexOf("Enrolled.")==0){
			mListAdapter.setList(mListFetcher.fetchObjects(-1));
		}
		else{
			mListAdapter.setList(mListFetcher.fetchObjects());
		}
	}

	@Override
	public void onPromotionsListChanged(List<PromotionItem> list) {
		stopLoadingIndicator();
		
		if(list!=null){
			// The footer is hidden once a positive max_count is reached in network mode. For
			// example, with max_count 40, a list of 40 items hides it and a list of 32 leaves it
			// visible.
			if(mLocalList==null && mListFetcher.mList.max_count>0 && 
					list.size()>=mListFetcher.mList.max_count){
				mLoadMoreFooterView.setVisibility(View.INVISIBLE);
			}
			else{
				mLoadMoreFooterView.setVisibility(View.VISIBLE);
			}
			
			mListAdapter.setList(list);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Local lists are never refreshed from the network, but the adapter is invalidated in both
		// modes so the rows redraw.
		if(mLocalList==null)
			mListFetcher.getDataFromNetwork(this,0);
		mListAdapter.notifyDataSetInvalidated();
	}
	
	public void onClick(View v)
	{
		switch(v.getId())
		{
		case R.id.text_load_more://continue loading
			// The indicator starts before the request, so the callback's stopLoadingIndicator
			// restores the label afterwards.
			startLoadingIndicator();
			mListFetcher.getDataFromNetwork(this,16);
			break;
			default:
			super.onClick(v);
		}
	}
	
	private void startLoadingIndicator(){
		TextView textView=(TextView)findViewById(R.id.text_load_more);
		textView.setText("努力加载中...");
		GifView gif1=(GifView)findViewById(R.id.gifView1);
		gif1.setVisibility(View.VISIBLE);
		gif1.showCover();
		gif1.showAnimation();
	}
	
	private void stopLoadingIndicator()
	{
		GifView gif1=(GifView)findViewById(R.id.gifView1);
		gif1.showCover();
		gif1.setVisibility(View.GONE);
	
		TextView textView=(TextView)findViewById(R.id.text_load_more);
		textView.setText("加载更多");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		Object tag = v.getTag();
		// Only rows tagged with an ItemHolder open details; the footer gets no such tag here, so
		// tapping it does nothing in this method.
		if(tag instanceof PromotionsListAdapter.ItemHolder)
		{	
			Intent i=new Intent(this,PromotionsDetailsActivity.class);
			PromotionsListAdapter.ItemHolder h=(PromotionsListAdapter.ItemHolder)v.getTag();
			PromotionItem p=(PromotionItem)h.tagObject;
			String className=p.getClass().getSimpleName();
			// The extra key is the item's runtime simple class name, so the details screen must
			// read the pkid under that same key.
			i.putExtra(className, p.pkid);
			startActivity(i);
		}	
	}

	@Override
	public void onPromotionsListNoResult() {
		stopLoadingIndicator();
		// With no result the footer is hidden, so no further pages can be requested.
		mLoadMoreFooterView.setVisibility(View.INVISIBLE);
	}
}
