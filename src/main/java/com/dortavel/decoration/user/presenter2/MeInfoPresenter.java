/*
 * Drives the profile-editing screen and also serves as the callback for the MeInfoRepository built
 * in provideModel. loadInfo fetches the update page from UserApi and hands the raw response to
 * that repository, and the repository's callbacks here (onItemsLoaded, onHintsUpdated,
 * onFaceChanged and the rest) forward to the view only while it is attached. onItemClick turns a
 * tapped row into a view action, chosen by the row type and by whether a phone is set.
 * uploadAvatar compresses the chosen image on an io thread, then uploads it from the main thread,
 * and the server reply goes to the repository's saveUploadedFace. sendPasswordCode requests a
 * verification code for the current user's phone, and onCodeSent opens the set-password step with
 * the returned message.
 */
package com.dortavel.decoration.user.presenter2;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Flowable;

import android.text.TextUtils;

import com.dortavel.common.utils.Logger2;
import com.dortavel.common.utils.NetworkUtils;
import com.dortavel.decoration.api.SystemApi;
import com.dortavel.decoration.api.UserApi;
import com.dortavel.decoration.base.model.BaseModel;
import com.dortavel.decoration.base.mvp.ViewBoundPresenter;
import com.dortavel.decoration.dao.entity.User;
import com.dortavel.decoration.network.ApiCallback;
import com.dortavel.decoration.user.bean.AddressDetailBean;
import com.dortavel.decoration.user.contract.MeInfoContract;
import com.dortavel.decoration.user.entity.IMeInfo;
import com.dortavel.decoration.user.entity.MeInfoFaceItem;
import com.dortavel.decoration.user.entity.MeInfoMoreItem;
import com.dortavel.decoration.user.presenter.MeInfoRepository;
import com.dortavel.decoration.user.presenter.MeInfoRepositoryImpl;
import com.dortavel.decoration.utils.Navigator;
import com.dortavel.decoration.utils.UserSession;

import java.util.ArrayList;

import dortavel.com.yituimageutil.ImageUtil;
import dortavel.com.yituimageutil.entity.ImageResult;

/**
 * Acts both as the screen's presenter and as the repository's callback, so the repository built in
 * createMeInfoModel reports its results straight back into this object.
 */
public class MeInfoPresenter extends ViewBoundPresenter
        implements MeInfoContract.Presenter, MeInfoRepository.MeInfoCallback {
    @Override
    public BaseModel provideModel() {
        // Every model access below casts to MeInfoRepository, so an override of createMeInfoModel
        // has to keep returning that type.
        return createMeInfoModel();
    }
    public MeInfoRepository createMeInfoModel(){
        return new MeInfoRepositoryImpl(this);
    }

    @Override
    public void loadItems(AddressDetailBean addressDetailBean) {

        ((MeInfoRepository) getModel()).loadItems(addressDetailBean);
    }

    @Override
    public void loadInfo() {
        UserApi.getMyUserUpdatePage(new ApiCallback<String>(){
            @Override
            public void onSuccess(String response) {
                // Logs the raw response, then hands the same string to the repository's
                // loadUserInfo.
                Logger2.json("MeInfoPresenter", response);
                ((MeInfoRepository) getModel()).loadUserInfo(response);
            }

            @Override
            public void onError(Throwable e) {
                // The request may fail after the screen is gone, so the view is not touched once
                // it is detached.
                if (!isViewDetached()){
                    // Network availability picks the view method: with no network showLoadingDialog
                    // is called, otherwise the error message goes to showLoadError.
                    if (!NetworkUtils.isNetworkAvailable(((MeInfoContract.View) getView()).getContext())){
                        ((MeInfoContract.View) getView()).showLoadingDialog();

                    }else {
                        ((MeInfoContract.View) getView()).showLoadError(e.getMessage());
                    }

                }
            }
        });
    }

    @Override
    public void onItemsLoaded(ArrayList<IMeInfo> items) {
        if (!isViewDetached()){
            ((MeInfoContract.View) getView()).showInfo(items);
        }
    }

    @Override
    public void onHintsUpdated() {
        if (!isViewDetached()){
            ((MeInfoContract.View) getView()).refreshItems();
        }
    }

    @Override
    public void onNoData() {
        if (!isViewDetached()){

        }
    }

    @Override
    public void onItemClick(IMeInfo item) {
        // For the face row, the view is only asked for storage permission and no upload starts
        // here. Rows of any other type do nothing.
        if (item instanceof MeInfoFaceItem){
            ((MeInfoContract.View) getView()).requestStoragePermission();
        }else if (item instanceof MeInfoMoreItem){
            // isSetPhone picks a branch in both the password row and the phone row. For example,
            // with no phone set, tapping the password row asks the user to bind a phone instead of
            // offering a password change.
            boolean isPhone = ((MeInfoMoreItem)item).isSetPhone();
            // The cast object is used in a switch, so MeInfoMoreItem is an enum. A constant
            // without a case here falls through with no action.
            switch ((MeInfoMoreItem)item){
                case ME_INFO_PASSWORD:
                    if (isPhone){
                        ((MeInfoContract.View) getView()).confirmModifyPassword();
                    }else {
                        ((MeInfoContract.View) getView()).confirmBindPhone();
                    }
                    break;

                case ME_INFO_PHONE:
                    if (isPhone){
                        ((MeInfoContract.View) getView()).confirmChangePhone();
                    }else {
                        ((MeInfoContract.View) getView()).openBindPhone();
                    }

                    break;
                case ME_INFO_SIGNATURE:
                    ((MeInfoContract.View) getView()).openSignature(((MeInfoMoreItem)item).getHint());
                    break;
                case ME_INFO_ADDRESS:
                    ((MeInfoContract.View) getView()).openAddressManage();
                    break;
            }
        }
    }

    @Override
    public void uploadAvatar(String path) {
        // The path is wrapped in a Flowable, compression runs on the io scheduler, and the result
        // is handled on the main thread, where the network call and the view are used.
        Flowable.just(path)
                .subscribeOn(Schedulers.io())
                .map(new Function<String, String>() {
                    @Override
                    public String apply(String path) throws Exception {
                        // Compresses at quality 90 and scale 1.0. The view's context is read here,
                        // on the io thread.
                        ImageResult result = ImageUtil.with(((MeInfoContract.View) getView()).getContext())
                                .setQuality(90)
                                .setMaxHeight(0)
                                .setMaxWidth(0)
                                .setScale(1.0f)
                                .build()
                                .compress(path);

                        // A non-empty error makes this step return an empty string, and the next step skips
                        // null or empty paths and shows the failure on the main thread, so a failed
                        // compression never reaches uploadUserFace.
                        if (TextUtils.isEmpty(result.error)) {
                            // On success, the compressed result's imageData, cast to String,
                            // replaces the original path and becomes the file that is uploaded.
                            path = (String) result.imageData;
                            return path;
                        }

                        return "";
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String path) throws Exception {
                        // Catches the empty result returned after a compression error, and a null
                        // one as well.
                        if (!TextUtils.isEmpty(path)) {
                            // The upload uses the compressed path, and its response goes to the
                            // repository's saveUploadedFace, which later drives onFaceChanged.
                            UserApi.updateUserHead(new ApiCallback<String>() {
                                @Override
                                public void onSuccess(String response) {
                                    ((MeInfoRepository) getModel()).saveUploadedFace(response);

                                }

                                @Override
                                public void onError(Throwable e) {

                                }
                            }, path);
                        } else if (!isViewDetached()){
                            // The failure message is shown only while the view is attached,
                            // because it needs the view's context.
                            Navigator.showMessage(((MeInfoContract.View) getView()).getContext(), "\u4e0a\u4f20\u56fe\u7247\u5931\u8d25");
                        }
                    }
                });
    }

    /**
     * The row position and new face URL are handed to showFaceChanged unchanged.
     */
    @Override
    public void onFaceChanged(int position, String url) {
        if (!isViewDetached()){
            ((MeInfoContract.View) getView()).showFaceChanged(position, url);
        }
    }

    @Override
    public void sendPasswordCode() {
        // phone starts empty, so a missing user fails the length check below and no request is
        // sent.
        String phone = "";
        User user = UserSession.getCurrentUser();
        if (user != null) {
            phone = user.getPhone();

            Logger2.debug("MeInfoPresenter", "sendValidCode_phone:"+ phone);
        }

        // Only a phone of exactly 11 characters is sent. For example, an empty or 10-character
        // value skips the request, and the view gets no feedback.
        if (!TextUtils.isEmpty(phone) && phone.length() == 11) {

            // The 2 is passed to sendValidCode unchanged. The server's reply goes to the
            // repository's handleCodeSent.
            SystemApi.sendValidCode(phone, 2, new ApiCallback<String>() {
                @Override
                public void onSuccess(String response) {
                    ((MeInfoRepository) getModel()).handleCodeSent(response);
                    Logger2.debug("MeInfoPresenter", "onNext:"+ response);
                }

                @Override
                public void onError(Throwable e) {

                    if (!isViewDetached()){
                        // Uses the same network check as loadInfo, but with a working network the
                        // failure goes to showToast instead of showLoadError.
                        if (!NetworkUtils.isNetworkAvailable(((MeInfoContract.View) getView()).getContext())){
                            ((MeInfoContract.View) getView()).showLoadingDialog();

                        }else {
                            ((MeInfoContract.View) getView()).showToast(e.getMessage());
                        }
                    }

                    // Logged even when the view has already detached.
                    Logger2.debug("MeInfoPresenter", "onError:"+ e.getMessage());
                }
            });
        }

    }
    @Override
    public void onCodeSent(String message) {
        // The message produced from the code response is handed on to openSetPassword.
        if (!isViewDetached()){
            ((MeInfoContract.View) getView()).openSetPassword(message);
        }
    }

    @Override
    public void updateSignature(String signature) {
        ((MeInfoRepository) getModel()).updateSignature(signature);
    }

    /**
     * Both onSignatureChanged and onPhoneChanged refresh their row through refreshItem.
     */
    @Override
    public void onSignatureChanged(int position) {
        if (!isViewDetached()){
            ((MeInfoContract.View) getView()).refreshItem(position);
        }
    }

    @Override
    public void refreshPhone() {
        ((MeInfoRepository) getModel()).refreshPhone();
    }
    @Override
    public void onPhoneChanged(int position) {
        if (!isViewDetached()){
            ((MeInfoContract.View) getView()).refreshItem(position);
        }
    }
}
