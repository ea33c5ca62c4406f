/*
 * Holds groups of tags. Each ListBean names a group and lists its tags, and each TagListBean pairs
 * a TagId with a TagName.
 */
package com.dortavel.decoration.api.entity;

import java.util.List;

public class WoTagEntity {

    public List<ListBean> List;

    public static class ListBean {
        public String Name;
        public List<TagListBean> TagList;

        public static class TagListBean {
            public int TagId;
            public String TagName;
        }
    }
}
