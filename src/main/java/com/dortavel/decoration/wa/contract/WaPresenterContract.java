package com.dortavel.decoration.wa.contract;

import android.content.Context;

import com.dortavel.decoration.base.mvp.Presenter;
import com.dortavel.decoration.base.view.MvpView;

/**
 * This is only a holder. It groups the view interface and the presenter interface that one screen
 * implements as a pair.
 */
public class WaPresenterContract {
    public interface ActivityView extends MvpView {
        void showLoading();

        void hideLoading();

        Context getContext();

        void showMessage(String message);

        void showDialog(String title, String message);

        void showResult(boolean success, String message);

        void showNetworkError();

        void onFinish();

        void onRefresh();

        void onLoadMore();
    }

    public interface ActivityPresenter extends Presenter {
        void refresh();

        void loadMore();

        void submit();

        void share();

        void finish();
    }
}
