/*
 * Fetches one author's photo albums from the web service and keeps them in a local list whose name
 * includes the author's pkid. getDataFromNetwork sends a page request with the author id. It saves
 * each album and its 1-based position inside one transaction under CPBaseDB.sDatabaseSync, then
 * passes the re-read stored list to the listener. The class does not extend BaseFetcher, so it
 * adds no extra fetch parameters and checks no update interval.
 */
package com.dortavel.decoration.fetcher;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.dortavel.decoration.Config;
import com.dortavel.decoration.Logger;
import com.dortavel.decoration.domain.AlbumItem;
import com.dortavel.decoration.domain.AuthorItem;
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

public class AuthorPhotoListFetcher
{
	protected Context mContext;
	protected CPList mList;
	protected AuthorItem mAuthor;

	public interface AuthorPhotoListFetcherListener
	{
		public void onAuthorPhotoListChanged(List<AlbumItem> albums);
	}

	public AuthorPhotoListFetcher(Context ctx, AuthorItem author)
	{
		mContext = ctx;
		mAuthor = author;
		// author must not be null; its pkid is read here and again for the UserId request
		// property.
		mList = CPList.listWithName(
				"AuthorPhotoList?id=" + author.pkid);
	}

	public List<AlbumItem> fetchObjects()
	{
		JSONArray jsa = mList.getListItems("tbl_album");
		return AlbumItem.parseArray(jsa);
	}

	public void getDataFromNetwork(final AuthorPhotoListFetcherListener listener,
			final int moreCount)
	{
		// A load-more starts at the stored row count and asks for moreCount rows; a first load
		// starts at 0 and asks for 50.
		final int baseIndex =
				(moreCount > 0) ? mList.getListCount() : 0;
		SoapObject so = Config.get_album_detail();
		so.addProperty("start_index", baseIndex);
		so.addProperty("page_size", (moreCount > 0) ? moreCount : 50);
		so.addProperty("UserId", mAuthor.pkid);
		WSHelper.getData(mContext, WSHelper.UpdateType.ForceUpdate, 
				so, new  WSHelper.JSONListener() { 
			
			@Override
			public void onResult(JSONTokener jobj)
			{
				if (jobj == null) {
					listener.onAuthorPhotoListChanged(null);
					return;
				}
				JSONObject jso = null;
				try {
					jso = (JSONObject)jobj.nextValue();
				} catch (JSONException e) {
					Logger.e(e);
				}
				// Here the response is one object whose "List" array holds the albums.
				if (jso == null) {
					listener.onAuthorPhotoListChanged(null);
					return;
				}
				JSONArray jsa = jso.optJSONArray("List");
				// A missing or empty page is reported as null whether or not this was a first
				// load; there is no separate no-result callback.
				if (jsa == null || jsa.length() == 0) {
					listener.onAuthorPhotoListChanged(null);
					return;
				}
				synchronized(CPBaseDB.sDatabaseSync) {
					SQLiteDatabase db = UserDB.shareDB.getShareDatabase();
					db.beginTransaction();
					// Indices are 1-based and continue from baseIndex: with 50 stored albums, the
					// next page is numbered from 51.
					int startAt = baseIndex + 1;
					// A first load clears this author's stored list, so the new page replaces it.
					if (moreCount == 0)
						mList.clearListItems();
					for (int i=0; i<jsa.length(); i++) {
						jso = jsa.optJSONObject(i);
						jso = AlbumItem.convertAlbumDict(jso);
						AlbumItem albumItem = new AlbumItem(jso);
						int oid = albumItem.saveObject();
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
				}
				// This runs after the synchronized block, so the lock is released before the
				// listener runs; the listener receives every stored album for this author.
				listener.onAuthorPhotoListChanged(fetchObjects());
			}
		}); 
	}
}
