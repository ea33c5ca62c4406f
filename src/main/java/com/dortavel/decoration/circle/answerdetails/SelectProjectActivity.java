/*
 * Builds view animations and hands each one to the view, and holds a project id and name for the
 * two navigation methods. startAnimation staggers the entry animations, and playShadowPulse scales
 * a shadow up and then down; the only state they keep between calls is the two cached
 * ScaleAnimations. setProject fills projectId and projectName, which openPublish and
 * openPostComment read. Every method casts getView() to AnimationContract.View2 and needs a view
 * attached.
 */
package com.dortavel.decoration.circle.answerdetails;

import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;

import com.dortavel.common.util.StringUtils;
import com.dortavel.decoration.R;
import com.dortavel.decoration.base.model.BaseModel;
import com.dortavel.decoration.base.mvp.ModelPresenter;
import com.dortavel.decoration.circle.model.SelectProjectModel;
import com.dortavel.decoration.circle.model.UserModel;
import com.dortavel.decoration.circle.contract.AnimationContract;
import com.dortavel.decoration.dao.entity.Posts;
import com.dortavel.decoration.utils.Navigator;

/**
 * Presenter that plays the selection animations. Once a project is set through setProject, it opens
 * the publish or post comment screen and then finishes the host activity.
 */
public class SelectProjectActivity extends ModelPresenter implements AnimationContract.Presenter, UserModel.UserModelCallback {
    /**
     * Zero until setProject runs; together with an empty name, it makes openPostComment use its
     * default project.
     */
    private int projectId;
    private String projectName;
    /**
     * Built on the first pulse and reused by later ones, while playShadowPulse sets their timing
     * again on each call.
     */
    private ScaleAnimation enlargeAnimation;
    private ScaleAnimation shrinkAnimation;

    @Override
    public BaseModel provideModel() {
        return createModel();
    }

    public UserModel createModel() {
        // The model gets this presenter as its UserModelCallback.
        return new SelectProjectModel(this);
    }

    @Override
    public void startAnimation() {
        // Each of the five animations is loaded separately from the same resource, because each
        // carries its own start offset and interpolator set below.
        Animation rootAnimation = AnimationUtils.loadAnimation(((AnimationContract.View2) getView()).getActivity().getApplicationContext(), R.anim.select_post_start_enlarge);
        Animation wenwenAnimation = AnimationUtils.loadAnimation(((AnimationContract.View2) getView()).getActivity().getApplicationContext(), R.anim.select_post_start_enlarge);
        Animation commentAnimation = AnimationUtils.loadAnimation(((AnimationContract.View2) getView()).getActivity().getApplicationContext(), R.anim.select_post_start_enlarge);
        Animation wenwenShadowAnimation = AnimationUtils.loadAnimation(((AnimationContract.View2) getView()).getActivity().getApplicationContext(), R.anim.select_post_start_enlarge);
        Animation commentShadowAnimation = AnimationUtils.loadAnimation(((AnimationContract.View2) getView()).getActivity().getApplicationContext(), R.anim.select_post_start_enlarge);
        //错开各组动画的启动时间
        wenwenAnimation.setStartOffset(100);
        wenwenShadowAnimation.setStartOffset(100);
        // Only the two main animations get the overshoot interpolator; root and both shadows keep
        // the resource's. Root keeps the resource's offset, the wenwen pair starts 100 ms later
        // and the comment pair 200 ms later.
        wenwenAnimation.setInterpolator(((AnimationContract.View2) getView()).getActivity().getApplicationContext(), android.R.anim.overshoot_interpolator);
        commentAnimation.setStartOffset(200);
        commentShadowAnimation.setStartOffset(200);
        commentAnimation.setInterpolator(((AnimationContract.View2) getView()).getActivity().getApplicationContext(), android.R.anim.overshoot_interpolator);
        //播放root
        ((AnimationContract.View2) getView()).playTipAnimation(rootAnimation);
        ((AnimationContract.View2) getView()).playWenwenAnimation(wenwenAnimation, wenwenShadowAnimation);
        ((AnimationContract.View2) getView()).playCommentAnimation(commentAnimation, commentShadowAnimation);

        // Turns the cancel control from 0 to -45 degrees, counter-clockwise, about its own centre
        // over 300 ms; fillAfter holds it at -45 degrees afterwards.
        RotateAnimation rotateAnimation = new RotateAnimation(0f, -45f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(300);
        rotateAnimation.setFillAfter(true);
        ((AnimationContract.View2) getView()).playCancelAnimation(rotateAnimation);
    }

    @Override
    public void playShadowPulse() {
        //放大，后在缩小
        AnimationSet animationSet = new AnimationSet(true);
        // The AnimationSet is new on each call and shares one interpolator across both children,
        // while the two scale animations are cached.
        if (enlargeAnimation == null) {
            enlargeAnimation = new ScaleAnimation(1.0f, 1.2903225807f, 1.0f, 1.2903225807f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        }
        enlargeAnimation.setDuration(1000);
        if (shrinkAnimation == null) {
            shrinkAnimation = new ScaleAnimation(1.0f, 0.775f, 1.0f, 0.775f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        }
        // Shrink waits until enlarge ends at 1000 ms and runs until 2000 ms, so the whole set
        // lasts 2000 ms.
        shrinkAnimation.setStartOffset(1000);
        shrinkAnimation.setDuration(1000);
        animationSet.addAnimation(enlargeAnimation);
        animationSet.addAnimation(shrinkAnimation);

        ((AnimationContract.View2) getView()).playShadowAnimation(animationSet);
    }

    @Override
    public void openPublish() {

        // Uses whatever setProject stored. Without a prior call the values are 0 and null.
        Navigator.openYewenPublish(((AnimationContract.View2) getView()).getActivity(), projectName, projectId);
        ((AnimationContract.View2) getView()).getActivity().finish();
    }

    @Override
    public void openPostComment() {
        Posts posts = new Posts();
        // The default id 80300 and fixed name apply only when both values are unset; an id of 0
        // with a non-empty name, or a non-zero id with an empty name, is passed through as stored.
        if (projectId == 0 && StringUtils.isEmpty(projectName)) {
            posts.setProjectId(80300);
            posts.setProjectName("装修交流");
        } else {
            posts.setProjectId(projectId);
            posts.setProjectName(projectName);
        }
        posts.setCommentId(0);
        // The user id comes from the model's stored user info and becomes a String by
        // concatenation with an empty string; the comment id is always 0.
        posts.setUserId(((UserModel) getModel()).getUserInfo(((AnimationContract.View2) getView()).getActivity().getApplicationContext()).getUserId() + "");
        // The host activity is finished right after the navigation call, so it closes once the
        // comment screen is started.
        Navigator.openPostComment(((AnimationContract.View2) getView()).getActivity(), posts);
        ((AnimationContract.View2) getView()).getActivity().finish();
    }

    @Override
    public void setProject(int projectId, String projectName) {
        // Only stores the values, with no checks; they stay until the next call.
        this.projectId = projectId;
        this.projectName = projectName;
    }
}
