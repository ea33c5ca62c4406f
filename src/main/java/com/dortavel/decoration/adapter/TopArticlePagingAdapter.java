/*
 * Pages through top articles, building one page view per position when the pager asks for it.
 * instantiateItem inflates a page, adds it to the container, binds the article and returns the
 * view itself as the page key, which is why isViewFromObject compares by identity and destroyItem
 * removes that same view. Each page shows the author and subject in text views and renders an HTML
 * template from assets in a WebView, with the author photo and the article picture filled in. Link
 * taps inside any page are passed to the public clickListener.
 */
package com.dortavel.decoration.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.dortavel.decoration.Logger;
import com.dortavel.decoration.R;
import com.dortavel.decoration.domain.ArticleItem;
import com.dortavel.decoration.util.Utils;

import java.util.List;

public class TopArticlePagingAdapter extends PagerAdapter {
	Context mContext;
	public TopArticlePagingAdapter(Context ctx) {
		mContext = ctx;
	}
	
	public void setList(List<ArticleItem> list) {
		mList = list;
		notifyDataSetChanged();
	}
	
	/**
	 * Called with the tapped WebView, whose tag holds the ArticleItem shown on that page.
	 */
	public View.OnClickListener clickListener;
	
	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object object) {
		return arg0 == object;
	}
	
	@Override
	public void destroyItem (ViewGroup container, int position, Object object) { 
	    container.removeView((View)object); 
	} 
	
	@Override 
	public Object instantiateItem(ViewGroup container, int position) { 
		// A new page is inflated for every position and pages are not recycled; destroyItem only
		// removes them from the container.
		View convertView = LayoutInflater.from(mContext)
				.inflate(R.layout.item_top_article_2, null);
		ItemHolder holder = new ItemHolder(convertView);
		convertView.setTag(holder);
		
		container.addView(convertView);
		
		// getCount returns 0 for a null list, so the pager asks for pages only after setList has
		// given a list.
		ArticleItem artItem = mList.get(position);
		holder.bindData(artItem);
		
		return convertView; 
	}
	
	List<ArticleItem> mList;
	
	/**
	 * Static, so the template is read from assets once and then shared by every adapter instance
	 * and page.
	 */
	static String mTemplateString = null;
	public class ItemHolder {
		WebView webView;
		TextView subjectLabel;
		TextView authorNameLabel;
		View photoPanel;
		
		public ItemHolder(View parent) {
			photoPanel = parent.findViewById(R.id.photo_panel);
			authorNameLabel = (TextView)parent.findViewById(R.id.author_name);
			subjectLabel = (TextView)parent.findViewById(R.id.article_subject);
			webView = (WebView)parent.findViewById(R.id.webview);
			webView.setBackgroundColor(0xffecf1f2);
			webView.setWebViewClient(mWebViewClient);
			
			WebSettings settings = webView.getSettings();
			// File access lets the page load file: URLs, such as the fallback author photo.
			settings.setAllowFileAccess(true);
			settings.setBuiltInZoomControls(false);
			settings.setUseWideViewPort(false);
		}
		
		public void bindData(ArticleItem item) {
			if (item.author != null) {
				authorNameLabel.setText(item.author.name);
				if (photoPanel != null)
					photoPanel.setVisibility(View.VISIBLE);
			} else {
				authorNameLabel.setText("");
				if (photoPanel != null)
					photoPanel.setVisibility(View.GONE);
			}
			
			subjectLabel.setText(item.subject);
			loadWebContent(webView, item);
		}
				
		private void loadWebContent(WebView wv, ArticleItem item) {
			// If reading fails the field stays null, and loading is tried again on the next bind.
			if (mTemplateString == null) {
				try {
					mTemplateString = new String(
						Utils.IS2ByteArray(mContext.getAssets().open("top_article_item.html")));
				} catch (Exception e) {
					Logger.e("loading template failed", e);
				}
			}

			// Each page fills its own copy, so the shared template keeps its placeholders for
			// later pages.
			StringBuffer html = new StringBuffer(mTemplateString);
			if (item.author != null) {
				Utils.replaceString(html, "{$author_photo}", item.author.photoUrl);
			} else {
				// Articles without an author get a bundled drawable in place of the author photo.
				Utils.replaceString(html, "{$author_photo}", "file:///android_res/drawable/photo_mask_test.png");
			}
			Utils.replaceString(html, "${article_picture}", item.image);
		
			// The tag set after loading lets the click listener map the WebView back to its
			// article.
			wv.loadDataWithBaseURL("", html.toString(), "text/html", "UTF-8",  null);
			wv.setTag(item);
		}	
	}
	
	// Any link inside the page is treated as a click on the page instead of being navigated to
	WebViewClient mWebViewClient = new WebViewClient() {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (clickListener != null)
				clickListener.onClick(view);
			// Returning true stops the WebView from following the link, so a page keeps its bound
			// content after a tap.
			return true;
		}
	};

}
