package com.dortavel.decoration.circle.contract;

import android.app.Activity;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;

import com.dortavel.decoration.base.view.MvpView;

/**
 * Contract for screens that play view animations. The presenter chooses what to play and the view
 * only runs it.
 */
public class AnimationContract {

    public interface View2 extends MvpView {

        Activity getActivity();

        /**
         * 播放动画
         *
         * @param animation
         */
        void playTipAnimation(Animation animation);

        void playShadowAnimation(AnimationSet animation);

        /**
         * Both pair methods take the layout's animation and then its shadow's.
         */
        void playWenwenAnimation(Animation animation, Animation shadowAnimation);

        void playCommentAnimation(Animation animation, Animation shadowAnimation);

        void playCancelAnimation(Animation animation);
    }

    /**
     * The presenter plays the entrance, pulses the shadows, and opens the screen picked.
     */
    public interface Presenter extends com.dortavel.decoration.base.mvp.Presenter {

        /**
         * 开启动画
         */
        void startAnimation();

        /**
         * 打开问问发布
         */
        void openPublish();

        /**
         * 打开发帖
         */
        void openPostComment();

        /**
         * 播放阴影放大缩小动画
         */
        void playShadowPulse();

        /**
         * 设置小区
         * @param projectId 小区编号
         * @param projectName 小区名称
         */
        void setProject(int projectId, String projectName);

    }
}
