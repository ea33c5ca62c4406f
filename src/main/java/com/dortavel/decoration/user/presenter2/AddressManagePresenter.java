/*
 * Lists the user's delivery addresses page by page and handles setting a default address and
 * deleting one. Each list request sends the shared requestParams map, whose Start offset is set to
 * 0 by loadAddresses or to the model's current count by loadMore. The reply and the load-more flag
 * go to an AddressListPresenter model built with this presenter as its view. The model calls back
 * showPaging, showAddresses, showLoadFailure, removeItem, showMessage and showError, and each of
 * these does nothing once the view or its context is gone. showMessage and showError both end by
 * reloading the first page.
 */
package com.dortavel.decoration.user.presenter2;

import com.dortavel.common.util.Logger2;
import com.dortavel.common.util.NetworkUtils;
import com.dortavel.common.util.ToastUtil;
import com.dortavel.decoration.api.UserApi;
import com.dortavel.decoration.base.model.BaseModel;
import com.dortavel.decoration.base.mvp.ModelPresenter;
import com.dortavel.decoration.network.ApiCallback;
import com.dortavel.decoration.user.contract.AddressManageContract;
import com.dortavel.decoration.user.entity.IAddressManage;
import com.dortavel.decoration.user.presenter.AddressListContract;
import com.dortavel.decoration.user.presenter.AddressListPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AddressManagePresenter extends ModelPresenter implements AddressManageContract.Presenter, AddressListContract.AddressListView {
    /**
     * One map is reused by every list request, and only Start is written here, so its last value
     * stays until the next load sets it.
     */
    private Map<String, Object> requestParams = new HashMap<>();

    @Override
    public BaseModel provideModel() {
        return newModel();
    }

    public AddressListContract newModel() {
        return new AddressListPresenter(this);
    }

    /**
     * Stands in for a detach check: a null view and a view without a context both count as
     * unavailable.
     */
    private boolean isViewUnavailable() {
        return this.getView() == null || ((AddressManageContract.View) this.getView()).getContext() == null;
    }

    /**
     * isLoadMore is passed to the model's loadList along with the response.
     */
    public void requestAddressList(final boolean isLoadMore) {
        UserApi.getDeliveryAddressList(new ApiCallback() {
            @Override
            public void onNext(Object data) {
                onResult((String) data);
            }

            public void onResult(String result) {
                // The raw reply is logged before the model parses it.
                Logger2.info("ManageAddressPresenter", result);
                ((AddressListContract) getModel()).loadList(result, isLoadMore);
            }

            @Override
            public void onError(Throwable e) {
                if (!isViewUnavailable()) {
                    // With no network the network error is shown, otherwise the load error.
                    if (!NetworkUtils.isNetworkAvailable(((AddressManageContract.View) getView()).getContext())) {
                        ((AddressManageContract.View) getView()).showNetworkError();
                    } else {
                        ((AddressManageContract.View) getView()).showLoadError();
                    }
                }

            }
        }, requestParams);
    }

    @Override
    public void loadAddresses() {
        // A fresh load always asks from offset 0 and passes isLoadMore as false.
        requestParams.put("Start", 0);
        requestAddressList(false);
    }

    @Override
    public void loadMore() {
        // The next page starts after the rows the model already holds, so with 20 addresses loaded
        // Start becomes 20 and the reply is passed with isLoadMore true.
        int start = ((AddressListContract) getModel()).getCount();
        requestParams.put("Start", start);
        requestAddressList(true);
    }

    @Override
    public void showPaging(boolean hasMore, boolean isLoadMore) {
        if (!isViewUnavailable()) {
            ((AddressManageContract.View) getView()).setRefreshState(hasMore, isLoadMore);
        }
    }

    @Override
    public void showAddresses(ArrayList<IAddressManage> addresses) {
        if (!isViewUnavailable()) {
            ((AddressManageContract.View) getView()).showAddresses(addresses);
        }
    }

    @Override
    public void showLoadFailure() {
        if (!isViewUnavailable()) {
            ((AddressManageContract.View) getView()).showNoData();
        }
    }

    @Override
    public void setDefaultAddress(int addressId) {
        // addressId is the request argument. The response goes to the model's onMessage, and
        // failures are toasted.
        UserApi.setAddressIsDefault(new ApiCallback() {
            @Override
            public void onNext(Object data) {
                onResult((String) data);
            }

            public void onResult(String result) {
                ((AddressListContract) getModel()).onMessage(result);
            }

            @Override
            public void onError(Throwable e) {
                if (!isViewUnavailable()) {
                    // Failures of the default request are only toasted, with no network check.
                    ToastUtil.show(((AddressManageContract.View) getView()).getContext(), e.getMessage());
                }
            }
        }, addressId);
    }

    @Override
    public void deleteAddress(int addressId, final int position) {
        // position is captured so the model can tie the response back to a list row through
        // onDeleteResult.
        UserApi.deleteDeliveryAddress(new ApiCallback() {
            @Override
            public void onNext(Object data) {
                onResult((String) data);
            }

            public void onResult(String result) {
                ((AddressListContract) getModel()).onDeleteResult(result, position);
            }

            @Override
            public void onError(Throwable e) {
                if (!isViewUnavailable()) {
                    // When offline the view only hides its loading indicator after a delay, and
                    // online errors show the exception message.
                    if (!NetworkUtils.isNetworkAvailable(((AddressManageContract.View) getView()).getContext())) {
                        ((AddressManageContract.View) getView()).hideLoadingDelayed();
                    } else {
                        ((AddressManageContract.View) getView()).showError(e.getMessage());
                    }
                }
            }
        }, addressId);
    }

    /**
     * Only the model's list is changed here, and no server request is made.
     */
    @Override
    public void removeAddress(int position) {
        ((AddressListContract) getModel()).deleteAt(position);
    }

    @Override
    public void removeItem(String result, int position) {
        if (!isViewUnavailable()) {
            ((AddressManageContract.View) getView()).notifyItemRemoved(position);
            // The row is removed from the view before the server's reply is toasted.
            ToastUtil.show(((AddressManageContract.View) getView()).getContext(), result);
        }
    }

    @Override
    public void showMessage(String message) {
        if (!isViewUnavailable()) {
            ToastUtil.show(((AddressManageContract.View) getView()).getContext(), message);
            // After the toast the list is reloaded from Start 0, which drops the paging
            // offset.
            loadAddresses();
        }
    }

    @Override
    public void showError(String error) {
        if (!isViewUnavailable()) {
            ((AddressManageContract.View) getView()).showError(error);
            // The error is shown and then the list is reloaded from offset 0, as in showMessage.
            loadAddresses();
        }
    }
}
