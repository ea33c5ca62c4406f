package com.dortavel.decoration.team.dynamic;

import android.content.Context;

import com.dortavel.decoration.base.mvp.Presenter;
import com.dortavel.decoration.base.view.MvpView;
import com.dortavel.decoration.team.entity.JsonGroupDynamicEntity;

import java.util.List;

public class DynamicContract {

    /**
     * Callbacks for loading, refreshing and paging a list of group dynamics.
     */
    public interface DynamicDetailView extends MvpView {

        void onRefreshDone();

        void onLoadMoreDone();

        void onNoMoreData();

        void showLoading2();

        void showError(String message);

        void showDynamics(List<JsonGroupDynamicEntity> dynamicEntities);

        void showEmpty();

        void setLoadingVisible(boolean visible);

        Context getContext();

        void appendDynamics(List<JsonGroupDynamicEntity> dynamicEntities);
    }

    /**
     * Extends Presenter, not MvpView, yet its methods update header counts, like state, paging,
     * refresh and scroll position.
     */
    public interface DynamicListView extends Presenter {

        /**
         * Header takes like, comment and collect counts, plus whether the topic is shown and
         * whether it can be edited.
         */
        void showHeader(boolean showTopic, int likecount, int commentcount, int collectcount, boolean isCanEdit);
        
        void showLikeCount(int likeCount);

        void showCommentCount(int commentCount);

        void setFollowed(boolean followed);

        void setItemLiked(int position, boolean liked);

        void setLoadMoreEnabled(boolean enable);

        void hideLoading();

        void setRefreshing(boolean refreshing);

        void setEmptyVisible(boolean visible);

        void setScrollPosition(int position, int offset);

        void setCurrentPage(int page);
    }
}
