package com.dortavel.decoration.user.contract;

import com.dortavel.decoration.base.view.ContextView;
import com.dortavel.decoration.user.entity.AreaCityEntity;

import java.util.List;

/**
 * Ties the city list to its presenter, which loads cities for p.
 */
public interface CityContract {

    interface View2 extends ContextView {
        void showCities(List<AreaCityEntity> cities);
    }

    interface Presenter extends com.dortavel.decoration.base.mvp.Presenter {
        void loadCities(int p);
    }
}
