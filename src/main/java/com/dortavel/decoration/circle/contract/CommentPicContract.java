package com.dortavel.decoration.circle.contract;

import android.content.Context;

import com.dortavel.decoration.api.entity.CommentPic;
import com.dortavel.decoration.base.view.MvpView;
import com.dortavel.decoration.widget.LoadingView;

import java.util.ArrayList;

/**
 * Contract for the comment screen with pictures. Presenter owns the logic and the picture list;
 * View2 only shows what it is told.
 */
public class CommentPicContract {

    /**
     * Covers loading and submitting comments, moving between previewed pictures, and editing the
     * picture selection.
     */
    public interface Presenter extends com.dortavel.decoration.base.mvp.Presenter {

        /**
         * 加载评论
         */
        void refreshComments();

        /**
         * 提交评论
         *
         * @param commentType 评论类型
         */
        void submitComment(String commentType);

        /**
         * 切换刷新/加载状态
         *
         * @param loading
         */
        void setLoading(boolean loading);

        /**
         * These four calls switch the page between error, content, empty and finished-loading
         * states.
         */
        void showError();

        void showContent();

        void showEmpty();

        void hideLoading();

        /**
         * 跳转到其它图片预览
         *
         * @param position
         */
        void onPageSelected(int position);

        /**
         * 更新评论数量
         *
         * @param position 预览位置
         * @param delta
         */
        void updateCommentCount(int position, int delta);

        /**
         * 更新评论数量
         *
         * @param answerId 回答编号
         * @param delta    评论数量变化
         * @param isAnswer    是否回答
         * @param isTopic  是否主题
         */
        void updateCommentState(int answerId, int delta, boolean isAnswer, boolean isTopic);

        /**
         * 获取选择图片数量
         *
         * @return
         */
        int getPicCount();

        /**
         * 获取图片列表
         *
         * @return
         */
        ArrayList<CommentPic> getPicList();

        /**
         * 删除图片
         */
        void removePic();

        /**
         * 清空图片
         */
        void clearPics();

        /**
         * 添加图片
         */
        void addPic();

        /**
         * 打开相机
         */
        void openCamera();

        /**
         * 打开相册
         */
        void openGallery();

        /**
         * 是否大图模式
         *
         * @return
         */
        boolean isSelectionMode();

        /**
         * 是否上传
         *
         * @return
         */
        boolean isUploading();

        /**
         * 上传数据
         */
        void upload();

        /**
         * 预览图片
         */
        void preview();

        /**
         * 完成编辑
         */
        void finishEditing();
    }

    /**
     * Everything the presenter may ask the comment screen to show.
     */
    public interface View2 extends MvpView {

        Context getViewContext();

        void showToast(String message);

        /**
         * Takes the same commentType argument that Presenter.submitComment expects.
         */
        void showConfirm(String content, String commentType);

        void dismissKeyboard();

        void setRefreshing(boolean visible);

        void setLoadingState(boolean enabled, LoadingView.LoadingMode mode);

        /**
         * Reports the position of the current picture in the preview together with the total
         * count.
         */
        void updateCounter(int index, int total);

        void showErrorMessage(String content);

        /**
         * Lets the presenter block submitting, for example while an upload is running.
         */
        void setSubmitEnabled(boolean submitEnabled);

        void showSuccessMessage(String message);

        void setEmptyVisible(boolean visible);

        void showWarning(String content);
    }
}
