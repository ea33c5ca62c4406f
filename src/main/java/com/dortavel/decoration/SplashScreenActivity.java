/*
 * Splash screen that sets up crash reporting and then picks the first real screen. onCreate
 * installs the crash handler, except on models whose name starts with "Android SDK". It then shows
 * the layout and posts initDatabase with a 1000 ms delay. initDatabase opens the shared UserDB,
 * loads the default tags, releases the database and posts startMain. startMain reads the isFirstIn
 * preference to choose between the intro screen and the home screen. onDestroy removes both
 * pending runnables, so a destroyed splash never launches the next screen.
 */
package com.dortavel.decoration;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import com.dortavel.decoration.domain.TagItem;
import com.dortavel.decoration.fetcher.UpdateAppFetcher;
import com.dortavel.decoration.persist.UserDB;
import com.dortavel.decoration.util.CustomExceptionHandler;

public class SplashScreenActivity extends Activity{

	/**
	 * Static handle to the live instance; onDestroy clears it only while it still points to that
	 * same instance.
	 */
	static SplashScreenActivity thisScreen = null;
	/** SharedPreferences 名称 */
	private static final String SHAREDPREFERENCES_NAME = "first_pref";
	
	boolean isFirstIn = false;

	Handler mHandler = new Handler();
	
	/**
	 * Runs on the UI thread, because mHandler is created with the main looper while the activity
	 * is being built.
	 */
	Runnable initDatabase = new Runnable()
	{
		@Override
		public void run() {
			UserDB.shareDB = new UserDB(getBaseContext());
			UserDB.shareDB.getShareDatabase();
			TagItem.LoadDefaultTags(getBaseContext());
			UserDB.shareDB.releaseShareDatabase();
			
			mHandler.post(startMain);
		}
	};
	
	Runnable startMain = new Runnable()
	{
		@Override
		public void run() 
		{
			SharedPreferences preferences = getSharedPreferences(SHAREDPREFERENCES_NAME,MODE_PRIVATE);
			// A missing key counts as a first run; this class only reads the flag and never writes
			// it.
			isFirstIn = preferences.getBoolean("isFirstIn", true);
			if (isFirstIn)
			{
				enterIntroActivity(SplashScreenActivity.this);
			}
			else
			{
				enterMainActivity(SplashScreenActivity.this);
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		thisScreen = this;
		
		super.onCreate(savedInstanceState);
		
		if(!Build.MODEL.startsWith("Android SDK")){
			CustomExceptionHandler exceptionHandler=new CustomExceptionHandler(null, 
					"http://reports.example/crashreport/upload.php");
			
			UpdateAppFetcher updator=new UpdateAppFetcher(this);
			// The report tag has the form "app name - local version".
			exceptionHandler.setAppInfo(String.format("%s - %s",getString(R.string.app_name),updator.mLocalVersion));
			Thread.setDefaultUncaughtExceptionHandler(exceptionHandler);
		}
		
		setContentView(R.layout.activity_splash_screen);
		
		//pre init database
		mHandler.postDelayed(initDatabase,1000);
	}
	
	@Override
	protected void onDestroy() {
		mHandler.removeCallbacks(initDatabase);
		mHandler.removeCallbacks(startMain);
		if (thisScreen == this) {
			thisScreen = null;
		}
		super.onDestroy();
	}
	
	public static void enterIntroActivity(Activity activity)
	{
		// The launching intent is copied so its extras reach the next screen; calling finish drops
		// the splash from the back stack.
		Intent i=new Intent(activity.getIntent()).setClass(activity.getBaseContext(), DecorationWelcomeActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(i);
		activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
		activity.finish();
	}
	
	public static void enterMainActivity(Activity activity)
	{
		Intent i=new Intent(activity.getIntent()).setClass(activity.getBaseContext(), HomeActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(i);
		activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
		activity.finish();
	}
}
