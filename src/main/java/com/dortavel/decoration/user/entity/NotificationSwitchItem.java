/*
 * Toggle rows of the notification settings screen: receive messages, sound and vibrate. Each
 * constant keeps its own open flag, false until setOpen runs and shared by every holder of that
 * singleton constant.
 */
package com.dortavel.decoration.user.entity;

public enum NotificationSwitchItem implements INotification {

    NOTIFICATION_STATUS {

        @Override
        public String getTitle() { return "接收消息通知"; }
    },

    NOTIFICATION_SOUND {

        @Override
        public String getTitle() { return "声音提醒"; }
    },

    NOTIFICATION_VIBRATE {

        @Override
        public String getTitle() { return "震动提醒"; }
    },;

    private boolean open;

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public abstract String getTitle();
}
