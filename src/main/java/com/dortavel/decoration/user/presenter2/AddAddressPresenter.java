/*
 * Drives the add-address form by pairing the screen's view with a model object it builds from the
 * user.presenter package, passing this presenter in as that model's view. Form loading, saving and
 * province, city and county picks are forwarded to the model, and the model answers through the
 * callback methods here, which either update the view or call the server. requestSave sends
 * whatever params the model hands over to UserApi.saveDeliveryAddress and returns the string reply
 * to the model's onMessage. Except in showItems and onItemClick, each view call first checks that
 * the view is still attached.
 */
package com.dortavel.decoration.user.presenter2;

import android.content.Intent;

import com.dortavel.common.util.Logger2;
import com.dortavel.common.util.NetworkUtils;
import com.dortavel.decoration.api.UserApi;
import com.dortavel.decoration.base.model.BaseModel;
import com.dortavel.decoration.base.mvp.ViewBoundPresenter;
import com.dortavel.decoration.network.ApiCallback;
import com.dortavel.decoration.user.contract.AddressEditContract;
import com.dortavel.decoration.user.entity.AddressMoreItem;
import com.dortavel.decoration.user.entity.AreaCityEntity;
import com.dortavel.decoration.user.entity.AreaCountyEntity;
import com.dortavel.decoration.user.entity.AreaProvinceEntity;
import com.dortavel.decoration.user.entity.IAddressEdit;
import com.dortavel.decoration.user.ui.AreaProvinceActivity;

import java.util.ArrayList;
import java.util.Map;

/**
 * Presenter for the add-address screen. It is also the view of the user.presenter.AddressEditPresenter model,
 * which calls back into showItems, requestSave, showMessage, showFieldError and refreshArea.
 */
public class AddAddressPresenter extends ViewBoundPresenter implements AddressEditContract.Presenter, com.dortavel.decoration.user.presenter.AddressEditContract.AddressEditView {
    @Override
    public BaseModel provideModel() {
        return newModel();
    }

    /**
     * Each call builds a fresh model bound to this presenter, so the model's callbacks reach the
     * methods below.
     */
    public com.dortavel.decoration.user.presenter.AddressEditContract newModel() {
        return new com.dortavel.decoration.user.presenter.AddressEditPresenter(this);
    }

    @Override
    public void loadForm() {
        ((com.dortavel.decoration.user.presenter.AddressEditContract) getModel()).buildItems();
    }

    @Override
    public void showItems(ArrayList<IAddressEdit> list) {
        ((AddressEditContract.View) getView()).showAddressItems(list);
    }

    @Override
    public void onItemClick(IAddressEdit item) {
        // Compared by identity, so only the ADDRESS_AREA constant opens the province picker and
        // any other item is ignored.
        if (item == AddressMoreItem.ADDRESS_AREA) {
            // The picker is started with plain startActivity and no extras, so nothing here waits
            // for a result from it.
            Intent intent = new Intent(((AddressEditContract.View) getView()).getContext(), AreaProvinceActivity.class);
            ((AddressEditContract.View) getView()).getContext().startActivity(intent);
        }
    }

    @Override
    public void saveAddress() {
        ((com.dortavel.decoration.user.presenter.AddressEditContract) getModel()).submit();
    }

    @Override
    public void requestSave(Map<String, Object> params) {
        UserApi.saveDeliveryAddress(new ApiCallback() {
            @Override
            public void onNext(Object data) {
                // The reply is cast to String before it reaches the model, and any other payload
                // type would throw ClassCastException.
                onResult((String) data);
            }

            public void onResult(String result) {
                ((com.dortavel.decoration.user.presenter.AddressEditContract) getModel()).onMessage(result);
            }

            @Override
            public void onError(Throwable e) {
                if (!isViewDetached()) {
                    // With no network only the loading dialog is shown. Otherwise the exception
                    // message is shown as a toast.
                    if (!NetworkUtils.isNetworkAvailable(((AddressEditContract.View) getView()).getContext())) {
                        ((AddressEditContract.View) getView()).showLoadingDialog();
                    } else {
                        ((AddressEditContract.View) getView()).showToast(e.getMessage());
                    }
                }
                // The error is logged even when the view is detached and nothing is shown.
                Logger2.debug("AddAddressPresenter", "onError:" + e.getMessage() + "------e:" + e);
            }
        }, params);
    }

    @Override
    public void showMessage(String result) {
        // With a detached view the message is dropped and the screen is not finished.
        if (!isViewDetached()) {
            ((AddressEditContract.View) getView()).notifyChangedAndFinish(result);
        }
    }

    @Override
    public void showFieldError(String error) {
        if (!isViewDetached()) {
            ((AddressEditContract.View) getView()).showToast(error);
        }
    }

    @Override
    public void selectProvince(AreaProvinceEntity province) {
        ((com.dortavel.decoration.user.presenter.AddressEditContract) getModel()).onProvinceSelected(province);
    }

    @Override
    public void selectCity(AreaCityEntity city) {
        ((com.dortavel.decoration.user.presenter.AddressEditContract) getModel()).onCitySelected(city);
    }

    @Override
    public void selectCounty(AreaCountyEntity county) {
        ((com.dortavel.decoration.user.presenter.AddressEditContract) getModel()).onCountySelected(county);
    }

    @Override
    public void refreshArea() {
        if (!isViewDetached()) {
            ((AddressEditContract.View) getView()).refreshItems();
        }
    }
}
