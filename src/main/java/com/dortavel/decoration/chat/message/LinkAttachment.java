/*
 * Link preview attachment with a title, description, image and URL. AttachmentParser.parse creates
 * it only for unknown types whose compatible object has a non-empty title, and fills it from that
 * compatible object. Its type code -1 matches no case in the parser. JSON from its own toJson,
 * which carries no compatible object, therefore parses back as a RawAttachment.
 */
package com.dortavel.decoration.chat.message;

import org.json.JSONException;
import org.json.JSONObject;

public class LinkAttachment extends BaseAttachment {
    private String title = "";//链接标题
    private String desc = "";//链接内容
    private String img = "";//链接图片
    private String url = "";//链接地址

    public LinkAttachment() {
        super(-1);
    }

    @Override
    protected void parseData(JSONObject data) {
        // All four keys are required. A compatible object holding only a title fills title and
        // leaves desc, img and url empty.
        try {
            this.title = data.getString("title");
            this.desc = data.getString("desc");
            this.img = data.getString("img");
            this.url = data.getString("url");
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
            data.put("title", title);
            data.put("desc", desc);
            data.put("img", img);
            data.put("url", url);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }


    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getImg() {
        return img;
    }
}
