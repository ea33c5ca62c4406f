/*
 * Represents a user profile card as a chat attachment. parseData reads seven fields from a
 * JSONObject, buildData writes the same seven back, and buildCompatible supplies no alternate
 * form.
 */
package com.dortavel.decoration.chat.message;

import org.json.JSONException;
import org.json.JSONObject;

public class UserCardMessage extends BaseAttachment {
    private String userName = "";
    private int userId = 0;
    private String imageIcon = "";
    private String marks = "";
    private int publishCount;
    private int fansCount;
    /**
     * Stored under the key IsEstateTalent, and that spelling must match in both parseData and
     * buildData.
     */
    private boolean estateTalent;

    public UserCardMessage() {
        super(21);
    }

    @Override
    protected void parseData(JSONObject data) {
        try {
            // All seven keys are required; the first missing or mistyped one throws, and that
            // field and all later fields keep their previous values.
            this.userName = data.getString("userName");
            this.userId = data.getInt("userId");
            this.imageIcon = data.getString("imageIcon");
            this.marks = data.getString("marks");
            this.publishCount = data.getInt("publishCount");
            this.fansCount = data.getInt("fansCount");
            // getBoolean also accepts the strings "true" and "false", ignoring case.
            this.estateTalent = data.getBoolean("IsEstateTalent");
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
            data.put("userName", this.userName);
            data.put("userId", this.userId);
            data.put("imageIcon", this.imageIcon);
            data.put("marks", this.marks);
            data.put("publishCount", this.publishCount);
            data.put("fansCount", this.fansCount);
            data.put("IsEstateTalent", this.estateTalent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The object is returned even if a put failed partway through.
        return data;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getImageIcon() {
        return imageIcon;
    }

    public void setImageIcon(String imageIcon) {
        this.imageIcon = imageIcon;
    }

    /**
     * marks, publishCount and fansCount have setters but no getters, so they leave the object only
     * through buildData.
     */
    public void setMarks(String marks) {
        this.marks = marks;
    }

    public void setPublishCount(int publishCount) {
        this.publishCount = publishCount;
    }

    public void setFansCount(int fansCount) {
        this.fansCount = fansCount;
    }
}
