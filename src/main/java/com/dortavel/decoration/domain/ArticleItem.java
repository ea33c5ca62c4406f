/*
 * Models an article row of tbl_article, keyed locally by pkid and linked to a forum post by
 * bbs_id. Items are loaded from the database by id or by bbs_id, or built from a stored JSON row.
 * The static convert methods turn network dictionaries into that stored form: they find or insert
 * the row by bbs_id first, resolve image URLs and save the author so only its id is kept.
 * getJSONObject writes the fields back under the same keys the JSON constructor reads.
 */
package com.dortavel.decoration.domain;

import android.text.TextUtils;

import com.dortavel.decoration.persist.UserDB;
import com.dortavel.decoration.util.Logger;
import com.dortavel.decoration.util.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ArticleItem extends BaseItem {
	public int bbs_id;
	public AuthorItem author = null;
	public String content = "";
	public Calendar pub_date;
	public String subject = null;
	public String image = "";
	public String synopsis = null;
	public TagItem style = new TagItem();
	public ArticleItem referItem;
	public int index = 0;
	public int pageNum = 0;

	// ///////////////////////////////////
	// livecycle
	public ArticleItem() {
		super();
	}

	public ArticleItem(int id) {
		// Loads the row with this id, using an empty item's JSON as the column template.
		this(UserDB.shareDB.objectWithId("tbl_article", new ArticleItem()
				.getJSONObject(), id));
	}
	
	/**
	 * The flag argument only tells this constructor apart from the id one; the row is looked up by
	 * bbs_id.
	 */
	public ArticleItem(int bbsid, int flag){
		this(UserDB.shareDB.fetchUniqueObj("tbl_article", new ArticleItem()
				 .getJSONObject(), String.format("%s=%d", "bbs_id",
						 bbsid)));
	}

	public ArticleItem(JSONObject jobj) {
		super(jobj);
        Logger.html(" >>> ArticleItem jobj : " + jobj);
		int datesec = jobj.optInt("pub_date");
		// pub_date is stored as epoch seconds and written back the same way by getJSONObject; zero
		// or missing means the current time.
		pub_date = datesec > 0 ? Utils.parseLiteDate(datesec)
				: Calendar.getInstance();
		author = AuthorItem.AuthorItemFromId(jobj.optInt("author"));
		content = jobj.optString("content");
		subject = jobj.optString("subject");
		// An empty subject falls back to the synopsis.
		if(TextUtils.isEmpty(subject)){
			subject = jobj.optString("synopsis");			
		}
		synopsis = jobj.optString("synopsis");
		image = jobj.optString("img_url");
		// A missing or non-positive style falls back to tag id 32.
		style = new TagItem(jobj.optInt("style") > 0 ? jobj.optInt("style")
				: 32);
		bbs_id = jobj.optInt("bbs_id");

		index = jobj.optInt("i.index");
		pageNum = 0;
	}

	public static List<ArticleItem> parseArray(JSONArray jsa) {
		List<ArticleItem> list = new ArrayList<ArticleItem>();
		for (int i = 0; i < jsa.length(); i++) {
			JSONObject jso = jsa.optJSONObject(i);
			if (jso != null) {
				ArticleItem item = new ArticleItem(jso);
				// pageNum is the position in the JSON array, so skipped non-object entries leave
				// gaps; items at array slots 0 and 2 get 0 and 2.
				item.pageNum = i;
				list.add(item);
			}
		}
		return list;
	}

	/**
	 * Reads the numeric id after the last "?id=", stopping at '&' or the first non-digit, so
	 * "view?id=123&p=2" gives 123. The result is 0 when "?id=" is absent, sits at the very start,
	 * or is not followed by a digit.
	 */
	private static int linkToPkid(String linkString) {
		int pkid = 0;
		String tString;
		int pos = linkString.lastIndexOf("?id=");
		if (pos > 0) {
			tString = linkString.substring(pos + 4);
			int ampPos = tString.indexOf("&");
			if (ampPos > 0) {
				tString = tString.substring(0, ampPos);
			}
			int end = 0;
			while (end < tString.length() && Character.isDigit(tString.charAt(end))) {
				end++;
			}
			if (end > 0) {
				pkid = Integer.parseInt(tString.substring(0, end));
			}
		}
		return pkid;
	}

	/**
	 * With no usable user id the author dict is null, so an AuthorItem with pkid 0 is saved
	 * through insertNewObject and that new id is returned.
	 */
	public static int convertAuthorDict(JSONObject jso) {
		JSONObject authorObject = AuthorItem.convertAuthorDict(jso);
		AuthorItem authorItem = new AuthorItem(authorObject);
		return authorItem.saveObject();
	}

	public static JSONObject convertTopArticleDict(JSONObject jso) {
		Logger.html(" >>> convertTopArticleDict jso : " + jso);
		String linkString = jso.optString("link");
		int bbsid = linkToPkid(linkString);
		int promoid = PromotionItem.linkToPkid(linkString);

		JSONObject newObj = null;
		String subject;
		try {
			ArticleItem emptyItem = new ArticleItem();
			emptyItem.bbs_id = bbsid;
			// Finds or inserts the row whose bbs_id matches, so repeated conversions of one link
			// update the same row.
			newObj = UserDB.shareDB.fetchOrInsertUniqueObj(emptyItem
					.getTableName(), emptyItem.getJSONObject(),
					String.format("%s = %d", "bbs_id",
							bbsid));
			// Links that carry no "?id=" keep the promotion id here instead.
			newObj.putOpt("bbs_id", bbsid > 0 ? bbsid
					: promoid);

			subject = jso.optString("title");
			if(TextUtils.isEmpty(subject)){
				subject = jso.optString("subject");
			}
			newObj.putOpt("subject", subject);
			newObj.putOpt("synopsis", jso.optString("describe"));
			newObj.putOpt("img_url", jso.optString("imageurl"));

			// update author id
			newObj.putOpt("author", promoid == 0 ? convertAuthorDict(jso) : 0);

			// A positive houseType is mapped through TagItem.tagItemWithValue to a tag id;
			// otherwise style is 0.
			int item = jso.optInt("houseType") > 0 ? TagItem.tagItemWithValue(
					jso.optInt("houseType"), 9).pkid : 0;
			newObj.putOpt("style", item);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return newObj;
	}

	// convert details data from network
	public static JSONObject convertArticleDict(JSONObject jso) {
		int bbsid = jso.optInt("bbsId");
		JSONObject newObj = null;
		String subject;
        Logger.html(" >>> convertArticleDict jso : " + jso);
		try {
			// Without a positive bbsId, the result is a fresh object not tied to any stored row.
			if (bbsid > 0) {
				ArticleItem emptyItem = new ArticleItem();
				emptyItem.bbs_id = bbsid;
				newObj = UserDB.shareDB.fetchOrInsertUniqueObj(emptyItem
						.getTableName(), emptyItem.getJSONObject(),
						String.format("%s = %d", "bbs_id",
								bbsid));
			} else {
				newObj = new JSONObject();
			}

			// update bbsid
			newObj.putOpt("bbs_id", bbsid);

			// update pub_date

			String dataString = jso.optString("date");
			if (dataString == null) {
				newObj.putOpt("pub_date", 0);
			} else {
				Calendar calendar = Utils.parseStringDate(dataString);
				// The date string becomes epoch seconds, or 0 when it cannot be parsed.
				newObj.putOpt("pub_date", calendar != null ? calendar.getTimeInMillis() / 1000 : 0);
			}
			
			subject = jso.optString("title");
			if(TextUtils.isEmpty(subject)){
				subject = jso.optString("subject");
			} 
            Logger.html(" >>> convertArticleDict subject : " + subject);
			newObj.putOpt("subject", subject);
			newObj.putOpt("synopsis", jso.optString("summary"));

			String imgUrlString = jso.optString("imageUrl");
            if (imgUrlString != null && imgUrlString.length() > 0) {
                if ("null".equals(imgUrlString)) {
                    imgUrlString = "";
                } else if (imgUrlString.indexOf("http://") < 0 ){
					imgUrlString = "http://img0.bbs.homesite.example/uploadimages/tags/" + imgUrlString;
                }
            }
            newObj.putOpt("img_url", imgUrlString);
            
			
			// When imageUrl yields nothing, the first picList entry is used with the same cleanup.
			if (imgUrlString == null || imgUrlString.length() == 0) {
				JSONArray jsonArray = jso.optJSONArray("picList");
				if (jsonArray != null && jsonArray.length() > 0) {
					imgUrlString = jsonArray.optString(0);
					if ("null".equals(imgUrlString)) {
						imgUrlString = "";
					} else if (imgUrlString.indexOf("http://") < 0 ){
						imgUrlString = "http://img0.bbs.homesite.example/uploadimages/tags/" + imgUrlString;
					}
					newObj.putOpt("img_url", imgUrlString);
				}
			}

			String contentString = jso.optString("detail");
			if (contentString != null && contentString.length() > 0) {
				newObj.putOpt("content", contentString);
			}
			// With no subject, an image from "imageurl" is shown as an HTML img tag appended to
			// the detail text; detail "abc" and imageurl "x.jpg" give "abc<br /> <img src='x.jpg'
			// />".
			if (subject == null || subject.length() == 0) {
				imgUrlString = jso.optString("imageurl");
				if (imgUrlString != null && imgUrlString.length() > 0 && !"null".equals(imgUrlString)) {
					imgUrlString = String.format("<img src='%s' />",
							imgUrlString);
					if (contentString != null && contentString.length() > 0) {
						imgUrlString = contentString + "<br /> "
								+ imgUrlString;
					}
					newObj.putOpt("content", imgUrlString);
				}
			}

			int item = jso.optInt("houseType") > 0 ? TagItem.tagItemWithValue(
					jso.optInt("houseType"), 9).pkid : 0;
			newObj.putOpt("style", item);

			// update author id
			newObj.putOpt("author", convertAuthorDict(jso));

		} catch (JSONException e) {
			Logger.e(e);
		}

		return newObj;
	}

	// ///////////////////////////////////
	// database
	public JSONObject getJSONObject() {
		JSONObject jso = new JSONObject();
		try {
			jso.putOpt("id", pkid);
			jso.putOpt("bbs_id", bbs_id);
			jso.putOpt("pub_date", (pub_date != null) ? pub_date
					.getTimeInMillis() / 1000 : 0);
			jso.putOpt("style", style != null ? style.pkid : 32);
			jso.putOpt("author", (author == null) ? 0 : author.pkid);
			jso.putOpt("content", content);
			jso.putOpt("subject", subject);
			// putOpt skips null values, so a null referItem, subject or synopsis leaves its key
			// out.
			jso.putOpt("refer_article", referItem);
			jso.putOpt("img_url", image);
			jso.putOpt("synopsis", synopsis);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jso;
	}

	public String getTableName() {
		return "tbl_article";
	}

	public String[] getTableColumns() {
		return UserDB.ARTICLE_COLUMNS;
	}
}
