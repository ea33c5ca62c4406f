package com.dortavel.decoration.utils.socialize.auth;

/**
 * Outcome of a third-party sign-in started by SocialAuth.
 */
public interface AuthListener {
    void onSuccess(AuthResult result);

    void onError(Exception e);

    void onCancel();
}
