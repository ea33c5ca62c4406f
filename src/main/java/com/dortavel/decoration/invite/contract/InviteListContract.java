package com.dortavel.decoration.invite.contract;

import com.dortavel.decoration.base.mvp.Presenter;
import com.dortavel.decoration.base.view.ContextView;
import com.dortavel.decoration.invite.bean.InviteDetail;

/**
 * 邀请列表契约
 */
public interface InviteListContract {

    interface InviteListView extends ContextView {

        /**
         * Shown when the invite request fails while the network is up.
         */
        void showInviteFailed();

        void acceptPick(InviteDetail item);

        void showMessage(String msg);

        void showSelfInviteError();

        void hideInvitingTip();
    }

    interface InviteListPresenter extends Presenter {

        /**
         * inviteToQuestion takes the question id. saveHistory and pick go by the item itself.
         */
        void inviteToQuestion(int questionId, InviteDetail item);

        void saveHistory(InviteDetail item);

        void pick(InviteDetail item);
    }
}
