/*
 * Pairs the view and presenter interfaces for an activity page in an MVP setup. The presenter
 * refreshes, reloads, shares, and applies or cancels. The view shows the page, the loading, error
 * and cancel-progress states, messages and the apply button's text and enabled state.
 */
package com.dortavel.decoration.wa.contract;

import android.content.Context;

import com.dortavel.decoration.base.mvp.Presenter;
import com.dortavel.decoration.base.view.MvpView;

public class WaPresenterContract {
    public interface ActivityView extends MvpView {
        void showLoading();

        void showCancelProgress();

        Context getContext();

        void showMessage(String message);

        void showPage(String html, String historyUrl);

        void setApplyButton(boolean enabled, String text);

        void showNetworkError();

        void confirmCancelApply();

        void hideCancelProgress();

        void showContent();
    }

    public interface ActivityPresenter extends Presenter {
        void refresh();

        void reload();

        void cancelApply();

        void share();

        void applyOrCancel();
    }
}
