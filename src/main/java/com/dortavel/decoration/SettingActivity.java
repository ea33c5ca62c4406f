/*
 * Builds the settings screen: each row shares one click listener, the local version is shown, and
 * the logout row appears only when a user is logged in. Login state reaches the views through
 * mHandler as a message code: 0 for logged in, -1 otherwise. Cache clearing and logout each wait
 * for confirmation in a two-button dialog. Logout sends a network request, and its completion
 * under task id 606 parses the reply, drops the stored login and closes the screen. mLoginJSON is
 * read once in initUI and later supplies the logout credentials.
 */
package com.dortavel.decoration;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dortavel.decoration.entity.ResponseEntity;
import com.dortavel.decoration.util.CloseActivityClass;
import com.dortavel.decoration.util.NetHelper;
import com.dortavel.decoration.util.UIHelper;
import com.dortavel.decoration.util.Utils;
import com.dortavel.decoration.widget.MessageTipDialog;
import com.dortavel.decoration.widget.TipToast;
import com.garnevex.http.async.RequestListener;
import com.garnevex.http.exception.BaseException;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingActivity extends BaseActivity{
	boolean hasUpdated = false;
	private JSONObject mLoginJSON = null;
	
	private ImageLoader imageLoader;
	private LinearLayout llyt_cleanCache, llyt_recommend, llyt_update, llyt_feedback,
	llyt_share , llyt_about , llyt_logout;
	private TextView tv_version;
	private ImageView iv_logout_top,iv_logout_bottom;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		CloseActivityClass.activityList.add(this);
		// Kept so clearCache can empty the same shared loader's disk and memory caches.
		imageLoader = ImageLoader.getInstance();	
		initUI();
	}
    
	private void initUI(){		
		 llyt_cleanCache  = (LinearLayout) findViewById(R.id.llyt_cleanCache);
		 llyt_recommend  = (LinearLayout) findViewById(R.id.llyt_recommend);
		 llyt_update  = (LinearLayout) findViewById(R.id.llyt_update);
		 llyt_feedback = (LinearLayout) findViewById(R.id.llyt_feedback);
		 llyt_share  = (LinearLayout) findViewById(R.id.llyt_share);
		 llyt_about = (LinearLayout) findViewById(R.id.llyt_about);
		 llyt_logout = (LinearLayout)findViewById(R.id.llyt_logout);
		 tv_version = (TextView)findViewById(R.id.tv_version);
		 iv_logout_top = (ImageView)findViewById(R.id.iv_logout_top);
		 iv_logout_bottom  = (ImageView)findViewById(R.id.iv_logout_bottom);
		 
		 llyt_cleanCache.setOnClickListener(listener);		
		 llyt_recommend.setOnClickListener(listener);
		 llyt_update.setOnClickListener(listener);
		 llyt_feedback.setOnClickListener(listener);
		 llyt_share.setOnClickListener(listener);
		 llyt_about.setOnClickListener(listener);		 
		 llyt_logout.setOnClickListener(listener);
		 
		// 从本地读取版本号
			String mFullLocalVerison = String.format("%s.%d",Utils.getVersion(this),Utils.getVersionCode(this));			
			tv_version.setText(String.format("当前版本v%s",mFullLocalVerison));
		
			// The login JSON is captured only once, here, and logout reads its user_id and
			// session_id later. A login change made after this screen opens is therefore not seen
			// by logout.
			mLoginJSON = mLoginFetcher.getLoginJSON();
			checkUserLogin();
	}
	

	/**
	 * Turns the login check into a message code (0 logged in, -1 not) so the visibility change
	 * runs in mHandler.
	 */
	private void checkUserLogin(){
		int what = -1;
		if( mLoginFetcher.isLogin() )
			what = 0;
		mHandler.sendEmptyMessage( what );
	}
	
	
	
	/**
	 * Any code other than 0 counts as logged out and sets the logout row and both of its images to
	 * GONE, so they take no layout space; code 0 makes all three VISIBLE.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			boolean isLogin = true;
			if( msg.what == 0 ){
				isLogin = true;
			}
			else
				isLogin = false;
			if( isLogin ){
				llyt_logout.setVisibility( View.VISIBLE );
				iv_logout_top.setVisibility( View.VISIBLE );
				iv_logout_bottom.setVisibility( View.VISIBLE );
			}else{
				llyt_logout.setVisibility( View.GONE );
				iv_logout_top.setVisibility( View.GONE );
				iv_logout_bottom.setVisibility( View.GONE );
			}
		}
	};
	

	    
	/**
	 * Dispatches on the clicked view's id; an id not listed falls to default and does nothing.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {			
		    switch (v.getId()) {
			case R.id.llyt_cleanCache:
	    	    // The right button ("清除") confirms and the left ("取消") cancels; both dismiss the
	    	    // dialog first, and only the right one starts clearCache.
	    	    final MessageTipDialog tipDialog =new MessageTipDialog( BaseActivity.mContext, R.style.notitle_dialog,"清除缓存","确定要清除缓存吗?", "取消", "清除");
	    	    tipDialog.show();
	    	    tipDialog.setOnSelectListener(new MessageTipDialog.OnSelectListener() {
					
					@Override
					public void ClickBtnRight() {
						tipDialog.dismiss();
						clearCache();
					}
					
					@Override
					public void ClickBtnLeft() {
						tipDialog.dismiss();
					}
				});
				break;
			
			case R.id.llyt_recommend:
				UIHelper.showRecommendApp(SettingActivity.this);
				break;
			case R.id.llyt_update:
				if( hasUpdated ){
				}
				break;
			
			case R.id.llyt_feedback:
				UIHelper.showFeedback(SettingActivity.this);
				break;
			case R.id.llyt_share:
				shareToFriends();
				break;
			
			case R.id.llyt_about:
				UIHelper.showAbout(SettingActivity.this);
				break;
			case R.id.llyt_logout:
				// Same confirm pattern as cache clearing: only the right button ("退出") calls
				// logout.
				final MessageTipDialog LogoutTipDialog =new MessageTipDialog( BaseActivity.mContext, R.style.notitle_dialog,"退出登录","确定要退出登录吗?", "取消", "退出");
				LogoutTipDialog.show();
				LogoutTipDialog.setOnSelectListener(new MessageTipDialog.OnSelectListener() {					
					@Override
					public void ClickBtnRight() {
						LogoutTipDialog.dismiss();
						logout();
					}					
					@Override
					public void ClickBtnLeft() {
						LogoutTipDialog.dismiss();
					}
				});
				break;
			default:
				break;
			}
		}
	};
	
	//点击分享
	private void shareToFriends() {
		String msg = "装修宝典应用包含万余个真实家装案例，海量实景完工图，精选设计师作品，并提供操作便捷的工具【装修吧】供使用者沟通分享，辅助以实用便捷的记账、随手拍等小工具，为移动用户搭建一个资讯完整、功能齐全、界面友好、内容丰富的手机版装修应用。";
		String url = "http://app.vendor.example/zx/m-index.html";
		UIHelper.actionShareDialog(SettingActivity.this, msg, url, false);		
	}

	/**
	 * Sends the logout request only when login JSON was captured. A missing or non-integer
	 * user_id, or a missing session_id, raises JSONException, which is printed, and then no
	 * request is sent.
	 */
	private void logout() {
		try {
			if( mLoginJSON != null ){
				int userId = mLoginJSON.getInt("user_id");
				String sessionId = mLoginJSON.getString("session_id");
				mLoginFetcher.logoutFromNetwork(requestListener, userId, sessionId);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Only onComplete acts, and only for task id 606, the one LogoutOption handles. Any exception
	 * shows the network-check message, and cancel and cache callbacks are ignored.
	 */
	RequestListener requestListener = new RequestListener() {		
		@Override
		public void onCancel() {			
		}
		
		@Override
		public void onCache(String cacheData, int taskId) {			
		}
		
		@Override
		public void onComplete(String jsonData, int taskId) {
			switch(taskId){
			case 606:
				LogoutOption(jsonData);
				break;
			}			
		}

		@Override
		public void onException(BaseException exception, int taskId) {
			NetHelper.makeTextCheckNetworkConnected(SettingActivity.this);							
		}
	};
	
	/**
	 * Status 200, and 401 (logged as an expired session), both open the login screen and delete
	 * the stored user. Any other status only shows "切换帐号失败" and keeps the login. finish() runs in
	 * every case, so this screen always closes after a logout reply.
	 */
	private void LogoutOption(String jsonData){
		Gson myGson = new Gson();
		Type jsonType = new TypeToken<ResponseEntity>() {
		}.getType();
		ResponseEntity jr = myGson.fromJson(jsonData, jsonType);
		if( jr.status == 200 ){
			UIHelper.actionEnterLogin(this);
			Log.e("DEV", "### onLogout ###");
			mLoginFetcher.deleteLoginUser();
		}else if(jr.status == 401){
			UIHelper.actionEnterLogin(this);
			Log.e("DEV", "### onLogout session 失效 ###");
			mLoginFetcher.deleteLoginUser();
		}else{
			UIHelper.makeText(this, "切换帐号失败");
		}
		finish();
	}
	
	/**
	 * Both caches are cleared on a new background thread so the UI thread is not blocked. The
	 * toast is posted back with runOnUiThread because views must be shown from the main thread.
	 */
	private void clearCache(){
		new Thread() {
			@Override
			public void run() {
				imageLoader.clearDiscCache();
				imageLoader.clearMemoryCache();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						TipToast.makeText(
								BaseActivity.mContext,
								R.drawable.ic_clear_cache_smile,
								"已清除缓存", 0).show();						
					}
				});
			}
		}.start();
	}
}
