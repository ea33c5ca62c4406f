/*
 * Works out the app's local version when it is constructed: a number equal to the version code
 * modulo 1000, and a full string made from the package versionName joined to that number. With
 * versionName "2.1" and version code 2045, the full string is "2.1.45".
 */
package com.dortavel.decoration.fetcher;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.dortavel.decoration.util.Logger;
import com.dortavel.decoration.util.Utils;

public class UpdateAppFetcher {
	
	protected Context mContext;
	public String mFullLocalVerison;
	public int mLocalVersion;
	
	public UpdateAppFetcher(Context ctx) {
		mContext = ctx;
		// Must run before the format below, which reads mLocalVersion.
		initLocalVersion();
		try {
            PackageManager pm = mContext.getPackageManager();
            PackageInfo info = pm.getPackageInfo(mContext.getPackageName(), 0);
            mFullLocalVerison = String.format("%s.%d", info.versionName, mLocalVersion);
        } catch (PackageManager.NameNotFoundException e) {
        	Logger.e(e);
        	// If the package cannot be found, the full string falls back to the number alone.
        	mFullLocalVerison = String.format("%d", mLocalVersion);
        }
	}
	
	protected void initLocalVersion() {
        // Stays 1 if reading the version code throws.
        mLocalVersion = 1;
        try {
			mLocalVersion = Utils.getVersionCode(mContext) % 1000;
		} catch (Exception e) {
			Logger.e(e);
		}
    }
}
