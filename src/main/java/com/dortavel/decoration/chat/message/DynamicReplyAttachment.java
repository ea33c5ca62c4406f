/*
 * Notification attachment for a reply on a dynamic item. It holds who replied (id, name, avatar),
 * the item's id and title, the reply text and image, and a notice type. It uses type 102, which
 * AttachmentParser.parse maps back here. Only userName, userFace, title, dynamicId, replyContent
 * and noticeType have getters.
 */
package com.dortavel.decoration.chat.message;

import org.json.JSONException;
import org.json.JSONObject;

public class DynamicReplyAttachment extends BaseAttachment {
    private int userId = 0; //用户id
    private String userName = ""; //用户名
    private String userFace = "";//用户头像
    private String title = "";//标题
    private int dynamicId = 0;//动态id
    private String replyContent = "";//回复内容
    private String replyImageUrl = "";//回复图片

    /**
     * noticeType is parsed last, so any earlier exception leaves it at 0.
     */
    private int noticeType = 0;//通知类型


    public DynamicReplyAttachment() {
        super(102);
    }

    @Override
    protected void parseData(JSONObject data) {
        try {
            this.userId = data.getInt("userId");
            this.userName = data.getString("userName");
            this.userFace = data.getString("userFace");
            this.title = data.getString("title");
            this.dynamicId = data.getInt("dynamicId");
            this.replyContent = data.getString("replyContent");
            // replyImageUrl is the only optional key. optString returns an empty string when the
            // key is absent instead of throwing, so a reply without an image still reaches
            // noticeType.
            this.replyImageUrl = data.optString("replyImageUrl");
            this.noticeType = data.getInt("noticeType");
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
            // All eight keys are written, including replyImageUrl when it is empty.
            data.put("userId", userId);
            data.put("userName", userName);
            data.put("userFace", userFace);
            data.put("title", this.title);
            data.put("dynamicId", dynamicId);
            data.put("replyContent", replyContent );
            data.put("replyImageUrl", replyImageUrl);
            data.put("noticeType", noticeType);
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
    public int getDynamicId() {
        return dynamicId;
    }

    public String getReplyContent() {
        return replyContent;
    }

    public int getNoticeType() {
        return noticeType;
    }
}
