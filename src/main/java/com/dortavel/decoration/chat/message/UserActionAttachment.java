/*
 * Notification attachment about a user and an activity: user id, name and avatar, a title, and the
 * activity id and name. It is serialized as type 103, which AttachmentParser.parse maps back here.
 * userId and actionName are parsed and written but have no getters.
 */
package com.dortavel.decoration.chat.message;

import org.json.JSONException;
import org.json.JSONObject;

public class UserActionAttachment extends BaseAttachment {
    private int userId = 0; //用户id
    private String userName = ""; //用户名
    private String userFace = "";//用户头像
    private String title = "";//标题
    private int actionId = 0;//活动id
    private String actionName = "";//活动名称

    public UserActionAttachment() {
        super(103);
    }

    @Override
    protected void parseData(JSONObject data) {
        try {
            // All six keys are required and read in order. actionName is last, so if it is absent
            // every other field is kept and actionName stays empty or at its previous value.
            this.userId = data.getInt("userId");
            this.userName = data.getString("userName");
            this.userFace = data.getString("userFace");
            this.title = data.getString("title");
            this.actionId = data.getInt("actionId");
            this.actionName = data.getString("actionName");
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
            // Writes the same six keys parseData requires.
            data = new JSONObject();
            data.put("userId", userId);
            data.put("userName", userName);
            data.put("userFace", userFace);
            data.put("title", this.title);
            data.put("actionId", actionId);
            data.put("actionName", actionName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }


    public String getUserName() {
        return userName;
    }

    public String getUserFace() {
        return userFace;
    }

    public String getTitle() {
        return title;
    }
    public int getActionId() {
        return actionId;
    }
}
