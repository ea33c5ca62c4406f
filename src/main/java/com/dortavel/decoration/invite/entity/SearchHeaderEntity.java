/*
 * Holds only the title text of a header row, so it can appear in both search lists through the two
 * interfaces.
 */
package com.dortavel.decoration.invite.entity;

import com.dortavel.decoration.search.entity.SearchContact;

/**
 * description: 搜索列表分组标题项
 */

public class SearchHeaderEntity implements SearchRcmd, SearchContact {
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
