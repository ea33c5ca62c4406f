/*
 * Backs the "me" tab. loadMe asks the MeRepository built in provideModel for its rows, and most of
 * the repository's callbacks reach the view only while it is attached. Taps on content rows go
 * through checkLogin, which opens the login screen instead when no user is logged in. The settings
 * row opens either way and carries the login state with it. loadUserInfo fetches the user home
 * data and passes it to the repository, and onLoginChecked runs it again when the check reports a
 * different user. onUserInfoReady publishes the address bean as a sticky EventBus event.
 */
package com.dortavel.decoration.user.presenter2;

import com.dortavel.common.utils.Logger2;
import com.dortavel.common.utils.NetworkUtils;
import com.dortavel.decoration.api.UserApi;
import com.dortavel.decoration.base.model.BaseModel;
import com.dortavel.decoration.base.mvp.ViewBoundPresenter;
import com.dortavel.decoration.network.ApiCallback;
import com.dortavel.decoration.user.bean.AddressDetailBean;
import com.dortavel.decoration.user.contract.MeContract;
import com.dortavel.decoration.user.entity.IMe;
import com.dortavel.decoration.user.entity.MeContentItem;
import com.dortavel.decoration.user.entity.MeUserEntity;
import com.dortavel.decoration.user.presenter.MeRepository;
import com.dortavel.decoration.user.presenter.MeRepositoryImpl;
import com.dortavel.decoration.utils.Navigator;

import java.util.ArrayList;

/**
 * MePresenter
 */

public class MePresenter extends ViewBoundPresenter
        implements MeContract.Presenter, MeRepository.MeCallback {
    /**
     * Every model access below casts to MeRepository, so createMeModel has to keep returning that
     * type.
     */
    @Override
    public BaseModel provideModel() {
        return createMeModel();
    }
    public MeRepository createMeModel(){
        return new MeRepositoryImpl(this);
    }
    @Override
    public void loadMe() {
        ((MeRepository) getModel()).loadMeItems();
    }

    @Override
    public void onItemClick(MeContentItem item) {
        // MeContentItem is an enum used in a switch. A constant without a case is ignored.
        switch (item){
            case MY_PUBLIC:
                // checkLogin(true) tests the login state and, when logged out, also opens the
                // login screen. Each guarded row therefore either opens its screen or redirects to
                // login, never both.
                if (checkLogin(true)){
                    Navigator.openMySend(((MeContract.View) getView()).getContext());
                }
                break;
            case GROUP_BUY:
                if (checkLogin(true)){
                    Navigator.openMyTuan(((MeContract.View) getView()).getContext());
                }

                break;
            case COLLECTION:
                if (checkLogin(true)){
                    Navigator.openCollectSubject(((MeContract.View) getView()).getContext());
                }

                break;
            case ACTIVITY:
                if (checkLogin(true)){
                    Navigator.openMyActivity(((MeContract.View) getView()).getContext());
                }
                break;
            case FEEDBACK:
                if (checkLogin(true)){
                    Navigator.openFeedback(((MeContract.View) getView()).getContext());
                }
                break;
            case DRAFT_BOX:
                if (checkLogin(true)){
                    Navigator.openCommentDraft(((MeContract.View) getView()).getContext());
                }
                break;
            case SETTINGS:
                // checkLogin(false) only reports the state, so settings opens for any user and
                // receives the logged-in flag.
                Navigator.openSettings(((MeContract.View) getView()).getContext(), checkLogin(false));
                break;
        }
    }


    /**
     * Returns the repository's isLoggedIn value. force decides whether a logged-out user is also
     * sent to the default login screen.
     */
    private boolean checkLogin(boolean force){

        boolean loggedIn = ((MeRepository) getModel()).isLoggedIn();
        if (!loggedIn){
            if (force) {
                Navigator.openLoginDefault(((MeContract.View) getView()).getContext());
            }
            loggedIn = false;
        }else {
            loggedIn = true;
        }

        return loggedIn;
    }

    public void loadUserInfo() {
        // The trailing 0 is passed to getUserHome unchanged.
        UserApi.getUserHome(new ApiCallback<String>() {
            @Override
            public void onSuccess(String response) {
                // The raw response is logged, then given to the repository's loadUser.
                Logger2.json("MePresenter", response);
                ((MeRepository) getModel()).loadUser(response);
            }

            @Override
            public void onError(Throwable e) {
                // A late failure after the screen is gone is ignored.
                if (!isViewDetached()){
                    // With no network the view is sent to checkNetwork; otherwise the exception
                    // message is shown as a toast.
                    if (!NetworkUtils.isNetworkAvailable(((MeContract.View) getView()).getContext())){
                        ((MeContract.View) getView()).checkNetwork();

                    }else {
                        ((MeContract.View) getView()).showToast(e.getMessage());
                    }

                }
            }
        }, 0);
    }

    @Override
    public void handleLoginChanged(int userId) {
        ((MeRepository) getModel()).handleLoginChanged(userId);
    }

    /**
     * onHeaderUpdated and onItemReset both refresh the changed row through refreshItem.
     */
    @Override
    public void onHeaderUpdated(int position) {
        if (!isViewDetached()){
            ((MeContract.View) getView()).refreshItem(position);
        }
    }

    @Override
    public void onItemsLoaded(ArrayList<IMe> items) {
        if (!isViewDetached()){
            ((MeContract.View) getView()).showItems(items);
        }
    }

    @Override
    public void onUserLoaded(MeUserEntity entity) {

    }

    @Override
    public void onLoginChecked(boolean sameUser) {
        // A fresh user request is made only when sameUser is false.
        if (!isViewDetached() && !sameUser){
            loadUserInfo();
        }
    }

    @Override
    public void onItemReset(int position) {
        if (!isViewDetached()){
            ((MeContract.View) getView()).refreshItem(position);
        }
    }

    @Override
    public void requestUserHome() {
        // Unlike loadUserInfo, this request acts on neither the response nor an error.
        UserApi.getUserHome(new ApiCallback<String>() {
            @Override
            public void onSuccess(String response) {
            }

            @Override
            public void onError(Throwable e) {

            }
        }, 0);

    }

    @Override
    public void postUserInfo() {
       ((MeRepository) getModel()).requestUserInfo();
    }

    @Override
    public void onUserInfoReady(AddressDetailBean addressDetailBean) {
        // Posting as sticky keeps the latest bean, so a subscriber that registers later still
        // receives it. The view is not involved, so no attached check is made.
        org.greenrobot.eventbus.EventBus.getDefault().postSticky(addressDetailBean);
    }

    @Override
    public void updateSign(String sign) {
        ((MeRepository) getModel()).updateSign(sign);
    }

    @Override
    public void setCheckIn(boolean checkIn) {
        ((MeRepository) getModel()).setCheckIn(checkIn);
    }

    @Override
    public void updateFace(String faceUrl) {
        ((MeRepository) getModel()).updateFace(faceUrl);
    }
}
