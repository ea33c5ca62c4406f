/*
 * Submits user feedback text with an optional photo. submitValue stores the text under Content in
 * feedbackParams, and with no photo path it sends the feedback at once; otherwise it compresses
 * the photo on an io thread and uploads the result. The upload reply goes to an
 * ImageUploadPresenter model built with this presenter as its view, and showUploaded adds the
 * returned URL as PhotoUrl before sending. A failed or empty compression falls back to sending
 * without an upload. The feedback reply goes to the model's handleFeedbackResponse, and
 * showFeedbackSent passes the message to finishSent when the view is still attached.
 */
package com.dortavel.decoration.user.presenter2;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import android.text.TextUtils;

import com.dortavel.common.util.Logger2;
import com.dortavel.common.util.NetworkUtils;
import com.dortavel.decoration.api.UserApi;
import com.dortavel.decoration.base.model.BaseModel;
import com.dortavel.decoration.base.mvp.ViewBoundPresenter;
import com.dortavel.decoration.network.ApiCallback;
import com.dortavel.decoration.network.error.ApiException;
import com.dortavel.decoration.user.contract.ValueEditContract;
import com.dortavel.decoration.user.presenter.ImageUploadContract;
import com.dortavel.decoration.user.presenter.ImageUploadPresenter;

import java.util.HashMap;
import java.util.Map;

import dortavel.com.yituimageutil.ImageUtil;
import dortavel.com.yituimageutil.entity.ImageResult;

public class FeedbackPresenter extends ViewBoundPresenter implements ValueEditContract.Presenter, ImageUploadContract.ImageUploadView {
    /**
     * The params persist across submits. PhotoUrl stays in them until clearPhoto removes it.
     */
    private Map<String, Object> feedbackParams = new HashMap<>();
    /**
     * Set by setPhoto and cleared by clearPhoto. Only a non-empty path triggers
     * compression.
     */
    private String imagePath;

    @Override
    public BaseModel provideModel() {
        return newModel();
    }

    public ImageUploadContract newModel() {
        return new ImageUploadPresenter(this);
    }

    @Override
    public void submitValue(String value) {
        feedbackParams.put("Content", value);
        // Content and the current path are logged before branching.
        Logger2.debug("FeedbackPresenter", "-----内容：" + feedbackParams.get("Content").toString() + "------图片地址：" + imagePath);
        // A null or empty path skips compression and upload entirely.
        if (!TextUtils.isEmpty(imagePath)) {
            compressImage(imagePath);
        } else {
            sendFeedback();
        }
    }

    /**
     * photo is the stored path, and the view's context is read on the io thread inside map.
     */
    private void compressImage(final String photo) {
        Observable.just(photo)
                .subscribeOn(Schedulers.io())
                .map(new Function<String, String>() {
                    @Override
                    public String apply(String s) throws Exception {
                        // Compression targets quality 70 within 1500 by 1500 at scale 1.0, using
                        // the view's context.
                        ImageResult result = ImageUtil.with(((ValueEditContract.View) getView()).getContext())
                                .quality(70)
                                .maxWidth(1500)
                                .maxHeight(1500)
                                .scale(1.0f)
                                .build()
                                .compress(s);
                        // On a compression error this map returns null, which RxJava 2 turns into
                        // onError, so the feedback is still sent without a new photo.
                        return TextUtils.isEmpty(result.error) ? (String) result.imageData : null;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onNext(Object o) {
                        onImageParsed((String) o);
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    public void onImageParsed(String parsedPhoto) {
                        Logger2.debug("FeedbackPresenter", "解析图片成功");
                        // An empty compressed string also falls back to sending text only.
                        if (TextUtils.isEmpty(parsedPhoto)) {
                            sendFeedback();
                        } else {
                            uploadPhoto(parsedPhoto);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger2.debug("FeedbackPresenter", "解析图片失败");
                        // Any compression failure still sends the feedback rather than stopping.
                        sendFeedback();
                    }

                    @Override
                    public void onComplete() {
                        Logger2.debug("FeedbackPresenter", "解析图片onComplete");
                    }
                });
    }

    private void uploadPhoto(String parsedPhoto) {
        // The upload result goes to the model's handleUploadResponse. Failures show the dialog when
        // offline, and otherwise show the error message.
        UserApi.uploadImage(new ApiCallback() {
            @Override
            public void onNext(Object data) {
                onResult((String) data);
            }

            // Only the model's handleUploadResponse sees the reply, and sending continues when
            // showUploaded is called.
            public void onResult(String result) {
                ((ImageUploadContract) getModel()).handleUploadResponse(result);
            }

            @Override
            public void onError(Throwable e) {
                if (!isViewDetached()) {
                    if (!NetworkUtils.isNetworkAvailable(((ValueEditContract.View) getView()).getContext())) {
                        ((ValueEditContract.View) getView()).showDialog();
                    } else {
                        ((ValueEditContract.View) getView()).showError(e.getMessage());
                    }
                }
            }
        }, parsedPhoto);
    }

    @Override
    public void showFeedbackSent(String message) {
        // With a detached view the message is dropped.
        if (!isViewDetached()) {
            ((ValueEditContract.View) getView()).finishSent(message);
        }
    }

    @Override
    public void clearPhoto() {
        // Removing PhotoUrl and emptying the path means the next submit sends text only.
        feedbackParams.remove("PhotoUrl");
        imagePath = "";
    }

    @Override
    public void setPhoto(String photo) {
        // Only stores the path, and compression waits until submitValue.
        imagePath = photo;
    }

    @Override
    public void showUploaded(String result) {
        Logger2.debug("FeedbackPresenter", "上传图片成功：" + result);
        // The URL is stored before sending, so this request carries it.
        feedbackParams.put("PhotoUrl", result);
        sendFeedback();
    }

    private void sendFeedback() {
        // The whole map is sent, so Content and any PhotoUrl still stored travel together.
        UserApi.userFeedback(new ApiCallback() {
            @Override
            public void onNext(Object data) {
                onResult((String) data);
            }

            public void onResult(String result) {
                Logger2.debug("FeedbackPresenter", "onNext:" + result);
                ((ImageUploadContract) getModel()).handleFeedbackResponse(result);
            }

            @Override
            public void onError(Throwable e) {
                if (!isViewDetached()) {
                    // An ApiException shows its message, and other errors show the dialog only
                    // when offline, so online errors that are not ApiException show nothing.
                    if (e instanceof ApiException) { // 提交失败
                        ((ValueEditContract.View) getView()).showError(e.getMessage());
                    } else if (!NetworkUtils.isNetworkAvailable(((ValueEditContract.View) getView()).getContext())) {
                        ((ValueEditContract.View) getView()).showDialog();
                    }
                }
            }
        }, feedbackParams);
    }
}
