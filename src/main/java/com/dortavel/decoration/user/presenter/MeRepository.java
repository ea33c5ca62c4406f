/*
 * Declares the repository behind the user's main page: a header row followed by content rows. The
 * rows are filled from user JSON and then edited in place, and MeCallback reports each list,
 * header position, login check or reset back to its listener.
 */
package com.dortavel.decoration.user.presenter;

import com.dortavel.decoration.base.model.BaseModel;
import com.dortavel.decoration.user.bean.AddressDetailBean;
import com.dortavel.decoration.user.entity.IMe;
import com.dortavel.decoration.user.entity.MeUserEntity;

import java.util.ArrayList;

public interface MeRepository extends BaseModel{

    public interface MeCallback {
        void onItemsLoaded(ArrayList<IMe> items);

        void onHeaderUpdated(int position);

        void onUserInfoReady(AddressDetailBean detail);

        void onUserLoaded(MeUserEntity user);

        void onLoginChecked(boolean sameUser);

        void onItemReset(int position);
    }

    /**
     * Items
     */
    void loadMeItems();

    /**
     * User
     */
    void loadUser(String json);

    /**
     * As the implementation reads it, a currentUserId of 0 means no one is logged in.
     */
    void handleLoginChanged(int currentUserId);

    boolean isLoggedIn();

    void requestUserInfo();

    void updateSign(String sign);

    void updateFace(String faceUrl);

    void setCheckIn(boolean checkIn);
}
