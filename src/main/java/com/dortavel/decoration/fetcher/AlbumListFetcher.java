/*
 * Fetches a page of albums from the web service, saves it into a named list in the database, and
 * then reads that list back for the caller. getDataFromNetwork builds a SOAP request whose start
 * index depends on whether the call is a refresh or a load-more. Its callback stores each album
 * and its list entry in one transaction while holding CPBaseDB.sDatabaseSync. On success the
 * listener gets the result of fetchObjects, so it sees what the database now holds rather than the
 * raw response.
 */
package com.dortavel.decoration.fetcher;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.dortavel.decoration.Config;
import com.dortavel.decoration.Logger;
import com.dortavel.decoration.domain.AlbumItem;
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

public class AlbumListFetcher extends BaseFetcher {
	protected Context mContext;
	protected CPList mList;
	
	public interface AlbumListFetcherListener {
		public void onAlbumListChanged(final List<AlbumItem> albumList);
		public void onAlbumListNoResult();
	}
	
	public AlbumListFetcher(Context ctx, CPList list) {
		mContext = ctx;
		// A null list falls back to the list named AlbumList, so fetchers built without a list
		// share that name.
		mList = (list == null) ? CPList.listWithName("AlbumList") : list;
	}
	
	public List<AlbumItem> fetchObjects() {
		JSONArray jsa = mList.getListItems("tbl_album");
		return AlbumItem.parseArray(jsa);
	}
	
	/**
	 * A positive moreCount appends that many albums after the entries already listed. Zero or a
	 * negative value requests the first 12 from index 0.
	 */
	public void getDataFromNetwork(final AlbumListFetcherListener listener, int moreCount) {
		final int start_index, baseIndex;
		if (moreCount > 0)
			baseIndex = start_index = mList.getListCount();
		else 
			baseIndex = start_index = 0;

		SoapObject so = Config.get_album_list();
		so.addProperty("start_index", start_index);
		so.addProperty("page_size", (moreCount > 0) ? moreCount : 12);
		
		addFetchParamToSoapObject(so);
		
		WSHelper.getData(mContext, WSHelper.UpdateType.ForceUpdate, so, new WSHelper.JSONListener() {
			@Override
			public void onResult(JSONTokener jobj) {
				if (jobj == null) {
					listener.onAlbumListChanged(null);
					return;
				}
				
				JSONObject jso = null;
				try { 
					jso = (JSONObject)jobj.nextValue(); 
				} 
				catch (JSONException e) { 
					Logger.e(e);
				}
				if (jso == null) {
					listener.onAlbumListChanged(null);
					return;
				}

				JSONArray jsa = jso.optJSONArray("List");
				if (jsa == null || jsa.length() == 0) {
					// An empty refresh reports no result. An empty load-more only reports null, so
					// existing entries stay as they are.
					if (moreCount == 0)
						listener.onAlbumListNoResult();
					else 
						listener.onAlbumListChanged(null);
					return;
				}
				synchronized (CPBaseDB.sDatabaseSync) {
					SQLiteDatabase db = UserDB.shareDB.getShareDatabase();
					
					db.beginTransaction();
					try {
					// Stored indices are 1-based: with 12 entries already listed, a load-more
					// stores new items at 13, 14 and so on.
					int startAt = baseIndex+1;
					// Only a moreCount of exactly 0 empties the list. A negative count starts at
					// index 0 but keeps the old entries.
					if (moreCount == 0)
						mList.clearListItems();
					for (int i = 0; i < jsa.length(); i++) {
						jso = jsa.optJSONObject(i);
						jso = AlbumItem.convertAlbumDict(jso);
						AlbumItem albumItem = new AlbumItem(jso);
						int item = (int) albumItem.saveObject();
						// An album whose save returns 0 or less gets no list entry, but its index
						// slot is still used up, leaving a gap in the numbering.
						if (item > 0) {
							CPListItem listItem = new CPListItem();
							listItem.item = item;
							listItem.list = mList.pkid;
							listItem.index = startAt + i;
							listItem.saveObject();
						}
					}
					db.setTransactionSuccessful();
					} finally {
					// endTransaction and the release of the shared database run even when saving
					// throws, so a failure rolls back the whole page.
					db.endTransaction();
					UserDB.shareDB.releaseShareDatabase();
					}
				}
				listener.onAlbumListChanged(fetchObjects());
			}
		});
	}
}
