/*
 * Data holder for someone who can be invited: an int type, a display name and an avatar string,
 * each with a getter and setter.
 */
package com.dortavel.decoration.invite.bean;

public class InviteTarget {

    /**
     * The values of type are not interpreted anywhere in this class.
     */
    private int type;
    private String name;
    private String avatar;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
