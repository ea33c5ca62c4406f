package com.dortavel.decoration.user.contract;

import com.dortavel.decoration.base.view.ContextView;
import com.dortavel.decoration.user.bean.AddressDetailBean;
import com.dortavel.decoration.user.entity.IMeInfo;

import java.util.List;

/**
 * Ties the personal info screen to its presenter.
 */
public interface MeInfoContract {

    interface View extends ContextView {
        void showProgress();


        void showInfo(List<IMeInfo> entities);


        void showNickname(String name);

        /**
         * The gender arrives as an int code, not as text.
         */
        void showGender(int payload);

        void showBirthday(String birthday);

        /**
         * Pairs an int fieldId with the text to show for it.
         */
        void showField(int fieldId, String name);

        void showPhotoPicker();

        void hidePhotoPicker();

        void hideProgressBar();

        void showAlbum();

        void hideAlbum();

        void showPhone(String phone);

        void showAvatar(String str);

        void getKeyword();

        void hideSave();
    }

    interface Presenter extends com.dortavel.decoration.base.mvp.Presenter {
        void takePhoto();

        void chooseAvatar();

        void loadInfo();

        void changeNickname(String name);

        void uploadAvatar(String uri);

        void updateInfo(IMeInfo item);


        /**
         * The only entry point here that takes an AddressDetailBean.
         */
        void handleEvent(AddressDetailBean bean);
    }
}
