/*
 * Pairs a presenter that builds the search tabs and saves keywords with a view that receives the
 * tab fragments to display.
 */
package com.dortavel.decoration.search.contract;

import android.support.v4.app.Fragment;

import java.util.ArrayList;

public interface TabContract {
    interface View extends com.dortavel.decoration.base.view.BaseView {
        void showFragments(ArrayList<Fragment> fragments);
    }

    interface Presenter extends com.dortavel.decoration.base.mvp.Presenter {
        void loadTabs();
        void saveKeyword(String keyword);
    }
}
