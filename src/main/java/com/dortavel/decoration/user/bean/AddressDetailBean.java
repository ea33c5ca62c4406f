/*
 * Holds an address as a name, a phone, a single address line and a postal code, each with get/set
 * properties.
 */
package com.dortavel.decoration.user.bean;

public class AddressDetailBean{

    /**
     * id has a setter but no getter in this class.
     */
    private int id;
    private String name;
    private String phone;
    private String address;
    /**
     * postCode is a String, so leading zeros are kept.
     */
    private String postCode;

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPostCode() {
        return postCode;
    }

    public void setPostCode(String postCode) {
        this.postCode = postCode;
    }
}
