/*
 * Tip message attachment with text, a count, a color string and an id. It is serialized as type
 * 1006, which AttachmentParser.parse maps back here. Every field has a getter and a setter, for
 * building outgoing tips.
 */
package com.dortavel.decoration.chat.message;

import org.json.JSONObject;

public class TipAttachment extends BaseAttachment {
    /**
     * tip starts null. An unset tip is left out of buildData's output, because JSONObject.put with
     * null omits the key.
     */
    private String tip;// 	消息内容
    private int account = 0;//人数
    private String color = "";//颜色
    private String NeteaseId = "";//网易id

    public TipAttachment() {
        super(1006);
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public int getAccount() {
        return account;
    }

    public void setAccount(int account) {
        this.account = account;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }
    public String getNeteaseId() {
        return NeteaseId;
    }

    public void setNeteaseId(String neteaseId) {
        NeteaseId = neteaseId;
    }

    @Override
    protected void parseData(JSONObject data) {

        try {
            this.tip = data.getString("tip");
            this.account = data.getInt("account");
            this.color = data.getString("color");
            // NeteaseId is read with optString, so it is the one optional key and becomes empty
            // when absent. tip, account and color are required, in that order.
            this.NeteaseId = data.optString("NeteaseId");
        } catch (Exception e) {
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
            data.put("tip", tip);
            data.put("account", account);
            data.put("color", color);
            data.put("NeteaseId", NeteaseId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }
}
