/*
 * Action rows of the settings list: clear chat history, clear cache and check for updates. Each
 * has a fixed title and a hint that starts null and is shared by every holder of the constant.
 */
package com.dortavel.decoration.user.entity;

public enum SettingsNameItem implements ISettings {

    SETTINGS_CLEAR_HISTORY {

        @Override
        public String getTitle() { return "清除聊天记录"; }
    },

    SETTINGS_CLEAR_CACHE {

        @Override
        public String getTitle() { return "清除缓存"; }
    },

    SETTINGS_CHECK_VERSION {

        @Override
        public String getTitle() { return "检查更新"; }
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
