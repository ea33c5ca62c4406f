/*
 * Plain text message attachment with a single text field, serialized as type 1316, which
 * AttachmentParser.parse maps back to this class.
 */
package com.dortavel.decoration.chat.message;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文本消息
 */
public class TextAttachment extends BaseAttachment {

    /**
     * Starts as null, unlike the empty defaults of most other attachments. JSONObject.put with
     * null omits the key, so an unset text yields data without text, and parsing that data leaves
     * text null.
     */
    private String text;// 	消息内容

    public TextAttachment() {
        super(1316);
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    protected void parseData(JSONObject data) {

        try {
            this.text = data.getString("text");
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
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }
}
