/*
 * Holds customer-service chat account data: ids, online flags, a tip text and a colour.
 */
package com.dortavel.decoration.api.entity;

public class CSAccidEntity {
    public String NeteaseId;
    public int CSAccid;
    public boolean CSIsOnline;
    public boolean IsAllOffline;
    public String Tips;
    public String Color;
}
