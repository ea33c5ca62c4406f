/*
 * Stores the Baidu push channel id and user id as strings in the "dk_BdPush" preferences file
 * through BasePrefs.
 */
package com.dortavel.decoration.dao.prefs;

import android.content.Context;

public class BaiduPushPrefs extends BasePrefs {
    public BaiduPushPrefs(Context context) {
        super(context);
    }

    @Override
    protected String getPreferencesName(Context context) {
        return "dk_BdPush";
    }

    /**
     * 设置百度推送频道Id
     *
     * @param channelId
     */
    public void setBaiduChannelId(String channelId) {
        this.putValue("BaiduChannelId", channelId);
    }

    /**
     * 获取百度推送频道Id
     *
     * @return
     */
    public String getBaiduChannelId() {
        // Returns the string "0" when no channel id has been saved, not null or empty.
        return this.getValue("BaiduChannelId", "0");
    }

    /**
     * 设置百度推送用户Id
     *
     * @param userId
     */
    public void setBaiduUserId(String userId) {
        this.putValue("BaiduUserId", userId);
    }


    /**
     * 获取百度推送用户Id
     *
     * @return
     */
    public String getBaiduUserId() {
        // Same "0" default as the channel id, so callers can't tell an unset id from a saved "0".
        return this.getValue("BaiduUserId", "0");
    }


}
