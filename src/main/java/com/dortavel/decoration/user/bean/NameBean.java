/*
 * Wraps a single String text with get/set; unset, it is null.
 */
package com.dortavel.decoration.user.bean;

public class NameBean {
    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
