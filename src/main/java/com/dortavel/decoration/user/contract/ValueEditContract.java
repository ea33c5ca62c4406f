package com.dortavel.decoration.user.contract;

import com.dortavel.decoration.base.view.ContextView;

/**
 * Ties the value edit screen to its presenter, which both validates and submits the entered
 * string.
 */
public interface ValueEditContract {

    interface View extends ContextView {
        void showDialog();

        void showHint(String str);

        void showResult(String str);
    }

    interface Presenter extends com.dortavel.decoration.base.mvp.Presenter {
        void startCountdown();

        void validateValue(String str);

        void submitValue(String str);
    }
}
