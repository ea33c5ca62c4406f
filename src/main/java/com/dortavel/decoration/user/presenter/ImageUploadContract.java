package com.dortavel.decoration.user.presenter;

import com.dortavel.decoration.base.model.BaseModel;

/**
 * handleFeedbackResponse passes on the response Message. handleUploadResponse passes on the
 * returned URL.
 */
public interface ImageUploadContract extends BaseModel {
    interface ImageUploadView {
        void showFeedbackSent(String message);
        void showUploaded(String url);
    }

    void handleFeedbackResponse(String response);
    void handleUploadResponse(String response);
}
