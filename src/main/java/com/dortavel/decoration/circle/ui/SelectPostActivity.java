/*
 * Shows a screen offering two kinds of post and a cancel button, with entrance animations chosen
 * by a presenter. onCreate looks up the views, attaches one click listener, asks the presenter to
 * start animating, and then hands it the project id and name from the intent. The presenter calls
 * back into the play methods with the animations to run. Clicks go to the presenter's openPublish
 * or openPostComment, or finish the screen. When the shared shadow set or the comment layout's
 * animation ends, the presenter's playShadowPulse is called.
 */
package com.dortavel.decoration.circle.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortavel.decoration.R;
import com.dortavel.decoration.base.mvp.Presenter;
import com.dortavel.decoration.base.view.BaseActivity;
import com.dortavel.decoration.base.view.MvpView;
import com.dortavel.decoration.circle.contract.AnimationContract;
import com.dortavel.decoration.circle.answerdetails.SelectProjectActivity;

public class SelectPostActivity extends BaseActivity implements AnimationContract.View2 {

    private ImageButton imgbtnCancel;
    private ImageView imgvPostWenwen;
    private ImageView imgvPostComment;
    private ImageView imgvPostWenwenShadow;
    private ImageView imgvPostCommentShadow;
    private TextView tvPostTip;
    private LinearLayout llytWenwen;
    private LinearLayout llytComment;
    /**
     * These defaults are used when the intent carries no extras.
     */
    private int projectId = 0;
    private String projectName = "";

    @Override
    public Presenter createPresenter() {
        // The base class receives the presenter built by buildPresenter.
        return buildPresenter();
    }

    @Override
    public MvpView createView() {
        return getView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_post);
        initViews();
        loadIntentData();
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        // Swipe-back is turned off for this screen.
        return false;
    }

    /**
     * Each getPresenter result is cast to AnimationContract.Presenter, so a presenter of another
     * type fails with ClassCastException. startAnimation runs before setProject, so the animation
     * starts before the project is known.
     */
    private void initViews() {
        imgvPostWenwen = (ImageView) findViewById(R.id.imgv_post_wenwen);
        imgvPostComment = (ImageView) findViewById(R.id.imgv_post_comment);
        imgbtnCancel = (ImageButton) findViewById(R.id.imgbtn_cancel);
        imgvPostWenwenShadow = (ImageView) findViewById(R.id.imgv_post_wenwen_shadow);
        imgvPostCommentShadow = (ImageView) findViewById(R.id.imgv_post_comment_shadow);
        tvPostTip = (TextView) findViewById(R.id.tv_post_tip);
        llytWenwen = (LinearLayout) findViewById(R.id.llyt_wenwen);
        llytComment = (LinearLayout) findViewById(R.id.llyt_comment);

        // clickListener is a field initializer, so it is already set when onCreate reaches here.
        imgvPostWenwen.setOnClickListener(clickListener);
        imgvPostComment.setOnClickListener(clickListener);
        imgbtnCancel.setOnClickListener(clickListener);

        ((AnimationContract.Presenter) getPresenter()).startAnimation();
    }

    private void loadIntentData() {
        if (getIntent().getExtras() != null) {
            projectId = getIntent().getIntExtra("projectId", 0);
            // If the extras exist but lack "projectName", getStringExtra returns null and replaces
            // the "" default.
            projectName = getIntent().getStringExtra("projectName");
        }
        ((AnimationContract.Presenter) getPresenter()).setProject(projectId, projectName);
    }

    /**
     * Attached to the shared shadow set in playShadowAnimation; its end starts the pulse again.
     */
    private Animation.AnimationListener wenwenAnimationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            ((AnimationContract.Presenter) getPresenter()).playShadowPulse();
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Views are matched by identity, and a click on any other view does nothing.
            if (v == imgbtnCancel) {
                finish();
            } else if (v == imgvPostWenwen) {
                ((AnimationContract.Presenter) getPresenter()).openPublish();
            } else if (v == imgvPostComment) {
                ((AnimationContract.Presenter) getPresenter()).openPostComment();
            }
        }
    };

    //region MVP 重写相关
    public AnimationContract.Presenter buildPresenter() {
        // The presenter is a new SelectProjectActivity instance for each call.
        return new SelectProjectActivity();
    }

    public AnimationContract.View2 getView() {
        return this;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void playTipAnimation(Animation animation) {
        tvPostTip.startAnimation(animation);
    }

    @Override
    public void playWenwenAnimation(Animation animation, Animation shadowAnimation) {
        // The layout is made visible only after both its animation and the shadow animation have
        // been started.
        llytWenwen.setAnimation(animation);
        animation.start();
        shadowAnimation.start();
        llytWenwen.setVisibility(View.VISIBLE);
    }

    @Override
    public void playCommentAnimation(Animation animation, Animation shadowAnimation) {
        // Once the layout's animation ends, the shadow pulse starts, the same as when the shared
        // shadow set ends.
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                ((AnimationContract.Presenter) getPresenter()).playShadowPulse();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        llytComment.setAnimation(animation);
        animation.start();
        shadowAnimation.start();
        llytComment.setVisibility(View.VISIBLE);
    }

    @Override
    public void playCancelAnimation(Animation animation) {
        // The cancel button is simply shown.
        imgbtnCancel.setVisibility(View.VISIBLE);
    }

    @Override
    public void playShadowAnimation(AnimationSet animationSet) {
        // Any earlier animation is cleared first. Both shadows then share one AnimationSet, so
        // they move in step, and the set's single end listener starts the pulse again.
        imgvPostCommentShadow.clearAnimation();
        imgvPostWenwenShadow.clearAnimation();
        // Giving both shadows the same set object means a single start and a single listener serve
        // both.
        imgvPostCommentShadow.setAnimation(animationSet);
        imgvPostWenwenShadow.setAnimation(animationSet);
        animationSet.setAnimationListener(wenwenAnimationListener);
        animationSet.start();
    }

    //endregion
}
