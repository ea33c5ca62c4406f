package com.dortavel.decoration.user.entity;

/**
 * The area row of the address form: the chosen province, city and county, or the hint while none
 * is chosen.
 */
public enum AddressMoreItem implements IAddressEdit {

    ADDRESS_AREA {

        @Override
        public String getTitle() { return "所在地区"; }
    };

    private String hint;
    private String province;
    private String city;
    private String county;

    public String getHint() { return hint; }

    public void setHint(String hint) { this.hint = hint; }

    public String getProvince() { return province; }

    public void setProvince(String province) { this.province = province; }

    public String getCity() { return city; }

    public void setCity(String city) { this.city = city; }

    public String getCounty() { return county; }

    public void setCounty(String county) { this.county = county; }

    public abstract String getTitle();
}
