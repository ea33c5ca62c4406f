/*
 * Shows one article page by page in a web view. onCreate builds the fetcher for the article id
 * from the intent, sets up the title bar, web view and page popover, then requests page 0. The
 * fetcher returns HTML through onArticlePageLoaded, which loads it into the web view after 100ms
 * and refreshes the "current/max" label and the popover list. Prev and next buttons, popover picks
 * and the author-only switch all go back through the fetcher. Any link the page tries to open is
 * treated as an image tap and opens ArticleDetailsAlbumActivity for this article.
 */
package com.dortavel.decoration;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dortavel.decoration.domain.ArticleItem;
import com.dortavel.decoration.fetcher.ArticleDetailsPagingFetcher;
import com.dortavel.decoration.widget.CustomSwitchView;
import com.dortavel.decoration.widget.PagingWebView;

public class ArticleDetailsPagingActivity extends BaseActivity implements ArticleDetailsPagingFetcher.ArticleDetailsPagingFetchListener,
																		CustomSwitchView.OnCustomSwitchEventListener,
																		AdapterView.OnItemClickListener, PagingWebView.OnBottomReachedListener
{
	ArticleItem					mArticleItem;
	PagingWebView				mWebView;
	ArticleDetailsPagingFetcher	mPageFetcher;
	TextView					mPageTextView;
	APageListAdapter			mPageListAdapter;
	ListView					mPageListView;
	String						mWebContentString;
	Handler						mHandler = new Handler();
	
	Runnable loadWebRunnable = new Runnable() {
		@Override
		public void run() {
			// Reads mWebContentString when it runs, so content replaced within the 100ms delay
			// loads the newer page.
			mWebView.loadDataWithBaseURL("", mWebContentString, "text/html", "UTF-8", null);	// set string as html.
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_article_details_paging);
		
		String itemClassName = ArticleItem.class.getSimpleName();
		// A missing extra gives 0, and then no ArticleItem is built.
		int itemId = getIntent().getIntExtra(itemClassName, 0);
		if ( itemId > 0 ) {
			mArticleItem = new ArticleItem(itemId);
		}

		// initData must come first because initUI reads page numbers from mPageFetcher.
		initData();
		initUI();
		
		mPageFetcher.loadWebPageContent(0);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	protected void initData() {
		mPageFetcher = new ArticleDetailsPagingFetcher(this, mArticleItem);
		mPageFetcher.setArticleDetailsPagingFetchListener(this);
	}
	
	protected void initTitleBar() {
		TextView favorBtn = (TextView)findViewById(R.id.navtool_favor);
		// The favourite button's selected state mirrors the stored favourite.
		favorBtn.setSelected(mArticleItem.isInFavorites());
		
		// author only switch.
		CustomSwitchView customSwitchView = (CustomSwitchView)findViewById(R.id.article_details_authoronly_switchview);
		customSwitchView.setOnCustomSwitchEventListener(this);
	}
	
	protected void initUI() {
		initTitleBar();
		
		mWebView = (PagingWebView)findViewById(R.id.article_web);
		mWebView.setOnBottomReachedListener(this, 0);
		mWebView.setWebViewClient(mWebViewClient);
		mWebView.setBackgroundColor(0xffecf1f2);
		
        WebSettings settings = mWebView.getSettings();
        settings.setAllowFileAccess(true);
        settings.setBuiltInZoomControls(false);
        settings.setUseWideViewPort(false);	// fixed page width.

		mPageTextView = (TextView)findViewById(R.id.paging_select_textview);
		// The label is 1-based: page 0 of 5 shows "1/5".
		mPageTextView.setText(String.format("%d/%d", mPageFetcher.getCurrentPage()+1, mPageFetcher.getMaxPage()));
		
		// initial page list view.
		mPageListView = (ListView)findViewById(R.id.paging_popover_number_listview);
		mPageListAdapter = new APageListAdapter();
		mPageListView.setAdapter(mPageListAdapter);
		mPageListView.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch ( v.getId() ) {
		case R.id.paging_prev_imageview:
			goToPrevPage();
			break;
		case R.id.paging_next_imageview:
			goToNextPage();
			break;
		case R.id.paging_select_textview:
		{
			View popover = findViewById(R.id.paging_popover_panel);
			// Toggles between VISIBLE and INVISIBLE; tapping the panel itself hides it again.
			popover.setVisibility(popover.getVisibility()==View.VISIBLE?View.INVISIBLE:View.VISIBLE);
		}
			break;
		case R.id.paging_popover_panel:
			v.setVisibility(View.INVISIBLE);
			break;
		case R.id.navtool_favor:
			// The stored favourite and the button state flip together.
			if ( mArticleItem.isInFavorites() ) {
				mArticleItem.removeFromFavorites();
				v.setSelected(false);
			} else {
				mArticleItem.saveToFavorites();
				v.setSelected(true);
			}
			break;
		case R.id.navtool_share:
			// Shares the article subject with a link that carries bbs_id.
			actionShareDialog(mArticleItem.subject, String.format("http://m.decoration.example/Transit.aspx?id=%d&type=1", mArticleItem.bbs_id), null, null);
			break;
		default:
			super.onClick(v);
		}
	}
	
	public void goToPrevPage() {
		// The label is read right after the request and set again in onArticlePageLoaded when the
		// content arrives.
		mPageFetcher.loadWebPageContent(mPageFetcher.getCurrentPage()-1);
		mPageTextView.setText(String.format("%d/%d", mPageFetcher.getCurrentPage()+1, mPageFetcher.getMaxPage()));
	}
	
	public void goToNextPage() {
		mPageFetcher.loadWebPageContent(mPageFetcher.getCurrentPage()+1);
		mPageTextView.setText(String.format("%d/%d", mPageFetcher.getCurrentPage()+1, mPageFetcher.getMaxPage()));
	}

	@Override
	public boolean onCustomSwitchEvent(CustomSwitchView switchView,	int eventId) {
		switch ( eventId ) {
		case 0:
			// Only event 0 is handled; the left position turns author-only on. Every event returns
			// true.
			if ( switchView.mIsLeft ) {
				mPageFetcher.setAuthorOnly(true);
			} else {
				mPageFetcher.setAuthorOnly(false);
			}
			break;
		}

		return true;
	}
	@Override
	public void onArticlePageLoaded(String content) {
		mWebContentString = content;
		mHandler.postDelayed(loadWebRunnable, 100);	// load page content after 100ms.
		
		mPageTextView.setText(String.format("%d/%d", mPageFetcher.getCurrentPage()+1, mPageFetcher.getMaxPage()));
		
		// reload page view.
		mPageListAdapter.notifyDataSetChanged();
	}

	private void actionClickImage(String url) {
		Intent i = new Intent().setClass(this, ArticleDetailsAlbumActivity.class);
		// The album screen takes the last four characters of this decimal id to build image ids.
		i.putExtra("article_item", String.format("%d", mArticleItem.bbs_id));
		i.putExtra("img_url", url);
		
		startActivity(i);
	}

	WebViewClient mWebViewClient = new WebViewClient() {
		@Override 
		public boolean shouldOverrideUrlLoading(WebView view, String url) { 
			// Returning true keeps the web view from navigating, so the article page stays shown.
			actionClickImage(url);	// launch image pager.
			
			// return true means handled by invoker.
		    return true; 
		}
	};

	@Override
	public void onArticleLoadFailed() {
	}

    /**
     * Feeds the page popover: one row per page, item and id are both the position, and each row
     * shows pos+1.
     */
    private class APageListAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return mPageFetcher.getMaxPage();
		}

		@Override
		public Object getItem(int pos) {
			return pos;
		}

		@Override
		public long getItemId(int pos) {
			return pos;
		}

		@Override
		public View getView(int pos, View convertView, ViewGroup parent) {
			if ( convertView == null )
				convertView = getLayoutInflater().inflate(R.layout.item_page_number, null);

			TextView textView = (TextView)convertView.findViewById(R.id.page_number_textview);
			textView.setText(String.format("%d", pos+1));
			
			return convertView;
		}
    }

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
		// Loads the picked page, updates the label and hides the popover.
		mPageFetcher.loadWebPageContent(pos);
		mPageTextView.setText(String.format("%d/%d", mPageFetcher.getCurrentPage()+1, mPageFetcher.getMaxPage()));
		findViewById(R.id.paging_popover_panel).setVisibility(View.INVISIBLE);
	}

	@Override
	public void onBottomReached(View view) {
		// Only logs; reaching the bottom loads nothing.
		Logger.d("onBottomReached");
	}
}
