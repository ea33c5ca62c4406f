/*
 * Text message attachment with a reject flag stored under the key isReject. It uses type 1010,
 * which AttachmentParser.parse maps back to this class.
 */
package com.dortavel.decoration.chat.message;

import org.json.JSONObject;

public class TextRejectAttachment extends BaseAttachment {

    private String text = "";//消息内容
    private boolean reject;// 是否拒绝

    public TextRejectAttachment() {
        super(1010);
    }

    @Override
    protected void parseData(JSONObject data) {

        try {
            this.text = data.getString("text");
            // getBoolean throws if isReject is absent. In that case text is already read, and
            // reject keeps its previous value, initially false.
            this.reject = data.getBoolean("isReject");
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
            data.put("text", text);
            data.put("isReject", reject);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }
}
