package com.dortavel.decoration.circle.contract;

import android.content.Context;

import com.dortavel.decoration.api.entity.CommentPic;
import com.dortavel.decoration.base.view.MvpView;
import com.dortavel.decoration.circle.entity.QuestionDetailsEntity;
import com.dortavel.decoration.widget.LoadingView;

import java.util.ArrayList;

/**
 * 功能：问题详情
 */
public class QuestionDetailsContract {

    /**
     * View for the question details page. showQuestion and updateQuestion take the same arguments.
     */
    public interface View2 extends MvpView {

        Context getViewContext();

        void showQuestion(QuestionDetailsEntity entity, String username,ArrayList<CommentPic> commentPics);

        void updateQuestion(QuestionDetailsEntity entity, String username, ArrayList<CommentPic> commentPics);

        void updateAnswerCount(int answerCount);

        void setFollowed(boolean followed);

        void setLiked(boolean liked);

        /**
         * Takes a state string plus a LoadingView mode, the same shape as
         * AnswerDetailsContract.setLoadingState.
         */
        void setLoadingState(String state, LoadingView.LoadingMode viewMode);

        void showMessage(String message);

        /**
         * The order here is title, url, description, image. This differs from
         * AnswerDetailsContract.setRefreshLabels, and all four are plain strings.
         */
        void showShareDialog(String title,  String url, String description,  String image);

        void dismissKeyboard();
    }

    /**
     * Presenter for the question details page. Following and liking each have separate on and off
     * calls.
     */
    public interface Presenter extends com.dortavel.decoration.base.mvp.Presenter {

        /**
         * 加载问题详情
         */
        void loadQuestion();

        /**
         * 分页加载
         *
         * @param page
         */
        void loadPage(int page);

        /**
         * 点赞评论
         *
         * @param position 点赞位置
         * @param isLiked  是否点赞
         * @param likes    点赞数
         */
        void updateVotes(int position, int isLiked, int likes);

        /**
         * 回复
         */
        void submitQuestion();

        /**
         * 删除问题
         *
         * @param patientId 问题ID
         */
        void deleteQuestion(int patientId);

        /**
         * 点赞
         */
        void likeQuestion();

        /**
         * 取消点赞
         */
        void unlikeQuestion();

        /**
         * 是否关注
         *
         * @return
         */
        boolean isFollowed();

        /**
         * 关注
         */
        void followQuestion();

        /**
         * 取消关注
         */
        void unfollowQuestion();

        /**
         * 分享问题
         */
        void shareQuestion();


        void showAnswers();

        void hideAnswers();

        void reportQuestion();

        /**
         * Takes a boolean for liking, whereas updateVotes passes isLiked as an int.
         */
        void toggleLike(int answerId, boolean like);

        void setAnonymous(boolean anonymous);


    }
}
