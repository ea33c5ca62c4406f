/*
 * Wraps an int code whose field is public, so it can be read directly without the accessors.
 */
package com.dortavel.decoration.user.bean;

public class ValueCodeBean {

    public int code;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
