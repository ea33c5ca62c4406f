package com.dortavel.decoration.circle.contract;

import com.dortavel.decoration.base.view.ContextView;
import com.dortavel.decoration.circle.entity.CommunityInfoEntity;
import com.dortavel.decoration.circle.entity.CommunityShareInfoEntity;

import java.util.ArrayList;

/**
 * Contract between the community page and its presenter.
 */
public interface CommunityContract {

    /**
     * Unlike the other contracts here, this View2 extends ContextView rather than MvpView.
     */
    interface View2 extends ContextView{

        void toggleCollected();

        /**
         * 显示小区信息
         * @param entity
         */
        void showCommunityInfo(CommunityInfoEntity entity);

        /**
         * Shows the load error; networkError picks the network-error mode.
         */
        void showLoadError(String message, boolean networkError);

        void setLoading(boolean loading);
    }

    /**
     * Loads the community, handles collecting and sharing, and opens the screens reached from it.
     */
    interface Presenter extends com.dortavel.decoration.base.mvp.Presenter {
        /**
         * 关闭页面
         */
        void close();

        /**
         * 收藏/取消收藏
         * @param communityIds
         * @param collected
         */
        void toggleCollect(ArrayList<Integer> communityIds, boolean collected);

        /**
         * 分享小区信息
         * @param info
         */
        void shareCommunity(CommunityShareInfoEntity info);

        /**
         * 加载小区
         * @param communityId
         */
        void loadCommunity(int communityId);

        /**
         * 打开搜索
         */
        void openSearch();

        /**
         * 打开精华
         * @param communityId
         */
        void openSuperior(int communityId);

        /**
         * 取消请求
         */
        void cancelRequests();
    }
}
