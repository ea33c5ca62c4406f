/*
 * Single-constant enum for the logout row of the settings list, supplying only its title.
 */
package com.dortavel.decoration.user.entity;

public enum SettingsExitItem implements ISettings {

    SETTINGS_EXIT {

        @Override
        public String getTitle() { return "退出登录"; }
    },;

    public abstract String getTitle();
}
