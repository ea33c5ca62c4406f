/*
 * Article message attachment with title, content, image, link, and source name and icon,
 * serialized as type 13. Besides being parsed from incoming messages, it is built directly through
 * its setters, for example by ShareLinkEntity, and then serialized with toJson. Only title, image
 * URL and link URL have getters.
 */
package com.dortavel.decoration.chat.message;

import org.json.JSONException;
import org.json.JSONObject;

public class ArticleAttachment extends BaseAttachment {
    /**
     * Fields start as empty strings, so keys whose setters are never called are still written, as
     * empty values.
     */
    private String title = "";//文章标题
    private String content = "";//文章内容
    private String imgUrl = "";//图片url
    private String linkUrl = "";//连接
    private String sourceName = "";//文章来源名称
    private String sourceIconUrl = "";//文章来源图标

    public ArticleAttachment() {
        super(13);
    }

    @Override
    protected void parseData(JSONObject data) {
        // getString requires every key, read in the order title, content, imgUrl, linkUrl,
        // sourceName, sourceIconUrl. The first missing key stops parsing, and the remaining fields
        // keep their old values.
        try {
            this.title = data.getString("title");
            this.content = data.getString("content");
            this.imgUrl = data.getString("imgUrl");
            this.linkUrl = data.getString("linkUrl");
            this.sourceName = data.getString("sourceName");
            this.sourceIconUrl = data.getString("sourceIconUrl");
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
            data.put("content", content);
            data.put("imgUrl", imgUrl);
            data.put("linkUrl", linkUrl);
            data.put("sourceName", sourceName);
            data.put("sourceIconUrl", sourceIconUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public void setSourceIconUrl(String sourceIconUrl) {
        this.sourceIconUrl = sourceIconUrl;
    }


}
