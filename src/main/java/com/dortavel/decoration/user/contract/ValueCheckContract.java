package com.dortavel.decoration.user.contract;

import com.dortavel.decoration.base.view.ContextView;

/**
 * Ties the signature edit screen to its presenter, which saves one entered signature.
 */
public interface ValueCheckContract {

    interface View2 extends ContextView {
        void showProgress();

        void finishSaved(String message);

        void showError(String str);
    }

    interface Presenter extends com.dortavel.decoration.base.mvp.Presenter {
        void saveSignature(String signature);
    }
}
