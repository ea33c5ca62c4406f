/*
 * Splash screen that waits for an access token from the server and for a display timer before
 * entering the main screen, while optionally showing a stored advertisement image. onCreate loads
 * the stored ad settings and starts the token request through mHandler message 0. The request
 * listener passes the JSON to TokenOption, which caches the token, starts background work and
 * schedules message 2 after the ad's display time. GoActivity navigates only when both isLoadToken
 * and isTime are true. On failure, getTokenCache retries on a delay and then falls back to the
 * last cached token response, or shows a retry button.
 */
package com.dortavel.decoration;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.android.pushservice.PushManager;
import com.baidu.mobstat.SendStrategyEnum;
import com.baidu.mobstat.StatService;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortavel.decoration.domain.TagItem;
import com.dortavel.decoration.entity.AdvLoadEntity;
import com.dortavel.decoration.entity.TokenEntity;
import com.dortavel.decoration.fetcher.GroupFetcher;
import com.dortavel.decoration.httpnew.ApiHelper;
import com.dortavel.decoration.persist.Cache;
import com.dortavel.decoration.persist.DataHelperForCache;
import com.dortavel.decoration.persist.UserDB;
import com.dortavel.decoration.service.DecorationApplication;
import com.dortavel.decoration.service.DownLoadADService;
import com.dortavel.decoration.util.BdPushUtils;
import com.dortavel.decoration.util.CloseActivityClass;
import com.dortavel.decoration.util.Constants;
import com.dortavel.decoration.util.DataKeeper;
import com.dortavel.decoration.util.FileUtil;
import com.dortavel.decoration.util.ImageUtil;
import com.dortavel.decoration.util.Logger;
import com.dortavel.decoration.util.NetHelper;
import com.dortavel.decoration.util.StringUtil;
import com.dortavel.decoration.util.TimeUtil;
import com.dortavel.decoration.util.UIHelper;
import com.dortavel.decoration.util.UserInfoCollector;
import com.dortavel.decoration.util.Utility;
import com.dortavel.decoration.util.Utils;
import com.garnevex.http.async.RequestListener;
import com.garnevex.http.exception.BaseException;

import java.io.File;
import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Messages 0 to 3 on mHandler drive the flow: 0 requests the token, 1 tries to navigate, 2 marks
 * the timer as finished and tries to navigate, and 3 shows the retry button.
 */
public class LoadActivity extends Activity {

    private String                    TAG    = "SplashScreenActivity";
    /**
     * Set to the current time each time TokenOption handles a response.
     */
    public long                       start;
    /**
     * Filled by startDownLoad from the ad's begin time, end time and the current time, all parsed
     * at minute precision.
     */
    public Date                       sd, ed, td;
    /**
     * Display size in pixels, measured in initData and used to scale the stored ad image.
     */
    protected int                     screenWidth, screenHeight;
    private final int                 animDuration = 2000;
    private ImageView                 imgv_load_ad;
    private TextView                  tv_gettoken_tip;
    private Button                    btn_action;
    /**
     * imageUrl through endTime are read from the "dk_adv" store by LoadImage. showTime and
     * isCanJump are the fallback timing and skip setting when a token response carries no ad.
     */
    private String                    imageUrl;
    private String                    filePath;
    private String                    beginTime;
    private String                    endTime;
    private String                    linkUrl;
    private int                       showTime ;
    private boolean                   isCanJump ;
    /**
     * Network class from NetHelper; startDownLoad downloads only when it is 1, 3 or 4.
     */
    private int                       netType;
    /**
     * First of the two gates checked by GoActivity; it becomes true only when a token response
     * with status 200 is handled.
     */
    private boolean                   isLoadToken = false;
    /**
     * Second gate; set by message 2 or by the skip button.
     */
    private boolean                   isTime = false;
    /**
     * Counts failed token attempts for getTokenCache. It is static, so it keeps its value across
     * instances until the retry button resets it.
     */
    private static int                loopTime;
    /**
     * Set when the ad is tapped and its link opened, so that onResume can finish the splash once
     * the user returns.
     */
    private boolean 				  IsJump = false;           

    /**
     * On return from the ad link page the pending timer message has been removed, so message 2 is
     * sent here to mark the timer done and navigate.
     */
    protected void onResume() {
        super.onResume();
        if (IsJump) {
            mHandler.sendEmptyMessage(2);
        }
    }

    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // 被带到前台且没有附加数据时直接结束
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0
                && getIntent().getExtras() == null) {
            finish();
        } else {
            // Adds this screen to the shared activity list kept by CloseActivityClass.
            CloseActivityClass.activityList.add(LoadActivity.this);
            setContentView(R.layout.activity_load);
            // Makes sure the ad save directory exists, because LoadImage looks for loadimg.jpg
            // there.
            FileUtil.isExistsDirFile(Constants.getAdvSavePath());

            // InitView must come before initData, because LoadImage sets a drawable on
            // imgv_load_ad.
            InitView();
            initData();
            // 初始化变量
            UserInfoCollector m = new UserInfoCollector();
            // Passes this activity to a new UserInfoCollector for its initialisation.
            m.InitUserInfoCollector(LoadActivity.this);
            
            // 设置百度统计相关
            SettBaiduStatistics(); 

            // 以apikey的方式登录
            PushManager.startWork(getApplicationContext(),
                    0,
                    BdPushUtils.getMetaValue(getApplicationContext(), "BDPush_APIKEY"));
            //获取Token
            mHandler.sendEmptyMessage(0);
        }
    }

    /**
     * 跳转
     */
    private void GoActivity() {
        // Both message 1 and message 2 and the skip button end up here. If the token has not
        // arrived, nothing happens apart from the log. A later token response schedules a new
        // message 2.
        if(isLoadToken && isTime) {
            Log.e(TAG+"符合条件", "符合条件");
            SharedPreferences preferences = getSharedPreferences("first_pref",
                    MODE_PRIVATE);
            // 获取第一次使用软件时存入的值
            Utils.isFirstIn = preferences.getBoolean("isFirstIn", true);
            // Utils.isFirstIn is read with a default of true when nothing is stored, and both
            // branches enter the main activity.
            if (Utils.isFirstIn) {
                UIHelper.enterMainActivity(LoadActivity.this);
            } else {
                UIHelper.enterMainActivity(LoadActivity.this);
            }
            // Finishes the splash so that Back from the main screen does not return to it.
            finish();
        }else{
            Log.e(TAG+"不符合条件", "不符合条件"+isLoadToken+": "+isTime);
        }
    }

    /*
     * 功能：初始化控件
     */
    private void InitView() {
        imgv_load_ad = (ImageView) findViewById(R.id.imgv_load_ad);
        tv_gettoken_tip = (TextView) findViewById(R.id.tv_gettoken_tip);
        btn_action = (Button)findViewById(R.id.btn_action);
        // The button and the image share one listener, which dispatches on the view id.
        btn_action.setOnClickListener(onClickListener);
        imgv_load_ad.setOnClickListener(onClickListener);
    }

    /**
     * 功能：初始化数据
     */
    private void initData() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        // 获取当前是2G/3G/4G/WIFI网络环境
        netType = NetHelper.getNetworkClass(this);

        // Runs after the screen size is measured, because LoadImage scales the image to it.
        LoadImage();
    }

    /**
     * 功能：获取Token
     */
    private void getToken() {
        // Task id 100 is matched in listener.onComplete, which sends the body to TokenOption.
        // Failures go to listener.onException.
        ApiHelper.getData(this.getApplicationContext(), 100,
                null,listener, true);
    }
    
    /**
     * 功能：Token处理
     */
    private void  TokenOption(String jsonData){
    	Gson myGson = new Gson();
        Type jsonType = new TypeToken<TokenEntity>() {
        }.getType();

        // Gson maps the response JSON onto TokenEntity, including the optional ad object.
        TokenEntity jr = myGson.fromJson(jsonData, jsonType);

        // Only status 200 marks the token as loaded and writes the cache. Any other status still
        // continues below to the timer setup.
        if (jr.status == 200) {
        	isLoadToken = true;
        	String now = TimeUtil.getDate();
            long n = TimeUtil.stringToDate(now).getTime();
            long s = TimeUtil.stringToDate(jr.time).getTime();
            // Device clock minus server time in milliseconds, stored as the cache description. For
            // example, a device 5 seconds ahead of the server gives 5000.
            long lag = n - s;

        	Cache cache = new Cache();
        	DataHelperForCache dh = new DataHelperForCache(this.getApplicationContext());
            // token返回结果
            cache = dh.Select(0, 0);
            // The cache row with type 0 and user 0 holds the token response. instanceof is false
            // for null, so a missing row is inserted and an existing one is updated.
            if (cache instanceof Cache) {
                cache.setType(0);
                cache.setUserid(0);
                cache.setDeadline(jr.time);
                cache.setContent(jsonData);
                cache.setExpirytime(0);
                cache.setCreatedtime(now);
                cache.setDescription(String.valueOf(lag));
                dh.Update(cache);
            } else {
                Cache cache1 = new Cache();
                cache1.setType(0);
                cache1.setUserid(0);
                cache1.setDeadline(jr.time);
                cache1.setContent(jsonData);
                cache1.setExpirytime(0);
                cache1.setCreatedtime(now);
                cache1.setDescription(String.valueOf(lag));
                dh.Insert(cache1);
            }
            dh.Close();

            // Token name and value go to the "dk_Token" store. Right after this, initDatabase is
            // posted to run 200 ms later on this handler, and the enums and account services are
            // started.
            DataKeeper dk = new DataKeeper(this.getApplicationContext(), "dk_Token");
            dk.put("TokenName", jr.tokenName);
            dk.put("TokenValue", jr.tokenValue);

            // 延迟初始化数据库
            mHandler.postDelayed(initDatabase, 200);
            // 开始Enums缓存
            UIHelper.startEnumsService(LoadActivity.this);
            //开始Account缓存
            UIHelper.startAccountService(LoadActivity.this, 2);
            //版本升级
            try{
	            // A banned version, or a version below the lowest supported one, opens the update
	            // screen as a forced update. The return skips the timer setup below, so the splash
	            // never navigates on its own in that case.
	            if(jr.isBanVersion || DecorationApplication.versionCode < jr.lastSuppertVersion){
	            	UIHelper.showUpdateActivity(LoadActivity.this, jr.updateLog, jr.downloadUrl, true);
	            	return;
	            }else {
					// A newer optional version only saves the update log and download URL in
					// "dk_Update" and raises the isShowUpdate flag. Any exception in this block is
					// ignored.
					double build = jr.appVersionCode;
					if (DecorationApplication.versionCode < build) {
						DataKeeper kp = new DataKeeper(getApplicationContext(),"dk_Update");
						kp.put("UpdateLog", jr.updateLog);
						kp.put("DownloadUrl", jr.downloadUrl);
	            		DecorationApplication.isShowUpdate = true;
            		}
	            }
            }catch(Exception e){}            
        }else{
                // A non-200 status shows the retry button through message 3 and then goes through
                // the retry or fallback logic.
                mHandler.sendEmptyMessage(3);
                getTokenCache();
        }

        start = System.currentTimeMillis();

        // Without both token name and value no message 2 is scheduled, so the only way forward is
        // the skip or retry button.
        if (!StringUtil.isEmpty(jr.tokenName) && !StringUtil.isEmpty(jr.tokenValue)) {
        	if(jr.ad != null){
        		// The display time is in seconds with a minimum of 3. For example, showTime 5
        		// gives 5000 ms, while 0 or 2 gives 3000 ms.
        		if(jr.ad.showTime >= 3) {
        			mHandler.sendEmptyMessageDelayed(2, jr.ad.showTime * 1000);
        		} else {
        			mHandler.sendEmptyMessageDelayed(2, 3000);
        		}
        		if(jr.ad.isCanJump){
        			btn_action.setVisibility(View.VISIBLE);
        			btn_action.setText("点击跳过");
        		}
        		
        		// Saves the new ad settings so that the next launch's LoadImage can show them.
        		DataKeeper dkad = new DataKeeper(this.getApplicationContext(), "dk_adv");
				dkad.put("imageUrl", jr.ad.imageUrl);
				dkad.put("linkUrl", jr.ad.linkUrl);
				dkad.putInt("showTime", jr.ad.showTime);
				dkad.put("isCanJump", jr.ad.isCanJump);
				dkad.put("beginTime", jr.ad.beginTime);
				dkad.put("endTime", jr.ad.endTime);
				
        		downLoadAD(jr.ad);
        	}else {
				// With no ad in the response, the values LoadImage read from the previous run are
				// used. With nothing stored, showTime is 0, which gives 3 seconds, and isCanJump
				// defaults to true, so the skip button is shown.
				if (showTime >= 3) {
					mHandler.sendEmptyMessageDelayed(2, showTime * 1000);
				} else {
					mHandler.sendEmptyMessageDelayed(2, 3000);
				}
				if (isCanJump) {
					btn_action.setVisibility(View.VISIBLE);
					btn_action.setText("点击跳过");
				}
			}
        }
    }
    
    /**
     * 功能：获取Token缓存
     */
    private void getTokenCache(){
    	// Post-increment means the first four failures (counts 0 to 3) each schedule a new request
    	// 2 s later. On the fifth failure the cached response is used instead.
    	if(loopTime++ > 3){
    		Cache cache = new Cache();
        	DataHelperForCache dh = new DataHelperForCache(LoadActivity.this.getApplicationContext());
        	cache = dh.Select(0, 0);
        	dh.Close();
            // The cache is written only after a status-200 response, so replaying it through
            // TokenOption sets isLoadToken and schedules the timer.
            if(cache != null && !TextUtils.isEmpty(cache.getContent())){
            	
            	String jsonData = cache.getContent();
                TokenOption(jsonData);
            }else{
	        	// The button text "重试" is what onClickListener uses to tell retry apart from skip.
	        	btn_action.setVisibility(View.VISIBLE);
	        	btn_action.setText("重试");
	        	tv_gettoken_tip.setVisibility(View.VISIBLE);
	        	UIHelper.showToastLong(LoadActivity.this, "应用授权失败，请检查网络!");
            }
    	}else {
        	mHandler.sendEmptyMessageDelayed(0, 2000);
		}
    }

    /**
     * 功能：处理广告加载
     */
    private void downLoadAD(AdvLoadEntity entity) {
        // Downloads when the response has an image URL and either it differs from the stored
        // imageUrl, or a stored filePath is set and is not the default loadimg.jpg path. imageUrl
        // is never null here because LoadImage defaults it to an empty string.
        if (!StringUtil.isEmpty(entity.imageUrl) && (!imageUrl.equals(entity.imageUrl)
                || (!StringUtil.isEmpty(filePath) && !filePath
                .equals(Constants.getAdvSavePath() + "loadimg.jpg")))) {
            startDownLoad(entity); // 执行图片下载并保存下载后的路径
        }
    }

    /**
     * 功能：启动Service下载图片
     */
    private void startDownLoad(AdvLoadEntity entity) {
        // On any other network class, nothing is downloaded and the ad dates are not parsed.
        switch (netType) {
            case 1:
            case 3:
            case 4:
                // 启动Service去加载网络图片
                Intent it = new Intent(this, DownLoadADService.class);
                it.putExtra("imageUrl", entity.imageUrl);
                Log.e(TAG+"下载路径ImagePath：", entity.imageUrl);
                startService(it);
                try {
                    // A parse failure is only printed, which leaves sd, ed and td as they were.
                    DateFormat df = new SimpleDateFormat(
                            "yyyy-MM-dd HH:mm");
                    sd = df.parse(entity.beginTime);
                    ed = df.parse(entity.endTime);
                    td = df.parse(Utility.getDate());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 功能：加载本地过渡图片
     */
    private void LoadImage() {

        // Reads the ad settings saved by TokenOption on an earlier launch.
        DataKeeper dk = new DataKeeper(this.getApplicationContext(), "dk_adv");
        imageUrl = dk.get("imageUrl", "");
        filePath = dk.get("filePath", "");
        linkUrl = dk.get("linkUrl", "");
        showTime = dk.getInt("showTime", 0);
        isCanJump = dk.get("isCanJump", true);
        beginTime = dk.get("beginTime","");
        endTime = dk.get("endTime","");

        // The image is shown only when the current time lies within begin and end inclusive,
        // compared at minute precision.
        if (!StringUtil.isEmpty(imageUrl) && !StringUtil.isEmpty(beginTime)) {
            try {
                DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                Date sd = df.parse(beginTime);
                Date ed = df.parse(endTime);
                Date td = df.parse(Utility.getDate());
                if (sd.getTime() <= td.getTime()
                        && td.getTime() <= ed.getTime()) {
                    String filepath = Constants.getAdvSavePath();
                    File file = new File(filepath + "loadimg.jpg");

                    // The image is scaled to the screen size before it is set.
                    if (file.exists()) {
                        Drawable drawable = ImageUtil
                                .getScalePictureFormFileToDrawable(filepath
                                        + "loadimg.jpg", screenWidth,
                                        screenHeight);
                        imgv_load_ad.setImageDrawable(drawable);
                    } else {
                        // A missing file clears the stored URL, so the next downLoadAD sees a
                        // different URL and downloads it again.
                        DataKeeper d = new DataKeeper(this.getApplicationContext(), "dk_adv");
                        d.put("imageUrl", "");
                        imageUrl = "";
                    }
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Posted from TokenOption, so it runs on the thread of mHandler. It opens the shared database,
     * loads the default tags, releases the database, and then starts fetching the group list for
     * id 0.
     */
    Runnable initDatabase = new Runnable() {
        @Override
        public void run() {
            Logger.db(">>>> SplashScreenActivity initDatabase");
            UserDB.shareDB.getShareDatabase();
            TagItem.LoadDefaultTags(getBaseContext());
            UserDB.shareDB.releaseShareDatabase();
            // 从后台异步获取Group数据
            GroupFetcher mGroupFetcher = new GroupFetcher(LoadActivity.this);
            int ListId = 0;
            mGroupFetcher.getGroupTypeList(ListId);
        }
    };

    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, so the
     * messages here run on the UI thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0: //获取token
                    getToken();
                    break;
                case 1: // 跳转
                    GoActivity();
                    break;
                case 2: // 计时结束跳转
                    Log.v("go", "接收跳转");
                	isTime = true;
                    GoActivity();
                    break;
                // Shows a toast and turns the button into a retry button. The fetch itself is
                // handled separately by getTokenCache.
                case 3:
                	 UIHelper.makeText(LoadActivity.this,"授权失败，请重试！");
                	 btn_action.setVisibility(View.VISIBLE);
                	 btn_action.setText("重试");
                	break;
                default:
                    break;
            }
        }
    };

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.imgv_load_ad:
                    // Only a non-empty link opens the browser. The pending timer message is
                    // removed so the splash waits for onResume.
                    if (!StringUtil.isEmpty(linkUrl)) {
                    	IsJump = true;
						UIHelper.actionBrowserActivity(LoadActivity.this, linkUrl);
						mHandler.removeMessages(2);
                    }
                    break;
                case R.id.btn_action:
                	// The button text decides the action: "重试" retries the token, and any other
                	// text skips the remaining ad time.
                	if(btn_action.getText().toString().equals("重试")){
                		btn_action.setVisibility(View.GONE);
                		tv_gettoken_tip.setVisibility(View.GONE);
                		// Resetting the count makes getTokenCache schedule a fresh request after 2
                		// s instead of falling back to the cache.
                		loopTime = 0;
                		getTokenCache();
                	}else{
                		// Skipping cancels the timer and marks it done, but GoActivity still waits
                		// for the token.
                		mHandler.removeMessages(2);
                		isTime = true;
                    	GoActivity();
                	}
                	break;
                default:
                    break;
            }
        }
    };
    
    /**
     * 网络请求监听
     */
    private RequestListener listener = new RequestListener() {

        @Override
        public void onException(BaseException e, int taskId) {
            // Clears the token gate and hands the failure to the retry or fallback logic.
            isLoadToken = false;
            Logger.e("@@@@ 获取Token失败，请检查网络 : " + e);
            getTokenCache();
        }

		// Cached responses are ignored here, and only onComplete drives the flow.
		@Override
		public void onCache(String jsonData, int taskId) {

		}

        @Override
        public void onComplete(String jsonData, int taskId) {
        	Log.e(TAG+"_onComplete", "@@@@ 获取Token : " + taskId);
            // 逻辑处理
            switch (taskId) {
                // 100 is the task id used in getToken.
                case 100:
                	TokenOption(jsonData);
                	break;
            }
        }

        @Override
        public void onCancel() {
            Logger.e("@@@@ 获取Token onCancel");
        }
    };
    
    /**
     * 设置百度移动统计
     */
    private void SettBaiduStatistics(){
    	// 设置渠道
        StatService.setAppChannel(this, "decoration", true);
        // 设置会话超时时间为30秒
        StatService.setSessionTimeOut(30);
        // 打开统计
        StatService.setOn(this, 1);
        // 设置发送时延为0
        StatService.setLogSenderDelayed(0);
        // 设置发送策略
        StatService.setSendLogStrategy(this, SendStrategyEnum.SET_TIME_INTERVAL, 1, false);
        // 是否启动sdk调试模式(true 打开)
        StatService.setDebugOn(true);
    }
}
