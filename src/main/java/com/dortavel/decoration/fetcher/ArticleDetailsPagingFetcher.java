/*
 * Turns an article thread into HTML pages for a web view by filling HTML templates from the app
 * assets with the author, title and post fields. Each finished page is handed to a listener as one
 * string. loadWebPageContent shows a placeholder page at once, then sends a subject or reply
 * request with this object as the callback. onArticleSubjectUpdate chains into the reply request,
 * and onArticleDetailsChanged renders the stored page. The templates and widths are static and
 * shared by all instances, and setArticleDetailsPagingFetchListener must be called before any page
 * is loaded, because rendering calls the listener.
 */
package com.dortavel.decoration.fetcher;

import android.content.Context;
import android.text.TextUtils;
import android.view.WindowManager;

import com.dortavel.decoration.Logger;
import com.dortavel.decoration.domain.ArticleItem;
import com.dortavel.decoration.domain.AuthorItem;
import com.dortavel.decoration.util.Utils;

import java.util.List;

public class ArticleDetailsPagingFetcher extends ArticleDetailsFetcher implements ArticleDetailsFetcher.ArticleDetailsFetchListener  {
	public interface ArticleDetailsPagingFetchListener {
		public void onArticleLoadFailed();
		public void onArticlePageLoaded(final String pageContent);
	}
	
	protected ArticleDetailsPagingFetchListener mListener;

	public void setArticleDetailsPagingFetchListener(ArticleDetailsPagingFetchListener l) {
		mListener = l;
	}
	
	static String	mHeaderTemplate;
	static String	mTitleTemplate;
	static String	mAuthorTemplate;
	static String	mContentTemplate;
	static String	mFooterTemplate;
	
	protected void initVar() {
		// Only an instance that finds the header template unset measures the screen and loads the
		// templates. Later instances reuse the static values.
		if (mHeaderTemplate == null) {
			WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
			// Pixel widths are converted to density-independent units: a 1080 px display at
			// density 3 gives 360, and the content width is (1080 - 40) / 3 = 346.
			mScreenWidth = (int)((float)windowManager.getDefaultDisplay().getWidth() / mContext.getResources().getDisplayMetrics().density);
			mMaxWidth = (int)((float)(windowManager.getDefaultDisplay().getWidth() - 40) / mContext.getResources().getDisplayMetrics().density);
			// The content width is never allowed below 300.
			if (mMaxWidth < 300) mMaxWidth = 300;
			
	    	// load layout template
	    	try { 
	    		mHeaderTemplate = new String(Utils.IS2ByteArray(mContext.getAssets().open(
	    				"article_details_header.html")));
	    		// The header's width placeholder is filled once here. The title and content
	    		// templates keep theirs and have it filled on each render.
	    		mHeaderTemplate = mHeaderTemplate.replace("${mMaxWidth}", String.format("%d", mMaxWidth));
	    		
	    		mTitleTemplate = new String(Utils.IS2ByteArray(mContext.getAssets().open(
	    				"article_details_title.html")));
	    		
	    		mAuthorTemplate = new String(Utils.IS2ByteArray(mContext.getAssets().open(
	    				"article_details_author.html")));
	    		mAuthorTemplate = mAuthorTemplate.replace("${author.maxWidth}", String.format("%d", mScreenWidth));
	    		
	    		mContentTemplate = new String(Utils.IS2ByteArray(mContext.getAssets().open(
	    				"article_details_content.html")));
	    		
	    		mFooterTemplate = new String(Utils.IS2ByteArray(mContext.getAssets().open(
	    				"article_details_footer.html")));
	    	}
	    	catch (Exception e1) {
	    		Logger.e("loading template failed", e1);
	    	}
		}
	}
	
	public ArticleDetailsPagingFetcher(Context ctx, ArticleItem articleItem) {
		super(ctx, articleItem);
		
		// With paging on, fetchObjects reads one page of mPageSize rows instead of the whole list.
		mEnablePaging = true;
		
		initVar();
	}
	
	public void loadWebPageContent(int page) {
		// Page 0 is accepted even while the page count is still 0. Any other page must be below
		// getMaxPage.
		if (page < 0 || (page > 0 && page >= getMaxPage())) 
			return;
		
		StringBuffer sBuffer = new StringBuffer(mHeaderTemplate);
		mCurrentPage = page;
		
		// The first page is drawn straight from memory, with a placeholder body if the subject
		// text has not arrived yet. Other pages show a loading image until the network callback
		// draws them again.
		if (page == 0) {
			sBuffer.append(authorBarWebContent(mArticleItem.author));
			sBuffer.append(titleBarWebContent(mArticleItem));
			
			if (mArticleItem.content == null || mArticleItem.content.length() == 0) {
				sBuffer.append("<br>&nbsp;&nbsp;&nbsp;正在加载...</p><p>&nbsp;<br>&nbsp;<br>&nbsp;<br>&nbsp;<br>&nbsp;<br>&nbsp;<br>&nbsp;<br>&nbsp;<br>&nbsp;<br>&nbsp;<br>&nbsp;<br>&nbsp;<br>&nbsp;<br>&nbsp;<br></p>");
			}
			else {
				sBuffer.append(contentWebContent(mArticleItem, 1));
			}
		}
		else {
			sBuffer.append("<div style='text-align:center'><br>&nbsp;<br>&nbsp;<br>&nbsp;<br>&nbsp;<img src='file:///android_res/drawable/loading.gif' /></div>");
		}
		sBuffer.append(mFooterTemplate);
		mListener.onArticlePageLoaded(sBuffer.toString());
		
		// Missing subject text starts the subject request, which then chains into replies.
		// Otherwise this page's replies are requested directly, so page 2 asks from server index
		// 40.
		if (mArticleItem.content == null || mArticleItem.content.length() == 0) {
			getDataFromNetwork(this);
		}
		else {
			getReplyFromNetwork(this, (page == 0) ? 0 : (page * mPageSize), mPageSize);
		}
	}
	
	/**
	 * Values are HTML-escaped before substitution. author is dereferenced, so it must not be null.
	 */
	private static String authorBarWebContent(final AuthorItem author) {
		StringBuffer sBuffer = new StringBuffer(mAuthorTemplate);
		Utils.replaceString(sBuffer, "${author.photo_url}", htmlText(author.photoUrl));
		Utils.replaceString(sBuffer, "${author.name}", 	htmlText(author.name));
		
		return sBuffer.toString();
	}
	
	private static String htmlText(String text) {
		return (text == null) ? null : TextUtils.htmlEncode(text);
	}
	
	private static String titleBarWebContent(final ArticleItem article) {
		StringBuffer sBuffer = new StringBuffer(mTitleTemplate);
		Utils.replaceString(sBuffer, "${article.subject}", htmlText(article.subject));
		// article.style is dereferenced, so it must be set.
		Utils.replaceString(sBuffer, "${article.style}", htmlText(article.style.name));
		Utils.replaceString(sBuffer, "${mMaxWidth}", String.format("%d", mMaxWidth));
		
		return sBuffer.toString();
	}
	
	/**
	 * index is the 1-based post number placed into the template.
	 */
	private static String contentWebContent(final ArticleItem article, int index) {
		StringBuffer sBuffer = new StringBuffer(mContentTemplate);
		Utils.replaceString(sBuffer, "${article.content}", stringByStrippingHTMLConvertImg(article.content));
		
		// A missing date still replaces the placeholder, so no template token is left in the page.
		if (article.pub_date != null) {
			String dateString = Utils.toArticleDateString(article.pub_date);
			Utils.replaceString(sBuffer, "${article.date}", dateString);
		}
		else {
			Utils.replaceString(sBuffer, "${article.date}", "");
		}
		
		Utils.replaceString(sBuffer, "${article.index}", String.format("%d", index));
		Utils.replaceString(sBuffer, "${mMaxWidth}", String.format("%d", mMaxWidth));
		
		return sBuffer.toString();
	}
	
	private String articlesToWebContent(List<ArticleItem> list, int page) {
		StringBuffer sBuffer = new StringBuffer();
		
		int maxCount = list.size();
		// An author bar is written only when the author changes, so consecutive posts by one
		// author share one bar. Posts with no author neither write a bar nor reset lastAuthorId.
		int lastAuthorId = 0;
		for (int i = 0; i < maxCount; i++) {
			ArticleItem articleItem = list.get(i);
			if (articleItem.author != null && articleItem.author.pkid != lastAuthorId) {
				lastAuthorId = articleItem.author.pkid;
				sBuffer.append(authorBarWebContent(articleItem.author));
			}
			
			// Only the first post of the first page gets the title bar.
			if (page == 0 && i == 0) {
				sBuffer.append(titleBarWebContent(articleItem));
			}
			
			// Post numbers continue across pages: item 0 on page 1 at 20 per page is post 21.
			sBuffer.append(contentWebContent(articleItem, (mPageSize*page + i + 1)));
		}

		
		return sBuffer.toString();
	}
	
	private static String imageStringResize(String htmlString) {
		String tmpS = null;
		
		// Markup containing gif anywhere after its first character is kept as it is and only
		// wrapped back into an img tag.
		if (htmlString.indexOf("gif") > 0) {
			tmpS = "<img "+htmlString+" />";
		}
		else {
			// Attributes are split on spaces, and each value loses its first and last characters,
			// the quotes, so src='a.jpg' yields a.jpg.
			String[] list = htmlString.split(" ");
			String src = "";
			// A missing or unparsable width or height defaults to mMaxWidth.
			int w = mMaxWidth, h = mMaxWidth;
			
			for (int i = 0; i < list.length; i++) {
				String[] propStrings = list[i].split("=", 2);
				if (propStrings[0].compareToIgnoreCase("src") == 0) {
					if (propStrings[1].length() > 0) {
						src = propStrings[1].substring(1, propStrings[1].length()-1);
					}
				}
				else if (propStrings[0].compareToIgnoreCase("width") == 0) {
					if (propStrings[1].length() > 0) {
						try {
							w = Integer.parseInt(propStrings[1].substring(1, propStrings[1].length()-1));
						}
						catch (NumberFormatException e) {
							// keep the default width
						}
					}
				}
				else if (propStrings[0].compareToIgnoreCase("height") == 0) {
					if (propStrings[1].length() > 0) {
						try {
							h = Integer.parseInt(propStrings[1].substring(1, propStrings[1].length()-1));
						}
						catch (NumberFormatException e) {
							// keep the default height
						}
					}
				}
			}
			
			// Scale the height so the image fits mMaxWidth
			if (w > 0 && h > 0)
			{
				// For example, width 800 and height 600 with mMaxWidth 320 gives a height of 320 *
				// 600 / 800 = 240.
				h = mMaxWidth * h / w;
			}
			// An image without src is dropped. Any other image is rendered at mMaxWidth and
			// wrapped in a link to its own source.
			tmpS = src.length() > 0 ? String.format("<a href='%s'><img src='%s' width='%dpx' height='%dpx' /></a>", src, src, mMaxWidth, h) : "";
		}
		
		return tmpS;
	}
	
	private static void convertImgString(StringBuffer sBuffer) {
		// Only tags written exactly as "<img " through " />" are rewritten.
		String startString = "<img ", endString = " />";
		int startPos = 0;
		int len = startString.length();
		int find =  sBuffer.indexOf(startString, startPos);
		while (find >= 0) {
			int endLen = endString.length();
			int endPos = sBuffer.indexOf(endString, find+len);
			// An unterminated tag stops the scan and leaves the rest of the text untouched.
			if (endPos < 0) break;
			
			String contentString = sBuffer.substring(find+len, endPos);
			String imageString = imageStringResize(contentString);
			sBuffer.replace(find, endPos+endLen, imageString);
			
			// The scan resumes after the inserted markup, so a rewritten tag is never processed
			// twice.
			startPos = find+imageString.length();
			find = sBuffer.indexOf(startString, startPos);
		}
	}
	
	public static String stringByStrippingHTMLConvertImg(String string)
	{
		String result = null;
		// The text is dereferenced, so it must not be null.
		int len = string.length();
		if (len <= 0) result = "";
		else
		{
			StringBuffer sBuffer = new StringBuffer(len);
			sBuffer.append(string);
			
			// strip the lines like '====='
			Utils.replaceString(sBuffer, "===========================================", "");
			Utils.replaceString(sBuffer, "<hr />", "");
			Utils.replaceString(sBuffer, "<br /><br />", "<br />");
			Utils.trimString(sBuffer, "<br />");
			Utils.replaceString(sBuffer, "*********************************************************************", "");
			Utils.replaceString(sBuffer, "[quote]", "“");
			// The closing quote preceded by a break is replaced before the bare one, so that break
			// is removed along with it.
			Utils.replaceString(sBuffer, "<br />[/quote]", "”");
			Utils.replaceString(sBuffer, "[/quote]", "”");
			Utils.replaceString(sBuffer, "&#160;", "");
			Utils.replaceString(sBuffer, "&#215;", "");
			Utils.replaceString(sBuffer, "&amp;", "");
			
			// Images are converted last, after all text substitutions.
			convertImgString(sBuffer);
			
			result = sBuffer.toString();
		}
		
		return result;
	}
	
	// callback for getDataFromNetwork
	@Override
	public void onArticleSubjectUpdate(final ArticleItem articleItem) {
		// Replies are always requested from index 0 at mPageSize, whatever page was asked for,
		// with this object receiving the result.
		getReplyFromNetwork(this, 0);
	}
	
	@Override
	public void onArticleDetailsChanged(final List<ArticleItem> articleList) {
		// A null list, from a failed or empty reply request, leaves the placeholder page showing.
		if (articleList != null) {
			StringBuffer sBuffer = new StringBuffer(mHeaderTemplate);
			if (articleList.size() > 0) {
				sBuffer.append(articlesToWebContent(articleList, mCurrentPage));
			}
			else {
				// An empty stored page is rendered as a fixed failure message.
				sBuffer.append("<br>&nbsp;&nbsp;加载失败，请检查网络.");
			}
			sBuffer.append(mFooterTemplate);
			mListener.onArticlePageLoaded(sBuffer.toString());
		}
	}
	
	@Override
	public void setAuthorOnly(boolean authorOnly) {
		// Switching mode restarts at page 0 and requests replies with the new filter. The listener
		// gets a loading page right after the request is started.
		mCurrentPage = 0;
		mAuthorOnly = authorOnly;
		getReplyFromNetwork(this, 0, mPageSize);
		StringBuffer sBuffer = new StringBuffer(mHeaderTemplate);
		sBuffer.append("<div style='text-align:center'><br>&nbsp;<br>&nbsp;<br>&nbsp;<br>&nbsp;<img src='file:///android_res/drawable/loading.gif' /></div>");
		sBuffer.append(mFooterTemplate);
		mListener.onArticlePageLoaded(sBuffer.toString());
	}
	
	/**
	 * Default content width, used until initVar measures the screen.
	 */
	static int mMaxWidth = 320;
	static int mScreenWidth;

}
