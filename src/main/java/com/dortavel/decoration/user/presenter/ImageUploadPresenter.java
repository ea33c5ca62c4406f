/*
 * Turns raw server replies from the feedback and image upload calls into view updates. Feedback
 * replies are reduced to their Message. Upload replies are parsed with Gson into a
 * JsonResponseEntity whose Data holds the image Url.
 */
package com.dortavel.decoration.user.presenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortavel.decoration.api.entity.JsonResponseEntity;
import com.dortavel.decoration.user.entity.ImageUrlEntity;
import com.dortavel.decoration.user.upload.ResponseUtils;

import java.lang.reflect.Type;

public class ImageUploadPresenter implements ImageUploadContract {
    private ImageUploadView view;

    public ImageUploadPresenter(ImageUploadView view) {
        this.view = view;
    }

    @Override
    public void handleFeedbackResponse(String response) {
        JsonResponseEntity entry = ResponseUtils.parseResponse(response);
        view.showFeedbackSent(entry.Message);
    }

    @Override
    public void handleUploadResponse(String response) {
        Type type = new TypeToken<JsonResponseEntity<ImageUrlEntity, Object>>() {}.getType();
        JsonResponseEntity<ImageUrlEntity, Object> entry = new Gson().fromJson(response, type);
        // A reply without Data produces no view callback at all.
        if (entry.Data != null) {
            String url = entry.Data.Url;
            view.showUploaded(url);
        }
    }
}
