/*
 * Wraps a single int code with get/set; unset, it reads 0.
 */
package com.dortavel.decoration.user.bean;

public class CodeBean {
    private int code;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

}
