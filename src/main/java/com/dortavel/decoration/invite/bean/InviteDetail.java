/*
 * Data holder for one invite entry: a numeric status, a title, content text and a selected flag.
 */
package com.dortavel.decoration.invite.bean;

public class InviteDetail {

    private int status;
    private String title;
    private String content;
    /**
     * Only a getter exists for selected; no method in this class changes it from its default
     * false.
     */
    private boolean selected;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isSelected(){
        return selected;
    }
}
