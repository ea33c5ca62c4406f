package com.dortavel.decoration.base.application;

import android.content.Context;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.uinfo.UserInfoProvider;

/**
 * App Provider interface
 */
public interface AppProvider {

    /**
     * Here acts as a Context Provider
     */
    Context getContext();

    /**
     * Handles instant messaging infos
     */
    UserInfoProvider getUserInfoProvider();

    /**
     * Receives IM login status changes. The implementation returns the shared static observer from
     * ImCallbacks.
     */
    Observer<StatusCode> getStatusObserver();
}
