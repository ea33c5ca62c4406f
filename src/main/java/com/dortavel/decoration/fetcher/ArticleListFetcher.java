/*
 * Loads a page of articles from the web service, stores each article and its position in a named
 * local list, and reads that list back from the database for the listener. getDataFromNetwork
 * builds the SOAP request from the list's current size and from the parameters set through
 * BaseFetcher. Its callback writes the results inside one transaction under
 * CPBaseDB.sDatabaseSync, then calls fetchObjects. fetchObjects reads only stored rows, so it
 * returns whatever the last completed fetch left behind.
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
import com.dortavel.decoration.ws.WSHelper;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.ksoap2.serialization.SoapObject;

public class ArticleListFetcher extends BaseFetcher
{
	protected Context mContext;

	/**
	 * Public so callers can read it; when no list is passed in, the list named "ArticleList" is
	 * requested from CPList.listWithName.
	 */
	public CPList mList;
	
	/**
	 * onArticleListChanged receives the stored articles, or null when the response is missing or
	 * unreadable or a load-more returns nothing; onArticleListNoResult is sent only when a
	 * first-page load returns an empty list.
	 */
	public interface FetcherListener
	{
		public void onArticleListChanged(List<ArticleItem> articles);
		public void onArticleListNoResult();
	}

	public ArticleListFetcher(Context ctx, CPList list)
	{
		mContext = ctx;
		mList = (list == null) ?
				CPList.listWithName("ArticleList") : list;
	}

	public List<ArticleItem> fetchObjects()
	{
		JSONArray jsa = mList.getListItems("tbl_article");
		return ArticleItem.parseArray(jsa);
	}

	public void getDataFromNetwork(final FetcherListener listener,
			final int moreCount)
	{
		// A moreCount above zero means load more, so the request starts after the rows already
		// stored: with 10 stored rows, start_index is 10. A first load starts at 0 and asks for 10
		// rows.
		final int baseIndex =
				(moreCount > 0) ? mList.getListCount() : 0;
		SoapObject so = Config.get_article_list();
		so.addProperty("start_index", baseIndex);
		so.addProperty("page_size", (moreCount > 0) ? moreCount : 10);
		// Adds each non-null parameter set through setFetchParam as an integer property.
		addFetchParamToSoapObject(so);
		WSHelper.getData(mContext, WSHelper.UpdateType.ForceUpdate, 
				so, new  WSHelper.JSONListener() { 
		
			@Override
			public void onResult(JSONTokener jobj)
			{
				
				if (jobj == null) {
					listener.onArticleListChanged(null);
					return;
				}
				JSONArray jsa = null;
				try {
					jsa = (JSONArray)jobj.nextValue();
				} catch (JSONException e) {
					Logger.e(e);
				}
				
				if (jsa == null) {
					listener.onArticleListChanged(null);
					return;
				}
				
				// The first response element holds the total count under "recordcount" and the
				// page under "list"; the list row is saved only when the total changed.
				if(mList.max_count != jsa.optJSONObject(0).optInt("recordcount"))
				{
					mList.max_count = jsa.optJSONObject(0).optInt("recordcount");
					mList.saveObject();
				}
				
				jsa = jsa.optJSONObject(0).optJSONArray("list");
				if (jsa.length() == 0) {
					if (moreCount == 0)
						listener.onArticleListNoResult();
					else
						listener.onArticleListChanged(null);
					return;
				}
				synchronized(CPBaseDB.sDatabaseSync) {
					
					SQLiteDatabase db = UserDB.shareDB.getShareDatabase();
					db.beginTransaction();
					// Stored indices are 1-based and continue from baseIndex: with start 10 and
					// three new articles, they become 11, 12 and 13.
					int startAt = baseIndex + 1;
					// A first-page load replaces the stored list instead of appending to it.
					if (moreCount == 0)
						mList.clearListItems();
					for (int i=0; i<jsa.length(); i++) {
						JSONObject jso = jsa.optJSONObject(i);
						jso = ArticleItem.convertArticleDict(jso);
						ArticleItem articleItem = new ArticleItem(jso);
						int oid = articleItem.saveObject();
						// An article whose saveObject returns no positive id gets no list row,
						// which leaves its index unused.
						if (oid > 0) {
							CPListItem listItem = new CPListItem();
							listItem.item = oid;
							listItem.list = mList.pkid;
							listItem.index = startAt + i;
							listItem.saveObject();
						}
					}
					db.setTransactionSuccessful();
					db.endTransaction();
					UserDB.shareDB.releaseShareDatabase();
					// The listener gets the whole stored list re-read from the database, not just
					// the new page.
					listener.onArticleListChanged(fetchObjects());
				}
			}
		});
	}
}
