/*
 * Group message attachment holding the sender's id, name and image URL, the text, the group id,
 * and the circle's id and name. It is serialized as type 104, which AttachmentParser.parse maps
 * back here.
 */
package com.dortavel.decoration.chat.message;

import org.json.JSONException;
import org.json.JSONObject;

public class TribeMessageAttachment extends BaseAttachment {
    private String content = "";//消息内容
    private String imageUrl = "";//用户头像
    private String userName = "";//用户名
    private String tribeId = "";//群组id
    private int groupId = 0;//圈子id
    private String groupName = "";//圈子名
    private int userId = 0;//用户id
    public TribeMessageAttachment() {
        super(104);
    }

    @Override
    protected void parseData(JSONObject data) {

        try {
            // userId is read first. A missing or non-int userId stops parsing before any other
            // field, so all of them stay at their defaults or previous values.
            this.userId= data.getInt("userId");
            this.userName = data.getString("userName");
            this.imageUrl = data.getString("imageUrl");
            this.content = data.getString("content");
            this.tribeId = data.getString("tribeId");
            this.groupName = data.getString("groupName");
            this.groupId = data.getInt("groupId");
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
        JSONObject data = null;
        try {
            // Keys are written in a different order than parseData reads them. This has no effect,
            // since JSON object keys are unordered, and all seven required keys are present.
            data = new JSONObject();
            data.put("userName", userName);
            data.put("imageUrl", imageUrl);
            data.put("content", content);
            data.put("userId", userId);
            data.put("tribeId", tribeId);
            data.put("groupName", groupName);
            data.put("groupId", groupId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }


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
}
