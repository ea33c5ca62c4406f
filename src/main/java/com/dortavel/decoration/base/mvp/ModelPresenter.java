/*
 * Adds a lazily made model to BasePresenter: on each attach the view is stored first, then
 * provideModel is called only if no model is held, so the same model survives detach and reattach
 * unless setModel(null) is called in between.
 */
package com.dortavel.decoration.base.mvp;

import com.dortavel.decoration.base.model.BaseModel;
import com.dortavel.decoration.base.model.ModelProvider;
import com.dortavel.decoration.base.view.MvpView;

public abstract class ModelPresenter<U extends MvpView, M extends BaseModel> extends BasePresenter<U>
    implements ModelProvider<M> {

    private M model;

    @Override
    public void attachView(U view) {
        super.attachView(view);
        if (model == null) {
            setModel(provideModel());
        }
    }

    public void setModel(M model) {
        this.model = model;
    }

    public M getModel() {
        return model;
    }
}
