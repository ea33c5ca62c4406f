/*
 * App-wide settings kept in the "setting" preferences file: ad id, font size, image and tip flags,
 * H5 version, last login phone and account, and first-run markers. Two pairs compare a stored
 * number with the installed version code, hasNewVersion with recordNewVersionRun and
 * isPermissionVersionChanged with recordPermissionVersion; each check reports true until the
 * matching record call stores the current code.
 */
package com.dortavel.decoration.dao.prefs;

import android.content.Context;
import android.content.pm.PackageManager;

public class SettingPrefs extends BasePrefs{
	/**
	 * Used only for the version-code lookup; it is assigned after super(), so getPreferencesName
	 * can't use it.
	 */
	private final Context context;

	public SettingPrefs(Context context) {
		super(context);
		this.context = context;
	}



	/**
	 * 设置广告 DataId
	 *
	 * @param version
	 */
	public void setWaAdDataId(int version) {
		putValue("key_wa_ad_data_id", version);
	}

	/**
	 * 获取广告 DataId
	 *
	 * @return
	 */
	public int getWaAdDataId() {
		// Returns -1 until an ad data id has been saved.
		return getValue("key_wa_ad_data_id", -1);
	}

	@Override
	protected String getPreferencesName(Context context) {
		return "setting";
	}

	/**
	 * 检查是否为新版本
	 *
	 * @return
	 */
	public boolean hasNewVersion() {
		int hasRunVersion = getAppVersionCode();
		// Example: stored 5 and installed 6 gives true; after recordNewVersionRun stores 6 it is
		// false. With nothing stored, the default 0 makes any positive code count as new.
		return getValue("new_version_first_run", 0) < hasRunVersion;
	}

	/**
	 * 记录运行版本
	 */
	public void recordNewVersionRun() {
		putValue("new_version_first_run", getAppVersionCode());
	}

	/**
	 * 设置首次登录的日期
	 *
	 * @param date
	 */
	public void setEverydayFirstLoginTime(String date) {
		putValue("everyday_first_login_time", date);
	}

	/**
	 * 获得首次登录的日期
	 *
	 * @return
	 */
	public String getEverydayFirstLoginTime() {
		return getValue("everyday_first_login_time", "1970-12-05");
	}

	/**
	 * 设置首次点击样板房
	 *
	 * @param firstClickExampleHouse
	 */
	public void setFirstClickExampleHouse(boolean firstClickExampleHouse) {
		putValue("first_click_example_house", firstClickExampleHouse);
	}

	/**
	 * 是否首次点击样板房
	 *
	 * @return
	 */
	public boolean isFirstClickExampleHouse() {
		return getValue("first_click_example_house", false);
	}

	/**
	 * 记录首次登录方式
	 *
	 * @param loginType
	 */
	public void setFirstLoginType(int loginType) {
		this.putValue("first_login_type", loginType);
	}

	/**
	 * 获取首次登录方式
	 *
	 * @return
	 */
	public int getFirstLoginType() {
		return getValue("first_login_type", 0);
	}

	/**
	 * 保存/获取字体大小
	 * @param size
	 */
	public void setFontSize(int size) {
		putValue("font_size", size);
	}
	public int getFontSize() {
		return getValue("font_size", 1);
	}

	/**
	 * 是否显示图片，默认显示
	 * @return
     */
	public boolean isShowImg() {
		// No setter for this key is defined in this class; it can still be written through
		// setBoolean("is_show_img", ...).
		return getValue("is_show_img", true);
	}

	/**
	 * 保存/获取 h5版本
	 * @param version
	 */
	public void setHtmlVersion(int version) {
		putValue("html_version", version);
	}
	public int getHtmlVersion() {
		return getValue("html_version", 1);
	}
	/**
	 *  详情提示
	 */
	public void setShowDetailTip(boolean isShow) {
		putValue("is_show_detail_tip", isShow);
	}

	public boolean isShowDetailTip() {
		return getValue("is_show_detail_tip", false);
	}
	/**
	 * 指定存/取
	 * @param key
	 * @param value
     */
	public void setBoolean(String key, boolean value) {
		putValue(key, value);
	}

	/**
	 * Reads any boolean key in this file, false when absent; it shares the file with the named
	 * keys above.
	 */
	public boolean getBoolean(String key) {
		return getValue(key, false);
	}
	/**
	 * 获取最后一个登录手机
	 */
	public String getLastUserPhone() {
		return getValue("key_last_user_phone", "");
	}
	/**
	 * 设置最后一个登录手机
	 */
	public void setLastUserPhone(String phone) {
		putValue("key_last_user_phone", phone);
	}
	/**
	 * 获取最后一个登录的用户名
	 */
	public String getLastUserAccount(){
		return getValue("key_last_user_account","");
	}
	/**
	 * 设置最后一个登录的用户名
	 */
	public void setLastUserAccount(String username){
		putValue("key_last_user_account",username);
	}

	public boolean isPermissionVersionChanged() {
		int requestedPermissionVersion = getValue("key_requested_permission_version", 0);
		int versionCode = getAppVersionCode();
		// Uses != rather than <, so installing a lower version code also counts as a change.
		return requestedPermissionVersion != versionCode;
	}

	public void recordPermissionVersion() {
		putValue("key_requested_permission_version", getAppVersionCode());
	}

	/**
	 * Returns 0 when the package lookup fails, after printing the stack trace; hasNewVersion then
	 * reports false.
	 */
	private int getAppVersionCode() {
		int versionCode = 0;
		try {
			versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}
}
