/*
 * Application entry point. It keeps a static reference to itself, restores the theme settings at
 * start and saves them at terminate, and registers the app id with the IWXAPI from WXAPIFactory.
 * It also handles that API's callbacks: requests are ignored, and each response is reported to the
 * user as a long toast.
 */
package com.dortavel.decoration;

import android.app.Application;
import android.widget.Toast;

import com.dortavel.decoration.domain.ThemeSetting;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class DecorationApp extends Application implements IWXAPIEventHandler{

	static DecorationApp mApp;
	
	@Override
	public void onCreate(){
		// Assigned before super.onCreate, so the static reference is in place before any later
		// startup work.
		mApp = this;
		super.onCreate();

		ThemeSetting.loadThemeSetting(this);
		
		IWXAPI api = WXAPIFactory.createWXAPI(this, null);
    	api.registerApp(Config.WX_APP_ID);
	}
	
	@Override
	public void onTerminate(){
		
		ThemeSetting.saveThemeSetting(this);
		super.onTerminate();
	}
	
	@Override
	public void onReq(BaseReq req) {
		switch (req.getType()) {
		default:
			break;
		}
	}

	@Override
	public void onResp(BaseResp resp) {
		int result = 0;

		// Success, cancel and denial each get their own message; any other code shows the
		// unknown-error text.
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			result = R.string.errcode_success;
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			result = R.string.errcode_cancel;
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			result = R.string.errcode_deny;
			break;
		default:
			result = R.string.errcode_unknown;
			break;
		}

		Toast.makeText(this, result, Toast.LENGTH_LONG).show();
		
	}
}
