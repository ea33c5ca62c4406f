/*
 * Holds a link card attachment (text, icon, hover text, and the linked target's type and id) and
 * converts it to and from a JSONObject. buildCompatible provides no alternate form.
 */
package com.dortavel.decoration.chat.message;

import org.json.JSONException;
import org.json.JSONObject;

public class LinkMessage extends BaseAttachment {
    private String content = "";//内容
    private String iconUrl = "";//图片链接
    private String hoverText = "";//图片悬浮提示文字
    private int linkType = 0;//链接类型
    private int linkId = 0;//链接的对象id
    /**
     * Optional in incoming JSON; stays 0 when the key is absent.
     */
    private int messageType = 0;
    public LinkMessage() {
        super(15);
    }

    @Override
    protected void parseData(JSONObject data) {
        try {
            // The five keys through linkId are required. The first missing key throws, leaves that
            // field and later fields at their defaults, and skips messageType.
            this.content = data.getString("content");
            this.iconUrl = data.getString("iconUrl");
            this.hoverText = data.getString("hoverText");
            this.linkType = data.getInt("linkType");
            this.linkId = data.getInt("linkId");
            if(data.has("messageType")){
                this.messageType = data.getInt("messageType");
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
        // Writes all six keys, so messageType is sent as 0 even when the parsed input had none.
        JSONObject data = null;
        try {
            data = new JSONObject();
            data.put("content", this.content);
            data.put("iconUrl", this.iconUrl);
            data.put("hoverText", this.hoverText);
            data.put("linkType", this.linkType);
            data.put("linkId", this.linkId);
            data.put("messageType", this.messageType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    public String getContent() {
        return content;
    }

    /**
     * Only content and messageType have setters; the other fields change only through parseData.
     */
    public void setContent(String content) {
        this.content = content;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getHoverText() {
        return hoverText;
    }

    public int getLinkId() {
        return linkId;
    }

    public int getLinkType() {
        return linkType;
    }

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }
}
