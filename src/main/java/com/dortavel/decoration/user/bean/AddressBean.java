/*
 * Holds one saved shipping address as get/set properties: id, sort order, consignee name and
 * phone, detail line, and province, city and county names. AddressSavePresenter.fillAddress reads
 * the consignee, phone, detail and three area fields to prefill its edit rows. It does not read id
 * or sortOrder.
 */
package com.dortavel.decoration.user.bean;

public class AddressBean {
    /**
     * Unset ints default to 0, so an id of 0 cannot be told apart from one never set.
     */
    private int id;
    private int sortOrder;
    private String consignee;
    private String phone;
    private String detail;
    private String province;
    private String city;
    private String county;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public String getConsignee() {
        return consignee;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCounty() {
        return county;
    }

    public void setCounty(String county) {
        this.county = county;
    }
}
