/*
 * Base for the app's activities. It tracks every created, not yet destroyed instance in
 * CloseActivityClass.activityList, shares the application's fetchers and the latest activity
 * through static fields, and reports usage through UserInfoCollector. While an activity is
 * resumed, a Timer reports its class name every second. onPause stops the Timer, and onResume
 * starts a fresh one. onStop checks whether the app left the foreground and, if so, marks it
 * inactive and sends the collected data. It also offers a single progress dialog with a 60-second
 * auto-close, a press-twice-to-exit helper, and resources pinned to the default configuration.
 */
package com.dortavel.decoration;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dortavel.decoration.fetcher.LoginFetcher;
import com.dortavel.decoration.image.ImageFetcher;
import com.dortavel.decoration.service.DecorationApplication;
import com.dortavel.decoration.util.CloseActivityClass;
import com.dortavel.decoration.util.Logger;
import com.dortavel.decoration.util.UIHelper;
import com.dortavel.decoration.util.UserInfoCollector;
import com.testin.agent.TestinAgent;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class BaseActivity extends FragmentActivity implements
		DialogInterface.OnClickListener  {

	/**
	 * Static, so each activity's onCreate overwrites these with the application-wide objects.
	 */
	public static DecorationApplication mDecorationApplication = null;
	public static LoginFetcher mLoginFetcher ;
	public static ImageFetcher mImageFetcher;
	/**
	 * A subclass clears this to keep its own title text on the next onResume; onResume sets it
	 * back to true afterwards.
	 */
	public static boolean isDefaultTitle=true;
	/**
	 * Holds the most recently created or resumed activity; startProgressDialog builds its dialog
	 * on it.
	 */
	public static Context mContext;

	/**
	 * Static, so the two-press window in exitDecoration spans all instances.
	 */
	private static boolean isExit;
	
	private ProgressDialog mLoadingView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Logger.v("############# BaseActivity onCreate");
		super.onCreate(savedInstanceState);
		// Removed again in onDestroy.
		CloseActivityClass.activityList.add(this);
		mContext = this;

		// On API 10 and up, replaces the thread policy with one that permits everything, so
		// StrictMode reports no main-thread disk or network access.
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		
		mDecorationApplication = (DecorationApplication)this.getApplication();
		mLoginFetcher = mDecorationApplication.getLoginFetcher();
		mImageFetcher = mDecorationApplication.getImageFetcher();
	}
	
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back_home_btn:
				finish();
				break;
		}

	}

	@Override
	protected void onPause() {
		checkClassTimerTask(false);
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The usage timer runs from here until onPause cancels it.
		checkClassTimerTask(true);
		mContext = this;
		if (!UserInfoCollector.getShareCollector().m_appIsActive) {
			UserInfoCollector.getShareCollector().m_appIsActive = true;
		}

		View view=findViewById(R.id.top_title); 
		String titleString=this.getTitle().toString();
		// The layout title is replaced by the activity title unless the view is missing or not a
		// TextView, the title equals title_activity_msg, or a subclass cleared isDefaultTitle.
		if(view!=null && view instanceof TextView && !titleString.equals(this.getString(R.string.title_activity_msg)) && isDefaultTitle){
			TextView tView=(TextView)view;
			tView.setText(titleString);
		}
		// Reset so that a cleared flag affects only this one resume.
		isDefaultTitle=true;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case AlertDialog.BUTTON_POSITIVE:// 确定

			break;

		case AlertDialog.BUTTON_NEGATIVE:// 取消

			break;

		default:
			break;
		}

		dialog.dismiss();

	}
	
	public boolean isAppOnForeground() {
        // Returns a list of application processes that are running on the
        // device

        ActivityManager activityManager = (ActivityManager) getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = getApplicationContext().getPackageName();

        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
                .getRunningAppProcesses();
        // With no process list, the app is treated as being in the background.
        if (appProcesses == null)
            return false;

        // Returns true only when a process named exactly like the package has
        // IMPORTANCE_FOREGROUND.
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // The name of the process that this object is associated with.
            if (appProcess.processName.equals(packageName)
                    && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }
	
	@Override
	protected void onStop() {
		super.onStop();
		// Runs on each stop; data is sent only when no foreground process with the package name is
		// found.
		if (!isAppOnForeground()) {
			// app 进入后台
			// 全局变量isActive = false 记录当前已经进入后台
			UserInfoCollector.getShareCollector().m_appIsActive = false;
			UserInfoCollector.getShareCollector().sendToServer(this);
		}
		TestinAgent.onStop(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismisses any open dialog so it does not outlive the activity.
		stopProgressDialog();
		CloseActivityClass.activityList.remove(this);
		Logger.v(">>>>>>> BaseActivity onDestroy <<<<<<<");
	}
	
	/**
	 * 开启一个进度条
	 */
	public void startProgressDialog(String msg){
		startProgressDialog(msg,null);
	}
	public void startProgressDialog(String msg,DialogInterface.OnDismissListener listener){
		try {
			// Only one dialog is kept per activity: an open one is dismissed before the new one is
			// shown.
			if (mLoadingView != null) {
				mLoadingView.dismiss();
				mLoadingView = null;
			}
			mLoadingView = new ProgressDialog(mContext);
			mLoadingView.setMessage(msg);
			if(listener!=null){
				mLoadingView.setOnDismissListener(listener);
			}
			mLoadingView.show();
			// Clearing a pending message 3 restarts the 60000 ms timeout from this call; for
			// example, a second dialog opened 50 s after the first still gets a full minute.
			mHandler.removeMessages(3);
			mHandler.sendEmptyMessageDelayed(3,60000);
		} catch (Exception e) {
			Log.e("ZZP", ">>>> startProgressDialog Exception");
			e.printStackTrace();
		}
	}

	/**
	 * 关闭进度条
	 */
	public void stopProgressDialog() {
		Log.e("ZZP","##############################################");
		Log.e("ZZP", "#### stopProgressDialog");
		try {
			if (mLoadingView != null) {
				mLoadingView.dismiss();
				mLoadingView = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 分享：content 为分享文字（可含链接），bmp 为分享的图片（有 imageUrl 时才带上）
	 */
	public void actionShareDialog(String title, String content, String imageUrl, android.graphics.Bitmap bmp) {
		UIHelper.actionShareDialog(this, title, content, null, null, imageUrl, bmp, false);
	}

	public void exitDecoration(){
		// The first call arms a 2000 ms window; a second call inside it opens the home screen and
		// calls CloseActivityClass.exitClient. For example, calls at 0 s and 1.5 s exit, while
		// calls at 0 s and 2.5 s show the toast twice.
		if (isExit == false) {
			isExit = true; // 准备退出
			Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
			Message msg = new Message();
			msg.what = 1;
			mHandler.sendMessageDelayed(msg, 2000);
		} else {
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_HOME);
			startActivity(intent);
			CloseActivityClass.exitClient(this);
		}
	}
	
	/**
	 * Created on the main thread at construction. Message 1 ends the exit window, and message 3 is
	 * the dialog timeout.
	 */
	Handler  mHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				isExit = false;
				break;
			case 3:
				BaseActivity.this.stopProgressDialog();
				break;
			default:
				break;
			}
		}
	};
	
    /**
     * Subclasses attach this to menu views whose tag is a numeric string; the parsed number is
     * passed to setOnClick.
     */
    public OnMenuClickListener monmenuclicklistener = new OnMenuClickListener();

	private class OnMenuClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			// A missing tag throws NullPointerException, and a non-numeric tag throws
			// NumberFormatException.
			Integer cur_no = Integer.parseInt(v.getTag().toString());
			setOnClick(cur_no);
		}
	}

	/**
	 * 点击事件的Override, 不同activity点击不同事件
	 */
	public void setOnClick(int position) {

	}
	
	// 定时上报当前Activity名称
	private Timer mClassCheckTimer = null;
	private TimerTask mClassCheckTask = null;

	private void checkClassTimerTask(boolean runOrStop) {
		// Stopping cancels and nulls both objects because a cancelled Timer or TimerTask cannot be
		// scheduled again; the next start then builds new ones.
		if (!runOrStop) {
			if (mClassCheckTimer != null) {
				mClassCheckTimer.cancel();
				mClassCheckTimer = null;
			}

			if (mClassCheckTask != null) {
				mClassCheckTask.cancel();
				mClassCheckTask = null;
			}
		} else {
			if (mClassCheckTask == null) {
				mClassCheckTask = new TimerTask() {

					public void run() {
						UserInfoCollector.getShareCollector()
								.setCurrentActivityName(getCheckClassName());
						UserInfoCollector.getShareCollector().TraceTop();
					}
				};
			}

			if (mClassCheckTimer == null) {
				mClassCheckTimer = new Timer(false);
			}

			// Runs immediately and then every 1000 ms on the Timer's own non-daemon thread, so
			// getCheckClassName and the collector are called off the main thread.
			mClassCheckTimer.schedule(mClassCheckTask, 0, 1000);
		}
	}

	/**
	 * Subclasses may override this to report a different name; the default is the simple class
	 * name.
	 */
	protected String getCheckClassName() {
		return getClass().getSimpleName();
	}
	
	/*
	 * 每次获取资源时把configuration重置为默认值，使字号等不受系统设置影响
	 */
	@Override
	public Resources getResources() {
		// Each call applies a fresh default Configuration with the current display metrics, so
		// fontScale returns to 1 whatever the system setting is.
		Resources res = super.getResources();
		Configuration config = new Configuration();
		config.setToDefaults(); 		//设置默认设置
		res.updateConfiguration(config,res.getDisplayMetrics());
		return res;
	}
	
}
