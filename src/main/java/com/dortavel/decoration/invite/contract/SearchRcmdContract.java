package com.dortavel.decoration.invite.contract;

import com.dortavel.decoration.base.mvp.Presenter;
import com.dortavel.decoration.base.view.ContextView;
import com.dortavel.decoration.invite.entity.SearchRcmd;

import java.util.ArrayList;

/**
 * 搜索达人契约
 */
public interface SearchRcmdContract {

    interface SearchRcmdView extends ContextView {

        /**
         * Takes an ArrayList, matching the list type that SearchRcmdAdapter holds.
         */
        void showRcmds(ArrayList<SearchRcmd> users);

        void showMessage(String msg);

        void showLoadingState(boolean hasMore, boolean loadMore);

        void showNetError();

        void showLoadError();

    }

    /**
     * loadRecent, refresh and loadMore take no parameters. Any query or paging state is not
     * passed through this interface.
     */
    interface SearchRcmdPresenter extends Presenter {

        void loadRecent();

        void refresh();

        void loadMore();
    }

}
