package com.dortavel.decoration.user.entity;

/**
 * The nickname row on the personal info screen; the hint holds the name.
 */
public enum MeInfoNameItem implements IMeInfo {

    ME_INFO_NAME {

        @Override
        public String getTitle() { return "昵称"; }
    };

    private String hint;

    public String getHint() { return hint; }

    public void setHint(String hint) { this.hint = hint; }

    public abstract String getTitle();
}
