/*
 * Holds a single URL string, a field-only carrier with no parsing.
 */
package com.dortavel.decoration.push.entity;

public class JsonPushUrl {
    public String Url;
}
