/*
 * Renders an article thread as a list of rows, each showing an item's picture, author, index and
 * HTML body in a WebView. The constructor reads an HTML template from the app assets once and
 * fills in the content width. For each row, loadWebContent copies that template and inserts the
 * item's content after stringByStrippingHTMLConvertImg has cleaned quote markup, collapsed line
 * breaks and rewritten image tags as fixed-width links to the image. Taps on those links are
 * caught by the shared WebViewClient, which opens the album screen with the tapped image URL. Rows
 * are recycled through an ItemHolder stored in each view's tag.
 */
package com.dortavel.decoration.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortavel.decoration.ArticleDetailsAlbumActivity;
import com.dortavel.decoration.Logger;
import com.dortavel.decoration.R;
import com.dortavel.decoration.domain.ArticleItem;
import com.dortavel.decoration.image.ImageFetcher;
import com.dortavel.decoration.util.Utils;
import com.dortavel.decoration.widget.RichTextView;

import java.util.List;

public class ArticleDetailsAdapter extends BaseAdapter {
	
	/**
	 * include web view.
	 */
	static final boolean	USE_WEB_VIEW = true;
	
	protected List<ArticleItem> mList;
	protected ImageFetcher		mFetcher;
	
	Context				mContext;
	/**
	 * Content width in density-independent pixels, used both in the template and as the width of
	 * each rewritten image; the 320 is replaced in the constructor.
	 */
	int					mMaxWidth = 320;
	String				mTemplateString;
	
	public ArticleDetailsAdapter(Context c, ImageFetcher fetcher) {
		mContext = c;
		WindowManager wm = (WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE);
		// Screen width in pixels less a 70 px margin, converted to dp; e.g. 1080 px at density 3
		// gives (1080 - 70) / 3 = 336.
		mMaxWidth = (int)((wm.getDefaultDisplay().getWidth() - 70) / mContext.getResources().getDisplayMetrics().density);
		// Narrow screens are clamped so content is never laid out narrower than 300.
		if ( mMaxWidth<300) mMaxWidth = 300;
		
		try {
			mTemplateString = new String(Utils.IS2ByteArray(mContext.getAssets().open("news_template.html")));
		} catch(Exception e) {			
		}
		// The width placeholder is filled once here, so each row's copy of the template already
		// carries the final width.
		mTemplateString = mTemplateString.replace("${mMaxWidth}", String.format("%d", mMaxWidth));
		mFetcher = fetcher;
	}
	
	public void setList(List<ArticleItem> list) {
		this.mList = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {	
		return mList != null? mList.size() : 0;
	}

	@Override
	public ArticleItem getItem(int arg0) {
		return mList != null? mList.get(arg0) : null;
	}

	@Override
	public long getItemId(int arg0) {
		// Uses the article's pkid as the row id, so getItem must return a non-null item for the
		// position.
		return getItem(arg0).pkid;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		// A new row inflates the layout and builds its holder once; recycled rows reuse the holder
		// found in the tag.
		if ( v == null ) {
			v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_article_details, null);
			ItemHolder h = new ItemHolder(v, mFetcher);
			v.setTag(h);
		}
		
		ArticleItem p = getItem(position);
		ItemHolder holder = (ItemHolder)v.getTag();
		if ( p != null ) {
			holder.bindData(p, position);
		}
		
		return v;
	}
	
	protected void loadWebContent(String data, WebView wv) {				
		// Works on a copy so the shared template keeps its placeholder text for the next row.
		String html = new String(mTemplateString);
		// Empty content yields null here, and the placeholder text is then replaced with an empty
		// string rather than left in the page.
		String content = stringByStrippingHTMLConvertImg(data);
				
		if ( null != content)
			html = html.replace("正在加载内容...", content);
		else 
			html = html.replace("正在加载内容...", "");
	 
		// An empty base URL is passed; link taps are handled by mWebViewClient rather than by
		// normal navigation.
		wv.loadDataWithBaseURL("", html, "text/html", "UTF-8", null);
        
		WebSettings webSettings = wv.getSettings();
		webSettings.setAllowFileAccess(true);
		webSettings.setBuiltInZoomControls(false);
		webSettings.setUseWideViewPort(true);
				
		// Installing the shared client is what routes image-link taps to the album screen.
		wv.setWebViewClient(mWebViewClient);		
	}

	private String imageStringResize(String htmlString) {
		String retstr = null;
		String startstr = "<img ";
		String endstr = " />";		
		
		// Any tag whose attribute text contains "gif" past its first character is passed through
		// unchanged, rewrapped in the same "<img " and " />" delimiters, so those images keep
		// their own size.
		if ( htmlString.indexOf("gif")>0 ) {
			retstr = startstr + htmlString + endstr;
		} else {
			// Attributes are split on spaces and each one on its first '=', so values are expected
			// to be quoted and free of spaces.
			String[] list = htmlString.split(" ");
			String propName;		
			String src = "";
			int width = mMaxWidth, height = mMaxWidth;
			for ( int i = 0; i<list.length; ++i ) {
				String[] propStrings =  list[i].split("=", 2);
				propName = propStrings[0];
				if ( propName.compareToIgnoreCase("src")==0 ) {
					// The first and last characters are dropped to remove the quotes, e.g.
					// src="a.jpg" gives a.jpg.
					if ( propStrings[1].length() > 0 )
						src = propStrings[1].substring(1, propStrings[1].length()-1);
				} else if ( propName.compareToIgnoreCase("width")==0 ) {
					if ( propStrings[1].length() > 0 )
						width = parseSize(propStrings[1], width);
				} else if ( propName.compareToIgnoreCase("height")==0 ) {
					if ( propStrings[1].length() > 0 )
						height = parseSize(propStrings[1], height);
				}
			}					
			
			// Height is scaled to keep the aspect ratio at the fixed width; e.g. width="640"
			// height="480" with mMaxWidth 320 gives 320 * 480 / 640 = 240. With neither attribute
			// both start at mMaxWidth, so the image is square.
			if ( width > 0 && height > 0 ) {
				height = mMaxWidth * height / width; 
			}
			
			if ( src.length() > 0 ) {
				// The anchor points at the image itself, so tapping the image triggers
				// shouldOverrideUrlLoading with the image URL.
				String inputstring = "<a href='%s'><img src='%s' width='%dpx' height='%dpx' /></a>";
				retstr = String.format(inputstring, src, src, mMaxWidth, height);
			} else {
				// A tag without a usable src is removed entirely.
				retstr = "";
			}
		}
		
		return retstr;
	}
	
	private int parseSize(String value, int defaultValue) {
		try {
			// Strips the surrounding quotes before parsing, so a quoted "480" gives 480; any value
			// that fails to parse returns defaultValue.
			return Integer.parseInt(value.substring(1, value.length()-1));
		} catch ( RuntimeException e ) {
			return defaultValue;
		}
	}
	
	private void convertImgString(StringBuffer sBuffer) {
		String startString = "<img ";
		String endString = " />";
		int startPos = 0;
		
		int len = startString.length();
		int findPos = sBuffer.indexOf(startString, startPos);
		while ( findPos >= 0 ) {
			int endLen = endString.length();
			// The closing marker is searched only after the opening one; an opening tag with no
			// later " />" ends the scan, leaving that tag and any after it untouched.
			int endPos = sBuffer.indexOf(endString, findPos + len);
			if ( endPos < 0 )
				break;
			String contentString = sBuffer.substring(findPos+len, endPos);
			String imageString = imageStringResize(contentString);
			sBuffer.replace(findPos, endPos+endLen, imageString);
			
			// Resuming after the inserted text keeps the new "<img src=..." inside the
			// replacement, or an unchanged gif tag, from being matched again, which would
			// otherwise loop forever.
			startPos = findPos + imageString.length();
			findPos = sBuffer.indexOf(startString, startPos);
		}			
	}

	public String stringByStrippingHTMLConvertImg(String string) {
		String strHtml = null;
				
		int len = string.length();
	    // Empty input returns null instead of an empty string; loadWebContent handles that case.
	    if ( len <= 0 )
	    	strHtml = null;
	    else {
	    	StringBuffer sBuffer = new StringBuffer(len);
	    	sBuffer.append(string);
	    	
	    	// Quote blocks are converted first, leftover closing quote tags removed, then runs of
	    	// three and two breaks reduced, and image tags rewritten last on the cleaned text.
	    	Utils.replaceQuoteString(sBuffer, "[quote]", "[/quote]", "\n");
	    	
	    	Utils.replaceString(sBuffer, "[/quote]", "");
	    	Utils.replaceString(sBuffer, "<br /><br /><br />", "<br />");
	    	Utils.replaceString(sBuffer, "<br /><br />", "<br />");
	    	
	    	convertImgString(sBuffer);
	    	
	    	strHtml = sBuffer.toString();
	    }
	    
	    return strHtml;
	}
	
	WebViewClient mWebViewClient = new WebViewClient() {	
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Every URL load inside the content WebView is intercepted; the extras carry the first
			// list item's bbs_id as text and the tapped URL.
			Intent intent = new Intent().setClass(mContext, ArticleDetailsAlbumActivity.class);

            intent.putExtra("article_item", String.format("%d", mList.get(0).bbs_id));
            intent.putExtra("img_url", url);
            
            mContext.startActivity(intent); 
            
        	// Returning true stops the WebView from navigating to the URL itself.
        	return true;
		}
	};
	
	public class ItemHolder {
		ImageView		pictureView;
		ImageView		authorPhotoView;
		TextView		authorNameLabel;
		TextView		dateTextView;
		
		View			authorPanel;
		View			placeHolder;
		View			subjectTitlePanel;
		TextView		subjectTitleTextView;
		TextView		subjectStyleTextView;
		TextView		indexTextView;
		
		WebView 		contentView;
		RichTextView 	contentLabel;
		
		private ImageFetcher		mFetcher;
		
		public ItemHolder(View v, ImageFetcher fetcher) {
			mFetcher = fetcher;
			pictureView = (ImageView)v.findViewById(R.id.article_picture);
			authorPhotoView = (ImageView)v.findViewById(R.id.author_photo);
			authorNameLabel = (TextView)v.findViewById(R.id.author_name);
			
			authorPanel = v.findViewById(R.id.author_panel);
			placeHolder = v.findViewById(R.id.place_holder);
			subjectTitlePanel =  v.findViewById(R.id.article_title_panel);
			subjectTitleTextView = (TextView)v.findViewById(R.id.article_subject_title);
			subjectStyleTextView = (TextView)v.findViewById(R.id.article_subject_style);
			
			indexTextView = (TextView)v.findViewById(R.id.article_detials_cell_index_textview);
			dateTextView = (TextView)v.findViewById(R.id.article_detials_cell_date_textview);			
			
			// Settings are applied once per inflated row here and again by loadWebContent on each
			// bind.
			if ( USE_WEB_VIEW ) {
				contentView = (WebView)v.findViewById(R.id.article_content);		
				
				WebSettings webSettings = contentView.getSettings();
				webSettings.setAllowFileAccess(true);
				webSettings.setBuiltInZoomControls(false);
				webSettings.setUseWideViewPort(true);
			}
		}
		
		public void bindData(ArticleItem item, int position) {
			// Any exception while binding is logged and swallowed, so a bad item leaves the row
			// partly bound instead of crashing the list.
			try {
				boolean isHidden = false;
				
				mFetcher.loadImage(item.image, pictureView);
				if ( item.author != null ) {
					authorNameLabel.setText(item.author.name);
					mFetcher.loadImage(item.author.photoUrl, authorPhotoView);
				}
				
				loadWebContent(item.content, contentView);
								
				// Only the first row shows the subject title panel, with the subject and its style
				// name, or a fixed fallback label when the item has no style.
				if ( position == 0 ) {
					subjectTitlePanel.setVisibility(View.VISIBLE);
					subjectTitleTextView.setText("     " + item.subject);
					subjectStyleTextView.setText(item.style != null ? item.style.name : "其他风格");
				} else {
					subjectTitlePanel.setVisibility(View.GONE);
					
					// hide the author when it repeats the previous item's author
					ArticleItem prevItem = getItem(position-1);
					// Both authors must be non-null for a match; a missing author on either side
					// keeps the author panel and its placeholder visible.
					isHidden = prevItem.author != null && item.author != null && prevItem.author.pkid == item.author.pkid;
				}
				authorPanel.setVisibility(isHidden ? View.GONE : View.VISIBLE);
				placeHolder.setVisibility(isHidden ? View.GONE : View.VISIBLE);
				indexTextView.setText(String.format("%d", item.index));
			} catch ( Exception e ) {
				Logger.e("bind ArticleItem data", e);
			}
		}
	}
}
