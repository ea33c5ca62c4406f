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

        void showPraiseCount(int praiseCount);

        void setBottomBarEnabled(boolean enabled);

        void showPraised(boolean praised);

        /**
         * Takes a state string plus a LoadingView mode, the same shape as
         * AnswerDetailsContract.setLoadingState.
         */
        void setLoadingState(String state, LoadingView.LoadingMode viewMode);

        void runScript(String script);

        /**
         * The same order as AnswerDetailsContract.setRefreshLabels, and all four are plain strings.
         */
        void setRefreshLabels(String pullDownLabel, String releaseDownLabel, String pullUpLabel, String releaseUpLabel);

        void finishRefresh();
    }

    /**
     * Presenter for the question details page. Praise toggles, and the other calls open the
     * screens reached from the page.
     */
    public interface Presenter extends com.dortavel.decoration.base.mvp.Presenter {

        /**
         * 加载问题详情
         */
        void loadQuestion();

        /**
         * 按条件排序
         *
         * @param orderType
         */
        void sortBy(int orderType);

        /**
         * 回答点赞
         *
         * @param position    回答位置
         * @param answerId
         * @param answerFloor 回答楼层
         */
        void toggleAnswerPraise(int position, int answerId, int answerFloor);

        /**
         * 从第一页重新加载
         */
        void reload();

        /**
         * 打开回答详情
         *
         * @param answerId 回答ID
         */
        void openAnswer(int answerId);

        /**
         * 加载下一页回答
         */
        void loadMore();

        /**
         * 加载问题扩展信息
         */
        void loadExtension();

        /**
         * 是否收藏
         *
         * @return
         */
        boolean isCollected();

        /**
         * 分享问题
         */
        void shareQuestion();

        /**
         * 带结果关闭页面
         */
        void finishWithResult();

        /**
         * 回答问题
         */
        void openReply();


        void togglePraise();

        void openPraiseUsers();

        void openInvite();

        /**
         * Applies an answer's praise state after toggleAnswerPraise succeeds.
         */
        void toggleLike(int answerId, boolean like);

        void setCollected(boolean collected);


    }
}
