/*
 * Defines loading a paged, sortable list by tag id. The view shows each result either in place of
 * the current list or appended to it, reports load errors and exposes a Context.
 */
package com.dortavel.decoration.search.contract;

import android.content.Context;

import com.dortavel.decoration.search.entity.SearchListByTagIdEntity;

public interface TagContract {
    interface View extends com.dortavel.decoration.base.view.BasePageView {
        void showTagList(SearchListByTagIdEntity list, boolean append);

        void showLoadError();

        Context getContext();
    }

    interface Presenter extends com.dortavel.decoration.base.mvp.Presenter {
        void loadTagList(int tagId, int pageIndex, int pageSize, int sortType);
    }
}
