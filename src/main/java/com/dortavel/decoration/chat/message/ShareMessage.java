/*
 * Represents a shared subject as a chat attachment with two JSON forms. buildData round-trips
 * every stored field under the keys parseData reads. buildCompatible builds a reduced title, desc,
 * url and img object, deriving url and img from subjectType and subjectId instead of using the
 * stored ones.
 */
package com.dortavel.decoration.chat.message;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareMessage extends BaseAttachment {
    private String title = ""; //分享主题标题
    private String desc = ""; //分享主题描述
    private String url = "";
    private String img = "";
    /**
     * Picks the page template and image in buildCompatible: 0, 1 and 2 each have their own page,
     * and any other value falls to a fourth.
     */
    private int subjectType;
    private int subjectId;
    private int projectId;
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getProjectId() {
        return projectId;
    }

    public void setProjectId(int projectId) {
        this.projectId = projectId;
    }

    public int getSubjectType() {
        return subjectType;
    }

    public void setSubjectType(int subjectType) {
        this.subjectType = subjectType;
    }

    public int getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(int subjectId) {
        this.subjectId = subjectId;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public ShareMessage() {
        super(22);
    }

    @Override
    protected void parseData(JSONObject data) {
        try {
            // subjectId, subjectType, title, projectId and desc are required and read in that
            // order; a missing one throws and leaves that field and later fields unchanged.
            this.subjectId = data.getInt("subjectId");
            this.subjectType = data.getInt("subjectType");
            this.title = data.getString("title");
            this.projectId = data.getInt("projectId");
            this.desc = data.getString("desc");
            // optString gives an empty string for an absent url or img instead of throwing.
            this.url =  data.optString("url");
            this.img = data.optString("img");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected JSONObject buildCompatible() {
        JSONObject data = null;
        try {
            data = new JSONObject();
            data.put("title", this.title);
            data.put("desc", this.desc);
            // subjectId is spliced into the page path, so subjectId 57 gives a page name ending in
            // 57.html. Types 1 and 2 share one image, while 0 and every other type share a logo
            // image.
            String url = "";
            if(this.subjectType == 1){
                url = "http://m.portal.example/wen/detail-"+subjectId+".html";
                data.put("img", "http://m.portal.example/content/images/wen.png");
            }else if(this.subjectType == 2){
                url = "http://m.portal.example/wen/da-"+subjectId+".html";
                data.put("img", "http://m.portal.example/content/images/wen.png");
            }else if(this.subjectType == 0){
                url = "http://m.portal.example/0-0-detail-"+subjectId+".html";
                data.put("img", "http://m.portal.example/content/images/logo.png");
            }else{
                url = "http://news.portal.example/detail/"+subjectId+".html";
                data.put("img", "http://m.portal.example/content/images/logo.png");
            }
            data.put("url", url);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    @Override
    protected JSONObject buildData() {
        // Unlike buildCompatible, this writes the stored url and img unchanged.
        JSONObject data = null;
        try {
            data = new JSONObject();
            data.put("subjectId", this.subjectId);
            data.put("subjectType", this.subjectType);
            data.put("title", this.title);
            data.put("projectId", this.projectId);
            data.put("desc", this.desc);
            data.put("url", this.url);
            data.put("img", this.img);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }
}
