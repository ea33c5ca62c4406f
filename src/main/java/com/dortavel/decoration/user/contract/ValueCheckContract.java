package com.dortavel.decoration.user.contract;

import com.dortavel.decoration.base.view.ContextView;

/**
 * Ties the code check screen to its presenter, which checks one entered string.
 */
public interface ValueCheckContract {

    interface View2 extends ContextView {
        void showProgress();

        void showMessage(String str);

        void showError(String str);
    }

    interface Presenter extends com.dortavel.decoration.base.mvp.Presenter {
        void checkCode(String str);
    }
}
