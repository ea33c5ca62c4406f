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
        void setPullLabels(String headerPull, String headerRelease, String footerPull, String footerRelease);

        void setEnabled(boolean enabled);

        void showPage(String html, String historyUrl);

        /**
         * Shows the video header and plays url when hasVideo is true, else hides it. The size, the
         * time and the cover URL arrive too.
         */
        void showVideo(boolean hasVideo, String url, long size, long time, String coverUrl);

        void showMessage(String message);

        void showLoading();

        void loadUrl(String url);

        void setPraised(boolean praised);

        void setPraiseCount(String count);

        void showPageNumber(String pageNumber);

        void showContent();

        void showNetworkError();

        void showLoadingState();

        void onRefreshComplete();

        Context getContext();
    }

    public interface CommentPresenter extends Presenter {
        void replyToFloor(int floor, int index);

        void goToPage(String pageText);

        void setCollected(boolean collected);

        void loadRelated();

        void reload();

        void goToLastPage();

        void loadNextPage();

        void loadPreviousPage();


        boolean isCollected();

        ArrayList<CommentPic> getImages();

        /**
         * Praises the reply at index on floor floorIndex, or takes the praise back when praised is
         * true. hotFloor tells a reply in the hot list.
         */
        void toggleReplyPraise(int index, int floorIndex, boolean praised, boolean hotFloor);

        void replyToArticle();

        void share();

        void loadArticle();

        void openPageDialog();

        void togglePraise();
    }
}
