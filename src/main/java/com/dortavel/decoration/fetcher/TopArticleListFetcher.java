/*
 * Refreshes the top-article list, stored under the name "TopArticleList", from its own web-service
 * call, at most once every 20 seconds by ThemeSetting.sSetting.mTopArticleLastUpdated. It reuses
 * the constructor, listener and fetchObjects of ArticleListFetcher but replaces
 * getDataFromNetwork. The whole list is cleared and rebuilt from the response with no paging, and
 * moreCount is not used. Entries without an author also get a PromotionItem saved under their
 * bbs_id and subject.
 */
package com.dortavel.decoration.fetcher;

import android.content.Context;

import com.dortavel.decoration.Config;
import com.dortavel.decoration.Logger;
import com.dortavel.decoration.domain.ArticleItem;
import com.dortavel.decoration.domain.CPList;
import com.dortavel.decoration.domain.CPListItem;
import com.dortavel.decoration.domain.PromotionItem;
import com.dortavel.decoration.domain.ThemeSetting;
import com.dortavel.decoration.persist.CPBaseDB;
import com.dortavel.decoration.persist.UserDB;
import com.dortavel.decoration.ws.WSHelper;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.ksoap2.serialization.SoapObject;

public class TopArticleListFetcher extends ArticleListFetcher
{
	public TopArticleListFetcher(Context ctx)
	{
		super(ctx, CPList.listWithName("TopArticleList"));
		mUpdateInterval = 20;
	}

	@Override
	public void getDataFromNetwork(final FetcherListener listener,
			final int moreCount)
	{
		// While the last refresh is under 20 seconds old, this returns without calling the
		// listener.
		if (!needUpdate(ThemeSetting.sSetting.mTopArticleLastUpdated))
			return;
		SoapObject so = Config.get_top_article_list();
		WSHelper.getData(mContext, WSHelper.UpdateType.ForceUpdate, 
				so, new  WSHelper.JSONListener() { 
			
			@Override
			public void onResult(JSONTokener jobj)
			{
				if (jobj == null) {
					return;
				}
				try {
					JSONArray jsa = (JSONArray)jobj.nextValue();
					if (jsa == null) {
						return;
					}
					// No transaction is opened here; the shared database is held from
					// getShareDatabase until releaseShareDatabase.
					synchronized(CPBaseDB.sDatabaseSync) {
						
						UserDB.shareDB.getShareDatabase();
						mList.clearListItems();
						for (int i=0; i<jsa.length(); i++) {
							JSONObject jso = jsa.optJSONObject(i);
							// Null entries, and entries that convertTopArticleDict maps to null,
							// are skipped, but i still advances, so indices follow response
							// positions: a skipped second entry leaves index 2 unused.
							if (jso == null) continue;
							JSONObject dbObject = ArticleItem.convertTopArticleDict(jso);
							if (dbObject == null) continue;
							ArticleItem articleItem = new ArticleItem(dbObject);
							int oid = articleItem.saveObject();
							if (oid > 0) {
								CPListItem listItem = new CPListItem();
								listItem.index = i + 1;
								listItem.item = oid;
								listItem.list = mList.pkid;
								listItem.saveObject();
							}
							// An article with no author is also saved as a PromotionItem keyed by
							// its bbs_id, carrying only the subject.
							if (articleItem.author == null) {
								PromotionItem promotionItem = new PromotionItem();
								promotionItem.pkid = articleItem.bbs_id;
								promotionItem.subject = articleItem.subject;
								promotionItem.saveObject();
							}
						}
						// An empty response leaves the timestamp unchanged, so the next call
						// fetches again.
						if (jsa.length() > 0) {
							ThemeSetting.sSetting.mTopArticleLastUpdated =
									Calendar.getInstance().getTimeInMillis() / 1000;
						}
						UserDB.shareDB.releaseShareDatabase();
					}
					// Reached only when no exception was thrown, so a missing response or an error
					// leaves the listener uncalled.
					listener.onArticleListChanged(fetchObjects());
					
				} catch (Exception e) {
					Logger.e(e);
				}	
			}
		});
	}
}
