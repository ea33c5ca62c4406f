package com.dortavel.decoration.user.contract;

import com.dortavel.decoration.base.view.ContextView;
import com.dortavel.decoration.user.bean.AddressBean;
import com.dortavel.decoration.user.entity.AreaCityEntity;
import com.dortavel.decoration.user.entity.AreaCountyEntity;
import com.dortavel.decoration.user.entity.AreaProvinceEntity;
import com.dortavel.decoration.user.entity.IAddressEdit;

import java.util.ArrayList;

/**
 * Ties the area picker to its presenter. Unlike the edit contract, saveAddress here takes an
 * AddressBean.
 */
public interface AreaSelectContract {

    interface View extends ContextView {
        void showProgress();

        void hideProgress();

        void showError(String str);

        void showAddressItems(ArrayList<IAddressEdit> addresses);

        void showToast(String str);

        /**
         * showCity takes pid and showCounty takes cid as strings, while the presenter's loaders
         * take ints.
         */
        void showCity(String pid);

        void showCounty(String cid);
    }

    interface Presenter extends com.dortavel.decoration.base.mvp.Presenter {
        void saveAddress(AddressBean address);

        void loadCities(int p);

        void loadCounties(int p, int cid);

        void selectCounty(AreaCountyEntity county);

        void selectProvince(AreaProvinceEntity province);

        void selectCity(AreaCityEntity city);
    }
}
