/*
 * Pairs the member list presenter with its view. The presenter loads a group's members, removes
 * users, and shows a menu for a member along with its dialogs. The view receives the loaded
 * members, the loading state and result messages.
 */
package com.dortavel.decoration.group.contract;

import com.dortavel.decoration.api.entity.GroupUserEntity;
import com.dortavel.decoration.api.entity.JsonGroupUserEntity;
import com.dortavel.decoration.base.mvp.Presenter;
import com.dortavel.decoration.base.view.ContextView;

/**
 * <p/>
 * 功能：成员列表接口
 */
public interface GroupMemberContract {

    /**
     * Member list presenter; loadMembers and kickUsers address the group by its id.
     */
    public interface GroupMemberPresenter extends Presenter {

        void initDialogs();

        void release();

        void showMemberMenu(GroupUserEntity member);

        void loadMembers(int groupId);

        void kickUsers(int groupId, String userInfo);
    }

    public interface GroupMemberView extends ContextView {

        void showMessage(String message, boolean success);

        void onLoadComplete();

        void showMembers(JsonGroupUserEntity groupUserEntity);

        void showLoading();

        void hideLoading();
    }
}
