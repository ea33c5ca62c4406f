/*
 * Animated-image message attachment with content and tag strings, serialized as type 18, which
 * AttachmentParser.parse maps back here. Both fields are also settable, for building outgoing
 * messages.
 */
package com.dortavel.decoration.chat.message;

import org.json.JSONException;
import org.json.JSONObject;

public class GifAttachment extends BaseAttachment {
    private String gifContent = "";//内容
    private String gifTag = "";//类型

    public GifAttachment() {
        super(18);
    }

    @Override
    protected void parseData(JSONObject data) {
        try {
            // gifContent is read first. If gifTag is missing, gifContent is kept and gifTag
            // retains its earlier value.
            this.gifContent = data.getString("gifContent");
            this.gifTag = data.getString("gifTag");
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
            data.put("gifContent", gifContent);
            data.put("gifTag", gifTag);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    public String getGifContent() {
        return gifContent;
    }

    public void setGifContent(String gifContent) {
        this.gifContent = gifContent;
    }

    public void setGifTag(String gifTag) {
        this.gifTag = gifTag;
    }

    public String getGifTag() {
        return gifTag;
    }


}
