package com.garnevex.http.entity;

/**
 * One request header of the old webapi transport.
 */
public class HttpHeader {
    public String key;
    public String value;
}
