/*
 * Chat message attachment carrying an activity's id, name, time and address. It is serialized
 * under type code 12, which AttachmentParser.parse maps back to this class.
 */
package com.dortavel.decoration.chat.message;

import org.json.JSONException;
import org.json.JSONObject;

public class ActionAttachment extends BaseAttachment {
    private int actionId = 0; //活动id
    private String actionName = ""; //活动名
    private String actionTime = "";//活动时间
    private String actionAddress = "";//活动地点

    public ActionAttachment() {
        super(12);
    }

    @Override
    protected void parseData(JSONObject data) {

        // Keys are read in sequence, and a missing or mistyped key throws at that point. The
        // fields after it keep their previous values, which start as 0 or empty strings.
        try {
            this.actionId = data.getInt("actionId");
            this.actionAddress = data.getString("actionAddress");
            this.actionName = data.getString("actionName");
            this.actionTime = data.getString("actionTime");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected JSONObject buildCompatible() {
        // There is no compatible block, so packJson writes only type and data for this message.
        return null;
    }

    @Override
    protected JSONObject buildData() {
        JSONObject data = null;
        try {
            data = new JSONObject();
            data.put("actionId", actionId);
            data.put("actionAddress", this.actionAddress);
            data.put("actionName", actionName);
            data.put("actionTime", actionTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }


    public int getActionId() {
        return actionId;
    }

    public String getActionName() {
        return actionName;
    }

    public String getActionTime() {
        return actionTime;
    }
    public String getActionAddress() {
        return actionAddress;
    }
}
