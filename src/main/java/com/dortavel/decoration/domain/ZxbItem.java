/*
 * Holds one group record and converts it between three shapes: a JSONObject from the server or the
 * local store, typed fields with getters and setters, and a JSONObject rebuilt by getJSONObject.
 * The JSON constructor and getJSONObject use the same keys, so a record survives a round trip,
 * except that the "id" key is written from the inherited pkid. ZxbItem(int) reads a row of tbl_zxb
 * through UserDB, using an empty item's JSON as the key template, and passes the row to the JSON
 * constructor. The static converters reshape a server object into that same key layout.
 */
package com.dortavel.decoration.domain;

import android.text.TextUtils;

import com.dortavel.decoration.persist.UserDB;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZxbItem extends BaseItem {

	private int ZXB_ID; // 资讯ID
	private int ZXB_TYPE = 0; // 专项类型
	private String ZXB_TYPENAME = ""; // 专项类型名称
	private String ZXB_TITLE = ""; // 资讯标题
	private String ZXB_INTRO = ""; // 资讯摘要
	private int ZXB_MEMBER; // 成员数统计
	private String ZXB_FOUNDER = ""; // 创始人
	/**
	 * Stays 0 after the no-argument constructor but becomes -1 when the JSON constructor gets
	 * null, so a check for a missing founder must accept both values.
	 */
	private int ZXB_FOUNDERID; // 创始人id
	private String ZXB_FOUNDERPH = ""; // 创始人头像图片
	private String ZXB_LOGO = ""; // 组图标
	private String ZXB_ADLOGO = ""; // 列表页组图标
	private String ZXB_BIGLOGO = ""; // 大图

	/**
	 * super(jobj) runs first in both branches. Keys are read with opt methods, so a missing or
	 * mistyped key gives 0 or an empty string instead of an exception; with null input every field
	 * is reset explicitly.
	 */
	public ZxbItem(JSONObject jobj) {
		super(jobj);

		if (jobj != null) {
			ZXB_ID = jobj.optInt("groupId");
			ZXB_TYPE = jobj.optInt("type");
			ZXB_TYPENAME = jobj.optString("typeName");
			ZXB_TITLE = jobj.optString("title");
			ZXB_INTRO = jobj.optString("intro");
			ZXB_MEMBER = jobj.optInt("memberCount");

			ZXB_FOUNDER = jobj.optString("founder");
			ZXB_FOUNDERID = jobj.optInt("founderId");
			ZXB_FOUNDERPH = jobj.optString("founderPhoto");

			ZXB_LOGO = jobj.optString("logo");
			ZXB_ADLOGO = jobj.optString("AdLogo");
			ZXB_BIGLOGO = jobj.optString("BigLogo");
			if (ZXB_FOUNDERPH.equals("")) {
				ZXB_FOUNDERPH = jobj.optString("founderPhoto");
			}

		} else {
			ZXB_ID = 0;
			ZXB_TYPE = 0;
			ZXB_TYPENAME = "";
			ZXB_TITLE = "";
			ZXB_INTRO = "";
			ZXB_MEMBER = 0;
			ZXB_FOUNDER = "";
			ZXB_FOUNDERID = -1;
			ZXB_FOUNDERPH = "";
			ZXB_LOGO = "";
			ZXB_ADLOGO = "";
			ZXB_BIGLOGO = "";
		}
	}

	/**
	 * Leaves every field at its initializer (ints 0, strings empty); ZxbItem(int) builds one of
	 * these only to get its key template.
	 */
	public ZxbItem() {
	}

	/**
	 * Looks up the row with this id in tbl_zxb and parses it; if the lookup yields null, the
	 * null-input defaults apply.
	 */
	public ZxbItem(int id) {
		this(UserDB.shareDB.objectWithId("tbl_zxb", new ZxbItem().getJSONObject(), id));
	}

	/**
	 * Makes one item per element that is a JSON object and skips the rest, so [obj, 5, obj] gives
	 * two items; a null jsa throws NullPointerException.
	 */
	public static List<ZxbItem> parseArray(JSONArray jsa) {
		List<ZxbItem> list = new ArrayList<ZxbItem>();
		for (int i = 0; i < jsa.length(); i++) {
			JSONObject jso = jsa.optJSONObject(i);
			if (jso != null) {
				list.add(new ZxbItem(jso));
			}
		}
		return list;
	}

	/**
	 * 解析返回JSON列表 为实体类列表
	 */
	public static List<ZxbItem> parseUserArray(JSONArray jsa) {
		// Same conversion as parseArray, element for element.
		List<ZxbItem> list = new ArrayList<ZxbItem>();
		for (int i = 0; i < jsa.length(); i++) {
			JSONObject jso = jsa.optJSONObject(i);
			if (jso != null) {
				list.add(new ZxbItem(jso));
			}
		}
		return list;
	}

	/**
	 * Takes the integer after "?id=" up to the next '&': for "detail?id=42&page=1" the tail
	 * "42&page=1" is cut at index 2 to "42", giving 42. No "?id=", or one at index 0, gives 0; a
	 * non-numeric value throws NumberFormatException.
	 */
	private static int linkToPkid(String linkString) {
		int i = 0;
		int pos = 0;
		pos = linkString.indexOf("?id=");
		if (pos > 0) {
			String tString = linkString.substring(pos + 4);
			int nextParamPos = tString.indexOf("&");
			if (nextParamPos > 0)
				tString = tString.substring(0, nextParamPos);
			i = Integer.parseInt(tString);
		}
		return i;
	}

	/**
	 * 转换首页数据
	 */
	public static JSONObject convertTopArticleDict(JSONObject jso) {
		// Both "id" and "groupId" take the source's groupId. A logo shorter than 10 characters,
		// empty included, is replaced by a fixed default image address. On JSONException the trace
		// is printed and the partly filled object is still returned.
		JSONObject newObj = new JSONObject();
		try {
			new ZxbItem();
			newObj.putOpt("id", jso.optInt("groupId"));
			newObj.putOpt("groupId", jso.optInt("groupId"));
			newObj.putOpt("type", jso.optString("type"));
			newObj.putOpt("typeName", jso.optString("typeName"));
			newObj.putOpt("title", jso.optString("title"));
			newObj.putOpt("intro", jso.optString("intro"));
			newObj.putOpt("memberCount", jso.optInt("memberCount"));
			newObj.putOpt("founder", jso.optString("founder"));
			newObj.putOpt("founderId", jso.optInt("founderId"));
			newObj.putOpt("founderPhoto", jso.optString("founderPhoto"));
			newObj.putOpt("logo", jso.optString("logo"));
			newObj.putOpt("AdLogo", jso.optString("AdLogo"));
			newObj.putOpt("BigLogo", jso.optString("BigLogo"));
			if (newObj.optString("logo") == null || newObj.optString("logo").length() < 10) {
				newObj.putOpt("logo", "http://images.example/Group/Logo/2015/04/04081108127497478.jpg");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return newObj;
	}

	/**
	 * 按指定id转换资料
	 */
	public static JSONObject convertZxbInfo(JSONObject jso, int id) {
		// Same reshaping as convertTopArticleDict, but id 7 writes 7 to both "id" and "groupId"
		// whatever groupId jso holds.
		JSONObject newObj = new JSONObject();
		try {
			newObj.putOpt("id", id);
			newObj.putOpt("groupId", id);
			newObj.putOpt("type", jso.optString("type"));
			newObj.putOpt("typeName", jso.optString("typeName"));
			newObj.putOpt("title", jso.optString("title"));
			newObj.putOpt("intro", jso.optString("intro"));
			newObj.putOpt("memberCount", jso.optInt("memberCount"));
			newObj.putOpt("founder", jso.optString("founder"));
			newObj.putOpt("founderId", jso.optInt("founderId"));
			newObj.putOpt("founderPhoto", jso.optString("founderPhoto"));
			newObj.putOpt("logo", jso.optString("logo"));
			newObj.putOpt("AdLogo", jso.optString("AdLogo"));
			newObj.putOpt("BigLogo", jso.optString("BigLogo"));
			if (newObj.optString("logo") == null || newObj.optString("logo").length() < 10) {
				newObj.putOpt("logo", "http://images.example/Group/Logo/2015/04/04081108127497478.jpg");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return newObj;
	}

	@Override
	public JSONObject getJSONObject() {
		// ZxbItem(int) also relies on this output as the template for its store lookup. Any
		// exception is printed and the object built so far is returned.
		JSONObject jso = new JSONObject();
		try {
			jso.putOpt("id", this.pkid);
			jso.putOpt("groupId", ZXB_ID);
			jso.putOpt("type", ZXB_TYPE);
			jso.putOpt("typeName", ZXB_TYPENAME);
			jso.putOpt("title", ZXB_TITLE);
			jso.putOpt("intro", ZXB_INTRO);
			jso.putOpt("memberCount", ZXB_MEMBER);
			jso.putOpt("founder", ZXB_FOUNDER);
			jso.putOpt("founderId", ZXB_FOUNDERID);
			jso.putOpt("founderPhoto", ZXB_FOUNDERPH);
			jso.putOpt("logo", ZXB_LOGO);
			jso.putOpt("AdLogo", ZXB_ADLOGO);
			jso.putOpt("BigLogo", ZXB_BIGLOGO);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jso;
	}

	/**
	 * Has to match the table name ZxbItem(int) queries, since both address the same stored rows.
	 */
	@Override
	public String getTableName() {
		return "tbl_zxb";
	}

	@Override
	public String[] getTableColumns() {
		return UserDB.ZXB_COLUMNS;
	}

	public int getZXB_ID() {
		return ZXB_ID;
	}

	public void setZXB_ID(int zXB_ID) {
		ZXB_ID = zXB_ID;
	}

	public int getZXB_TYPE() {
		return ZXB_TYPE;
	}

	public void setZXB_TYPE(int zXB_TYPE) {
		ZXB_TYPE = zXB_TYPE;
	}

	/**
	 * Falls back to the numeric type as text when the name is empty, null or the literal "null";
	 * type 3 with no name gives "3".
	 */
	public String getZXB_TYPENAME() {
		if (!TextUtils.isEmpty(ZXB_TYPENAME) && !ZXB_TYPENAME.equals("null")) {
			return ZXB_TYPENAME;
		} else {
			return getZXB_TYPE() + "";
		}
	}

	public void setZXB_TYPENAME(String zXB_TYPENAME) {
		ZXB_TYPENAME = zXB_TYPENAME;
	}

	public String getZXB_TITLE() {
		return ZXB_TITLE;
	}

	public void setZXB_TITLE(String zXB_TITLE) {
		ZXB_TITLE = zXB_TITLE;
	}

	public String getZXB_INTRO() {
		return ZXB_INTRO;
	}

	public void setZXB_INTRO(String zXB_INTRO) {
		ZXB_INTRO = zXB_INTRO;
	}

	public int getZXB_MEMBER() {
		return ZXB_MEMBER;
	}

	public void setZXB_MEMBER(int zXB_MEMBER) {
		ZXB_MEMBER = zXB_MEMBER;
	}

	/**
	 * Decodes on every read while the setter stores its argument unchanged, so "a+b%20c" reads
	 * back as "a b c"; a malformed percent escape throws IllegalArgumentException.
	 */
	public String getZXB_FOUNDER() {
		return URLDecoder.decode(ZXB_FOUNDER);
	}

	public void setZXB_FOUNDER(String zXB_FOUNDER) {
		ZXB_FOUNDER = zXB_FOUNDER;
	}

	public int getZXB_FOUNDERID() {
		return ZXB_FOUNDERID;
	}

	public void setZXB_FOUNDERID(int zXB_FOUNDERID) {
		ZXB_FOUNDERID = zXB_FOUNDERID;
	}

	public String getZXB_FOUNDERPH() {
		return ZXB_FOUNDERPH;
	}

	public void setZXB_FOUNDERPH(String zXB_FOUNDERPH) {
		ZXB_FOUNDERPH = zXB_FOUNDERPH;
	}

	public String getZXB_LOGO() {
		return ZXB_LOGO;
	}

	public void setZXB_LOGO(String zXB_LOGO) {
		ZXB_LOGO = zXB_LOGO;
	}

	public String getZXB_ADLOGO() {
		return ZXB_ADLOGO;
	}

	public void setZXB_ADLOGO(String zXB_ADLOGO) {
		ZXB_ADLOGO = zXB_ADLOGO;
	}

	public String getZXB_BIGLOGO() {
		return ZXB_BIGLOGO;
	}

	public void setZXB_BIGLOGO(String zXB_BIGLOGO) {
		ZXB_BIGLOGO = zXB_BIGLOGO;
	}

}
