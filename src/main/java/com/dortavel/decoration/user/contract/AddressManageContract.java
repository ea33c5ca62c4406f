/*
 * Declares the address list's view and presenter. The presenter loads a first page and further
 * pages, and sets a default or deletes an address. The view shows the list, the refresh state,
 * removals by position, and the error, network-error and no-data states.
 */
package com.dortavel.decoration.user.contract;

import com.dortavel.decoration.base.view.ContextView;
import com.dortavel.decoration.user.entity.IAddressManage;

import java.util.ArrayList;

public interface AddressManageContract {
    interface View extends ContextView {


        void showError(String str);

        void showAddresses(ArrayList<IAddressManage> addresses);

        void setRefreshState(boolean hasMore, boolean isLoadMore);

        void hideLoadingDelayed();

        void notifyItemRemoved(int pos);

        void showLoadError();

        void showNetworkError();

        void showNoData();
    }

    interface Presenter extends com.dortavel.decoration.base.mvp.Presenter {
        void loadAddresses();

        void loadMore();

        /**
         * setDefaultAddress takes an address id, while removeAddress takes a list position, as
         * notifyItemRemoved does.
         */
        void setDefaultAddress(int id);

        void removeAddress(int pos);

        /**
         * Takes both the id and the list position, the same two values AddressManageDelegate puts
         * in the IndexPair it posts on delete.
         */
        void deleteAddress(int id, int pos);
    }
}
