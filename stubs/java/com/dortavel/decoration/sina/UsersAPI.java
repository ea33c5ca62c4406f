// Stand-in for the Weibo open API users/show (com.dortavel.decoration.sina.UsersAPI): the user from the token it is given.
package com.dortavel.decoration.sina;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.RequestListener;

import org.json.JSONObject;

/**
 * 新浪微博用户接口 users/show。
 * Stand-in: Weibo's open API cannot be reached here, so the user is answered from the token it was
 * given (uid; name "weibo_" + uid), on the main thread, like the sign-in stand-in it follows.
 */
public class UsersAPI {

	private Oauth2AccessToken accessToken;

	public UsersAPI(Context context, String appKey, Oauth2AccessToken accessToken) {
		this.accessToken = accessToken;
	}

	public void show(final long uid, final RequestListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				try {
					JSONObject user = new JSONObject();
					user.put("id", uid);
					user.put("idstr", String.valueOf(uid));
					user.put("screen_name", "weibo_" + uid);
					listener.onComplete(user.toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
}
