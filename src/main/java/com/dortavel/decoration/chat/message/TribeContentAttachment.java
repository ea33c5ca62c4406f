/*
 * Attachment carrying message text plus the sender id and the ids of the circle and group it came
 * from. It is serialized as type 105, which AttachmentParser.parse maps back here. Only
 * fromTribeId is exposed.
 */
package com.dortavel.decoration.chat.message;

import org.json.JSONException;
import org.json.JSONObject;

public class TribeContentAttachment extends BaseAttachment {
    private String content = "";//消息内容
    private int fromUserId = 0;//发送者id
    private int fromGroupId = 0;//所在圈id
    private String fromTribeId = "";//所在群id

    public TribeContentAttachment() {
        super(105);
    }

    @Override
    protected void parseData(JSONObject data) {
        try {
            // Reads content, then fromTribeId, then the two int ids. A non-int fromUserId leaves
            // fromGroupId unread at 0, while content and fromTribeId are kept.
            this.content = data.getString("content");
            this.fromTribeId = data.getString("fromTribeId");
            this.fromUserId = data.getInt("fromUserId");
            this.fromGroupId = data.getInt("fromGroupId");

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
            data = new JSONObject();
            data.put("content", content);
            data.put("fromTribeId", this.fromTribeId);
            data.put("fromUserId", fromUserId);
            data.put("fromGroupId", fromGroupId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }


    public String getFromTribeId() {
        return fromTribeId;
    }
}
