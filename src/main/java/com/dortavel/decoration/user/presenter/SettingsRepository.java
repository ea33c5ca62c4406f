/*
 * Declares the settings screen repository: it builds the settings rows, fills cache-size and
 * notification hints, clears the app and NIM caches, and parses logout and version responses.
 * SettingsCallback reports the built list, the position of a row whose hint changed, or the parsed
 * results.
 */
package com.dortavel.decoration.user.presenter;

import android.content.Context;

import com.dortavel.decoration.base.model.BaseModel;
import com.dortavel.decoration.user.entity.ISettings;
import com.dortavel.decoration.user.entity.UpdateEntity;

import java.util.ArrayList;

public interface SettingsRepository extends BaseModel{

    public interface SettingsCallback{
        /**
         * Each Integer is the list index of the row whose hint changed, or -1 when that row is
         * missing.
         */
        void onCacheSizeLoaded(Integer position);
        void onCacheCleared(Integer position);
        void onNimCacheSizeLoaded(Integer position);
        void onNimCacheCleared(Integer position);
        void onNotificationStateLoaded(Integer position);
        void onItemsLoaded(ArrayList<ISettings> items);
        void onUpdateChecked(UpdateEntity entity);
        void onLoggedOut(String message);
    }

    /**
     * Items
     */
    void buildItems(boolean showExit);

    void loadCacheInfo(Context context);

    void loadNotificationState();

    /**
     * Actions
     */
    void clearCache(Context context);

    void clearNimCache(Context context);

    void handleLogoutResponse(String response);

    void checkVersion(String json);
}
