/*
 * Carries a group notice as a chat attachment and converts it to and from a JSONObject. parseData
 * fills the fields from incoming JSON, buildData writes them all back out under the same keys, and
 * the getters expose part of them. buildCompatible supplies no alternate form.
 */
package com.dortavel.decoration.chat.message;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupNoticeMessage extends BaseAttachment {
    private String content = "";

    public String getContent() {
        return content;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTribeId() {
        return tribeId;
    }

    public int getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public int getNoticeType() {
        return noticeType;
    }

    /**
     * These defaults remain when parseData skips an optional key or stops early on an error.
     */
    private String imageUrl = "";
    private String userName = "";
    private String tribeId = "";
    private int groupId = 0;
    private String groupName = "";
    private int noticeType;
    private int userId = 0;
    private int adminUserId = 0;
    private String groupAnnouncement = "";
    /**
     * Starts at 1, so a notice without adminUserType reads as 1 rather than 0.
     */
    private int adminUserType = 1;
    private String adminUserAccId="";

    public GroupNoticeMessage() {
        super(100);
    }

    @Override
    protected void parseData(JSONObject data) {
        try {
            // The seven keys up to groupId are required. The first missing or mistyped key throws
            // and leaves that field and every later one at its prior value, while earlier
            // assignments stand.
            this.userId = data.getInt("userId");
            this.userName = data.getString("userName");
            this.imageUrl = data.getString("imageUrl");
            this.content = data.getString("content");
            this.tribeId = data.getString("tribeId");
            this.groupName = data.getString("groupName");
            this.groupId = data.getInt("groupId");
            // The remaining keys are read only when present, so payloads that lack them still
            // parse fully.
            if(data.has("noticeType")){
                this.noticeType = data.getInt("noticeType");
            }
            if(data.has("adminUserId")){
                this.adminUserId = data.getInt("adminUserId");
            }
            if(data.has("groupAnnouncement")){
                this.groupAnnouncement = data.getString("groupAnnouncement");
            }
            if(data.has("adminUserType")){
                this.adminUserType = data.getInt("adminUserType");
            }
            if(data.has("adminUserAccId")){
                this.adminUserAccId = data.getString("adminUserAccId");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected JSONObject buildCompatible() {
        return null;
    }

    @Override
    protected JSONObject buildData() {
        // Writes all twelve keys, optional ones included, so a notice that is parsed and rebuilt
        // carries defaults such as adminUserType 1 even if the input lacked them.
        JSONObject data = null;
        try {
            data = new JSONObject();
            data.put("userName", this.userName);
            data.put("imageUrl", this.imageUrl);
            data.put("content", this.content);
            data.put("userId", this.userId);
            data.put("tribeId", this.tribeId);
            data.put("groupName", this.groupName);
            data.put("groupId", this.groupId);
            data.put("noticeType", this.noticeType);
            data.put("adminUserId", this.adminUserId);
            data.put("groupAnnouncement", this.groupAnnouncement);
            data.put("adminUserType", this.adminUserType);
            data.put("adminUserAccId", this.adminUserAccId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // If a put fails, the partly filled object is still returned.
        return data;
    }
}
