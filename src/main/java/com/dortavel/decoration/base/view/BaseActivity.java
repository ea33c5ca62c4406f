/*
 * Activity base that ties a presenter to the MVP view from createView. onCreate builds the
 * presenter only after the base class setup, so swipe-back, analytics and the CREATE event run
 * before a presenter exists; it then attaches the view. onDestroy detaches after the base
 * teardown, so DESTROY is emitted first. A presenter that is not an MvpPresenter is allowed:
 * attach and detach then only print a PresenterNotImplementedException.
 */
package com.dortavel.decoration.base.view;

import android.os.Bundle;

import com.dortavel.decoration.base.mvp.MvpPresenter;
import com.dortavel.decoration.base.mvp.Presenter;
import com.dortavel.decoration.base.presenter.PresenterNotImplementedException;

public abstract class BaseActivity<P extends Presenter, U extends MvpView> extends BaseCommonActivity implements MvpHost<P, U> {
	private P presenter;

	public P getPresenter(){
		return presenter;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        presenter = createPresenter();
        attachView(createView());
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        detachView(createView());
    }

    public void attachView(U view) {
        try {
            getMvpPresenter().attachView(view);
        } catch (PresenterNotImplementedException e) {
            e.printStackTrace();
        }
    }

    public void detachView(U view) {
        try {
            getMvpPresenter().detachView(view);
        } catch (PresenterNotImplementedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Throws when the presenter is null or not an MvpPresenter; the raw cast leaves the view type
     * unchecked.
     */
    public MvpPresenter getMvpPresenter() throws PresenterNotImplementedException {
        if (!(getPresenter() instanceof MvpPresenter)) {
            throw new PresenterNotImplementedException();
        }
        return (MvpPresenter)getPresenter();
    }
}
