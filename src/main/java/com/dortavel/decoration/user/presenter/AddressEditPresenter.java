/*
 * Drives the new-address form. buildItems fills a row list with a divider, consignee, phone, area
 * and detail rows and hands it to the view. submit checks those rows in order and passes the view
 * a key-value map to save. Area picks arrive one level at a time and reach the area row once a
 * level without children, or a county, is chosen. The rows are the static AddressEditItem and
 * AddressMoreItem objects that AddressSavePresenter also fills, so whichever presenter ran last
 * decides their hint and content.
 */
package com.dortavel.decoration.user.presenter;

import android.text.TextUtils;

import com.dortavel.decoration.api.entity.JsonResponseEntity;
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
 * 新增收货地址
 */
public class AddressEditPresenter implements AddressEditContract {
    private AddressEditView view;

    /**
     * Rows in display order. buildItems appends without clearing, so a second call adds a second
     * set of rows to the same list.
     */
    private ArrayList<IAddressEdit> items = new ArrayList<>();
    /**
     * Filled by validateField and submit, then handed to the view by reference, so the view and
     * this presenter share the same map.
     */
    private Map<String, Object> submitData = new HashMap<>();

    // 省, 市, 县区
    private AreaProvinceEntity province;
    /**
     * Picks kept between callbacks so onCitySelected and onCountySelected can pass the earlier
     * levels to updateArea. A county is never stored, because it always completes the chain.
     */
    private AreaCityEntity city;

    public AddressEditPresenter(AddressEditView view) {
        this.view = view;
    }

    @Override
    public void buildItems() {
        // 间隔条
        addDivider();

        // 收货联系人
        addEditItem(AddressEditItem.ADDRESS_CONSIGNEE, "请输入收货人姓名");

        // 联系电话
        addEditItem(AddressEditItem.ADDRESS_PHONE, "请输入联系电话");

        // 所在地区 ::
        addMoreItem(AddressMoreItem.ADDRESS_AREA, "请选择所在地区");

        // 楼门号
        addEditItem(AddressEditItem.ADDRESS_DETAIL, "请输入详细地址");

        view.showItems(items);
    }

    // 间隔条
    private void addDivider() {
        DividerItem item = new DividerItem();
        items.add(item);
    }

    private void addEditItem(AddressEditItem item, String hint) {
        item.setHint(hint);
        // Content is reset to empty on each build, clearing text that the edit form may have left
        // on the shared item.
        item.setContent("");
        items.add(item);
    }

    private void addMoreItem(AddressMoreItem item, String hint) {
        item.setHint(hint);

        // the default address
        item.setProvince("广东省");
        item.setCity("深圳市");
        item.setCounty("南山区");

        // Until the user completes an area pick, submit sends these preset province, city and
        // county names.
        items.add(item);
    }

    @Override
    public void submit() {
        AddressEditItem consignee = findEditItem(AddressEditItem.ADDRESS_CONSIGNEE);
        AddressEditItem phone = findEditItem(AddressEditItem.ADDRESS_PHONE);
        AddressEditItem address = findEditItem(AddressEditItem.ADDRESS_DETAIL);
        AddressMoreItem moreItem = findAreaItem();
        // If any row is missing, for example when submit runs before buildItems, nothing is
        // reported and no save is requested.
        if (consignee == null || phone == null || address == null || moreItem == null) return;
        // Fields are checked in order and the first empty one stops submit, so with both name and
        // phone blank only the consignee error is shown.
        if (!validateField("Consignee", consignee, "未填写收货人")) return;
        if (!validateField("Phone", phone, "未填写联系电话")) return;
        if (!validateField("Address", address, "未填写详细地址")) return;

        // 省市区
        submitData.put("Province", moreItem.getProvince());
        submitData.put("City", moreItem.getCity());
        submitData.put("County", moreItem.getCounty());

        // Area values are not validated: an empty string set by updateArea for a missing level is
        // sent as it is.
        view.requestSave(submitData);
    }

    private boolean validateField(String name, AddressEditItem consignee, String message) {
        // Emptiness follows TextUtils.isEmpty, meaning null or zero length, so a value of only
        // spaces passes.
        if (AddressSavePresenter.isEmptyItem(consignee)) {
            view.showFieldError(message);
            return false;
        } else {
            // The name parameter becomes the map key; for example, "Phone" maps to the phone row's
            // content.
            submitData.put(name, consignee.getContent());
            return true;
        }
    }

    private AddressEditItem findEditItem(AddressEditItem item) {
        for (IAddressEdit it : items) {
            // Identity comparison works because the list holds the shared item objects themselves,
            // so a different but equal instance would not match.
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
    public void onMessage(String response) {
        // Only Message is passed on; no other field of the parsed reply is examined here.
        JsonResponseEntity entry = ResponseUtils.parseResponse(response);
        view.showMessage(entry.Message);
    }

    @Override
    public void onProvinceSelected(AreaProvinceEntity value) {
        this.province = value;
        // A province with no child cities ends the pick, giving the area row the province with
        // empty city and county. city is not cleared here, so it keeps the previous pick until a
        // new city arrives.
        if (province.noChild) {
            updateArea(this.province, null, null);
        }
    }

    @Override
    public void onCitySelected(AreaCityEntity value) {
        this.city = value;
        // A city with no children likewise ends the pick at city level, using the stored province
        // and an empty county.
        if (city.noChild) {
            updateArea(province, this.city, null);
        }
    }

    @Override
    public void onCountySelected(AreaCountyEntity value) {
        // A county always completes the pick using the stored province and city. Either one is
        // null if never selected and is then written as an empty string.
        updateArea(province, city, value);
    }

    private void updateArea(AreaProvinceEntity province, AreaCityEntity city,
                            AreaCountyEntity county) {
        AddressMoreItem area = findAreaItem();
        if (area != null) {
            // Each level falls back to an empty string when its entity is null or its Name is
            // empty; for example, a province with a Name plus null city and county gives the
            // province name with blank city and county.
            if (province != null && !TextUtils.isEmpty(province.Name)) {
                area.setProvince(province.Name);
            } else {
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
        // refreshArea is called even when no area row was found.
        view.refreshArea();
    }
}
