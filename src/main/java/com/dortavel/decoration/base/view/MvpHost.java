/*
 * Factories the MVP base activities and fragments call to get their presenter and view.
 */
package com.dortavel.decoration.base.view;

import com.dortavel.decoration.base.mvp.Presenter;

public interface MvpHost<T extends Presenter, U extends MvpView> {
    T createPresenter();
    U createView();
}
