/*
 * Announcement message attachment holding an id and its text, round-tripped as type 14 through
 * AttachmentParser.
 */
package com.dortavel.decoration.chat.message;

import org.json.JSONException;
import org.json.JSONObject;

public class AnnouncementAttachment extends BaseAttachment {
    private int announcementId =0;//公告Id
    private String content="";//公告内容

    public AnnouncementAttachment() {
        super(14);
    }

    @Override
    protected void parseData(JSONObject data) {
        try {
            // If announcementId is missing or not an int, the exception is caught before content
            // is read, so content keeps its previous value.
            this.announcementId = data.getInt("announcementId");
            this.content = data.getString("content");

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
            // The two keys written here are the two keys parseData requires.
            data = new JSONObject();
            data.put("announcementId", announcementId);
            data.put("content", content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }


    public String getContent() {
        return content;
    }
}
