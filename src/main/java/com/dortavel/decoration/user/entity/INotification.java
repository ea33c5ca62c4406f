/*
 * Marker shared by notification setting rows such as NotificationSwitchItem and DividerItem.
 */
package com.dortavel.decoration.user.entity;

public interface INotification {
}
