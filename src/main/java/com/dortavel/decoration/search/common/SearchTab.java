/*
 * Lists the search result tabs in order, and each constant pairs a result page fragment class with
 * its tab title. SearchActivity indexes values() by pager position, so the order of the constants
 * is the order of the tabs and pages. The class name from getFragmentClassName goes into the
 * search event sent to the pages.
 */
package com.dortavel.decoration.search.common;

import android.support.v4.app.Fragment;

import com.dortavel.decoration.search.ui.fragment.SearchCircleFragment;
import com.dortavel.decoration.search.ui.fragment.SearchGroupFragment;
import com.dortavel.decoration.search.ui.fragment.SearchTopicFragment;

/**
 * Description: 搜索Tab
 */
public enum SearchTab {
    /**
     * 话题
     */
    TOPIC {
        @Override
        public Class<? extends Fragment> getFragmentClass() {
            return SearchTopicFragment.class;
        }

        @Override
        public String getTitle() {
            return "话题";
        }
    },
    /**
     * 圈子
     */
    CIRCLE {
        @Override
        public Class<? extends Fragment> getFragmentClass() {
            return SearchCircleFragment.class;
        }

        @Override
        public String getTitle() {
            return "圈子";
        }
    },
    /**
     * 群组
     */
    GROUP {
        @Override
        public Class<? extends Fragment> getFragmentClass() {
            return SearchGroupFragment.class;
        }

        @Override
        public String getTitle() {
            return "群组";
        }
    };

    public abstract Class<? extends Fragment> getFragmentClass();

    /**
     * Gives the fully qualified class name of the tab's fragment, which postSearchKeyword sends as
     * the event title.
     */
    public final String getFragmentClassName() {
        return getFragmentClass().getName();
    }

    public abstract String getTitle();
}
