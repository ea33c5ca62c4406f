/*
 * Settings rows that open further screens, notifications and about. Each has a fixed title and a
 * settable hint that every holder of the constant shares.
 */
package com.dortavel.decoration.user.entity;

public enum SettingsMoreItem implements ISettings {

    SETTINGS_NOTIFICATION {

        @Override
        public String getTitle() { return "接收消息通知"; }
    },

    SETTINGS_ABOUT_WAWO {

        @Override
        public String getTitle() { return "关于哇窝"; }
    },;

    private String hint;

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public abstract String getTitle();
}
