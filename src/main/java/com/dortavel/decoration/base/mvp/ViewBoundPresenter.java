package com.dortavel.decoration.base.mvp;

import com.dortavel.decoration.base.model.BaseModel;
import com.dortavel.decoration.base.view.ContextView;
import com.dortavel.decoration.utils.ContextUtils;

public abstract class ViewBoundPresenter<U extends ContextView, M extends BaseModel> extends ModelPresenter<U, M> {
    /**
     * True when the view is gone: ContextUtils.isViewInvalid with getView(), which is null after
     * detachView. Callers return early on true.
     */
    protected boolean isViewDetached() {
        return ContextUtils.isViewInvalid(getView());
    }
}
