/*
 * Drives the edit-address form. fillAddress builds the rows from an AddressBean, or from empty
 * strings when the bean is null, adds a delete row after a second divider, and shows them. save
 * checks the consignee, phone and detail rows in that order and passes the view a map that also
 * carries the area names and the given id. Area picks come in one level at a time and reach the
 * area row once a final level is chosen. The rows are the same static item objects
 * AddressEditPresenter uses, so values set here replace what that presenter set.
 */
package com.dortavel.decoration.user.presenter;

import android.text.TextUtils;

import com.dortavel.decoration.api.entity.JsonResponseEntity;
import com.dortavel.decoration.user.bean.AddressBean;
import com.dortavel.decoration.user.entity.AddressDelItem;
import com.dortavel.decoration.user.entity.AddressEditItem;
import com.dortavel.decoration.user.entity.AddressMoreItem;
import com.dortavel.decoration.user.entity.AreaCityEntity;
import com.dortavel.decoration.user.entity.AreaCountyEntity;
import com.dortavel.decoration.user.entity.AreaProvinceEntity;
import com.dortavel.decoration.user.entity.DividerItem;
import com.dortavel.decoration.user.entity.IAddressEdit;
import com.dortavel.decoration.user.upload.ResponseUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 编辑收货地址
 */
public class AddressSavePresenter implements AddressSaveContract {
    private AddressSaveView view;

    /**
     * Rows in display order: divider, consignee, phone, area, detail, divider, delete. fillAddress
     * appends without clearing, so calling it twice doubles the rows.
     */
    private ArrayList<IAddressEdit> items = new ArrayList<>();
    /**
     * Reused across save calls and handed to the view by reference.
     */
    private Map<String, Object> submitData = new HashMap<>();

    // 省, 市, 县区
    private AreaProvinceEntity province;
    /**
     * Province and city picks kept so later-level callbacks can pass the earlier ones to
     * updateArea.
     */
    private AreaCityEntity city;

    public AddressSavePresenter(AddressSaveView view) {
        this.view = view;
    }

    @Override
    public void fillAddress(AddressBean address) {
        // 间隔条
        addDivider();

        // 收货联系人
        String consignee = "";
        String phone = "";
        String detail = "";

        // 所在地区
        String province = "";
        String city = "";
        String county = "";

        // Getters can return null; for example, a bean with no phone gives a null content, which
        // save then treats as empty.
        if (address != null) {
            consignee = address.getConsignee();
            phone = address.getPhone();
            detail = address.getDetail();

            province = address.getProvince();
            city = address.getCity();
            county = address.getCounty();
        }

        addEditItem(AddressEditItem.ADDRESS_CONSIGNEE, consignee);

        addEditItem(AddressEditItem.ADDRESS_PHONE, phone);

        addMoreItem(AddressMoreItem.ADDRESS_AREA, province, city, county);

        addEditItem(AddressEditItem.ADDRESS_DETAIL, detail);

        addDivider();
        addDelItem(AddressDelItem.ADDRESS_DEL);

        view.showItems(items);
    }

    // 间隔条
    private void addDivider() {
        DividerItem item = new DividerItem();
        items.add(item);
    }

    private void addEditItem(AddressEditItem item, String value) {
        // The hint is cleared because the row shows existing data, and the shared item could
        // otherwise keep the new-address form's hint.
        item.setHint("");
        item.setContent(value);
        items.add(item);
    }

    private void addMoreItem(AddressMoreItem item, String province, String city, String county) {
        // No default area is applied: null bean fields stay null on the area row, and save sends
        // them as they are.
        item.setProvince(province);
        item.setCity(city);
        item.setCounty(county);

        items.add(item);
    }

    private void addDelItem(AddressDelItem item) {
        items.add(item);
    }

    @Override
    public void onDeleteResult(String response, int position) {
        // The position is passed to the view unchanged, next to the response's Message.
        JsonResponseEntity entry = ResponseUtils.parseResponse(response);
        // Only Message is read from the parsed reply.
        view.onAddressDeleted(entry.Message, position);
    }

    @Override
    public void save(int id) {
        AddressEditItem consignee = findEditItem(AddressEditItem.ADDRESS_CONSIGNEE);
        AddressEditItem phone = findEditItem(AddressEditItem.ADDRESS_PHONE);
        AddressEditItem address = findEditItem(AddressEditItem.ADDRESS_DETAIL);
        AddressMoreItem moreItem = findAreaItem();
        // Missing rows, for example when save runs before fillAddress, end save silently with no
        // error and no request.
        if (consignee == null || phone == null || address == null || moreItem == null) return;
        if (!validateField("Consignee", consignee, "未填写收货人")) return;
        if (!validateField("Phone", phone, "未填写联系电话")) return;
        // Checking stops at the first blank field, so a blank phone hides a blank address error
        // until the phone is filled.
        if (!validateField("Address", address, "未填写详细地址")) return;

        // 省市区
        submitData.put("Province", moreItem.getProvince());
        submitData.put("City", moreItem.getCity());
        submitData.put("County", moreItem.getCounty());

        // id
        submitData.put("Id", id);

        // The id is boxed into the map under "Id" after the area names, and a value of 0 is sent
        // unchanged.
        view.requestSave(submitData);
    }

    /**
     * Public and static so AddressEditPresenter uses the same emptiness test. It reads the item's
     * content, so a null item throws a NullPointerException.
     */
    public static boolean isEmptyItem(AddressEditItem item) {
        return isEmptyText(item.getContent());
    }

    public static boolean isEmptyText(String text) {
        // TextUtils.isEmpty is true only for null or "", so " " counts as filled.
        return TextUtils.isEmpty(text);
    }

    private boolean validateField(String name, AddressEditItem consignee, String message) {
        if (isEmptyItem(consignee)) {
            view.showFieldError(message);
            return false;
        } else {
            // The row's raw, untrimmed content goes into submitData under the given name.
            submitData.put(name, consignee.getContent());
            return true;
        }
    }

    @Override
    public void onMessage(String response) {
        JsonResponseEntity entry = ResponseUtils.parseResponse(response);
        view.showMessage(entry.Message);
    }

    private AddressEditItem findEditItem(AddressEditItem item) {
        for (IAddressEdit it : items) {
            // Identity match against the static item objects placed in the list.
            if (it == item) {
                return (AddressEditItem) it;
            }
        }
        return null;
    }

    private AddressMoreItem findAreaItem() {
        for (IAddressEdit it : items) {
            if (it == AddressMoreItem.ADDRESS_AREA) {
                return (AddressMoreItem) it;
            }
        }
        return null;
    }

    @Override
    public void onProvinceSelected(AreaProvinceEntity province) {
        // Picking a new province keeps any earlier city in this.city until a city callback
        // replaces it.
        this.province = province;
        // noChild marks the last level, so the row then shows the province with empty city and
        // county.
        if (province.noChild) {
            updateArea(this.province, null, null);
        }
    }

    @Override
    public void onCitySelected(AreaCityEntity city) {
        this.city = city;
        if (city.noChild) {
            updateArea(province, this.city, null);
        }
    }

    @Override
    public void onCountySelected(AreaCountyEntity county) {
        // A county always completes the chain, using whatever province and city were stored, even
        // if they come from an earlier pick.
        updateArea(province, city, county);
    }

    private void updateArea(AreaProvinceEntity province, AreaCityEntity city, AreaCountyEntity county) {
        AddressMoreItem area = findAreaItem();
        if (area != null) {
            // Each level becomes its Name or an empty string; for example, a named province with a
            // null city and county yields the province name, with city "" and county "".
            if (province != null && !TextUtils.isEmpty(province.Name)) {
                area.setProvince(province.Name);
            }else{
                area.setProvince("");
            }
            if (city != null && !TextUtils.isEmpty(city.Name)) {
                area.setCity(city.Name);
            }else{
                area.setCity("");
            }
            if (county != null && !TextUtils.isEmpty(county.Name)) {
                area.setCounty(county.Name);
            }else{
                area.setCounty("");
            }
        }
        // The view is asked to refresh even when no area row was found.
        view.refreshArea();
    }
}
