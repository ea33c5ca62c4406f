/*
 * Declares the profile-detail repository. loadItems builds the row list from an AddressDetailBean,
 * and the other methods parse server responses or apply local edits. MeInfoCallback reports each
 * change, mostly by row index, so the view can refresh single rows instead of the whole list.
 */
package com.dortavel.decoration.user.presenter;

import com.dortavel.decoration.base.model.BaseModel;
import com.dortavel.decoration.user.bean.AddressDetailBean;
import com.dortavel.decoration.user.entity.IMeInfo;

import java.util.ArrayList;

public interface MeInfoRepository extends BaseModel{

    public interface MeInfoCallback{

        void onItemsLoaded(ArrayList<IMeInfo> items);

        void onNoData();

        void onHintsUpdated();

        void onSignatureChanged(int index);

        void onFaceChanged(int index, String url);

        void onPhoneChanged(int index);

        void onCodeSent(String message);
    }

    void loadItems(AddressDetailBean detail);

    void loadUserInfo(String response);

    void saveUploadedFace(String response);

    void handleCodeSent(String response);

    void updateSignature(String signature);

    void refreshPhone();
}
