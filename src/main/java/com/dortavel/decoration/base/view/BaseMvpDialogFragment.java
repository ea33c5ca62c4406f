/*
 * MVP dialog fragment base with the same presenter flow as BaseMvpFragment: the presenter is made
 * in the constructor, the view from createView is attached in onCreate, attached again in
 * onActivityCreated only when the presenter holds none, and detached in onDestroyView. Presenters
 * that are not MvpPresenter skip attach and detach with a printed exception.
 */
package com.dortavel.decoration.base.view;

import android.os.Bundle;

import com.dortavel.decoration.base.mvp.MvpPresenter;
import com.dortavel.decoration.base.mvp.Presenter;
import com.dortavel.decoration.base.presenter.PresenterNotImplementedException;

/**
 * Mvp Dialog Fragment Base.
 */
public abstract class BaseMvpDialogFragment <P extends Presenter, U extends MvpView> extends BaseCommonDlgFragment implements MvpHost<P, U> {

	private P presenter;

	protected BaseMvpDialogFragment() {
		// Runs during construction, before subclass field initializers, so createPresenter must
		// not depend on the subclass's own fields.
		presenter = createPresenter();
	}

	public P getPresenter(){
		return presenter;
	}

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        attachView(createView());
	}

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Stays true when the presenter is not an MvpPresenter; attachView then only prints the
        // exception again.
        boolean needsAttach = true;
        try {
            needsAttach = getMvpPresenter().getView() == null;
        } catch (PresenterNotImplementedException e) {
            e.printStackTrace();
        }

        // After onDestroyView has detached, the presenter's view is null, so a rebuilt view gets
        // attached again while the same presenter persists.
        if (needsAttach) {
            attachView(createView());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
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

    public MvpPresenter getMvpPresenter() throws PresenterNotImplementedException {
        if (!(getPresenter() instanceof MvpPresenter)) {
            throw new PresenterNotImplementedException();
        }
        return (MvpPresenter)getPresenter();
    }


}
