/*
 * Declares the add-address form's two sides. The presenter builds the form, reacts to row clicks,
 * records the chosen province, city and county, and saves. The view shows and refreshes the rows,
 * shows a loading dialog and toasts, and finishes with a message.
 */
package com.dortavel.decoration.user.contract;

import com.dortavel.decoration.base.view.ContextView;
import com.dortavel.decoration.user.entity.AreaCityEntity;
import com.dortavel.decoration.user.entity.AreaCountyEntity;
import com.dortavel.decoration.user.entity.AreaProvinceEntity;
import com.dortavel.decoration.user.entity.IAddressEdit;

import java.util.ArrayList;

public interface AddressEditContract {

    interface View extends ContextView {
        void showLoadingDialog();

        void refreshItems();

        void notifyChangedAndFinish(String message);

        void showAddressItems(ArrayList<IAddressEdit> addresses);

        void showToast(String str);
    }

    interface Presenter extends com.dortavel.decoration.base.mvp.Presenter {
        void onItemClick(IAddressEdit item);

        void loadForm();

        /**
         * Takes no id, unlike AreaSelectContract's saveAddress(int).
         */
        void saveAddress();

        void selectProvince(AreaProvinceEntity province);

        void selectCity(AreaCityEntity city);

        void selectCounty(AreaCountyEntity county);
    }
}
