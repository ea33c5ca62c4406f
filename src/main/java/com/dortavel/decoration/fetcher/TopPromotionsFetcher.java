/*
 * Keeps a single top promotion in the local list named "TopPromotionsList", refreshing it from the
 * web service at most every 180 seconds by ThemeSetting.sSetting.mTopPromotionsLastUpdated.
 * getDataFromNetwork returns the stored list at once while it is fresh. Otherwise it saves the
 * promotion from the response, links it to the list at index 1, and reads the list back for the
 * listener. A missing response or an exception ends the callback without calling the listener.
 */
package com.dortavel.decoration.fetcher;

import android.content.Context;

import com.dortavel.decoration.Config;
import com.dortavel.decoration.Logger;
import com.dortavel.decoration.domain.CPList;
import com.dortavel.decoration.domain.CPListItem;
import com.dortavel.decoration.domain.PromotionItem;
import com.dortavel.decoration.domain.ThemeSetting;
import com.dortavel.decoration.persist.UserDB;
import com.dortavel.decoration.ws.WSHelper;

import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.ksoap2.serialization.SoapObject;

public class TopPromotionsFetcher extends BaseFetcher
{
	protected Context mContext;
	protected CPList mList;

	public interface TopPromotionsFetcherListener
	{
		public void onTopPromotionsChanged(List<PromotionItem> promotions);
	}

	public TopPromotionsFetcher(Context ctx)
	{
		mUpdateInterval = 180;
		mContext = ctx;
		mList = CPList.listWithName("TopPromotionsList");
	}

	public List<PromotionItem> fetchObjects()
	{
		JSONArray jsa = mList.getListItems("tbl_promotions");
		return PromotionItem.parseArray(jsa);
	}

	public void getDataFromNetwork(final TopPromotionsFetcherListener listener)
	{
		// While fresh, the listener is called at once on the current thread with the stored list.
		if (!needUpdate(ThemeSetting.sSetting.mTopPromotionsLastUpdated)) {
			listener.onTopPromotionsChanged(fetchObjects());
			return;
		}
		SoapObject so = Config.get_top_promotions();
		WSHelper.getData(mContext, WSHelper.UpdateType.ForceUpdate, 
				so, new  WSHelper.JSONListener() { 
			
			@Override
			public void onResult(JSONTokener jobj)
			{
				if (jobj == null) {
					return;
				}
				try {
					// This response is a single object, not an array.
					JSONObject jso = (JSONObject)jobj.nextValue();
					if (jso == null) {
						return;
					}
					jso = PromotionItem.convertTopPromotionDict(jso);
					PromotionItem promo = new PromotionItem(jso);
					int oid = promo.saveObject();
					if (oid > 0) {
						// save object to list
						String selection = String.format("list = %d",
								mList.pkid);
						// The row links promo.pkid, not the returned oid, at index 1, and the
						// selection passed with it matches rows by list alone.
						CPListItem listItem = new CPListItem();
						listItem.index = 1;
						listItem.item = promo.pkid;
						listItem.list = mList.pkid;
						UserDB.shareDB.fetchOrInsertUniqueObj(listItem.getTableName(),
								listItem.getJSONObject(),
								selection);
						// The timestamp moves only when the promotion was saved with a positive
						// id, so otherwise the next call fetches again.
						ThemeSetting.sSetting.mTopPromotionsLastUpdated =
								Calendar.getInstance().getTimeInMillis() / 1000;
					}
					// Called whether or not the save succeeded, with whatever the list now holds.
					listener.onTopPromotionsChanged(fetchObjects());
				} catch (Exception e) {
					Logger.e(e);
				}	
			}
		});
	}
}
