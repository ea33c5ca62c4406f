/*
 * Loads an article thread, meaning the subject post and its replies, and saves it in a list named
 * after the article's class and bbs_id. That list is seeded with the subject itself.
 * getDataFromNetwork fills in the subject text when it is missing, getReplyFromNetwork stores a
 * page of replies together with the total count, and fetchObjects reads a page or the whole list
 * back from the database. mCurrentPage, mPageSize, mEnablePaging and mAuthorOnly are shared with
 * subclasses, and they decide both the request parameters and which rows fetchObjects returns.
 */
package com.dortavel.decoration.fetcher;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.dortavel.decoration.Config;
import com.dortavel.decoration.Logger;
import com.dortavel.decoration.domain.ArticleItem;
import com.dortavel.decoration.domain.CPList;
import com.dortavel.decoration.domain.CPListItem;
import com.dortavel.decoration.persist.CPBaseDB;
import com.dortavel.decoration.persist.UserDB;
import com.dortavel.decoration.util.Utils;
import com.dortavel.decoration.ws.WSHelper;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.ksoap2.serialization.SoapObject;

public class ArticleDetailsFetcher {
	protected Context mContext;
	protected ArticleItem mArticleItem;
	protected CPList mList;
	
	protected int mCurrentPage = 0;
	protected int mPageSize = 20;
	protected boolean mEnablePaging = false;
	protected boolean mAuthorOnly = false;
	
	public interface ArticleDetailsFetchListener {
		public void onArticleSubjectUpdate(final ArticleItem articleItem);
		public void onArticleDetailsChanged(final List<ArticleItem> articleList);
	}
	
	public ArticleDetailsFetcher(Context ctx, ArticleItem articleItem) {
		mContext = ctx;
		mArticleItem = articleItem;
		// For example, an ArticleItem with bbs_id 42 gives the list name ArticleItem?id=42, while
		// an instance of a subclass gives a different name.
		String nameString = String.format("%s?id=%d", articleItem.getClass().getSimpleName(), articleItem.bbs_id);
		mList = CPList.listWithName(nameString);
		
		// A new, empty list gets the subject added before any reply is stored.
		if (mList.getListCount() == 0) {
			mList.addItem(articleItem);
		}
	}
	
	public void setAuthorOnly(boolean authorOnly) {
		mAuthorOnly = authorOnly;
	}
	
	public int getCurrentPage() {
		return mCurrentPage;
	}
	
	public int getMaxPage() {
		// Ceiling division of the server's record count: 41 records at 20 per page gives 2 plus 1,
		// so 3 pages. A count of 0 gives 0 pages.
		int count = mList.max_count / mPageSize;
		if ((mList.max_count % mPageSize) > 0) {
			count += 1;
		}
		return count;
	}
	
	public List<ArticleItem> fetchObjects(int page) {
		if (page < 0) page = 0;
		if (page > getMaxPage()) page = getMaxPage();
		
		// Every read moves the shared current page, which later renders and callbacks rely on.
		mCurrentPage = page;
		
		// Page 2 at 20 per page starts at row offset 40.
		int startAt = (page * mPageSize);
		
		String selectionString = null;
		if (mAuthorOnly) {
			// Author-only mode filters on column t.author using the subject author's key.
			selectionString = "t.author=" + mArticleItem.author.pkid;
		}
		
		// Without paging the whole list is returned, with the author filter still applied.
		JSONArray jsa = mEnablePaging ? 
				mList.getListItems("tbl_article", startAt, mPageSize, selectionString)
		: mList.getListItems("tbl_article", selectionString);
		
		return ArticleItem.parseArray(jsa);
	}

	public List<ArticleItem> fetchObjects() {
		return fetchObjects(mCurrentPage);
	}
	
	public void getDataFromNetwork(final ArticleDetailsFetchListener listener) {
		// if details are empty then get details of the subject first 
		if (mArticleItem.content.length() > 0) {
			listener.onArticleSubjectUpdate(mArticleItem);
		}
		else {
			SoapObject so = Config.get_article_subject();
			so.addProperty("bbsId", mArticleItem.bbs_id);
			
			WSHelper.getData(mContext, WSHelper.UpdateType.ForceUpdate, so, new WSHelper.JSONListener() {
				@Override
				public void onResult(JSONTokener jobj) {
					// Each failure path still reports the unchanged subject, so the listener hears
					// back on every outcome.
					if (jobj == null) {
						listener.onArticleSubjectUpdate(mArticleItem);
						return;
					}

					JSONArray jsa = null;
					try { 
						Object value = jobj.nextValue();
						if (value instanceof JSONArray) jsa = (JSONArray)value;
					} 
					catch (JSONException e) { 
						Logger.e(e);
					}
					
					if (jsa == null || jsa.length() == 0) {
						listener.onArticleSubjectUpdate(mArticleItem);
						return;
					}
					synchronized (CPBaseDB.sDatabaseSync) {
						// The list is rebuilt to hold only the subject, dropping any stored
						// replies, before the subject row is updated.
						mList.clearListItems();
						mList.addItem(mArticleItem);
						
						JSONObject jso = jsa.optJSONObject(0);
						mArticleItem.content = jso.optString("detail");
						// The server sends pub_date as an integer, which Utils.parseLiteDate
						// converts.
						mArticleItem.pub_date = Utils.parseLiteDate(jso.optInt("pub_date"));
						mArticleItem.saveObject();
					}
					listener.onArticleSubjectUpdate(mArticleItem);
				}
			});
		}
	}
	
	public void getReplyFromNetwork(final ArticleDetailsFetchListener listener, int moreCount) {
		// A load-more continues after the rows already listed, and that count includes the subject
		// row.
		final int start_index = moreCount > 0 ? mList.getListCount() : 0;

		getReplyFromNetwork(listener, start_index, moreCount);
	}
		
	/**
	 * start_index is the server's 0-based offset. page_size falls back to mPageSize when moreCount
	 * is 0 or less. Replies are requested in ascending order, and userId is sent only in
	 * author-only mode when the subject has an author.
	 */
	public void getReplyFromNetwork(final ArticleDetailsFetchListener listener, final int start_index, int moreCount) {
		SoapObject so = Config.get_article_detail();
		so.addProperty("start_index", start_index);
		so.addProperty("page_size", (moreCount > 0) ? moreCount : mPageSize);
		so.addProperty("isAsc", true);
		so.addProperty("bbsId", mArticleItem.bbs_id);
		if (mAuthorOnly && mArticleItem.author != null) {
			so.addProperty("userId", mArticleItem.author.pkid);
		}
		
		WSHelper.getData(mContext, WSHelper.UpdateType.ForceUpdate, so, new WSHelper.JSONListener() {
			@Override
			public void onResult(JSONTokener jobj) {
				if (jobj == null) {
					listener.onArticleDetailsChanged(null);
					return;
				}
				JSONArray jsa = null;
				try { 
					Object value = jobj.nextValue();
					if (value instanceof JSONArray) jsa = (JSONArray)value;
				} 
				catch (JSONException e) { 
					Logger.e(e);
				}
				if (jsa == null || jsa.length() == 0) {
					listener.onArticleDetailsChanged(null);
					return;
				}
				synchronized (CPBaseDB.sDatabaseSync) {
					SQLiteDatabase db = UserDB.shareDB.getShareDatabase();
					
					db.beginTransaction();
					try {
					
					// The first object of the response holds recordcount, which getMaxPage uses,
					// and the array of replies under the key list.
					mList.max_count = jsa.optJSONObject(0).optInt("recordcount");
					mList.saveObject();
					
					jsa = jsa.optJSONObject(0).optJSONArray("list");
					// Server index 0 is stored at index 1, so a page starting at server index 40
					// fills indices 41 onward.
					int startAt = start_index+1;
					for (int i = 0; i < jsa.length(); i++) {
						JSONObject jso = jsa.optJSONObject(i);
						jso = ArticleItem.convertArticleDict(jso);
						
						ArticleItem articleItem = new ArticleItem(jso);
						int nRet = (int)articleItem.saveObject();
						if (nRet > 0) {
							CPListItem listItem = new CPListItem();
							listItem.list = mList.pkid;
							listItem.index = startAt + i;
							
							// reuse the list item already stored at this position, if any
							String condString = String.format("%s=%d AND %s=%d", 
									"list", mList.pkid, 
									"idx", startAt + i);
							JSONObject jsoList = UserDB.shareDB.fetchOrInsertUniqueObj("listitem", listItem.getJSONObject(), condString);
							if (jsoList != null) {
								listItem = new CPListItem(jsoList);
							}

							// The item key is set after the lookup, so a reused row is pointed at
							// the article that was just saved.
							listItem.item = nRet;
							listItem.saveObject();
						}
					}
					
					db.setTransactionSuccessful();
					} finally {
						db.endTransaction();
						UserDB.shareDB.releaseShareDatabase();
					}
				}
				// This reads back mCurrentPage, which is not necessarily the page just downloaded.
				listener.onArticleDetailsChanged(fetchObjects());
			}
		});
	}
}
