/*
 * Contract the MVP base activities and fragments drive: attach a view, later detach it, and read
 * it back.
 */
package com.dortavel.decoration.base.mvp;

import com.dortavel.decoration.base.view.MvpView;

public interface MvpPresenter<U extends MvpView> extends Presenter {

    void attachView(U view);

    void detachView(U view);

    U getView();
}
