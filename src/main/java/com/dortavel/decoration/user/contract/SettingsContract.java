package com.dortavel.decoration.user.contract;

import com.dortavel.decoration.base.view.ContextView;
import com.dortavel.decoration.user.entity.ISettings;
import com.dortavel.decoration.user.entity.UpdateEntity;

import java.util.ArrayList;

/**
 * Ties the settings screen to its presenter. Clearing the cache, clearing the chat history and
 * logging out each ask for confirmation first.
 */
public interface SettingsContract {

    interface View extends ContextView {
        void showSettings(ArrayList<ISettings> settings);


        void confirmClearCache();

        void showUpdate(UpdateEntity entity);


        void onLogoutError();

        void refreshItem(int position);

        void finishLogout(String message);

        void showLogoutFailed();

        void onUpdateCheckNetworkError();

        void confirmLogout();

        void onUpdateCheckError(String error);

        void startUpdateCheck();

        void confirmClearHistory();
    }

    interface Presenter extends com.dortavel.decoration.base.mvp.Presenter {
        void onItemClick(ISettings item);

        void clearNimCache();

        void logout();

        void loadNotificationState();

        void checkUpdate();

        void clearCache();

        /**
         * Whether a user is logged in; only then is the logout row shown.
         */
        void setLoggedIn(boolean loggedIn);

        void loadCacheInfo();
    }
}
