/*
 * Holds one page of topic search results: matching subjects, matching users and the page size.
 */
package com.dortavel.decoration.search.entity;

import java.util.ArrayList;

public class SearchTopicResponse {
    public int PageSize;
    public ArrayList<SearchSubjectListEntity> SubjectList;
    public ArrayList<SearchUserListEntity> UserList;
}
