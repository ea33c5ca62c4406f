/*
 * Rows of the profile info screen for password, phone, signature and address management. Each
 * constant has a fixed title plus a hint and a phone-set flag. Those last two are fields on
 * singleton constants, so whatever a screen sets persists for every later reader until it is
 * changed.
 */
package com.dortavel.decoration.user.entity;

public enum MeInfoMoreItem implements IMeInfo {

    ME_INFO_PASSWORD {

        @Override
        public String getTitle() {
            return "修改密码";
        }
    },

    ME_INFO_PHONE {

        @Override
        public String getTitle() {
            return "手机号";
        }
    },

    ME_INFO_SIGNATURE {

        @Override
        public String getTitle() {
            return "个性签名";
        }
    },

    ME_INFO_ADDRESS {

        @Override
        public String getTitle() {
            return "管理收货地址";
        }
    };

    private String hint;
    /**
     * Defaults to false on every constant until setSetPhone runs.
     */
    private boolean isSetPhone;

    public boolean isSetPhone() {
        return isSetPhone;
    }

    public void setSetPhone(boolean setPhone) {
        isSetPhone = setPhone;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public abstract String getTitle();
}
