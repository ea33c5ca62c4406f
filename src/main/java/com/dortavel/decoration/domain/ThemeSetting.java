/*
 * Holds app-wide settings: update timestamps, a web API token, an app id and a set of accounts,
 * each with a budget amount and a budget date. The settings are persisted as one JSON string in
 * SharedPreferences. Accounts live in four parallel lists indexed alike. selAccountNum picks the
 * current account, whose values are copied into mBudgetAmounts, mBudgetDate, mAccountID and
 * mAccountName. loadThemeSetting parses the stored string into the static sSetting, toString
 * builds that JSON and saveThemeSetting writes it back. The account statics are shared by every
 * instance, so constructing one can overwrite them.
 */
package com.dortavel.decoration.domain;

import android.content.Context;
import android.content.SharedPreferences;

import com.dortavel.decoration.util.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ThemeSetting {

	public long mTopArticleLastUpdated;
	public long mArticleLastUpdated;
	public long mTopPromotionsLastUpdated;
	public long mPromotionsListLastUpdated;
	public long mAlbumLastUpdated;
	//accountSum：账户总数
	//selAccountNum: 选择的账户顺序号 account_num
	public static int accountSum = 1;
	public static int selAccountNum= 0;
	/**
	 * Parses budget_date on load and formats it in toString, so stored dates round-trip as
	 * year-month-day text and lose the time of day.
	 */
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd"); 
	public long mServerAdjustSeconds;
	public float mBudgetAmounts;
	public Calendar mBudgetDate;
	/**
	 * The four account lists keep equal length, and one index means one account in all of them;
	 * toString and selAccount read them by the same index.
	 */
	public List<Float> mBudgetAmountsList = new ArrayList<Float>();
	public List<Calendar> mBudgetDateList = new ArrayList<Calendar>();
	
	public String mTokenName;
	public String mTokenValue;
	public long mTokenTime;
    public static String mAccountID;
    public List<String> mAccountIDList = new ArrayList<String>();
	public static String mAccountName;
	public List<String> mAccountNameList = new ArrayList<String>();

	
	
	public String mAppId;

	/**
	 * Used when nothing is stored; the fresh app id also becomes the id of the single default
	 * account that initAccount adds.
	 */
	public ThemeSetting() {
		Logger.db("### ThemeSetting ");
		mAppId = UUID.randomUUID().toString();
		initAccount();
	}
	
	
	//json解析
	public ThemeSetting(JSONObject jobj) {
		
		mTokenName = jobj.optString("webapi_tokenName");
		mTokenValue = jobj.optString("webapi_tokenValue");
		mTokenTime = jobj.optLong("webapi_tokenTime");

		mBudgetAmountsList= new ArrayList<Float>();
		mBudgetDateList = new ArrayList<Calendar>();
		mAccountIDList = new ArrayList<String>();
		mAccountNameList = new ArrayList<String>();  
		// The legacy branch and the empty-list case below overwrite these values again.
		accountSum = jobj.optInt("account_sum");
		selAccountNum = jobj.optInt("sel_account_num");
		
		Logger.v("@#@#@# ThemeSetting  accountSum : " + accountSum);

		try {
			Logger.db("--------------------------");
			Logger.db("### ThemeSetting jobj : " + jobj);
			// A missing account_list means the older single-account layout. The budget fields then
			// sit at the top level, a new random account id is made, and the name is taken from
			// the static mAccountName as it stands.
			if(jobj.isNull("account_list"))
			{
				double budget_amounts = jobj.optDouble("budget_amounts");
				Date date;
				try {
					// A missing budget_date reads as an empty string and fails to parse, as does a
					// malformed one, so the account gets the current date instead.
					date = sdf.parse(jobj.optString("budget_date"));
					Calendar mCalendar= Calendar.getInstance();
					mCalendar.setTime(date);
					mBudgetDateList.add(mCalendar);
				} catch (ParseException e) {
					e.printStackTrace();
					mBudgetDateList.add(Calendar.getInstance()); 
				}
				UUID mUUID = UUID.randomUUID();
				String AccountID =  mUUID.toString();
				Logger.db(">>---> ThemeSetting accountId : " + AccountID);
				mBudgetAmountsList.add((float) budget_amounts);
				mAccountIDList.add(AccountID);
				mAccountNameList.add(mAccountName);
				// Forces one account at index 0, whatever sel_account_num held.
				selAccountNum = 0;
				accountSum = 1;
			}else
			{
				JSONArray jsoa= jobj.getJSONArray("account_list");
				Logger.db("--------------------------");
				Logger.db(">> ThemeSetting jsoa : " + jsoa);
				Logger.db("--------------------------");
				Logger.db(">> ThemeSetting jsoa.length() : " + jsoa.length());
				for (int i = 0; i < jsoa.length(); i++) {
					JSONObject jso = jsoa.optJSONObject(i);
					double budget_amounts = jso.optDouble("budget_amounts");
					Date date;
					try {
						date = sdf.parse(jso.optString("budget_date"));
						Calendar mCalendar= Calendar.getInstance();
						mCalendar.setTime(date);
						mBudgetDateList.add(mCalendar);
					} catch (ParseException e) {
						e.printStackTrace();
						mBudgetDateList.add(Calendar.getInstance()); 
					}
					// Missing keys come back from optString as empty strings.
					String AccountID = jso.optString("account_id");
					String AccountName = jso.optString("account_name");
					mBudgetAmountsList.add((float) budget_amounts);
					mAccountIDList.add(AccountID);
					mAccountNameList.add(AccountName);
				}
				//当结果集为空时初始化
				if(jsoa.length() == 0)
				{
					// An empty list would leave nothing to select, so one default account is
					// appended and selected.
					initAccount();
					selAccountNum = 0;
				}
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
			Logger.db("@@@ JSONException @@@ " + e);
		}
		// selAccountNum must be a valid index into the lists. Otherwise get throws, and
		// loadThemeSetting's catch keeps the previous sSetting, or the defaults on the first load.
		mBudgetAmounts = mBudgetAmountsList.get(selAccountNum);
        mBudgetDate = mBudgetDateList.get(selAccountNum);
        mAccountID =  mAccountIDList.get(selAccountNum);
        mAccountName =  mAccountNameList.get(selAccountNum);
		mTopArticleLastUpdated = jobj
				.optLong("top_article_updated");
		mArticleLastUpdated = jobj.optLong("article_updated");
		mTopPromotionsLastUpdated = jobj
				.optLong("top_promotions_updated");
		mPromotionsListLastUpdated = jobj.optLong("promotions_updated");
		mAlbumLastUpdated = jobj.optLong("album_updated");
		// A missing or empty app_id gets a fresh random one.
		mAppId = jobj.optString("app_id");
		if (mAppId == null || mAppId.length() == 0) {
			mAppId = UUID.randomUUID().toString();
		}
	}

	@Override
	public String toString() {
		// Produces the layout the JSON constructor reads and always includes account_list, so a
		// saved setting is not read through the legacy branch again.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("account_sum", accountSum);
			jsonObject.put("sel_account_num", selAccountNum);
			JSONArray json = new JSONArray();
            for(int i=0;i<mBudgetAmountsList.size();i++)  
            { 
            	Float budget_amounts = mBudgetAmountsList.get(i);
            	Calendar budget_date = mBudgetDateList.get(i);
            	String account_id = mAccountIDList.get(i);
            	String account_name = mAccountNameList.get(i);
                JSONObject jo=new JSONObject();  
                jo.put("budget_amounts", budget_amounts);  
                // Written back as yyyy-MM-dd text, the same pattern used for parsing.
                jo.put("budget_date", sdf.format(budget_date.getTime()));  
                jo.put("account_id", account_id);   
                jo.put("account_name", account_name);   

                json.put(jo);
            }
			jsonObject.put("account_list", json);
			jsonObject.put("top_article_updated",
					mTopArticleLastUpdated);
			jsonObject.put("article_updated", mArticleLastUpdated);
			jsonObject.put("top_promotions_updated",
					mTopPromotionsLastUpdated);
			jsonObject.put("promotions_updated", mPromotionsListLastUpdated);
			jsonObject.put("album_updated", mAlbumLastUpdated);
			jsonObject.put("app_id", mAppId);

			jsonObject.put("webapi_tokenName", mTokenName);
			jsonObject.put("webapi_tokenValue", mTokenValue);
			jsonObject.put("webapi_tokenTime", mTokenTime);
		} catch (JSONException e) {
			Logger.e("ThemeSetting", e);
		}
		return jsonObject.toString();
	}

	public static ThemeSetting sSetting;

	/**
	 * With nothing stored, default settings are created. If parsing fails, sSetting keeps its
	 * previous value, and on the first load it gets default settings with the first account selected.
	 */
	public static void loadThemeSetting(Context context) {
		// Reads the key "ThemeSetting", which is the class's simple name that saveThemeSetting
		// writes under.
		String content = context.getSharedPreferences("ThemeSetting",
				Context.MODE_PRIVATE).getString("ThemeSetting", null);
		Logger.db("#### ThemeSetting.class.getSimpleName : " + ThemeSetting.class.getSimpleName());
		try {
			Logger.db("#### setting != null : " + (content != null));
			if (content != null) {
				sSetting = new ThemeSetting(new JSONObject(content));
			} else {
				sSetting = new ThemeSetting();
			}
		} catch (Exception e) {
			Logger.e(e);
			e.printStackTrace();
			if (sSetting == null) {
				sSetting = new ThemeSetting();
				sSetting.selAccount(1, 0);
			}
		}
	}
	
	/**
	 * 添加账户.
	 *
	 * @param id, this is account_id
	 * @param name, this is account_name
	 */
	public void addAccount(String id, String name) {
		// Appends an account with a zero budget and the current date to all four lists; accountSum
		// and the selection stay as they are.
		mBudgetDateList.add(Calendar.getInstance());
		mBudgetAmountsList.add((float) 0);
		mAccountIDList.add(id);
		mAccountNameList.add(name);
	}

	/**
	 * 移除第index个项目. 
	 *
	 * @param index
	 */
	public void removeAccount(int index) {
		// Removes the same index from every list to keep them aligned; selAccountNum and the
		// cached current-account fields are left unchanged.
		mBudgetDateList.remove(index);
		mBudgetAmountsList.remove(index);
		mAccountIDList.remove(index);
		mAccountNameList.remove(index);
	}
	
	/**
	 * 移除全部项. 
	 *
	 */
	public void removeAllAccount() {
		mBudgetDateList.clear();
		mBudgetAmountsList.clear();
		mAccountIDList.clear();
		mAccountNameList.clear();
		accountSum = 1;
	}
	
	/**
	 * 初始默认的账户.
	 *
	 */
	private void initAccount(){

		// Appends one account built from the current app id and the static name, with a zero
		// budget and the current date, and makes it the cached current account.
		mBudgetAmounts = 0;
		mBudgetDate = Calendar.getInstance();
		mAccountID =  mAppId;
        
    	mBudgetDateList.add(mBudgetDate);
    	mBudgetAmountsList.add(mBudgetAmounts);
    	mAccountIDList.add(mAccountID);
    	mAccountNameList.add(mAccountName);
    
	}
	/**
	 * 选中账户.
	 *
	 * @param AccountSum , 有多少个账本
	 * @param SelAccountNum , 当前选中第几个账本
	 */
	public void selAccount(int AccountSum, int SelAccountNum){
		// The statics are assigned before the lookups, so an out-of-range index throws from get
		// after accountSum and selAccountNum have already changed.
		accountSum = AccountSum;
		selAccountNum = SelAccountNum;
		mBudgetDate = mBudgetDateList.get(selAccountNum);
		mBudgetAmounts = mBudgetAmountsList.get(selAccountNum);
        mAccountID =  mAccountIDList.get(selAccountNum);
        mAccountName =  mAccountNameList.get(selAccountNum);
	}
	
	public static void saveThemeSetting(Context context) {
		SharedPreferences sp = context.getSharedPreferences("ThemeSetting",
				Context.MODE_PRIVATE);
		// sSetting must already be loaded here, since its toString supplies the stored value;
		// commit writes synchronously.
		sp.edit()
				.putString(ThemeSetting.class.getSimpleName(),
						sSetting.toString()).commit();
	}
}
