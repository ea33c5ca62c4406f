package com.dortavel.decoration.wa.contract;

import android.content.Context;

import com.dortavel.decoration.api.entity.TuanDetailsEntity;
import com.dortavel.decoration.base.mvp.Presenter;
import com.dortavel.decoration.base.view.MvpView;

public interface TuanDetailsContract {
    interface TuanDetailsPresenter extends Presenter{
        /**
         * Sends a bargain request for group buy tuanId on behalf of userId, then passes the
         * reply's Status and Message to the view's showStatus.
         */
        void bargain(int tuanId, int userId);

        void loadTuanDetails(int tuanId, int userId);
    }

    interface TuanDetailsView extends MvpView {
        void showDetails(TuanDetailsEntity tuanDetailsEntity);

        void showStatus(int status, String detailUrl);

        void showLoading();

        void finishRefresh();

        void showNetworkError();

        Context getContext();
    }
}
