/*
 * Contract for the edit-address screen. The presenter fills the form from an existing AddressBean,
 * validates and saves it under an id, parses server replies including delete results, and tracks
 * area picks. The nested view interface receives the rows, field errors, the map to save, delete
 * outcomes and area refresh requests; AddressSavePresenter implements it.
 */
package com.dortavel.decoration.user.presenter;

import com.dortavel.decoration.base.model.BaseModel;
import com.dortavel.decoration.user.bean.AddressBean;
import com.dortavel.decoration.user.entity.AreaCityEntity;
import com.dortavel.decoration.user.entity.AreaCountyEntity;
import com.dortavel.decoration.user.entity.AreaProvinceEntity;
import com.dortavel.decoration.user.entity.IAddressEdit;

import java.util.ArrayList;
import java.util.Map;

public interface AddressSaveContract extends BaseModel {
    interface AddressSaveView {
        void showMessage(String message);

        void showItems(ArrayList<IAddressEdit> items);

        void requestSave(Map<String, Object> data);

        void showFieldError(String field);

        /**
         * Carries the delete response's message together with the list position the caller passed.
         */
        void onAddressDeleted(String message, int position);

        void refreshArea();
    }

    void fillAddress(AddressBean address);

    void save(int id);

    void onMessage(String response);

    void onDeleteResult(String response, int position);

    void onProvinceSelected(AreaProvinceEntity province);

    void onCitySelected(AreaCityEntity city);

    void onCountySelected(AreaCountyEntity county);
}
