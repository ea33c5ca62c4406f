package com.dortavel.decoration.circle.contract;

import android.content.Context;

import com.dortavel.decoration.api.entity.CommentPic;
import com.dortavel.decoration.base.view.MvpView;
import com.dortavel.decoration.circle.entity.AnswerDetailsEntity;
import com.dortavel.decoration.widget.LoadingView;

import java.util.ArrayList;

/**
 * 功能：回答详情
 */
public class AnswerDetailsContract {

    /**
     * View for the answer details page. Messages are split by kind into error, success, warning
     * and plain.
     */
    public interface View2 extends MvpView {

        Context getViewContext();

        void showError(String message);

        void showSuccess(String message);

        void showWarning(String message);

        void setLoadingState(String state, LoadingView.LoadingMode viewMode);

        void setLiked(boolean liked);

        /**
         * Takes the same arguments as showAnswer.
         */
        void updateAnswer(AnswerDetailsEntity entity, String currentUser, ArrayList<CommentPic> images);

        void showMessage(String message);

        void showAnswer(AnswerDetailsEntity entity, String currentUser, ArrayList<CommentPic> images);

        /**
         * Four plain strings in the order type, url, title, content. Swapping them at a call site
         * still compiles.
         */
        void showShareDialog(String shareType, String url, String shareTitle, String shareContent);

        void setLikeVisible(boolean visible);

        void setFollowed(boolean followed);

        void dismissKeyboard();
    }

    /**
     * Presenter for the answer details page. Liking has separate like and unlike calls, and
     * isLiked reports the current state.
     */
    public interface Presenter extends com.dortavel.decoration.base.mvp.Presenter {

        /**
         * 加载回答
         */
        void loadAnswer();

        /**
         * 加载更多评论
         *
         * @param pageIndex
         */
        void loadPage(int pageIndex);

        /**
         * 修改点赞状态
         *
         * @param position 评论位置
         * @param commentId
         * @param type
         * @param vote     点赞数量
         */
        void updateVotes(int position, int commentId, int type, int vote);

        /**
         * 评论回答
         */
        void submitAnswer();

        /**
         * 删除回答
         *
         * @param patientId 回答ID
         */
        void deleteAnswer(int patientId);

        /**
         * 点赞回答
         */
        void likeAnswer();

        /**
         * 取消点赞回答
         */
        void unlikeAnswer();

        /**
         * 是否点赞
         *
         * @return
         */
        boolean isLiked();

        void followAuthor();

        void shareAnswer();

        void reportAnswer();

        void showComments();

        void hideComments();

        /**
         * Sets the anonymous flag the presenter keeps.
         */
        void setAnonymous(boolean anonymous);
    }
}
