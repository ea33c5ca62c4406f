/*
 * Wraps the list of hot search keywords shown before a search.
 */
package com.dortavel.decoration.search.entity;

import java.util.ArrayList;

public class SearchHotKeyResponse {
    public ArrayList<SearchKeyEntity> List;
}
