package com.dortavel.decoration.user.contract;

import android.content.Context;

import com.dortavel.decoration.base.view.MvpView;

public interface VerifyCodeContract {

    /**
     * 视图接口
     */
    interface View2 extends MvpView {

        void showCountdown(int time);

        void hideSending();

        void showSending();

        void showHint(String str);

        /**
         * View2 extends MvpView rather than ContextView, so it declares getContext itself.
         */
        Context getContext();
    }

    /**
     * 逻辑处理接口
     */
    interface Presenter extends com.dortavel.decoration.base.mvp.Presenter {

        void startCountdown(String phone, int time);

        void sendCode(String phone);

        /**
         * Returns the entered value from the presenter.
         */
        String getInput();
    }
}
