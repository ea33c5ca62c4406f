package com.dortavel.decoration.user.contract;

import com.dortavel.decoration.base.view.ContextView;
import com.dortavel.decoration.user.entity.ISettings;
import com.dortavel.decoration.user.entity.UpdateEntity;

import java.util.ArrayList;

/**
 * Ties the settings screen to its presenter. The update, cache and logout dialogs each have their
 * own show and hide calls.
 */
public interface SettingsContract {

    interface View extends ContextView {
        void showSettings(ArrayList<ISettings> settings);


        void showProgress();

        void showUpdate(UpdateEntity entity);


        void showCacheDialog();

        void showCacheSize(int len);

        void showToast(String str);

        void hideUpdateDialog();

        void hideCacheDialog();

        void hideProgressBar();

        void showError(String str);

        void hideLogoutDialog();

        void getKeyword();
    }

    interface Presenter extends com.dortavel.decoration.base.mvp.Presenter {
        void saveSetting(ISettings setting);

        void openPrivacy();

        void checkUpdate();

        void openAbout();

        void openFeedback();

        void clearCache();

        /**
         * Takes only the new on or off state, not which setting it belongs to.
         */
        void setSwitch(boolean isOn);

        void logout();
    }
}
