/*
 * Caches the server token response in the "token" preferences file: saveToken spreads a
 * TokenEntity over separate keys, and the getters read them back with empty-string or zero
 * defaults. The optional token ad is stored as one JSON string and rebuilt on read.
 */
package com.dortavel.decoration.dao.prefs;

import android.content.Context;

import com.dortavel.common.util.DateUtils;
import com.dortavel.common.util.StringUtils;
import com.dortavel.decoration.api.entity.TokenAdEntity;
import com.dortavel.decoration.api.entity.TokenEntity;

public class TokenPrefs extends BasePrefs {

	public TokenPrefs(Context context) {
		super(context);
	}

	@Override
	protected String getPreferencesName(Context context) {
		return "token";
	}

	public void saveToken(TokenEntity token) {
		// Stored as local minus server time, e.g. local 1000500 and server 1000000 gives 500;
		// being a long, it is read back through the 0L default.
		putValue("diffTime", System.currentTimeMillis() - token.Time);
		putValue("tokenName", token.TokenName);
		putValue("tokenValue", token.TokenValue);
		putValue("serverTime", token.Time);
		putValue("lastTime", DateUtils.formatTime(System.currentTimeMillis()));
		putValue("FileUploadUrl", token.FileUploadUrl);
		// Keeps the full list size but at most the first two entries; with a null or empty list
		// the report keys keep their earlier values.
		if (token.ReportList != null && token.ReportList.size() > 0) {
			putValue("ReportList", token.ReportList.size());
			if (token.ReportList.size() == 1) {
				putValue("report_one_text", token.ReportList.get(0).Text);
				putValue("report_one_url", token.ReportList.get(0).Url);
			} else {
				putValue("report_one_text", token.ReportList.get(0).Text);
				putValue("report_one_url", token.ReportList.get(0).Url);
				putValue("report_two_text", token.ReportList.get(1).Text);
				putValue("report_two_url", token.ReportList.get(1).Url);
			}
		}
	}

	/**
	 * 当前的token名称
	 *
	 * @return
	 */
	public String getTokenName() {
		return getValue("tokenName", "");
	}

	/**
	 * 当前的token值
	 *
	 * @return
	 */
	public String getTokenValue() {
		return getValue("tokenValue", "");
	}

	/**
	 * 服务器与本地时间差
	 *
	 */
	public long getDiffTime() {
		return getValue("diffTime", 0L);
	}

	public String getFileUploadUrl() {
		return getValue("FileUploadUrl", "");
	}

	public int getReportListSize() {
		return getValue("ReportList", 0);
	}

	public String getReportOneText() {
		return getValue("report_one_text", "");
	}

	public String getReportOneUrl() {
		return getValue("report_one_url", "");
	}

	public String getReportTwoText() {
		return getValue("report_two_text", "");
	}

	public String getReportTwoUrl() {
		return getValue("report_two_url", "");
	}

	public TokenAdEntity getTokenAd() {
		String savedEntityJson = getValue("tokenAd", "");
		// An empty saved string, written by setTokenAd(null) or never set, yields null instead of
		// being parsed.
		if (!StringUtils.isEmpty(savedEntityJson)) {
			return TokenAdEntity.fromJson(savedEntityJson);
		} else {
			return null;
		}
	}

	public void setTokenAd(TokenAdEntity result) {
		String definedEntityJson = result != null ? TokenAdEntity.toJson(result) : "";
		putValue("tokenAd", definedEntityJson);
	}

	public void setIntValue(String key, int count) {
		putValue(key, count);
	}

	/**
	 * Generic int slot in the same file; unset keys read as 0.
	 */
	public int getIntValue(String key) {
		return getValue(key, 0);
	}
}
