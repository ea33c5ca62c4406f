/*
 * Models a promotion or activity record held in tbl_promotions and built from several server JSON
 * shapes. The static convert methods turn the top, business and ordinary promotion payloads into
 * the key layout the constructors read, and updatePromotionDetailsDict later overlays detail
 * fields on an existing item. Enrollment is tracked through the CPList named by ENROLL_CATE:
 * addToEnrolled saves a list item linking this pkid to that list, and the other enrollment methods
 * read it back.
 */
package com.dortavel.decoration.domain;

import android.util.Log;

import com.dortavel.decoration.persist.UserDB;
import com.dortavel.decoration.util.Logger;
import com.dortavel.decoration.util.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PromotionItem extends BaseItem {

	static final String ENROLL_CATE = "Enrolled.Promotions";
	static final int _defaultCate = 1;//默认CATEGORY_ID，若现有数值不大于0，则取值_defaultCate
	
	public TagItem category;
	public String subject;
	public Calendar date;
	public String deadline;
	public int enroll_count;
	public String content;
	
	public String spot_addr;
	public String phone;
	public String image;
	public int commondId;
	
	public PromotionItem() {
		super();
		
		subject = "";
		date = null;
		deadline = "";
		enroll_count = 0;
		content = "";
		
		spot_addr = "";
		phone = "";
		image = "";
		commondId=0;
	}
	
	/**
	 * A category of 0 or below, including a missing key, falls back to _defaultCate. A date of 0
	 * or below falls back to the current time, so date is never null after this constructor.
	 */
	public PromotionItem(JSONObject jobj) {
		super(jobj);
		
		int tagId = jobj.optInt("category");
		if (tagId <= 0) tagId = _defaultCate;
		category = new TagItem(tagId);
		
		subject = jobj.optString("subject");
		
		int datesec = jobj.optInt("date");
		date = (datesec > 0) ? Utils.parseLiteDate(datesec) : Calendar.getInstance();
		deadline = jobj.optString("deadline");
		
		enroll_count = jobj.optInt("enroll_count");
		content = jobj.optString("content");
		
		spot_addr = jobj.optString("spot_addr");
		phone = jobj.optString("phone");
		image = jobj.optString("img_url");
		
	}

	/**
	 * Reads deadline from activityTime instead of deadline. With type 1, the same activityTime
	 * text is parsed as yyyy-MM-dd to give the date, falling back to now when it does not parse.
	 * Any other type uses the seconds-based date key, as the one-argument constructor does.
	 */
	public PromotionItem(JSONObject jobj, int type) {
		super(jobj);
		
		int tagId = jobj.optInt("category");
		if (tagId <= 0) tagId = _defaultCate;
		category = new TagItem(tagId);
		
		subject = jobj.optString("subject");
		
		deadline = jobj.optString("activityTime");
		
		enroll_count = jobj.optInt("enroll_count");
		content = jobj.optString("content");
		
		spot_addr = jobj.optString("spot_addr");
		phone = jobj.optString("phone");
		image = jobj.optString("img_url");
		
		
		if (type == 1) {//特卖活动
			date = convertString2Calendar(jobj.optString("activityTime"));//yyyy-MM-dd 转换成Calendar
			if(date == null) date = Calendar.getInstance();
		} else {
			int datesec = jobj.optInt("date");
			date = (datesec > 0) ? Utils.parseLiteDate(datesec) : Calendar.getInstance();
		}
		
	}
	/**
	 * @param dateString 形如 yyyy-MM-dd
	 *  转换成Calendar
	 * @return null or 相应的Calendar
	 */
	private static Calendar convertString2Calendar(String dateString) {
		
		// Returns null on a ParseException so the caller can choose its own fallback.
		// SimpleDateFormat.parse does not require the whole string to match, so text after a valid
		// date is ignored.
		String dateStr = dateString;
		String pattern = "yyyy-MM-dd";
		SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);
		Calendar instance = null;
		try {
			Date date = dateFormat.parse(dateStr);
			instance = Calendar.getInstance();
			instance.setTime(date);
			System.out.println(instance.get(Calendar.YEAR));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return instance;
		
	}
	
	public PromotionItem(int id) {
		this(UserDB.shareDB.objectWithId("tbl_promotions",
				(new PromotionItem()).getJSONObject(), id));
	}
	
	public static List<PromotionItem> parseArray(JSONArray jsa)
	{
		List<PromotionItem> list = new ArrayList<PromotionItem>();
		
		for (int i=0;i<jsa.length();i++)
		{
			JSONObject jso = jsa.optJSONObject(i);
			if (jso != null)
			{
				list.add(new PromotionItem(jso));
			}
		}
		
		return list;
	}
	
	/**
	 * Extracts the number after ActiveDetail/ and before any #: m/ActiveDetail/42#top gives 42.
	 * The marker must occur after position 0, otherwise 0 is returned. A non-numeric tail makes
	 * Integer.parseInt throw NumberFormatException, which callers here do not catch.
	 */
	public static int linkToPkid(String linkString)
	{
		int i = 0;
		String keyString = "ActiveDetail/";
		int pos = linkString.indexOf(keyString);
		if ( pos > 0)
		{
			String tString = linkString.substring(pos+keyString.length());
			pos = tString.indexOf("#");
			if (pos > 0)
			{
				tString = tString.substring(0, pos);
			}
			i = Integer.parseInt(tString);						
		}
		
		return i;
	}
	
	// 转换精选活动数据到活动对象字典
	public static JSONObject convertTopPromotionDict(JSONObject jso) {
		JSONObject newObj = new JSONObject();
		try {
			int pkid;
			String linkString = jso.optString("link");
			if (jso.has("activeId")) {
				pkid = jso.optInt("activeId");
			} else {
				pkid = linkToPkid(linkString);
			}
			
			if (pkid > 0) {
				newObj.putOpt("id", pkid);
				newObj.putOpt("subject", jso.optString("title"));
				newObj.putOpt("content", jso.optString("describe"));
				newObj.putOpt("img_url", jso.optString("imageurl"));
				newObj.putOpt("category", _defaultCate);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return newObj;
	}
	
	// 转换推广商户活动数据到活动对象字典
	public static JSONObject convertPromoBusinessDict(JSONObject jso) {
		// activityTime keeps its name so the two-argument constructor can read it.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("bbsId", "id");			// json字段名 : 对象字段名
		map.put("title", "subject");
		map.put("activityTime", "activityTime");
		map.put("ImgUrl", "img_url");
		return convertDict(jso, map);
	}
			
	// 转换普通活动数据到活动对象字典
	public static JSONObject convertPromotionDict(JSONObject jso) {
		JSONObject newObj = new JSONObject();
		try {
			// Id is tried before id, and when both are absent or 0 the result is null. gatherDate
			// becomes integer seconds, the form the one-argument constructor passes to
			// Utils.parseLiteDate.
			int pkid = jso.optInt("Id");
			if (pkid == 0) pkid = jso.optInt("id");
			if (pkid > 0) {
				newObj.putOpt("id", pkid);
				newObj.putOpt("category", (new TagItem(jso.optString("category"))).pkid);
				newObj.putOpt("subject", jso.optString("subject"));
				
				Calendar c = Utils.parseStringDate(jso.optString("gatherDate"));
				if (c == null) c = Calendar.getInstance();
				newObj.putOpt("date", (int)(c.getTimeInMillis()/1000));
				
				newObj.putOpt("enroll_count", jso.optInt("enrollCount"));
				newObj.putOpt("img_url", jso.optString("appImageUrl"));
				
			} else {
				newObj = null;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return newObj;
	}
	
	/**
	 * Missing detail keys become empty strings through optString. The date is filled from
	 * gatherDate only while it is still null, which never holds after the JSON constructors, since
	 * they always set it.
	 */
	public void updatePromotionDetailsDict(JSONObject jso)
	{
		if (jso == null) {
			Log .d("PromotionItem", "updatePromotionDetailsDict jso is null!");
			return;
		}
		content = jso.optString("description");
		deadline = jso.optString("endDate");
		phone = jso.optString("contactPhone");
		spot_addr = jso.optString("address");
		subject=jso.optString("title");
		commondId=jso.optInt("commonId");
		
		if (date == null) date = convertPromotion(jso.optString("gatherDate"));
	}
	
	public Calendar convertPromotion(String date) {
		Calendar c = Utils.parseStringDate(date);
		if (c == null) c = Calendar.getInstance();
		return c;
	}
	
	@Override
	public JSONObject getJSONObject() {
		
		JSONObject newObj = new JSONObject();
		try
		{
			newObj.putOpt("id", pkid);
			newObj.putOpt("category", (category != null) ? category.pkid :_defaultCate);
			newObj.putOpt("subject", subject);
			// The date is written as whole seconds in an int, the form the JSON constructor reads
			// back with optInt. commondId is not written, so it does not survive this round trip.
			newObj.putOpt("date", (int)(((date != null) ? date : Calendar.getInstance()).getTimeInMillis()/1000));
			newObj.putOpt("deadline", deadline);
			
			newObj.putOpt("enroll_count", enroll_count);
			newObj.putOpt("content", content);
			
			newObj.putOpt("spot_addr", spot_addr);
			newObj.putOpt("phone", phone);
			newObj.putOpt("img_url", image);
			
		} catch (Exception e) {
			Logger.e(getClass().getSimpleName(), e);
		}
		
		return newObj;
	}
	
	@Override
	public String getTableName() {
		return "tbl_promotions";
	}
	
	@Override
	public String[] getTableColumns() {
		return UserDB.PROMOTIONS_COLUMNS;
	}
	
	public boolean hasEnrolled()
	{
		return getEnrolledList().hasItem(this);
	}
	
	/**
	 * Links this pkid to the enrolled list, with enrolledId as the item's index, increments the
	 * list's max_count and saves the list and then the item.
	 */
	public void addToEnrolled(int enrolledId)
	{
		CPList list = getEnrolledList();
		CPListItem item = new CPListItem();
		
		item.item = this.pkid;
		item.list = list.pkid;
		item.index = enrolledId;
		list.max_count++;
		
		list.saveObject();
		item.saveObject();
	}
	
	/**
	 * Looks up the listitem row whose list and item columns match the enrolled list's pkid and
	 * this pkid, and returns its idx column.
	 */
	public int getEnrolledId()
	{
		CPList list = getEnrolledList();
		String sqlString = String.format("%s=%d and %s=%d", "list",
					list.pkid, "item", this.pkid);
		
		JSONObject jso = UserDB.shareDB.fetchUniqueObj("listitem",
								UserDB.ITEM_COLUMNS, sqlString);
		
		return jso.optInt("idx");
	}
	
	/**
	 * An item counts as expired when its parsed deadline lies before the current moment. A null
	 * deadline counts as not expired.
	 */
	public boolean hasExpired()
	{
		boolean expired = false;
		if (deadline != null)
		{
			Calendar tmpCal = convertPromotion(deadline);
			try {
				Calendar mCalendar = Calendar.getInstance();
				if (tmpCal.compareTo(mCalendar) < 0)
				{
					expired = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return expired;
	}
	
	public static int getEnrolledItemsCount()
	{
		return getEnrolledList().getListCount();
	}
	
	public static CPList getEnrolledList()
	{
		return CPList.listWithName(ENROLL_CATE);
	}
}
