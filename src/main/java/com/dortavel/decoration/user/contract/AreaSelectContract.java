package com.dortavel.decoration.user.contract;

import com.dortavel.decoration.base.view.ContextView;
import com.dortavel.decoration.user.bean.AddressBean;
import com.dortavel.decoration.user.entity.AreaCityEntity;
import com.dortavel.decoration.user.entity.AreaCountyEntity;
import com.dortavel.decoration.user.entity.AreaProvinceEntity;
import com.dortavel.decoration.user.entity.IAddressEdit;

import java.util.ArrayList;

/**
 * Ties the edit-address screen to its presenter. Unlike the add contract, loadForm here takes the
 * AddressBean being edited.
 */
public interface AreaSelectContract {

    interface View extends ContextView {
        void refreshItems();

        void showLoadingDialog();

        void showMessageAndFinish(String message);

        void showAddressItems(ArrayList<IAddressEdit> addresses);

        void showToast(String str);

        /**
         * Both take the message to toast: the save response's, or the failed delete's.
         */
        void notifyChangedAndFinish(String message);

        void showDeleteError(String message);
    }

    interface Presenter extends com.dortavel.decoration.base.mvp.Presenter {
        void loadForm(AddressBean address);

        void saveAddress(int id);

        void deleteAddress(int id, int position);

        void selectCounty(AreaCountyEntity county);

        void selectProvince(AreaProvinceEntity province);

        void selectCity(AreaCityEntity city);
    }
}
