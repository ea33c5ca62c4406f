package com.dortavel.decoration;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dortavel.decoration.util.Logger;
import com.dortavel.decoration.util.UIHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class BrowserActivity extends BaseActivity
{	
	private String TAG = BrowserActivity.class.getSimpleName();
	private WebView wv_browser; //页面
	private ProgressBar pb_web;
	private TextView tv_back;
	private TextView tv_title;
	private String url = "";
	private RelativeLayout rlyt_header;
	private TelephonyManager telephonyManager;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Logger.v(">>>>>> BrowserActivity onCreate");
		setContentView(R.layout.activity_browser);
		telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		if (getIntent() != null)
		{
			url = getIntent().getStringExtra("url");
			Logger.v(">>>>>> BrowserActivity onCreate url : " + url);
			// For urls starting with voteview.aspx? finish is requested, but onCreate still goes
			// on into initUI.
			if (url.startsWith("voteview.aspx?"))
			{
				finish();
			}
		}
		initUI();
	}

	
	@JavascriptInterface
	@SuppressLint("SetJavaScriptEnabled") void initUI()
	{
		tv_back = (TextView)findViewById(R.id.back_home_btn);
		tv_title = (TextView)findViewById(R.id.top_title);
		wv_browser = (WebView) findViewById(R.id.wv_browser);
		pb_web = (ProgressBar) findViewById(R.id.pb_web);
		rlyt_header = (RelativeLayout) findViewById(R.id.rlyt_header);
		tv_title.setMaxEms(10);
		pb_web.setMax(100);

		// This chrome client is replaced below by wvcc. wvcc extends the same inner
		// WebChromeClient, so the progress handling is kept and title handling is added.
		wv_browser.setWebChromeClient(new WebChromeClient());
		wv_browser.getSettings().setJavaScriptEnabled(true);
		wv_browser.getSettings().setSupportZoom(true);
		wv_browser.getSettings().setBuiltInZoomControls(false);
		wv_browser.getSettings().setUseWideViewPort(true);//任意比例缩放
		wv_browser.getSettings().setLoadWithOverviewMode(true);//适应屏幕

		WebSettings webSettings = wv_browser.getSettings();
		webSettings.setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.NORMAL);
		wv_browser.setWebViewClient(new HelloWebViewClient());

		WebChromeClient wvcc = new WebChromeClient()
		{
			@Override
			public void onReceivedTitle(WebView view, String temp_title)
			{
				super.onReceivedTitle(view, temp_title);
				tv_title.setText(temp_title) ;
			}
		};

		wv_browser.setWebChromeClient(wvcc);

		Log.w(TAG, "url:" + url);
		Log.w(TAG, "UserAgentString:" + wv_browser.getSettings().
				getUserAgentString());
		// Appends " isapp=true DeviceId=" plus the device id before the first load;
		// shouldOverrideUrlLoading appends it again to the current string on each http or https
		// navigation.
		wv_browser.getSettings()
				.setUserAgentString(wv_browser.getSettings()
				.getUserAgentString() + " isapp=true DeviceId=" + telephonyManager.getDeviceId());
		wv_browser.loadUrl(url);

		tv_back.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				// When the page title is 相册, back steps through the WebView history, or finishes
				// if there is none, and re-shows the header. Any other title closes the activity
				// directly.
				if (null != wv_browser.getTitle() && wv_browser.getTitle()
						.toString().equals("相册"))
				{
					if (wv_browser.canGoBack())
					{
						wv_browser.goBack();
					} else
					{
						finish();
					}
					rlyt_header.setVisibility(View.VISIBLE);
				} else
				{
					finish();
				}
			}
		});

		wv_browser.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Log.e("setOnTouchListener","setOnTouchListener");
				// Returning false leaves the touch to the WebView, so scrolling and taps keep
				// working.
				return false;
			}
		});
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean handled = true;
		// 点击返回按钮的时候,显示网页返回上一步.而不是直接退出这个页面
		if (keyCode == KeyEvent.KEYCODE_BACK && wv_browser.canGoBack())
		{
			wv_browser.goBack();
			rlyt_header.setVisibility(View.VISIBLE);
		} else if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			rlyt_header.setVisibility(View.VISIBLE);
			handled = super.onKeyDown(keyCode, event);
		}else{
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}
	
	@Override
	public void finish()
	{
		
		super.finish();
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		if(wv_browser != null)
		{
			// The WebView is cleared and destroyed after super.onDestroy, and the decor view's
			// children are removed as well.
			wv_browser.removeAllViews();
			wv_browser.destroyDrawingCache();
			wv_browser.destroy();
		}
		
		//回收整个Activity的View
	    ViewGroup view = (ViewGroup) getWindow().getDecorView();
	    view.removeAllViews();
	}
	
	//判断是否要全屏
	public void OnClickFulllScreen(boolean isFulllScreen) {
        // Full screen sets FLAG_FULLSCREEN and FLAG_LAYOUT_NO_LIMITS and hides the header; the
        // other branch clears both flags and shows the header again.
        if(isFulllScreen){
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(params);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);           
            rlyt_header.setVisibility(View.GONE);
        }else{
        	WindowManager.LayoutParams params = getWindow().getAttributes();
            params.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN); 
            getWindow().setAttributes(params);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);  
            rlyt_header.setVisibility(View.VISIBLE);
        }
    }
	
	
	private static String decodeQuery(Uri uri, String name) throws UnsupportedEncodingException
	{
		String value = uri.getQueryParameter(name);
		// Returns null when the parameter is absent. Uri.getQueryParameter already decodes once
		// and URLDecoder decodes again as UTF-8, so a raw value a%2520b comes out as "a b".
		return value == null ? null : URLDecoder.decode(value, "utf-8");
	}

	private class HelloWebViewClient extends WebViewClient
	{
		@SuppressLint("DefaultLocale")
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url)
		{
			Log.w(TAG, url);
			Log.w(TAG, ">>> telephonyManager.getDeviceId():" +
					telephonyManager.getDeviceId());
			Uri uri = Uri.parse(url);
			Log.w(TAG, ">>> getScheme : " + uri.getScheme());
			// http and https links load in this WebView after the device-id suffix is added to the
			// user agent again.
			if (uri.getScheme().equals("http") || uri.getScheme().equals("https"))
			{
				view.getSettings().setUserAgentString(wv_browser.getSettings()
						.getUserAgentString() + " isapp=true DeviceId=" + telephonyManager.getDeviceId());
				view.loadUrl(url);
			} else if (uri.getScheme().equals("yituzx"))
			{
				if (uri.getHost().toLowerCase().equals(
						"getcount"))
				{
					Log.w(TAG, "getcount");
					view.loadUrl("javascript:getCount('" + telephonyManager.getDeviceId() + "')");
				} else if (uri.getHost().toLowerCase().equals(
						"lottery"))
				{
					Log.w(TAG, "lottery");
					view.loadUrl("javascript:lottery('" + telephonyManager.getDeviceId() + "')");
				} else if (uri.getHost().toLowerCase().equals(
						"share"))
				{
					Log.w(TAG, "share");
					try
					{
						Log.w(TAG, "shareImage:" + decodeQuery(uri, "image"));
						UIHelper.actionShareDialog(BrowserActivity.this, decodeQuery(uri, "title"),
								decodeQuery(uri, "desc"),
								decodeQuery(uri, "url"),
								decodeQuery(uri, "image"), null, null, false);
					} catch (UnsupportedEncodingException e)
					{
						e.printStackTrace();
					}
				}
			} else
			{
				//调用全屏
				if (url.length()>0 && url.toString().equals("fullscreen://yes")) {
					OnClickFulllScreen(true);
				//非全屏
				} else if (url.length()>0 && url.toString().equals("fullscreen://no")) {
					OnClickFulllScreen(false);
				} else {
					view.loadUrl(url);
				}
			}
			// Returning true stops the WebView from navigating on its own, so every url goes
			// through the branches above.
			return true;//返回真 表示在当前的webView中处理url
		}

		@Override
		public void onPageFinished(WebView view, String url)
		{
			super.onPageFinished(view, url);
			Log.w("onPageFinished", url);
			// Sets the header title when loading finishes, in addition to onReceivedTitle.
			tv_title.setText(wv_browser.getTitle());
		}
	}

	public class WebChromeClient extends android.webkit.WebChromeClient
	{
		@Override
		public void onProgressChanged(WebView view, int newProgress)
		{
			// At 100 the bar is hidden. Any lower value shows the bar again if it was hidden and
			// sets the progress, which fits the maximum of 100 set in initUI.
			if (newProgress == 100)
			{
				pb_web.setVisibility(View.GONE);
			} else
			{
				if (pb_web.getVisibility() == View.GONE)
				{
					pb_web.setVisibility(View.VISIBLE);
				}
				pb_web.setProgress(newProgress);
			}
			super.onProgressChanged(view, newProgress);
		}
	}

	

}
