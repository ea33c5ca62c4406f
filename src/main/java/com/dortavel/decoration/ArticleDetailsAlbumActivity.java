/*
 * Builds an album screen from the images embedded in one article's stored HTML. Before the parent
 * onCreate runs, getIndexOfCategory scans the article's rows for <img> tags, writes each image as
 * an album row plus a list item under a per-article album list, and sets currentIndex to the
 * tapped image. It works under the shared database lock inside one transaction.
 */
package com.dortavel.decoration;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import com.dortavel.decoration.domain.ArticleItem;
import com.dortavel.decoration.domain.CPList;
import com.dortavel.decoration.persist.CPBaseDB;
import com.dortavel.decoration.persist.UserDB;

public class ArticleDetailsAlbumActivity extends AlbumDetailsActivity {
	private String getAlbumId(String articleId, int idx) {
		// E.g. article id "123456" and idx 7 give "34560007"; an id shorter than four characters
		// throws.
		return String.format("%s%04d", articleId.substring(articleId.length()-4), idx);
	}

	/**
	 * Splits attribute text on spaces and takes the first src value with its first and last
	 * characters dropped, e.g. src="a.jpg" gives a.jpg; returns null when "gif" appears after
	 * position 0 or no src is found.
	 */
	private String imageString(String e) {
		// e.g. border="0" src="..." width="586"
		String imgNameString = null;
		
		if ( e.indexOf("gif") > 0 ) 
			return null;
		
		String[] list = e.split(" ");
		
		for ( int j = 0; j < list.length; j++ ) {
			String[] p = list[j].split("=", 2);
			
			if ( p[0].compareToIgnoreCase("src") == 0 && p[1].length() > 0 ) {
				imgNameString = p[1].substring(1, p[1].length()-1);	// remove quote.
				break;
			}
		}
		
		return imgNameString;
	}

	protected void getIndexOfCategory(String inString, String imgUrl) {
		synchronized (CPBaseDB.sDatabaseSync) {
			UserDB udb = UserDB.shareDB;
			SQLiteDatabase db = udb.getShareDatabase();
		
			// save all albums here.
			db.beginTransaction();

			// Per-article album list that the list items below are written into.
			mAlbumCategory = CPList.listWithName(String.format("AlbumList.ArticleItem?id=%s", inString));

			String articleCate = String.format("%s?id=%s", ArticleItem.class.getSimpleName(), inString);
			CPList articleList = CPList.listWithName(articleCate);
			// Selects the content of the article's list items that contains .JPG, in idx order.
			String sql = String.format("select t.%s from %s join %s t on t.%s=%s where %s=%d and t.%s like '%%.JPG%%' order by %s",
											"content", "listitem", "tbl_article", "id", "item", "list", articleList.pkid,
											"content", "idx");
			Cursor cursor = db.rawQuery(sql, null);
			if ( cursor != null && cursor.getCount() > 0 ) {
				
				int idx = 0;
				// idx carries across rows, so image ids stay unique over the whole article.
				for ( boolean success = cursor.moveToFirst(); success; success = cursor.moveToNext() ) {
					StringBuffer sBuffer = new StringBuffer();
					sBuffer.append(cursor.getString(0));

					String startString = "<img ";
					String endString = " />";

					int startPos = 0;
					int len = startString.length();
					int endLen = endString.length();

					int findPos = sBuffer.indexOf(startString, startPos);
					while ( findPos >= 0 ) {

						String idString = getAlbumId(inString, idx);	// format image id.
						
						int endPos = sBuffer.indexOf(endString, findPos+len);
						// An unterminated tag ends the scan of this row only.
						if ( endPos < 0 )			// fetched end
							break;

						String contentString = sBuffer.substring(findPos+len, endPos);	
						String imgString = imageString(contentString);
						if ( imgString != null ) {
							// Compared case-insensitively with the intent's URL; if several match,
							// the last one wins.
							if ( imgString.compareToIgnoreCase(imgUrl) == 0 ) {		// clicked image.
								currentIndex = idx;
							}
							
							sql = String.format("insert or replace into %s (%s,%s,%s,%s) values (%s,?,0,'')",
														"tbl_album", "id", "img_url", "author", "title",
														idString);
							db.execSQL(sql, new Object[] { imgString });

							// album id is the last 4 chars of the article id followed by the 4-digit image index
							sql = String.format("insert or replace into %s (%s,%s,%s,%s) values (%s,%s,%d,%d)",
							                           "listitem", "id", "item", "idx", "list", 
							                           idString, idString, idx, mAlbumCategory.pkid);
							db.execSQL(sql);
							
							// Only stored images advance idx, so skipped gif tags leave no gaps in
							// the numbering.
							idx++;
						}

						startPos = endPos+endLen;
						findPos = sBuffer.indexOf(startString, startPos);
						
					}
				}
			}
			
			if ( cursor != null )
				cursor.close();

			// commit all data.
			db.setTransactionSuccessful();
			db.endTransaction();
		
			udb.releaseShareDatabase();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Runs first so mAlbumCategory and currentIndex are set when the parent's onCreate runs.
		getIndexOfCategory(getIntent().getStringExtra("article_item"), getIntent().getStringExtra("img_url"));
		
		super.onCreate(savedInstanceState);

		setTitle("日记图库");
	}
	
	/**
	 * Empty override replaces the parent's title bar setup.
	 */
	@Override
	protected void initTitleBar() {
	}
}
