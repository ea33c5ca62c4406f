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
     * View for the answer details page: the bottom bar's counts and states, the refresh labels,
     * and scripts run in the page.
     */
    public interface View2 extends MvpView {

        Context getViewContext();

        void showReplyCount(String message);

        void showPraiseCount(String message);

        void showOpposeCount(String message);

        void setLoadingState(String state, LoadingView.LoadingMode viewMode);

        void setBottomBarEnabled(boolean enabled);

        /**
         * Takes the same arguments as showAnswer.
         */
        void updateAnswer(AnswerDetailsEntity entity, String html, ArrayList<CommentPic> images);

        void runScript(String script);

        void showAnswer(AnswerDetailsEntity entity, String html, ArrayList<CommentPic> images);

        /**
         * Four plain strings in the order pull down, release down, pull up, release up. Swapping
         * them at a call site still compiles.
         */
        void setRefreshLabels(String pullDownLabel, String releaseDownLabel, String pullUpLabel, String releaseUpLabel);

        void showPraised(boolean praised);

        void showOpposed(boolean opposed);

        void finishRefresh();
    }

    /**
     * Presenter for the answer details page. Praise and oppose are toggles, and isCollected
     * reports the collect flag.
     */
    public interface Presenter extends com.dortavel.decoration.base.mvp.Presenter {

        /**
         * 加载回答
         */
        void loadAnswer();

        /**
         * 赞同回答或取消赞同
         *
         * @param answerFloor
         */
        void togglePraise(int answerFloor);

        /**
         * 评论点赞或取消点赞
         *
         * @param position 评论位置
         * @param commentId
         * @param answerId
         * @param commentFloor
         */
        void toggleCommentPraise(int position, int commentId, int answerId, int commentFloor);

        /**
         * 加载下一页评论
         */
        void loadMore();

        /**
         * 设置字体大小
         *
         * @param fontSize
         */
        void setFontSize(int fontSize);

        /**
         * 打开问题详情
         */
        void openQuestion();

        /**
         * 从打开的楼层加载回答
         */
        void loadFromFloor();

        /**
         * 是否收藏
         *
         * @return
         */
        boolean isCollected();

        void toggleOppose();

        void loadExtension();

        void shareAnswer();

        void showComments();

        void openReply();

        /**
         * Sets the collect flag the presenter keeps.
         */
        void setCollected(boolean collected);
    }
}
