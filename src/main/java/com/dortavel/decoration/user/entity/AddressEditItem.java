/*
 * Describes the three rows of the add or edit shipping address form. Each constant supplies its
 * title and its minimum and maximum character counts, and every row uses plain text input except
 * the phone row, which overrides it with numeric input. Hint and content are plain fields on the
 * constants, and enum constants are singletons, so a value set on one is seen by every holder of
 * that constant until it is overwritten.
 */
package com.dortavel.decoration.user.entity;

import android.text.InputType;

public enum AddressEditItem implements IAddressEdit {

    ADDRESS_CONSIGNEE {

        @Override
        public String getTitle() { return "收货人"; }

        @Override
        public int getMaxCount() { return CONSIGNEE_MAX_COUNT; }

        @Override
        public int getMinCount() { return CONSIGNEE_MIN_COUNT; }
    },

    ADDRESS_PHONE {

        @Override
        public String getTitle() { return "联系电话"; }

        @Override
        public int getInputType() { return InputType.TYPE_CLASS_NUMBER; }

        @Override
        public int getMaxCount() { return PHONE_MAX_COUNT; }

        @Override
        public int getMinCount() { return PHONE_MIN_COUNT; }
    },

    ADDRESS_DETAIL {

        @Override
        public String getTitle() { return "详细地址"; }

        @Override
        public int getMaxCount() { return ADDRESS_MAX_COUNT; }

        @Override
        public int getMinCount() { return ADDRESS_MIN_COUNT; }
    };

    /**
     * Allowed lengths per row are consignee 1 to 12, phone 7 to 12 and address 2 to 60 characters.
     */
    private static final int CONSIGNEE_MAX_COUNT = 12;
    private static final int PHONE_MAX_COUNT = 12;
    private static final int ADDRESS_MAX_COUNT = 60;

    private static final int CONSIGNEE_MIN_COUNT = 1;
    private static final int PHONE_MIN_COUNT = 7;
    private static final int ADDRESS_MIN_COUNT = 2;

    private String hint;
    private String content;

    public String getHint() { return hint; }

    public void setHint(String hint) { this.hint = hint; }

    public String getContent() { return content; }

    public void setContent(String content) { this.content = content; }

    /**
     * Default for the consignee and address rows; only ADDRESS_PHONE overrides it.
     */
    public int getInputType() { return InputType.TYPE_CLASS_TEXT; }

    public abstract int getMaxCount();

    public abstract int getMinCount();

    public abstract String getTitle();
}
