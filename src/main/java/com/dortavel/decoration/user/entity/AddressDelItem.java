package com.dortavel.decoration.user.entity;

import com.dortavel.decoration.R;

/**
 * The delete row at the end of the address edit form.
 */
public enum AddressDelItem implements IAddressEdit {

    ADDRESS_DEL {

        @Override
        public String getTitle() { return "删除收货地址"; }

        @Override
        public int getIconRes() { return R.drawable.ic_sliding_delete; }
    };

    public abstract String getTitle();

    public abstract int getIconRes();
}
