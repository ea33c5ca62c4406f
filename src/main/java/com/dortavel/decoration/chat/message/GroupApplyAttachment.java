/*
 * Circle application attachment holding the circle's id, name and tribe id, the inviter's and
 * invitee's ids, names and avatars, a reason, the application id, a status and an optional prompt.
 * It is serialized as type 101, which AttachmentParser.parse maps back here. status is the only
 * field with a setter, so a caller can update it and re-serialize with toJson.
 */
package com.dortavel.decoration.chat.message;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupApplyAttachment extends BaseAttachment {
    private int groupId = 0;//圈子id
    private String groupName = "";//圈子名称
    private String inviteUserId = "";//邀请人id
    private String inviteUserName = "";//邀请人name
    private String inviteUserFace = "";//邀请人头像
    private String userId = "";//被邀请人id
    private String userName = "";//被邀请人name
    private String userFace = "";//被邀请人头像
    private String reason = "";//理由
    private int applyId = 0;//申请id
    private int status = 0;//状态
    /**
     * warn is the only field without an initial value. parseData sets it through optString, which
     * gives an empty string when the key is absent, but an attachment that is never parsed keeps
     * null. JSONObject.put with a null value leaves the warn key out of buildData's output.
     */
    private String warn;// 提示语
    private String tribeId = "";//群组tribeId


    public GroupApplyAttachment() {
        super(101);
    }

    @Override
    protected void parseData(JSONObject data) {
        try {
            this.groupId = data.getInt("groupId");
            this.groupName = data.getString("groupName");
            // tribeId is read third, right after groupName, although buildData writes it near the
            // end. Key order in a JSON object does not affect parsing.
            this.tribeId = data.getString("tribeId");
            this.inviteUserId = data.getString("inviteUserId");
            this.inviteUserName = data.getString("inviteUserName");
            this.inviteUserFace = data.getString("inviteUserFace");
            this.userId = data.getString("userId");
            this.userName = data.getString("userName");
            this.userFace = data.getString("userFace");
            this.reason = data.getString("reason");
            // applyId and status are ints and both are required. warn, read last, is the only
            // optional key.
            this.applyId = data.getInt("applyId");
            this.status = data.getInt("status");
            this.warn = data.optString("warn");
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
            data.put("groupId", groupId);
            data.put("groupName", groupName);
            data.put("inviteUserId", inviteUserId);
            data.put("inviteUserName", inviteUserName);
            data.put("inviteUserFace", inviteUserFace);
            data.put("userId", userId);
            data.put("userName", userName);
            data.put("userFace", userFace);
            data.put("reason", reason);
            data.put("applyId", applyId);
            data.put("status", status);
            data.put("tribeId", tribeId);
            data.put("warn", warn);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }


    public int getGroupId() {
        return groupId;
    }

    public String getInviteUserName() {
        return inviteUserName;
    }

    public String getInviteUserFace() {
        return inviteUserFace;
    }


    public String getReason() {
        return reason;
    }

    public int getApplyId() {
        return applyId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
