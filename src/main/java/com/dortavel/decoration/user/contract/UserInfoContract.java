/*
 * Declares the user-info screen's view and presenter. The presenter loads a user by numeric id and
 * requests a block state by a string id. The view extends MvpView rather than ContextView and
 * exposes host() as its Activity. It also declares loading, failure and block-button states.
 */
package com.dortavel.decoration.user.contract;

import android.app.Activity;

import com.dortavel.decoration.base.view.MvpView;
import com.dortavel.decoration.user.entity.MeUserEntity;

public interface UserInfoContract {

    interface View2 extends MvpView {
        void showUserInfo(MeUserEntity me);

        void setBlocked(boolean blocked);

        void showLoadError(String message);

        void showFailure(boolean networkError, String message);

        void enableBlockButton();

        void showLoading();

        Activity host();

        void hideLoading();
    }

    interface Presenter extends com.dortavel.decoration.base.mvp.Presenter {
        /**
         * Takes the user's NetEase id and the block state to request.
         */
        void setBlocked(String neteaseId, boolean blocked);

        void loadUserInfo(int userId);
    }
}
