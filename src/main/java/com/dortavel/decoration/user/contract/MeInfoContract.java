/*
 * Declares the MeInfo screen's view and presenter. The presenter loads the info rows, routes row
 * clicks, saves a signature, uploads an avatar from a uri, refreshes the phone and sends a
 * password code. The view answers with screens to open (signature, bind phone, set password,
 * address management), confirmation prompts, row refreshes, a loading dialog and errors.
 */
package com.dortavel.decoration.user.contract;

import com.dortavel.decoration.base.view.ContextView;
import com.dortavel.decoration.user.bean.AddressDetailBean;
import com.dortavel.decoration.user.entity.IMeInfo;

import java.util.List;

public interface MeInfoContract {

    interface View extends ContextView {
        void requestStoragePermission();


        void showInfo(List<IMeInfo> entities);


        void openSetPassword(String message);

        /**
         * Notifies the adapter that the row at position changed.
         */
        void refreshItem(int position);

        void showToast(String message);

        /**
         * Refreshes the face row at position and posts the new face URL.
         */
        void showFaceChanged(int position, String faceUrl);

        void refreshItems();

        void openBindPhone();

        void confirmModifyPassword();

        void confirmChangePhone();

        void showLoadingDialog();

        void showLoadError(String message);

        void openSignature(String signature);

        void confirmBindPhone();

        void openAddressManage();
    }

    interface Presenter extends com.dortavel.decoration.base.mvp.Presenter {
        void refreshPhone();

        void sendPasswordCode();

        void loadInfo();

        void updateSignature(String signature);

        void uploadAvatar(String uri);

        void onItemClick(IMeInfo item);


        /**
         * Builds the rows from an AddressDetailBean, unlike loadInfo, which takes no argument.
         */
        void loadItems(AddressDetailBean detail);
    }
}
