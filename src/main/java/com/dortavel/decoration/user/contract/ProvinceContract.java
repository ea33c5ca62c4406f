/*
 * Declares the province list's view and presenter. The presenter loads provinces with no
 * parameter, unlike the city and county contracts, which take a parent id.
 */
package com.dortavel.decoration.user.contract;

import com.dortavel.decoration.base.view.ContextView;
import com.dortavel.decoration.user.entity.AreaProvinceEntity;

import java.util.List;

public interface ProvinceContract {

    interface View extends ContextView {
        void showProvinces(List<AreaProvinceEntity> entities);

    }

    interface Presenter extends com.dortavel.decoration.base.mvp.Presenter {
        void loadProvinces();
    }
}
