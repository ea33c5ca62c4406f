/*
 * Runs the settings screen. setLoggedIn caches the login state and asks the SettingsRepository
 * built in provideModel for the rows, and the repository's callbacks refresh single rows or show
 * the list while the view is attached. onItemClick maps each known row to a confirmation dialog, a
 * screen or an update check, and sends logged-out users to login for the rows that need an
 * account. logout calls the server and hands the reply to the repository, and onLoggedOut then
 * removes the local user and tells the view to finish. checkUpdate fetches update data for the
 * repository to parse, and onUpdateChecked shows the result.
 */
package com.dortavel.decoration.user.presenter2;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import com.dortavel.common.utils.Logger2;
import com.dortavel.common.utils.NetworkUtils;
import com.dortavel.common.utils.ToastUtil;
import com.dortavel.decoration.api.SystemApi;
import com.dortavel.decoration.api.UserApi;
import com.dortavel.decoration.base.model.BaseModel;
import com.dortavel.decoration.base.mvp.ViewBoundPresenter;
import com.dortavel.decoration.network.ApiCallback;
import com.dortavel.decoration.user.contract.SettingsContract;
import com.dortavel.decoration.user.entity.ISettings;
import com.dortavel.decoration.user.entity.SettingsExitItem;
import com.dortavel.decoration.user.entity.SettingsMoreItem;
import com.dortavel.decoration.user.entity.SettingsNameItem;
import com.dortavel.decoration.user.entity.UpdateEntity;
import com.dortavel.decoration.user.presenter.SettingsRepository;
import com.dortavel.decoration.user.presenter.SettingsRepositoryImpl;
import com.dortavel.decoration.utils.Navigator;
import com.dortavel.decoration.utils.UserSession;
import com.dortavel.decoration.utils.VersionChecker;

import java.util.ArrayList;

/**
 * SettingsPresenter
 */

public class SettingsPresenter extends ViewBoundPresenter
        implements SettingsContract.Presenter, SettingsRepository.SettingsCallback {
    @Override
    public BaseModel provideModel() {
        return createSettingsModel();
    }
    /**
     * Every model access below casts to SettingsRepository, so this factory has to keep returning
     * that type.
     */
    public SettingsRepository createSettingsModel(){
        return new SettingsRepositoryImpl(this);
    }

    /**
     * Written only by setLoggedIn. It gates clear history and notification settings, which open the
     * login screen instead when it is false.
     */
    private boolean loggedIn;
    @Override
    public void setLoggedIn(boolean loggedIn) {
        // Cached here so that onItemClick can decide without querying the repository.
        this.loggedIn = loggedIn;
        ((SettingsRepository) getModel()).buildItems(loggedIn);
    }
    @Override
    public void onItemsLoaded(ArrayList<ISettings> items) {
        if (!isViewDetached()){
            ((SettingsContract.View) getView()).showSettings(items);
        }
    }

    @Override
    public void loadCacheInfo() {
        ((SettingsRepository) getModel()).loadCacheInfo(((SettingsContract.View) getView()).getContext());
    }

    /**
     * Each of these callbacks refreshes its row through refreshItem. Only the two cleared
     * callbacks also show a toast.
     */
    @Override
    public void onNotificationStateLoaded(Integer position) {
        if (!isViewDetached()){
            ((SettingsContract.View) getView()).refreshItem(position);
        }
    }
    @Override
    public void onCacheSizeLoaded(Integer position) {
        if (!isViewDetached()){
            ((SettingsContract.View) getView()).refreshItem(position);
        }
    }

    @Override
    public void onCacheCleared(Integer position) {
        if (!isViewDetached()){
            ((SettingsContract.View) getView()).refreshItem(position);
            // Besides refreshing the row, a fixed toast confirms the clear. The size-loaded
            // callbacks only refresh.
            ToastUtil.show(((SettingsContract.View) getView()).getContext(),"\u6e05\u7406\u6210\u529f\uff01");
        }
    }

    @Override
    public void onNimCacheSizeLoaded(Integer position) {
        if (!isViewDetached()){
            ((SettingsContract.View) getView()).refreshItem(position);
        }
    }

    @Override
    public void onNimCacheCleared(Integer position) {
        if (!isViewDetached()){
            ((SettingsContract.View) getView()).refreshItem(position);
            ToastUtil.show(((SettingsContract.View) getView()).getContext(),"\u6e05\u7406\u6210\u529f\uff01");
        }
    }

    @Override
    public void onItemClick(ISettings item) {
        // Rows are compared by identity against single constants of several item types, and an
        // item matching none does nothing. Clear cache, version check, about and exit need no
        // login.
        if (item == SettingsNameItem.SETTINGS_CLEAR_HISTORY) {
            if (loggedIn){
                ((SettingsContract.View) getView()).confirmClearHistory();
            }else {
                Navigator.openLoginDefault(((SettingsContract.View) getView()).getContext());
            }

        } else if (item == SettingsNameItem.SETTINGS_CLEAR_CACHE) {
            ((SettingsContract.View) getView()).confirmClearCache();

        } else if (item == SettingsMoreItem.SETTINGS_NOTIFICATION) {
            if (loggedIn){
                Navigator.openNotification(((SettingsContract.View) getView()).getContext());
            }else {
                Navigator.openLoginDefault(((SettingsContract.View) getView()).getContext());
            }

        } else if (item == SettingsNameItem.SETTINGS_CHECK_VERSION) {
            ((SettingsContract.View) getView()).startUpdateCheck();
            // The view is told first that a check has started, then VersionChecker runs with the
            // view's context.
            VersionChecker.check(((SettingsContract.View) getView()).getContext());

        } else if (item == SettingsMoreItem.SETTINGS_ABOUT_WAWO) {
            Navigator.openAboutWaWo(((SettingsContract.View) getView()).getContext());

        } else if (item == SettingsExitItem.SETTINGS_EXIT){

            ((SettingsContract.View) getView()).confirmLogout();
        }


    }

    @Override
    public void logout() {
        // The response goes to the repository's handleLogoutResponse. On failure, network
        // availability picks between showLogoutFailed and onLogoutError.
        UserApi.logout(new ApiCallback<String>() {
            @Override
            public void onSuccess(String response) {
                ((SettingsRepository) getModel()).handleLogoutResponse(response);
            }

            @Override
            public void onError(Throwable e) {
                if (!isViewDetached()){
                    if (!NetworkUtils.isNetworkAvailable(((SettingsContract.View) getView()).getContext())){
                        ((SettingsContract.View) getView()).showLogoutFailed();

                    }else {
                        ((SettingsContract.View) getView()).onLogoutError();
                    }
                }
            }
        });
    }
    @Override
    public void onLoggedOut(String message) {
        // Called by the repository after the logout reply, with the message to show.
        performLogout(message);
    }

    /**
     * Because UserSession.removeCurrentUser() runs while the argument is evaluated,
     * subscribeOn(Schedulers.io()) does not move it off the calling thread. Only delivery of its
     * Boolean switches to the main thread.
     */
    private void performLogout(final String message) {

        // UserSession.removeCurrentUser() runs as soon as this line is reached, before the chain is
        // subscribed. Only its Boolean result travels downstream.
        Observable.just(UserSession.removeCurrentUser())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        // The message shown is the one passed to onLoggedOut, whatever the Boolean
                        // result.
                        if (!isViewDetached()) {
                            ((SettingsContract.View) getView()).finishLogout(message);
                        }

                        // Logged even when the view has detached and finishLogout was skipped.
                        Logger2.debug("SettingsPresenter", "\u662f\u5426\u6210\u529f\u9000\u51fa\u767b\u5f55\uff1a" + aBoolean);
                    }
                });

    }

    @Override
    public void clearCache() {
        ((SettingsRepository) getModel()).clearCache(((SettingsContract.View) getView()).getContext());
    }

    /**
     * Reloads the notification row's state, so the list shows the new state.
     */
    @Override
    public void loadNotificationState() {
        ((SettingsRepository) getModel()).loadNotificationState();
    }

    @Override
    public void clearNimCache() {
        ((SettingsRepository) getModel()).clearNimCache(((SettingsContract.View) getView()).getContext());
    }

    @Override
    public void checkUpdate() {
        // The response is parsed by the repository's checkVersion. Failures go to
        // onUpdateCheckNetworkError with no network, otherwise the exception message goes to
        // onUpdateCheckError.
        SystemApi.getUpdate(new ApiCallback<String>() {
            @Override
            public void onSuccess(String response) {
                ((SettingsRepository) getModel()).checkVersion(response);
            }

            @Override
            public void onError(Throwable e) {
                if (!isViewDetached()){
                    if (!NetworkUtils.isNetworkAvailable(((SettingsContract.View) getView()).getContext())){
                        ((SettingsContract.View) getView()).onUpdateCheckNetworkError();

                    }else {
                        ((SettingsContract.View) getView()).onUpdateCheckError(e.getMessage());
                    }
                }
            }
        });
    }

    @Override
    public void onUpdateChecked(UpdateEntity entity) {
        // The parsed update entity is shown only while the view is attached.
        if (!isViewDetached()){
            ((SettingsContract.View) getView()).showUpdate(entity);
        }
    }
}
