/*
 * Feedback form with a text field, a remaining-characters tip, one optional photo and a post
 * action. The trimmed text goes to the presenter through submitValue, the photo path through
 * setPhoto once Glide has shown the image, and clearPhoto when the photo is removed. The presenter
 * reports back through showDialog, finishSent and showError, which show or hide the loading
 * indicator; finishSent also closes the page. A keyboard listener shows the tip only while the
 * keyboard is visible, and finish hides the keyboard before closing.
 */
package com.dortavel.decoration.user.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.luck.picture.lib.model.FunctionOptions;
import com.luck.picture.lib.model.PictureConfig;
import com.dortavel.common.util.KeyboardUtil;
import com.dortavel.common.util.ToastUtil;
import com.dortavel.decoration.R;
import com.dortavel.decoration.base.mvp.Presenter;
import com.dortavel.decoration.base.view.BaseActivity;
import com.dortavel.decoration.base.view.MvpView;
import com.dortavel.decoration.user.contract.ValueEditContract;
import com.dortavel.decoration.user.presenter2.FeedbackPresenter;
import com.dortavel.decoration.user.upload.KeyboardHeightListener;
import com.yalantis.ucrop.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 意见反馈
 */

public class FeedbackActivity extends BaseActivity
        implements PictureConfig.OnSelectResultCallback, ValueEditContract.View, KeyboardHeightListener.KeyboardChangeListener {
    @BindView(R.id.tv_itah_action)
    TextView mActionTv;
    @BindView(R.id.tv_itah_title)
    TextView mTitleTv;
    @BindView(R.id.edt_af_content)
    EditText mContentEdt;
    @BindView(R.id.tv_af_tip)
    TextView mTipTv;
    @BindView(R.id.iv_af_add_img)
    ImageView mAddIv;
    @BindView(R.id.iv_af_del_img)
    ImageView mDelIv;
    /**
     * Read from resources in onCreate; it sets the number shown in the tip and does not itself
     * limit what can be typed.
     */
    private int maxLength;
    @Override
    public Presenter createPresenter() {
        return createFeedbackPresenter();
    }

    @Override
    public MvpView createView() {
        return getFeedbackView();
    }

    public ValueEditContract.Presenter createFeedbackPresenter() {
        return new FeedbackPresenter();
    }

    public ValueEditContract.View getFeedbackView() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.activity_feedback);
        ButterKnife.bind(this);
        // The listener reports keyboard visibility changes to onKeyboardChanged.
        new KeyboardHeightListener(this).setKeyboardChangeListener(this);
        mTitleTv.setText(R.string.title_feedback);
        mActionTv.setText(R.string.action_post);
        // maxLength must be read before updateTipText(0), otherwise the first tip would be
        // computed from 0.
        maxLength = getResources().getInteger(R.integer.feedback_max_length);
        updateTipText(0);
    }

    @OnClick(R.id.tv_itah_action)
    void onPostClick() {
        // Whitespace-only input trims to empty and gets a toast instead of a submit; only the
        // trimmed text is sent.
        String content = mContentEdt.getText().toString().trim();
        if (!TextUtils.isEmpty(content)) {
            hideLoading();
            ((ValueEditContract.Presenter) getPresenter()).submitValue(content);
        } else {
            ToastUtil.show(this, "请输入反馈内容");
        }
    }

    @OnClick(R.id.iv_itah_back)
    void onBackClick() {
        finish();
    }

    @OnClick(R.id.iv_af_add_img)
    void onAddImageClick() {
        pickImage();
    }

    @OnClick(R.id.iv_af_del_img)
    void onDelImageClick() {
        // Restores the placeholder picture and tells the presenter to drop the stored path.
        mDelIv.setVisibility(View.GONE);
        mAddIv.setImageResource(R.drawable.ic_take_photos);
        ((ValueEditContract.Presenter) getPresenter()).clearPhoto();
    }

    @OnTextChanged(value = R.id.edt_af_content, callback = OnTextChanged.Callback.TEXT_CHANGED)
    void onTextChanged(CharSequence s, int start, int before, int count) {
        // s is the whole current text, so its length is the total typed, not just the change.
        updateTipText(s.length());
    }

    private void updateTipText(int length) {
        // The tip shows the characters left: with maxLength 200 and 35 typed, "165" is formatted
        // into tip_edit_length.
        String tipStr = getString(R.string.tip_edit_length, String.valueOf(maxLength - length));
        mTipTv.setText(tipStr);
    }

    @Override
    public void finishSent(String value) {
        hideLoading();
        // TextUtils.isEmpty covers null too; an empty message closes the page without a toast.
        if (!TextUtils.isEmpty(value)) {
            ToastUtil.show(this, value);
        }
        finish();
    }

    @Override
    public void showError(String result) {
        ToastUtil.show(this, result);
        hideLoading();
    }

    @Override
    public void showDialog() {
        showLoading();
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * Configures the picker for a single image with the camera shown, no crop and no preview,
     * compressed at quality 50 within 640 by 640, then opens it.
     */
    private void pickImage() {
        FunctionOptions model = new FunctionOptions();
        model.setType(1);
        model.setCompress(true);
        model.setEnableQualityCompress(true);
        model.setEnablePixelCompress(true);
        model.setMaxSelectNum(1);
        model.setSelectMode(2);
        model.setEnablePreview(false);
        model.setShowCamera(true);
        model.setEnableCrop(false);
        model.setPreviewVideo(false);
        model.setCompressQuality(50);
        model.setImageSpanCount(4);
        // An empty list is passed as the already selected media.
        model.setSelectMedia(new ArrayList<LocalMedia>());
        model.setCompressFlag(2);
        model.setCompressW(640);
        model.setCompressH(640);
        // init sets the picker's shared configuration, so it must come before
        // getInstance().openPhoto.
        PictureConfig.init(model);
        // Picked media come back through onSelectSuccess(List<LocalMedia>), which this class
        // implements for PictureConfig.OnSelectResultCallback.
        PictureConfig.getInstance().openPhoto(this, this);
    }

    @Override
    public void onSelectSuccess(List<LocalMedia> medias) {
        // Only the first selection is used; an empty result changes nothing.
        if (medias.size() > 0) {
            LocalMedia media = medias.get(0);
            // The compressed path is the one displayed and stored, since compression was enabled
            // when the picker was configured.
            String imagePath = media.getCompressPath();
            Glide.with(this)
                    .load(imagePath)
                    .error(R.drawable.ic_take_photos)
                    .centerCrop()
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            // On a failed load the delete button stays hidden and no path reaches
                            // the presenter; returning false lets Glide show the error drawable.
                            mDelIv.setVisibility(View.GONE);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            // The path is handed over only after the image has loaded and only while
                            // a presenter exists.
                            mDelIv.setVisibility(View.VISIBLE);
                            if (getPresenter() != null)
                                ((ValueEditContract.Presenter) getPresenter()).setPhoto(imagePath);
                            // Returning false lets Glide put the loaded image into mAddIv as
                            // usual.
                            return false;
                        }
                    })
                    .into(mAddIv);
        }
    }

    @Override
    public void onKeyboardChanged(boolean visible, int input) {
        // The input argument is ignored; only visibility matters, and a hidden keyboard removes
        // the tip from layout with GONE.
        int visibility = visible ? View.VISIBLE : View.GONE;
        mTipTv.setVisibility(visibility);
    }

    @Override
    public void finish() {
        // Every exit, including the one after finishSent, hides the keyboard before the page closes.
        KeyboardUtil.hideKeyboard(this);
        super.finish();
    }
}
