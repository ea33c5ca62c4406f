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
         * Declared void, so the keyword is not returned through this call.
         */
        void getKeyword();

        void showItem(InviteDetail item);

        void showMessage(String msg);

        void showSelfInviteError();

        void hideInvitingTip();
    }

    interface InviteListPresenter extends Presenter {

        /**
         * replaceItem addresses a row by position. addItem and removeItem go by the item itself.
         */
        void replaceItem(int position, InviteDetail item);

        void addItem(InviteDetail item);

        void removeItem(InviteDetail item);
    }
}
