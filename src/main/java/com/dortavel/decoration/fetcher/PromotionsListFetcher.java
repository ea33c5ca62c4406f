/*
 * Keeps a local list of promotions, ordered by date newest first, filled page by page from the web
 * service. getDataFromNetwork skips a first-page load if the list was refreshed within 3600
 * seconds, going by the timestamp in ThemeSetting.sSetting. Otherwise it requests a page and
 * stores each promotion and its 1-based position in one transaction under CPBaseDB.sDatabaseSync.
 * A non-empty page also updates that timestamp. It then reads back the pages seen so far through
 * fetchObjects, which moves mCurrentPage forward by one on each stored page.
 */
package com.dortavel.decoration.fetcher;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.dortavel.decoration.Config;
import com.dortavel.decoration.Logger;
import com.dortavel.decoration.domain.CPList;
import com.dortavel.decoration.domain.CPListItem;
import com.dortavel.decoration.domain.PromotionItem;
import com.dortavel.decoration.domain.ThemeSetting;
import com.dortavel.decoration.persist.CPBaseDB;
import com.dortavel.decoration.persist.UserDB;
import com.dortavel.decoration.ws.WSHelper;

import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.ksoap2.serialization.SoapObject;

public class PromotionsListFetcher extends BaseFetcher
{
	protected Context mContext;

	/**
	 * When no list is passed in, the list named "PromotionsList" is used; either way, its orderby
	 * is set to date descending.
	 */
	public CPList mList;
	
	public interface PromotionsListFetcherListener
	{
		public void onPromotionsListChanged(List<PromotionItem> promotions);
		public void onPromotionsListNoResult();
	}

	public PromotionsListFetcher(Context ctx, CPList list)
	{
		mUpdateInterval = 3600;
		mContext = ctx;
		mList = (list == null) ?
				CPList.listWithName("PromotionsList") : list;
		mList.orderby = " ORDER BY t.date DESC";
	}

	public List<PromotionItem> fetchObjects()
	{
		return fetchObjects(mCurrentPage);
	}
	
	/**
	 * A currPage above zero is recorded as mCurrentPage, and the read range runs from 0 to
	 * (currPage + 1) * mPageSize: with page 2 and the default size of 12, that is 0 and 36. Zero
	 * or less reads the whole stored list and leaves mCurrentPage unchanged.
	 */
	public List<PromotionItem> fetchObjects(int currPage)
	{
		if (currPage > 0) {
			mCurrentPage = currPage;
			JSONArray jsa = mList.getListItems("tbl_promotions",
					0, (mCurrentPage + 1) * mPageSize, null);
			return PromotionItem.parseArray(jsa);
		}
		return PromotionItem.parseArray(mList.getListItems("tbl_promotions"));
	}

	public void getDataFromNetwork(final PromotionsListFetcherListener listener,
			final int moreCount)
	{
		// A first-page load within mUpdateInterval of the last refresh reports null instead of
		// fetching; load-more requests always go to the network.
		if (moreCount == 0 && !needUpdate(ThemeSetting.sSetting.mPromotionsListLastUpdated)) {
			listener.onPromotionsListChanged(null);
			return;
		}
		
		// When loading more, the request starts at the stored count. With 12 rows stored,
		// start_index is 12 and the new rows get indices from 13.
		final int baseIndex = (moreCount > 0) ? mList.getListCount() : 0;
		SoapObject so = Config.get_promotion_list();
		so.addProperty("start_index", baseIndex);
		// A first load asks for mPageSize rows, which is 12 unless changed.
		so.addProperty("page_size", (moreCount > 0) ? moreCount : mPageSize);
		WSHelper.getData(mContext, WSHelper.UpdateType.ForceUpdate, 
				so, new  WSHelper.JSONListener() { 
		
			@Override
			public void onResult(JSONTokener jobj)
			{
				if (jobj == null) {
					listener.onPromotionsListChanged(null);
					return;
				}
				JSONArray jsa = null;
				try {
					jsa = (JSONArray)jobj.nextValue();
				} catch (JSONException e) {
					Logger.e(e);
				}
				if (jsa == null) {
					listener.onPromotionsListChanged(null);
					return;
				}
				
				// The first response element holds the total count under "max" and the page under
				// "List".
				if(mList.max_count != jsa.optJSONObject(0).optInt("max"))
				{
					mList.max_count = jsa.optJSONObject(0).optInt("max");
					mList.saveObject();
				}
				
				jsa = jsa.optJSONObject(0).optJSONArray("List");
				if (jsa == null || jsa.length() == 0) {
					if (moreCount == 0)
						listener.onPromotionsListNoResult();
					else
						listener.onPromotionsListChanged(null);
					return;
				}
				synchronized(CPBaseDB.sDatabaseSync) {
					SQLiteDatabase db = UserDB.shareDB.getShareDatabase();
					db.beginTransaction();
					int startAt = baseIndex + 1;
					// A first-page load replaces the stored list instead of appending to it.
					if (moreCount == 0)
						mList.clearListItems();
					for (int i=0; i<jsa.length(); i++) {
						JSONObject jso = jsa.optJSONObject(i);
						jso = PromotionItem.convertPromotionDict(jso);
						PromotionItem promoItem = new PromotionItem(jso);
						int oid = promoItem.saveObject();
						if (oid > 0) {
							CPListItem listItem = new CPListItem();
							listItem.item = oid;
							listItem.list = mList.pkid;
							listItem.index = startAt + i;
							listItem.saveObject();
						}
					}
					// The timestamp moves only when the page had rows.
					if (jsa.length() > 0) {
						ThemeSetting.sSetting.mPromotionsListLastUpdated =
								Calendar.getInstance().getTimeInMillis() / 1000;
					}
					db.setTransactionSuccessful();
					db.endTransaction();
					UserDB.shareDB.releaseShareDatabase();
				}
				// Passing mCurrentPage + 1 moves the page counter on with each stored page, so the
				// read range grows by mPageSize: after the first store it runs from 0 to 24.
				listener.onPromotionsListChanged(fetchObjects(mCurrentPage+1));
			}
		});
	}
}
