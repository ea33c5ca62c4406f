/*
 * Holds one keyword string through a getter and setter; it stays null until setKeyword is called.
 */
package com.dortavel.decoration.search.event;

public class SearchKeyword {
    private String keyword;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(final String keyword){
        this.keyword = keyword;

    }
}
