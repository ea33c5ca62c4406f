/*
 * Keeps the in-memory list of saved addresses for the list screen. loadList parses a paged JSON
 * reply with Gson, replaces or extends the list, and tells the view whether another page may
 * follow. deleteAt and onDeleteResult both route through handleDelete, which asks the view to
 * remove a row. If that row was the default, handleDelete sets the default flag on the entry at
 * the same position in this list. handleDelete does not remove anything from addresses itself.
 */
package com.dortavel.decoration.user.presenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortavel.common.util.Logger2;
import com.dortavel.decoration.api.entity.JsonResponseEntity;
import com.dortavel.decoration.user.entity.AddressManageEntity;
import com.dortavel.decoration.user.entity.AddressManageResponse;
import com.dortavel.decoration.user.entity.IAddressManage;
import com.dortavel.decoration.user.upload.ResponseUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class AddressListPresenter implements AddressListContract {
    private AddressListView view;

    /**
     * Handed to the view by reference through showAddresses; loadList clears or appends to it in
     * place.
     */
    private ArrayList<IAddressManage> addresses = new ArrayList<>();

    public AddressListPresenter(AddressListView view) {
        this.view = view;
    }

    @Override
    public void loadList(String response, boolean more) {
        Type type = new TypeToken<JsonResponseEntity<AddressManageResponse, Object>>() {}.getType();
        JsonResponseEntity<AddressManageResponse, Object> entry = new Gson().fromJson(response, type);
        // A reply counts as usable only with Data and a non-empty List, so an empty later page
        // goes to showLoadFailure.
        boolean dataOk = (ResponseUtils.hasData(entry)
                && ResponseUtils.isNotEmpty(entry.Data.List));
        if (dataOk) {
            // reLoad
            if (!more) addresses.clear();

            int size = entry.Data.List.size();
            // A full page implies more may follow. With PageSize 10, a reply of 10 items gives
            // hasMore true and 7 gives false; when the total is an exact multiple, the next
            // request returns an empty list.
            boolean hasMore = (size == entry.Data.PageSize);
            // Paging state is reported before the new items are added and shown.
            view.showPaging(hasMore, more);

            addresses.addAll(entry.Data.List);
            view.showAddresses(addresses);
            Logger2.log("ManageAddressRepository", "size:" + entry.Data.List.size() + "------list:" + addresses.size() + "----hasMore:" + hasMore);
        } else {
            view.showLoadFailure();
        }
    }

    @Override
    public int getCount() {
        return addresses.size();
    }

    @Override
    public void onMessage(String response) {
        JsonResponseEntity entry = ResponseUtils.parseResponse(response);
        view.showMessage(entry.Message);
    }

    @Override
    public void onDeleteResult(String response, int position) {
        JsonResponseEntity entry = ResponseUtils.parseResponse(response);
        String message = entry.Message;

        handleDelete(position, message);
    }

    @Override
    public void deleteAt(int position) {
        // A local delete uses a fixed success text instead of a server message.
        handleDelete(position, "删除成功");
    }

    private void handleDelete(int position, String message) {
        // The delete is refused with showError when the position is past the end or only one
        // address is left; for example, deleting position 0 from a one-item list shows the message
        // as an error.
        if (position >= addresses.size() || addresses.size() == 1) {
            view.showError(message);
            return;
        }

        // isDefault is read before the view is told to remove the row, while position still refers
        // to the deleted address.
        boolean isDefault = isDefaultAddress(position);
        if (!isDefault) {
            view.removeItem(message, position);
            return;
        }

        view.removeItem(message, position);

        // 删除默认地址, 需要指定一个默认地址
        markAsDefault(position);
    }

    private void markAsDefault(int position) {
        // The position is checked again, so if the list has shrunk the flag is not set. Only
        // AddressManageEntity rows can carry the default flag.
        if (position < addresses.size()) {
            IAddressManage address = addresses.get(position);
            if (address instanceof AddressManageEntity) {
                ((AddressManageEntity) address).IsDefault = true;
                view.showAddresses(addresses);
            }
        }
    }

    /**
     * Rows of any other IAddressManage type never count as default.
     */
    private boolean isDefaultAddress(int position) {
        IAddressManage item = addresses.get(position);
        if (item instanceof AddressManageEntity) {
            return ((AddressManageEntity) item).IsDefault;
        }
        return false;
    }
}
