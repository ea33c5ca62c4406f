package com.dortavel.decoration.invite.contract;

import com.dortavel.decoration.base.mvp.Presenter;
import com.dortavel.decoration.base.view.ContextView;
import com.dortavel.decoration.invite.bean.InviteTarget;

/**
 * 邀请item契约
 */
public interface InviteContract {

    /**
     * View side of the invite item contract. It also extends ContextView.
     */
    interface InviteView extends ContextView {

        void acceptPick(InviteTarget inviteTarget);

        void showSelfAtError();
    }

    interface InvitePresenter extends Presenter {

        /**
         * Saving and picking both take the whole InviteTarget, not an id.
         */
        void saveHistory(InviteTarget inviteTarget);

        void pick(InviteTarget inviteTarget);
    }
}
