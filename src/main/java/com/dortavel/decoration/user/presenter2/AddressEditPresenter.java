package com.dortavel.decoration.user.presenter2;

import com.dortavel.common.util.Logger2;
import com.dortavel.common.util.NetworkUtils;
import com.dortavel.decoration.api.UserApi;
import com.dortavel.decoration.base.model.BaseModel;
import com.dortavel.decoration.base.mvp.ViewBoundPresenter;
import com.dortavel.decoration.network.ApiCallback;
import com.dortavel.decoration.user.bean.AddressBean;
import com.dortavel.decoration.user.bean.IntBean;
import com.dortavel.decoration.user.contract.AreaSelectContract;
import com.dortavel.decoration.user.entity.AreaCityEntity;
import com.dortavel.decoration.user.entity.AreaCountyEntity;
import com.dortavel.decoration.user.entity.AreaProvinceEntity;
import com.dortavel.decoration.user.entity.IAddressEdit;
import com.dortavel.decoration.user.presenter.AddressSaveContract;
import com.dortavel.decoration.user.presenter.AddressSavePresenter;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Map;

/**
 * Presenter for the edit-address screen. It is also the view of the AddressSavePresenter model,
 * which calls back into showItems, onAddressDeleted, showFieldError, showMessage, requestSave
 * and refreshArea.
 */
public class AddressEditPresenter extends ViewBoundPresenter implements AreaSelectContract.Presenter, AddressSaveContract.AddressSaveView {
    @Override
    public BaseModel provideModel() {
        return newModel();
    }

    public AddressSaveContract newModel() {
        return new AddressSavePresenter(this);
    }

    @Override
    public void loadForm(AddressBean addressBean) {
        ((AddressSaveContract) getModel()).fillAddress(addressBean);
    }

    @Override
    public void showItems(ArrayList<IAddressEdit> list) {
        ((AreaSelectContract.View) getView()).showAddressItems(list);
    }

    @Override
    public void deleteAddress(final int addressId, final int position) {
        // addressId is sent as the request argument. position is captured by the callback so the
        // model receives it together with the response.
        UserApi.deleteDeliveryAddress(new ApiCallback() {
            @Override
            public void onNext(Object data) {
                onResult((String) data);
            }

            // The response and the captured position go to the model's onDeleteResult.
            public void onResult(String result) {
                ((AddressSaveContract) getModel()).onDeleteResult(result, position);
            }

            @Override
            public void onError(Throwable e) {
                if (!isViewDetached()) {
                    // With no network only the loading dialog is shown. Otherwise the error message
                    // is passed to showDeleteError.
                    if (!NetworkUtils.isNetworkAvailable(((AreaSelectContract.View) getView()).getContext())) {
                        ((AreaSelectContract.View) getView()).showLoadingDialog();
                    } else {
                        ((AreaSelectContract.View) getView()).showDeleteError(e.getMessage());
                    }
                }
            }
        }, addressId);
    }

    @Override
    public void onAddressDeleted(String result, int position) {
        // The position is logged first, then the deletion is broadcast, and only then is the
        // result shown.
        Logger2.debug("AddressEditPresenter", "onDelAddressData:" + position + "-----message:" + result);
        postAddressDeleted(position);
        ((AreaSelectContract.View) this.getView()).showMessageAndFinish(result);
    }

    /**
     * Posts an IntBean holding the list position on the default EventBus. Every IntBean subscriber
     * receives it, so the type alone does not mark this as a deletion.
     */
    private void postAddressDeleted(int position) {
        IntBean message = new IntBean();
        message.setValue(position);
        EventBus.getDefault().post(message);
    }

    @Override
    public void saveAddress(int id) {
        ((AddressSaveContract) getModel()).save(id);
    }

    @Override
    public void showFieldError(String result) {
        if (!isViewDetached()) {
            ((AreaSelectContract.View) getView()).showToast(result);
        }
    }

    @Override
    public void showMessage(String message) {
        if (!isViewDetached()) {
            ((AreaSelectContract.View) getView()).notifyChangedAndFinish(message);
        }
    }

    @Override
    public void requestSave(Map<String, Object> params) {
        // The response goes to the model's onMessage. Failures take the same no-network and toast
        // branches as deleteAddress.
        UserApi.saveDeliveryAddress(new ApiCallback() {
            @Override
            public void onNext(Object data) {
                onResult((String) data);
            }

            public void onResult(String result) {
                // The raw response is logged before the model parses it.
                Logger2.debug("AddressEditPresenter", "onNext:" + result);
                ((AddressSaveContract) getModel()).onMessage(result);
            }

            @Override
            public void onError(Throwable e) {
                if (!isViewDetached()) {
                    if (!NetworkUtils.isNetworkAvailable(((AreaSelectContract.View) getView()).getContext())) {
                        ((AreaSelectContract.View) getView()).showLoadingDialog();
                    } else {
                        ((AreaSelectContract.View) getView()).showToast(e.getMessage());
                    }
                }
            }
        }, params);
    }

    @Override
    public void refreshArea() {
        if (!isViewDetached()) {
            ((AreaSelectContract.View) getView()).refreshItems();
        }
    }

    @Override
    public void selectProvince(AreaProvinceEntity province) {
        ((AddressSaveContract) getModel()).onProvinceSelected(province);
    }

    @Override
    public void selectCity(AreaCityEntity city) {
        ((AddressSaveContract) getModel()).onCitySelected(city);
    }

    @Override
    public void selectCounty(AreaCountyEntity county) {
        ((AddressSaveContract) getModel()).onCountySelected(county);
    }
}
