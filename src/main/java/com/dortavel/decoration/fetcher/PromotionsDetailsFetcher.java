/*
 * Loads the full details of one promotion from the web service, merges them into the held
 * PromotionItem, saves it and hands it to the listener. getDataFromNetwork skips the request when
 * the item already has content. getPromotionItem replaces the held item with a new one built from
 * its pkid.
 */
package com.dortavel.decoration.fetcher;

import android.content.Context;

import com.dortavel.decoration.Config;
import com.dortavel.decoration.Logger;
import com.dortavel.decoration.domain.PromotionItem;
import com.dortavel.decoration.ws.WSHelper;

import org.json.JSONArray;
import org.json.JSONTokener;
import org.ksoap2.serialization.SoapObject;

public class PromotionsDetailsFetcher extends BaseFetcher
{
	protected Context mContext;
	protected PromotionItem mPromotionItem;

	public interface PromotionsDetailsFetcherListener
	{
		public void onPromotionsDetailsChanged(PromotionItem promotion);
	}

	public PromotionsDetailsFetcher(Context ctx, PromotionItem item)
	{
		mContext = ctx;
		mPromotionItem = item;
	}
	
	public PromotionItem getPromotionItem()
	{
		mPromotionItem = new PromotionItem(mPromotionItem.pkid);
		return mPromotionItem;
	}

	public void getDataFromNetwork(final PromotionsDetailsFetcherListener listener)
	{
		// When content is already present, no request is sent and the listener is not called.
		if (mPromotionItem.content != null && mPromotionItem.content.length() > 0)
			return;
		SoapObject so = Config.get_promotion_detail();
		so.addProperty("id", mPromotionItem.pkid);
		WSHelper.getData(mContext, WSHelper.UpdateType.ForceUpdate, 
				so, new  WSHelper.JSONListener() { 
				
			@Override
			public void onResult(JSONTokener jobj)
			{
				// Any exception while reading or saving is logged, and the listener is then not
				// called.
				try {
					if (jobj == null) {
						listener.onPromotionsDetailsChanged(null);
						return;
					}
					JSONArray jsa = (JSONArray)jobj.nextValue();
					if (jsa == null) {
						listener.onPromotionsDetailsChanged(null);
						return;
					}
					// The details come from the first element of the response array.
					mPromotionItem.updatePromotionDetailsDict(jsa.optJSONObject(0));
					mPromotionItem.saveObject();
					listener.onPromotionsDetailsChanged(mPromotionItem);
				} catch (Exception e) {
					Logger.e(e);
				}
			}
		});
	}
}
