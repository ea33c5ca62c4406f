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
        void playAnimation(Animation animation);

        void playAnimationSet(AnimationSet animation);

        /**
         * Both pair methods take enter and exit animations in the same order.
         */
        void playAnimationSequence(Animation enter, Animation exit);

        void playEnterExitAnimations(Animation enter, Animation exit);

        void playEnterAnimation(Animation enter);
    }

    /**
     * onDetach is part of the presenter's own contract, next to start, stop and reset.
     */
    public interface Presenter extends com.dortavel.decoration.base.mvp.Presenter {

        /**
         * 开启动画
         */
        void startAnimation();

        /**
         * 关闭动画
         */
        void stopAnimation();

        /**
         * 重置动画
         */
        void resetAnimation();

        /**
         * 摧毀视图
         */
        void onDetach();

        /**
         * 播放动画序列
         * @param step 动画
         * @param state 状态
         */
        void playStep(int step, String state);

    }
}
