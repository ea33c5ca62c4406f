package com.dortavel.decoration.user.contract;

import com.dortavel.decoration.base.view.ContextView;
import com.dortavel.decoration.user.entity.AreaCityEntity;

import java.util.List;

/**
 * Ties the city list to its presenter, which loads the cities of one province.
 */
public interface CityContract {

    interface View extends ContextView {
        void showCities(List<AreaCityEntity> cities);
    }

    interface Presenter extends com.dortavel.decoration.base.mvp.Presenter {
        void loadCities(int provinceId);
    }
}
