/*
 * A topic list row that carries only a section title.
 */
package com.dortavel.decoration.search.entity;

public class SearchTopicHeaderEntity implements SearchTopic {
    public String title;
}
