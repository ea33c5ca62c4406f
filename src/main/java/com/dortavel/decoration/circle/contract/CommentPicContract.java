package com.dortavel.decoration.circle.contract;

import android.content.Context;

import com.dortavel.decoration.api.entity.CommentPic;
import com.dortavel.decoration.base.view.MvpView;
import com.dortavel.decoration.widget.LoadingView;

import java.util.ArrayList;

/**
 * Contract for the topic details screen. Presenter owns the logic and the picture list; View2
 * only shows what it is told.
 */
public class CommentPicContract {

    /**
     * Covers loading the topic and its replies, paging, filtering and sorting them, praise,
     * replies and sharing.
     */
    public interface Presenter extends com.dortavel.decoration.base.mvp.Presenter {

        /**
         * 加载评论
         */
        void refreshComments();

        /**
         * 跳转到输入的页码
         *
         * @param input 页码
         */
        void jumpToPage(String input);

        /**
         * 设置收藏状态
         *
         * @param collected
         */
        void setCollected(boolean collected);

        /**
         * These four calls reload the current page, show all replies, load the relation and go to
         * the last page.
         */
        void reloadPage();

        void showAllReplies();

        void loadRelation();

        void goToLastPage();

        /**
         * 只看某用户的回复
         *
         * @param userId
         */
        void filterByUser(int userId);

        /**
         * 引用回复
         *
         * @param position 楼层
         * @param type
         */
        void openQuoteReply(int position, int type);

        /**
         * 回复点赞
         *
         * @param replyId      回复编号
         * @param floorIndex   楼层
         * @param praise       是否点赞
         * @param isHotComment 是否热门
         */
        void toggleReplyPraise(int replyId, int floorIndex, boolean praise, boolean isHotComment);

        /**
         * 获取排序类型
         *
         * @return
         */
        int getSortType();

        /**
         * 获取图片列表
         *
         * @return
         */
        ArrayList<CommentPic> getPicList();

        /**
         * 下一页
         */
        void nextPage();

        /**
         * 只看楼主
         */
        void showAuthorReplies();

        /**
         * 上一页
         */
        void previousPage();

        /**
         * 打开选页对话框
         */
        void openPagePicker();

        /**
         * 切换排序
         */
        void toggleSort();

        /**
         * 是否收藏
         *
         * @return
         */
        boolean isCollected();

        /**
         * 是否关注
         *
         * @return
         */
        boolean isFollowed();

        /**
         * 帖子点赞
         */
        void togglePraise();

        /**
         * 分享帖子
         */
        void share();

        /**
         * 回复帖子
         */
        void openReply();
    }

    /**
     * Everything the presenter may ask the comment screen to show.
     */
    public interface View2 extends MvpView {

        Context getViewContext();

        void showLoadError(String message);

        /**
         * Loads the rendered page; historyUrl is recorded as the history entry.
         */
        void showPage(String html, String historyUrl);

        void finishRefresh();

        void setControlsEnabled(boolean enabled);

        void setLoadingState(boolean enabled, LoadingView.LoadingMode mode);

        /**
         * Sets the pull labels for the current page out of the total.
         */
        void updatePageLabels(int totalPage, int currentPage);

        void runScript(String script);

        /**
         * Lights the praise button when praised.
         */
        void showPraised(boolean praised);

        void showPraiseCount(String count);

        void setCanReply(boolean canReply);

        void showCurrentPage(String page);
    }
}
