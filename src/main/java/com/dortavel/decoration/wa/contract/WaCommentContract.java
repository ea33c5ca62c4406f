package com.dortavel.decoration.wa.contract;

import android.content.Context;

import com.dortavel.decoration.api.entity.CommentPic;
import com.dortavel.decoration.base.mvp.Presenter;
import com.dortavel.decoration.base.view.MvpView;

import java.util.ArrayList;

/**
 * This pairs the comment view with its presenter. Both interfaces are implemented together for one
 * screen.
 */
public class WaCommentContract {
    public interface CommentView extends MvpView{
        void showCommentInfo(String houseInfo, String flatInfo, String mobile, String position);

        void setEnabled(boolean enabled);

        void showDialog(String title, String message);

        /**
         * A publish outcome arrives in one call: the success flag, a message, two long values and
         * an icon string.
         */
        void showPublishResult(boolean success, String message, long point, long count, String msg_icon);

        void showMessage(String message);

        void showLoading();

        void setTitle(String title);

        void setVisible(boolean show);

        void showHint(String s);

        void showError(String message);

        void getKeyword();

        void showNetworkError();

        void onRefresh();

        void onFinish();

        Context getContext();
    }

    public interface CommentPresenter extends Presenter {
        void setRating(int index, int count);

        void setContent(String content);

        void setAnonymous(boolean checked);

        void selectImage();

        void removeImage();

        void pickLocation();

        void onFinish();

        void onStart();


        boolean isAnonymous();

        ArrayList<CommentPic> getImages();

        /**
         * Like setRating, this takes an index, plus two extra flags, touch and up.
         */
        void setRatingState(int index, int happyStar, boolean touch, boolean up);

        void clearImages();

        void publish();

        void submit();

        void showProgress();

        void hideProgress();
    }
}
