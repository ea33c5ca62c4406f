package com.dortavel.decoration.user.contract;

import com.dortavel.decoration.base.view.ContextView;
import com.dortavel.decoration.user.entity.AreaCountyEntity;

import java.util.List;

/**
 * Ties the county list to its presenter, which loads the counties of one city.
 */
public interface CountyContract {

    interface View extends ContextView {
        void showCounties(List<AreaCountyEntity> entities);
    }

    interface Presenter extends com.dortavel.decoration.base.mvp.Presenter {
        void loadCounties(int cityId);
    }
}
