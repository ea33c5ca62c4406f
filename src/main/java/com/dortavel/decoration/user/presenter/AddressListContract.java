/*
 * Contract for the saved-address list. The presenter parses paged list replies, reports its count
 * and handles deletion, and AddressListPresenter implements it. The nested view interface receives
 * the address list, paging state, removal notices, messages, errors and load failures.
 */
package com.dortavel.decoration.user.presenter;

import com.dortavel.decoration.base.model.BaseModel;
import com.dortavel.decoration.user.entity.IAddressManage;

import java.util.ArrayList;

public interface AddressListContract extends BaseModel {
    interface AddressListView {
        void showMessage(String message);
        void removeItem(String message, int position);
        void showAddresses(ArrayList<IAddressManage> addresses);
        void showPaging(boolean hasMore, boolean isLoadMore);
        void showError(String message);
        void showLoadFailure();
    }

    int getCount();

    void loadList(String response, boolean more);

    void onMessage(String response);
    void onDeleteResult(String response, int position);

    void deleteAt(int position);
}
