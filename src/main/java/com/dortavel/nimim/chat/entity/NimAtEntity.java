package com.dortavel.nimim.chat.entity;

/**
 * A team member offered for @: account id, team nick and user name.
 */
public class NimAtEntity {
    public String id;
    public String name;
    public String userName;
}
