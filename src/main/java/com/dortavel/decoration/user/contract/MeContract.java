/*
 * Declares the view and presenter for the Me item list. The presenter loads the items, handles
 * item clicks, the check-in state, signature and face updates, and login changes. The view shows
 * the items, refreshes one by position, checks the network and shows toasts.
 */
package com.dortavel.decoration.user.contract;

import com.dortavel.decoration.base.view.ContextView;
import com.dortavel.decoration.user.entity.IMe;
import com.dortavel.decoration.user.entity.MeContentItem;

import java.util.List;

public interface MeContract {


    interface View extends ContextView {
        void showItems(List<IMe> entities);

        void refreshItem(int position);

        void checkNetwork();

        void showToast(String str);
    }

    interface Presenter extends com.dortavel.decoration.base.mvp.Presenter {
        void setCheckIn(boolean checkIn);

        void postUserInfo();

        void loadMe();

        void onItemClick(MeContentItem item);

        void updateSign(String sign);

        void updateFace(String faceUrl);

        void requestUserHome();

        void handleLoginChanged(int userId);
    }
}
