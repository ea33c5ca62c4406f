/*
 * Attachment for a dynamic item with an id, content and image URL. It is serialized as type 16,
 * which AttachmentParser.parse maps back to this class.
 */
package com.dortavel.decoration.chat.message;

import org.json.JSONException;
import org.json.JSONObject;

public class DynamicAttachment extends BaseAttachment{
    private int dId=0;
    private String content="";
    private String imgUrl="";

    public DynamicAttachment() {
        super(16);
    }

    @Override
    protected void parseData(JSONObject data) {

        // dId must be an int and is read first. If reading it throws, content and imgUrl are never
        // read and keep their defaults.
        try {
            this.dId = data.getInt("dId");
            this.content = data.getString("content");
            this.imgUrl = data.getString("imgUrl");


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
            // Writes the same three keys parseData reads, so output from here parses back
            // completely.
            data = new JSONObject();
            data.put("dId", dId);
            data.put("content", content);
            data.put("imgUrl", imgUrl);


        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }


    public int getDId() {
        return dId;
    }

    public String getContent() {
        return content;
    }

    public String getImgUrl() {
        return imgUrl;
    }


}
