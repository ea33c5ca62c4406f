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
    public SettingsRepository createSettingsModel(){
        return new SettingsRepositoryImpl(this);
    }

    /**
     * Written only by setSwitch. It gates clear history and notification settings, which open the
     * login screen instead when it is false.
     */
    private boolean loggedIn;
    @Override
    public void setSwitch(boolean visible) {
        // Cached here so that saveSetting can decide without querying the repository.
        loggedIn = visible;
        ((SettingsRepository) getModel()).buildItems(visible);
    }
    @Override
    public void onItemsLoaded(ArrayList<ISettings> items) {
        if (!isViewDetached()){
            ((SettingsContract.View) getView()).showSettings(items);
        }
    }

    @Override
    public void logout() {
        ((SettingsRepository) getModel()).loadCacheInfo(((SettingsContract.View) getView()).getContext());
    }

    /**
     * All four size callbacks report through showCacheSize. Only the two cleared callbacks also
     * show a toast.
     */
    @Override
    public void onNotificationStateLoaded(Integer step) {
        if (!isViewDetached()){
            ((SettingsContract.View) getView()).showCacheSize(step);
        }
    }
    @Override
    public void onCacheSizeLoaded(Integer step) {
        if (!isViewDetached()){
            ((SettingsContract.View) getView()).showCacheSize(step);
        }
    }

    @Override
    public void onCacheCleared(Integer step) {
        if (!isViewDetached()){
            ((SettingsContract.View) getView()).showCacheSize(step);
            ToastUtil.show(((SettingsContract.View) getView()).getContext(),"\u6e05\u7406\u6210\u529f\uff01");
        }
    }

    @Override
    public void onNimCacheSizeLoaded(Integer step) {
        if (!isViewDetached()){
            ((SettingsContract.View) getView()).showCacheSize(step);
        }
    }

    @Override
    public void onNimCacheCleared(Integer step) {
        if (!isViewDetached()){
            ((SettingsContract.View) getView()).showCacheSize(step);
            ToastUtil.show(((SettingsContract.View) getView()).getContext(),"\u6e05\u7406\u6210\u529f\uff01");
        }
    }

    @Override
    public void saveSetting(ISettings item) {
        // Items are compared by identity against constants from SettingsNameItem, SettingsMoreItem
        // and SettingsExitItem. An item matching none of them does nothing.
        if (item == SettingsNameItem.SETTINGS_CLEAR_HISTORY) {
            if (loggedIn){
                ((SettingsContract.View) getView()).getKeyword();
            }else {
                Navigator.openLoginDefault(((SettingsContract.View) getView()).getContext());
            }

        } else if (item == SettingsNameItem.SETTINGS_CLEAR_CACHE) {
            ((SettingsContract.View) getView()).showProgress();

        } else if (item == SettingsMoreItem.SETTINGS_NOTIFICATION) {
            if (loggedIn){
                Navigator.openNotification(((SettingsContract.View) getView()).getContext());
            }else {
                Navigator.openLoginDefault(((SettingsContract.View) getView()).getContext());
            }

        } else if (item == SettingsNameItem.SETTINGS_CHECK_VERSION) {
            ((SettingsContract.View) getView()).hideLogoutDialog();
            // The view method above runs before the version check starts.
            VersionChecker.check(((SettingsContract.View) getView()).getContext());

        } else if (item == SettingsMoreItem.SETTINGS_ABOUT_WAWO) {
            Navigator.openAboutWaWo(((SettingsContract.View) getView()).getContext());

        } else if (item == SettingsExitItem.SETTINGS_EXIT){

            ((SettingsContract.View) getView()).hideProgressBar();
        }


    }

    @Override
    public void checkUpdate() {
        // The response goes to the repository's handleMessage. On failure, network availability
        // picks between hideUpdateDialog and showCacheDialog.
        UserApi.logout(new ApiCallback<String>() {
            @Override
            public void onSuccess(String response) {
                ((SettingsRepository) getModel()).handleMessage(response);
            }

            @Override
            public void onError(Throwable e) {
                if (!isViewDetached()){
                    if (!NetworkUtils.isNetworkAvailable(((SettingsContract.View) getView()).getContext())){
                        ((SettingsContract.View) getView()).hideUpdateDialog();

                    }else {
                        ((SettingsContract.View) getView()).showCacheDialog();
                    }
                }
            }
        });
    }
    @Override
    public void onError(String message) {
        performLogout(message);
    }

    /**
     * message is final so the inner callback can read it.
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
                        // The message shown is the one passed to onLogout, whatever the Boolean
                        // result.
                        if (!isViewDetached()) {
                            ((SettingsContract.View) getView()).showToast(message);
                        }

                        Logger2.debug("SettingsPresenter", "\u662f\u5426\u6210\u529f\u9000\u51fa\u767b\u5f55\uff1a" + aBoolean);
                    }
                });

    }

    @Override
    public void clearCache() {
        ((SettingsRepository) getModel()).clearCache(((SettingsContract.View) getView()).getContext());
    }

    /**
     * After the default cache clear the settings are reloaded, so the list shows the new state.
     */
    @Override
    public void openAbout() {
        ((SettingsRepository) getModel()).loadNotificationState();
    }

    @Override
    public void openPrivacy() {
        ((SettingsRepository) getModel()).clearNimCache(((SettingsContract.View) getView()).getContext());
    }

    @Override
    public void openFeedback() {
        // The response is parsed by the repository's parseUpdate. Failures go to
        // showUpdateNetworkError with no network, otherwise the exception message goes to
        // showUpdateError.
        SystemApi.getUpdate(new ApiCallback<String>() {
            @Override
            public void onSuccess(String response) {
                ((SettingsRepository) getModel()).checkVersion(response);
            }

            @Override
            public void onError(Throwable e) {
                if (!isViewDetached()){
                    if (!NetworkUtils.isNetworkAvailable(((SettingsContract.View) getView()).getContext())){
                        ((SettingsContract.View) getView()).hideCacheDialog();

                    }else {
                        ((SettingsContract.View) getView()).showError(e.getMessage());
                    }
                }
            }
        });
    }

    @Override
    public void onUpdateChecked(UpdateEntity entity) {
        if (!isViewDetached()){
            ((SettingsContract.View) getView()).showUpdate(entity);
        }
    }
}
