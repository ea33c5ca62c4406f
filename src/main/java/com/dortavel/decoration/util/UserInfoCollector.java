/*
 * Gathers per-activity usage counts in one lazily created shared instance and posts them as JSON.
 * TraceTop bumps a total tick count and the count under the current activity name; sendToServer
 * swaps both out under the instance lock, adds device and version fields, and posts them on a new
 * thread while the caller waits up to three seconds. InitUserInfoCollector sets screen size and
 * the version fetcher; without it screen_size is left out and app_version is empty.
 */
package com.dortavel.decoration.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.WindowManager;

import com.dortavel.decoration.domain.ThemeSetting;
import com.dortavel.decoration.fetcher.UpdateAppFetcher;
import com.dortavel.decoration.service.Config;

import java.io.IOException;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoCollector {
	static final String FEEDBACK_URL = Config.SERVER_ROOT[0] + "/dortavel/decoration/userinfo.php";

	public boolean m_appIsActive = true;

	private String mCurrentActivityName = "";
	String mScreenSize;
	private JSONObject mJSONRepresent = new JSONObject();
	/**
	 * Total ticks since the last send, posted as duration and zeroed by sendToServer.
	 */
	private int mTickCount = 5;
	public long mStartTime = System.currentTimeMillis() / 1000;// 单位为秒
	long mLastTapTime;

	static UserInfoCollector shareCollector;
	static UpdateAppFetcher mUpdator;

	public static UserInfoCollector getShareCollector() {
		if (shareCollector == null)
			shareCollector = new UserInfoCollector();
		return shareCollector;
	}

	public void InitUserInfoCollector(Activity mainActivity) {
		WindowManager wm = (WindowManager) mainActivity.getSystemService(Context.WINDOW_SERVICE);
		mScreenSize = String.format("%dx%d", wm.getDefaultDisplay().getWidth(), wm.getDefaultDisplay().getHeight());
		mUpdator = new UpdateAppFetcher(mainActivity);
	}

	public synchronized void TraceTop() {
		mTickCount++;

		// optInt gives 0 for a name not yet seen, so its first tick stores 1.
		int lastTick = mJSONRepresent.optInt(mCurrentActivityName);

		try {
			mJSONRepresent.putOpt(mCurrentActivityName,lastTick + 1);
		} catch (JSONException e) {
			Logger.e(e);
		}
		
		Logger.e(mCurrentActivityName);
	}

	private String userInfoUrlString(Context context) {
		StringBuffer sb = new StringBuffer(FEEDBACK_URL);
		sb.append("?os=android");
		// The checkcode comes from SessionKeyGen and changes each minute.
		sb.append("&checkcode=" + SessionKeyGen.getSessionKey(context));
		sb.append("&app_id=" + ThemeSetting.sSetting.mAppId);
		return sb.toString();
	}

	private String versionInfo() {
		try {
			return mUpdator.mFullLocalVerison;
		}catch(Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	public void sendToServer(final Context context) {

		Thread t = new Thread(new Runnable() {
			public void run() {
				DefaultHttpClient httpClient = new DefaultHttpClient();
				String url = userInfoUrlString(context);
				HttpPost httpPost = new HttpPost(url);
				JSONObject jso;
				int tickCount;
				// Swapping in a fresh object under the lock TraceTop also takes means ticks
				// counted during the slow post go to the next batch instead of being cleared.
				synchronized (UserInfoCollector.this) {
					jso = mJSONRepresent;
					mJSONRepresent = new JSONObject();
					tickCount = mTickCount;
					mTickCount = 0;
				}
				try {
					jso.putOpt("screen_size", mScreenSize);
					jso.putOpt("os_lang", android.os.Build.MODEL);
					jso.putOpt("os_version", android.os.Build.VERSION.SDK_INT);
					jso.putOpt("app_version", versionInfo());
					jso.putOpt("duration", tickCount);
					jso.putOpt("last_use_time", System.currentTimeMillis() / 1000);
				} catch (JSONException e1) {
					Logger.e(e1);
				}

				StringEntity sEntity;
				try {
					sEntity = new StringEntity(jso.toString());
					httpPost.setEntity(sEntity);
					httpClient.execute(httpPost);
				} catch (IOException e) {
					Logger.e(e);
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// Shutting the connection manager in finally frees it whether or not the post
					// failed; the response is never read.
					httpClient.getConnectionManager().shutdown();
				}

				mStartTime = System.currentTimeMillis()/1000;
				mLastTapTime = 0;
			}
		});
		t.start();
		
		try {
			// The caller blocks at most three seconds; after that the post carries on in the
			// background.
			t.join(3000);//最多等待3秒
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	public void setCurrentActivityName(String pname) {
		mCurrentActivityName = pname;
	}
}
