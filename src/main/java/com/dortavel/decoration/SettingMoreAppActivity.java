/*
 * Lists related apps. Tapping one launches it when it is installed, otherwise the code opens its
 * download address. Ids this class does not handle are passed to BaseActivity.onClick.
 */
package com.dortavel.decoration;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.dortavel.decoration.util.CloseActivityClass;

public class SettingMoreAppActivity extends BaseActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CloseActivityClass.activityList.add(this);
		setContentView( R.layout.activity_setting_more_app );
	}

	@Override
	public void onClick(View v) {
		switch( v.getId() ){
		case R.id.moreapp_dortavel:
			actionOpenApp( "com.dortavel.android", "http://app.vendor.example/szfc.apk" );
			break;
		case R.id.moreapp_szhomebbs:
			actionOpenApp( "dortavel.bbs", "http://m.vendor.example/bbs.apk" );
			break;
		case R.id.moreapp_dongdong:
			actionOpenApp( "com.dortavel.dongdong", "http://a.app.qq.com/o/simple.jsp?pkgname=com.dortavel.dongdong" );			
			break;
		default:
			super.onClick(v);
			break;
		}
		
		
	}
	
	// 已安装则启动应用，否则打开下载地址
	protected void actionOpenApp( String appId,String app_download_url ){
		PackageManager manager = getPackageManager();  
        Intent intent = manager.getLaunchIntentForPackage( appId );  
        if( intent != null ){  
            intent.addCategory( Intent.CATEGORY_LAUNCHER );  
        }else{
        	intent = new Intent( Intent.ACTION_VIEW, Uri.parse(app_download_url) );
        }
        startActivity(intent); 
	}
}
