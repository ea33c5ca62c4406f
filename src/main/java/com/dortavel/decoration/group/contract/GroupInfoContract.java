package com.dortavel.decoration.group.contract;

import com.dortavel.decoration.api.entity.GroupInfoEntity;
import com.dortavel.decoration.base.mvp.Presenter;
import com.dortavel.decoration.base.view.ContextView;

/**
 * <p/>
 * 功能：圈子详情接口
 */
public interface GroupInfoContract {

    /**
     * Presenter half of the group detail screen; its view is GroupInfoView below.
     */
    public interface GroupInfoPresenter extends Presenter {

        void loadMembers(int page);

        void setLoading(boolean loading);

        void updateMemberCount(int count, int type);

        void refresh();

        void searchGroup(String groupId);

        void deleteMember(int categoryId);
    }

    /**
     * Everything the group detail presenter may drive on screen: messages, loading state, group
     * data and refresh completion.
     */
    public interface GroupInfoView extends ContextView {

        void showMessage(String message, boolean success);

        void hideLoading();

        void showGroupInfo(GroupInfoEntity groupUserEntity);

        void setFollowed(boolean followed);

        void onJoinSuccess();

        void onRefreshComplete();
    }
}
