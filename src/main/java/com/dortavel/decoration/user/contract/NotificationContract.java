/*
 * Declares the notification list's view and presenter: the presenter loads the entries and toggles
 * one NotificationSwitchItem, and the view shows the resulting list.
 */
package com.dortavel.decoration.user.contract;

import com.dortavel.decoration.base.view.ContextView;
import com.dortavel.decoration.user.entity.INotification;
import com.dortavel.decoration.user.entity.NotificationSwitchItem;

import java.util.ArrayList;

public interface NotificationContract {

    interface View2 extends ContextView {
        void showNotifications(ArrayList<INotification> entities);
    }

    interface Presenter extends com.dortavel.decoration.base.mvp.Presenter {
        void loadNotifications();

        void toggleSwitch(NotificationSwitchItem item);
    }
}
