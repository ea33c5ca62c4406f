/*
 * Sends group-file requests, most of them through the default host. uploadGroupFile first reads
 * the file upload URL stored in TokenPrefs, extracts its host name with getHost, and sends the
 * request to an https base URL built from that host.
 */
package com.dortavel.decoration.api;

import android.content.Context;

import com.dortavel.decoration.dao.prefs.TokenPrefs;
import com.dortavel.decoration.network.ApiCallback;
import com.dortavel.decoration.network.RequestBuilder;
import com.dortavel.decoration.http.host.HostConfig;
import com.dortavel.decoration.http.host.factory.HostConfigFactory;
import com.dortavel.decoration.device.RxHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 小组文件api
 */

public class GroupFileApi {
    /**
     * 创建小组文件
     *
     * @param groupId            小组ID
     * @param jsonGroupFileInfos 文件信息
     */
    public static void createGroupFile(int groupId, String jsonGroupFileInfos, ApiCallback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("GroupId", groupId);
        map.put("FilesInfo", jsonGroupFileInfos);
        RxHelper.subscribe(RequestBuilder.create("GroupFile/CreateGroupFile", map).asJson().send(), callback);
    }

    /**
     * 获取小组文件列表
     */
    public static void getGroupFileList(int groupId, String keyword, int start, int type, int parentId, int userId, ApiCallback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("GroupId", groupId);
        // Every field, Keyword included, is always put, so a null keyword is stored as a null
        // value.
        map.put("Keyword", keyword);
        map.put("Start", start);
        map.put("FileType", type);
        map.put("FileId", parentId);
        map.put("UserId", userId);
        RxHelper.subscribe(RequestBuilder.create("GroupFile/GetGroupFileList", map).asJson().send(), callback);
    }

    /**
     * 删除小组文件
     */
    public static void deleteGroupFile(int fileId, ApiCallback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("FileId", fileId);
        RxHelper.subscribe(RequestBuilder.create("GroupFile/DeleteGroupFile", map).asJson().send(), callback);
    }

    /**
     * 单文件流上传
     */
    public static void uploadGroupFile(Context context, Map<String, Object> map, ApiCallback callback) {
        // When getHost finds nothing, it returns an empty string and the base URL has an empty
        // host part.
        HostConfig host = HostConfigFactory.forBaseUrl("https://" + getHost(context) + "/api/");
        RxHelper.subscribe(RequestBuilder
                .create("GroupFile/UploadGroupFile", map)
                .setHost(host)
                .asJson()
                .send(), callback);
    }

    /**
     * 从文件上传地址中取出主机名
     */
    public static String getHost(Context mContext) {
        TokenPrefs tokenPrefs = new TokenPrefs(mContext);
        // The lookbehind accepts "//" or nothing, so it does not anchor the match. The match needs
        // at least one dot, so the scheme cannot match, and the first dotted run of word
        // characters and hyphens wins. A stored URL with host a.b.c and port 8080 gives a.b.c,
        // because the match stops at the colon.
        Pattern pattern = Pattern.compile("(?<=//|)(([\\w-])+\\.)+[\\w-]+");
        Matcher matcher = pattern.matcher(tokenPrefs.getFileUploadUrl());
        // Stays empty when the stored URL contains no dotted segment.
        String host = "";
        if (matcher.find()) {
            host = matcher.group();
        }

        return host;
    }
}
