package com.dortavel.decoration.user.contract;

import com.dortavel.decoration.base.view.ContextView;

/**
 * Ties the feedback screen to its presenter, which keeps the picked photo and submits the entered
 * text.
 */
public interface ValueEditContract {

    interface View extends ContextView {
        void showDialog();

        void finishSent(String message);

        void showError(String message);
    }

    interface Presenter extends com.dortavel.decoration.base.mvp.Presenter {
        void clearPhoto();

        void setPhoto(String path);

        void submitValue(String str);
    }
}
