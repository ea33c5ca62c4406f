/*
 * Carries a single URL string in one public field, with no behavior.
 */
package com.dortavel.decoration.entity;

public class JsonPushUrl {

    public String url;
}
