/*
 * Application logic run through Tinker's ApplicationLike. It installs MultiDex and runs early
 * initialization when the base context is attached. In onCreate it publishes itself as the static
 * AppProvider and runs navigator and app setup. As AppProvider it hands out the application
 * context, plus the IM user-info provider and status observer held in ImCallbacks.
 */
package com.dortavel.decoration.base.application;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.support.multidex.MultiDex;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.uinfo.UserInfoProvider;
import com.dortavel.decoration.utils.AppInitializer;
import com.dortavel.decoration.utils.Navigator;
import com.tencent.tinker.loader.app.ApplicationLike;

/**
 * 如果需要使用AppLike，必须继承 ApplicationLike
 */

public class DecorationApplicationLike extends ApplicationLike implements AppProvider {

    public static boolean                    bAppRun                   = false;
    //跳转Activity的URL字符串
    public static String                     bSkipLinkUrl              = "";
    public static boolean                    bSkipActivity             = false;
    public static boolean                    isAllowMobileNetworkUpload= false;
    /**
     * Null until onCreate runs; ImCallbacks reaches the context through it.
     */
    public static AppProvider				 sInstance;

    public DecorationApplicationLike(Application application,
                                     int tinkerFlags, boolean tinkerLoadVerifyFlag,
                                     long applicationStartElapsedTime, long applicationStartMillisTime,
                                     Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag,
                applicationStartElapsedTime, applicationStartMillisTime,
                tinkerResultIntent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the initializers run, so code they trigger can already use sInstance.
        sInstance = this;
        Navigator.initOrExit(getApplication());
        AppInitializer.init(getApplication().getApplicationContext());
    }

    /**
     * install multiDex, then initialize the app with the base context
     */
	@Override
	public void onBaseContextAttached(Context base) {
		super.onBaseContextAttached(base);
		// MultiDex is installed before AppInitializer so that classes in secondary dex files can
		// be loaded during initialization.
		MultiDex.install(base);
		AppInitializer.init(this, base);
	}

    @Override
    public Context getContext() {
        return getApplication().getApplicationContext();
    }

    @Override
    public UserInfoProvider getUserInfoProvider() {
        // Both IM getters return the same static instances from ImCallbacks on every call.
        return ImCallbacks.userInfoProvider;
    }

    @Override
    public Observer<StatusCode> getStatusObserver() {
        return ImCallbacks.statusObserver;
    }

	
}
