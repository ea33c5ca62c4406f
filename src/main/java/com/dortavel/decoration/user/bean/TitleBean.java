/*
 * Wraps one String title with get/set; it stays null until set.
 */
package com.dortavel.decoration.user.bean;

public class TitleBean {
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
