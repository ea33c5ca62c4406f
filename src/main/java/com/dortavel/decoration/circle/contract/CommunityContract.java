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

        void showEmpty();

        /**
         * 显示小区信息
         * @param entity
         */
        void showCommunityInfo(CommunityInfoEntity entity);

        /**
         * Sends the share title together with a reachTop flag in a single call.
         */
        void showShareStatus(String title, boolean reachTop);

        void setFollowed(boolean followed);
    }

    /**
     * Loads the community, handles following and sharing, and reacts to tab and item taps.
     */
    interface Presenter extends com.dortavel.decoration.base.mvp.Presenter {
        /**
         * 加载小区
         */
        void loadCommunity();

        /**
         * 更新关注列表
         * @param communityIds
         * @param communityFollowed
         */
        void updateFollowList(ArrayList<Integer> communityIds, boolean communityFollowed);

        /**
         * 分享小区信息
         * @param info
         */
        void shareCommunity(CommunityShareInfoEntity info);

        /**
         * 点击Tab
         * @param index
         */
        void onTabSelected(int index);

        /**
         * 关注/取消关注
         */
        void followCommunity();

        /**
         * 点击项目
         * @param type
         */
        void onItemClick(int type);

        /**
         * 折叠标签
         */
        void collapseHeader();
    }
}
