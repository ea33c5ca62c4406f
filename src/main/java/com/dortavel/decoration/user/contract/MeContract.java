package com.dortavel.decoration.user.contract;

import com.dortavel.decoration.base.view.ContextView;
import com.dortavel.decoration.user.entity.IMe;
import com.dortavel.decoration.user.entity.MeContentItem;

import java.util.List;

/**
 * Ties the Me screen to its presenter. Rows are shown as IMe items.
 */
public interface MeContract {


    interface View extends ContextView {
        void showItems(List<IMe> entities);

        void showUnread(int len);

        void showProgress();

        void showToast(String str);
    }

    interface Presenter extends com.dortavel.decoration.base.mvp.Presenter {
        void setLoading(boolean loading);

        void refreshMe();

        void loadMe();

        /**
         * Clicks pass the concrete MeContentItem, not the IMe type that showItems takes.
         */
        void onItemClick(MeContentItem item);

        void updateValue(String account);

        void saveField(String account);

        void logout();

        void selectTab(int position);
    }
}
