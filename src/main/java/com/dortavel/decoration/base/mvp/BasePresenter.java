/*
 * Keeps the presenter's current view: attachView sets it and detachView clears it after the
 * onDetachView hook, so getView returns null before attach and after detach.
 */
package com.dortavel.decoration.base.mvp;

import com.dortavel.decoration.base.view.MvpView;

/**
 * 普通Presenter。
 */
public class BasePresenter<U extends MvpView> implements MvpPresenter<U> {

    private U view;

    @Override
    public void attachView(U view) {
        this.view = view;
    }

    @Override
    public void detachView(U view) {
        // Runs before the field is cleared, so an override can still read getView.
        onDetachView(view);
        this.view = null;
    }

    public void onDetachView(U view) {

    }

    @Override
    public U getView() {
        return view;
    }
}
