/*
 * Holds one search keyword string as a list entry.
 */
package com.dortavel.decoration.search.entity;

public class SearchKeyEntity {
    public String SearchKey;
}
