/*
 * Pairs the group detail presenter with its view. The presenter loads a group by id, refreshes it,
 * takes a team id, toggles and syncs mute settings and leaves the group. The view shows the info,
 * the follow and mute state, messages and join success.
 */
package com.dortavel.decoration.group.contract;

import com.dortavel.decoration.api.entity.GroupInfoEntity;
import com.dortavel.decoration.base.mvp.Presenter;
import com.dortavel.decoration.base.view.ContextView;

/**
 * <p/>
 * 功能：圈子详情接口
 */
public interface GroupInfoContract {

    public interface GroupInfoPresenter extends Presenter {

        void loadGroupInfo(int groupId);

        void syncMuteState(boolean toast);

        void toggleMute(int groupId, int messageSet);

        void refresh();

        void setTeamId(String teamId);

        void leaveGroup(int groupId);
    }

    public interface GroupInfoView extends ContextView {

        void showMessage(String message, boolean netError);

        void hideLoading();

        void showGroupInfo(GroupInfoEntity groupUserEntity);

        void setFollowed(boolean followed);

        void onJoinSuccess();

        void toggleMessageSet();
    }
}
