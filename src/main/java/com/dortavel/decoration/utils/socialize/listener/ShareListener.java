package com.dortavel.decoration.utils.socialize.listener;

/**
 * Outcome of a share started by SocializeShare.
 */
public interface ShareListener {
    void onSuccess();

    void onError(Exception e);

    void onCancel();
}
