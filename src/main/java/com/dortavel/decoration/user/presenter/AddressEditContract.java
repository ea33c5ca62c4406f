/*
 * Contract for the new-address screen. The presenter side builds the form rows, validates and
 * submits them, parses server replies and tracks area picks. The nested view interface receives
 * the rows, field errors, the map to save and area refresh requests; AddressEditPresenter
 * implements the contract.
 */
package com.dortavel.decoration.user.presenter;

import com.dortavel.decoration.base.model.BaseModel;
import com.dortavel.decoration.user.entity.AreaCityEntity;
import com.dortavel.decoration.user.entity.AreaCountyEntity;
import com.dortavel.decoration.user.entity.AreaProvinceEntity;
import com.dortavel.decoration.user.entity.IAddressEdit;

import java.util.ArrayList;
import java.util.Map;

public interface AddressEditContract extends BaseModel {
    interface AddressEditView {
        void showMessage(String message);
        void showItems(ArrayList<IAddressEdit> items);
        void requestSave(Map<String, Object> data);
        void showFieldError(String field);
        void refreshArea();
    }

    void buildItems();
    void submit();
    void onMessage(String response);

    void onProvinceSelected(AreaProvinceEntity province);
    void onCitySelected(AreaCityEntity city);
    void onCountySelected(AreaCountyEntity county);
}
