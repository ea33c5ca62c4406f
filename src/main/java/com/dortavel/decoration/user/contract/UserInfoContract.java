package com.dortavel.decoration.user.contract;

import android.app.Activity;

import com.dortavel.decoration.base.view.MvpView;
import com.dortavel.decoration.user.entity.MeUserEntity;

public interface UserInfoContract {

    interface View2 extends MvpView {
        void showUserInfo(MeUserEntity me);

        void setLoading(boolean loading);

        void showName(String name);

        void showResult(boolean setSuccess, String failMessage);

        void hideProgress();

        void showLoading();

        /**
         * View2 extends MvpView, not ContextView, so it exposes the host Activity through host().
         */
        Activity host();

        void getKeyword();
    }

    interface Presenter extends com.dortavel.decoration.base.mvp.Presenter {
        /**
         * Takes the text plus a disallow flag.
         */
        void setField(String text, boolean disallow);

        void setStatus(int payload);
    }
}
