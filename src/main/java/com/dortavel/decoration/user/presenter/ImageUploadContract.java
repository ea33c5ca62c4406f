package com.dortavel.decoration.user.presenter;

import com.dortavel.decoration.base.model.BaseModel;

/**
 * uploadImage reports the response Message as an error. onUploaded passes on the returned URL.
 */
public interface ImageUploadContract extends BaseModel {
    interface ImageUploadView {
        void showError(String message);
        void showUploaded(String url);
    }

    void uploadImage(String response);
    void onUploaded(String response);
}
