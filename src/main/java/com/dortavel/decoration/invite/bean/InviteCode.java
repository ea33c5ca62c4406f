/*
 * Holds a single invite code string with a getter and setter.
 */
package com.dortavel.decoration.invite.bean;

public class InviteCode {
    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
