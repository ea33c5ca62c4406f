package com.dortavel.decoration.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dortavel.decoration.HomeActivity;
import com.dortavel.decoration.R;
import com.dortavel.decoration.entity.UnReadCountEntity;
import com.dortavel.decoration.entity.UserInfoEntity;
import com.dortavel.decoration.entity.UserSignInEntity;
import com.dortavel.decoration.fetcher.LoginFetcher;
import com.dortavel.decoration.fetcher.MessageFetcherV2;
import com.dortavel.decoration.fetcher.UserFetcher;
import com.dortavel.decoration.httpnew.ApiHelper;
import com.dortavel.decoration.ui.RoundLoaclImageView;
import com.dortavel.decoration.util.DataKeeperForUser;
import com.dortavel.decoration.util.Logger;
import com.dortavel.decoration.util.UIHelper;
import com.dortavel.decoration.util.Utils;
import com.dortavel.decoration.widget.PullScrollView;
import com.garnevex.http.async.RequestListener;
import com.garnevex.http.exception.BaseException;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * Lint's NewApi check is silenced for the whole class; the only newer call, setBackground, is
 * guarded by an SDK_INT check in updateUserBg.
 */
@SuppressLint("NewApi")
public class PersonalCenterFragment extends Fragment implements View.OnClickListener , PullScrollView.OnTurnListener{

	/**
	 * Static and assigned only while null, so every later instance keeps using the first
	 * HomeActivity it saw.
	 */
	private static HomeActivity mmactivity;
	/**
	 * Static root view, inflated in onCreate rather than onCreateView, so it can outlive a single
	 * view lifecycle.
	 */
	private static View view;
	//用户信息
	private static RoundLoaclImageView iv_head = null;
	private TextView tv_user_name = null;
	private static TextView myFansPushTip = null;
	private RelativeLayout rlyt_head = null;
	//个人中心信息
	private LinearLayout llyt_apply = null;
	private LinearLayout llyt_bill = null;
	private LinearLayout llyt_collect = null;
	
	private LinearLayout llyt_friends = null;
	private LinearLayout llyt_zxb = null;
	private LinearLayout llyt_signin;
	private ImageView imgv_signin_image;
	private TextView tv_sign_txt;


	private RelativeLayout llyt_message = null;
	private LinearLayout llyt_change = null;
	private LinearLayout llyt_reply = null;

	private ImageView iv_setting;
	private TextView tv_message_count;
	private LayoutInflater inflater;
	public static boolean isFirstLogin = false;
	public static String[] loginHeaderBGPath = new String[6];

	private LinearLayout llyt_login_show;
	private SwipeRefreshLayout swipeRefreshLayout;

	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	//登陆方式
	static int LoginMode=0;
	private Button loginSwitchingAccounts = null;

	private LoginFetcher mLoginFetcher = null;
	private JSONObject mLoginJSON = null;

	/**背景图地址**/
	private String bgPicPath;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A View may have only one parent. If the cached root is still attached to an old
		// container, it must be detached first, or adding it again throws IllegalStateException.
		ViewGroup vg = (ViewGroup) view.getParent();
		if (vg != null) {
			vg.removeView(view);
		}
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	private SharedPreferences sharedPreferences;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.lv(">>>>>>>>>>>>>> PersonalCenterFragment onCreate <<<<<<<<<<<<<<<<<<<");

        //注册用户登入登出监听广播
        IntentFilter filter = new IntentFilter();
        // These action strings must match those used by the login and logout senders; onReceive
        // compares against the same literals.
        filter.addAction("action_decration_login");
        filter.addAction("action_decration_logout");
        // Paired with unregisterReceiver in onDestroy; both calls must use the same receiver
        // object.
        getActivity().registerReceiver(receiver, filter);

		if(mmactivity==null)
			mmactivity = (HomeActivity) getActivity();
		inflater=(LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The view must be inflated before initView, which looks up every child from it.
		view=inflater.inflate(R.layout.fragment_personal_center, null);
		sharedPreferences = getActivity().getSharedPreferences("message_count", Context.MODE_PRIVATE);
		messageFetcher = new MessageFetcherV2(mmactivity);
		initView();
		// initData calls updateMessageTip, so sharedPreferences and the views must already be set
		// here.
		initData();
	}
	
	private void initView() {
		llyt_login_show=(LinearLayout)view.findViewById(R.id.llyt_login_show);
		
		iv_head = (RoundLoaclImageView)view.findViewById(R.id.iv_head);
		tv_user_name = (TextView)view.findViewById(R.id.tv_user_name);
		rlyt_head = (RelativeLayout) view.findViewById(R.id.rlyt_head);
		llyt_apply = (LinearLayout) view.findViewById(R.id.llyt_apply);
		llyt_bill = (LinearLayout) view.findViewById(R.id.llyt_bill);
		llyt_collect = (LinearLayout) view.findViewById(R.id.llyt_collect);
		llyt_friends = (LinearLayout) view.findViewById(R.id.llyt_friends);
		llyt_zxb = (LinearLayout) view.findViewById(R.id.llyt_zxb);
		llyt_signin = (LinearLayout) view.findViewById(R.id.llyt_signin);
		imgv_signin_image = (ImageView) view.findViewById(R.id.imgv_signin_image);
		tv_sign_txt = (TextView) view.findViewById(R.id.tv_sign_txt);
		swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);

		llyt_message = (RelativeLayout) view.findViewById(R.id.llyt_message);
		llyt_change = (LinearLayout) view.findViewById(R.id.llyt_change);
		llyt_reply = (LinearLayout) view.findViewById(R.id.llyt_reply);
		iv_setting = (ImageView)view.findViewById(R.id.iv_setting);
		tv_message_count = (TextView)view.findViewById(R.id.tv_message_count);

		loginSwitchingAccounts=(Button)view.findViewById(R.id.login_switching_accounts);
		
		iv_head.setOnClickListener(this);
		tv_user_name.setOnClickListener(this);
		rlyt_head.setOnClickListener(this);
		loginSwitchingAccounts.setOnClickListener(this);
		llyt_apply.setOnClickListener(this);
		llyt_bill.setOnClickListener(this);
		llyt_collect.setOnClickListener(this);
		llyt_friends.setOnClickListener(this);
		llyt_zxb.setOnClickListener(this);
		llyt_message.setOnClickListener(this);
		llyt_change.setOnClickListener(this);
		llyt_reply.setOnClickListener(this);
		iv_setting.setOnClickListener(this);
		llyt_signin.setOnClickListener(this);
		
		swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
	                android.R.color.holo_red_light, android.R.color.holo_orange_light,
	                android.R.color.holo_green_light);
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
            	getUserInfo();
            }
        });
	}

	/**
	 * 获取用户信息
	 */
	private void getUserInfo(){
		// 611 is both the request code and the responseCode that onComplete switches on to parse
		// UserInfoEntity.
		ApiHelper.getData(getActivity(), 611, null, listener);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Undoes the registerReceiver in onCreate; leaving it registered would leak the receiver
		// past this fragment.
		getActivity().unregisterReceiver(receiver);
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Any exception from the refresh is printed and ignored, so onResume never fails because
		// of it.
		try{
			updateMessageTip();
			getUserInfo();
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	
	@Override
	public void onStart() {
		super.onStart();
	}

	/** 背景图在缓存目录中的路径 */
	private String getBgPath(){
		// The file is per user inside the app cache directory; for example, user id 42 gives
		// "<cache>/42_0loginHeaderBGPath.png".
		return mmactivity.getCacheDir().getPath()+"/"+LoginFetcher.getUserId()+ "_0loginHeaderBGPath.png";
	}

	private void initData() {
		mLoginFetcher = new LoginFetcher(mmactivity);
		// Must run before updateUserBgAndFace, which uses imageLoader and options.
		initImageLoader();
		if(LoginFetcher.isLogin()){
			updateUserBgAndFace();
		}else{
			setUnLoginInfo();
		}
		updateMessageTip();
	}

	/**更新消息条数**/
	private void updateMessageTip() {
		if(!LoginFetcher.isLogin()){
			tv_message_count.setVisibility(View.INVISIBLE);
			return;
		}
		// sharedPreferences is reloaded here if it is null, since this method can also be reached
		// from receiver and listener callbacks.
		if(sharedPreferences==null)
			sharedPreferences = mmactivity.getSharedPreferences("message_count", Context.MODE_PRIVATE);
		int messageCount = sharedPreferences.getInt("message_count_total", 0);
		int visiableVal = (messageCount > 0 ? View.VISIBLE : View.INVISIBLE);
		tv_message_count.setVisibility(visiableVal);

		// At zero the badge is hidden and its old text is left as it is.
		if (messageCount == 0) {
			return;
		}
		// Counts above 99 are capped for display; for example, 150 shows "99+" and 7 shows "7".
		String txtMsgTotal = (messageCount > 99 ? "99+" : "" + messageCount);
		tv_message_count.setText(txtMsgTotal);
	}

	/**设置为未登陆状态**/
	private void setUnLoginInfo(){
		tv_user_name.setText("点击登录");
		iv_head.setImageResource(R.drawable.ic_personal_center_head);
		rlyt_head.setBackgroundResource(R.drawable.bg_personal_center_top);
		tv_message_count.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * 更新用户背景和头像
	 */
	private void updateUserBgAndFace() {
		updateUserBg();
		DataKeeperForUser dk=new DataKeeperForUser(mmactivity);
		tv_user_name.setText(LoginFetcher.getUsername());
		// The query suffix is part of the URL, and ImageLoader caches by URL, so each distinct
		// suffix is loaded as a separate image.
		imageLoader.displayImage(dk.getUser().photoUrl + "?" + Utils.getFaceTime(mmactivity), iv_head, options);
	}

	@SuppressWarnings("deprecation")
	private void updateUserBg(){
		bgPicPath = getBgPath();
		// decodeFile returns null when the file is missing or cannot be decoded; both cases fall
		// back to the default background.
		Bitmap bmBG = BitmapFactory.decodeFile(bgPicPath);
		if (bmBG != null) {
			// getResources needs the fragment to be attached, so a decoded bitmap is dropped when
			// it is not.
			if (isAdded()) {
				BitmapDrawable bgDrawable = new BitmapDrawable(getResources(), bmBG);
				if (Build.VERSION.SDK_INT >= 16) {
					rlyt_head.setBackground(bgDrawable);
				} else {
					rlyt_head.setBackgroundDrawable(bgDrawable);
				}
			}
		} else {
			rlyt_head.setBackgroundResource(R.drawable.bg_personal_center_top);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_head://更改用户头像
				// 12321 must match the avatar case in onActivityResult.
				if(LoginFetcher.isLogin())
					UIHelper.showPictureChooseAvtivity(mmactivity, 12321, PersonalCenterFragment.class.getSimpleName());
				else
					UIHelper.actionEnterLogin(mmactivity);
				break;
			case R.id.llyt_zxb:
				if(!LoginFetcher.isLogin()){
					UIHelper.actionEnterLogin(mmactivity);
					return;
				}
				UIHelper.showMyGroup(mmactivity);
				break;
			case R.id.rlyt_head://背景图片
				// 11011 must match the background case in onActivityResult. When logged out, a tap
				// here does nothing instead of opening login.
				if(LoginFetcher.isLogin())
					UIHelper.showPictureChooseAvtivity(mmactivity, 11011, PersonalCenterFragment.class.getSimpleName());
				break;
			case R.id.llyt_signin: //用户签到
				if(!LoginFetcher.isLogin()){
					UIHelper.actionEnterLogin(mmactivity);
					return;
				}
				// 610 is both the sign-in request code and the responseCode handled in onComplete.
				ApiHelper.getData(getActivity(), 610, null, listener);
				break;
			case R.id.iv_setting://设置
				UIHelper.actionEnterSetting(mmactivity);
				break;
			case R.id.tv_user_name://登陆
				if(!LoginFetcher.isLogin()){
					UIHelper.actionEnterLogin(mmactivity);
				}
				break;
			case R.id.llyt_apply: //我的报名
				if(!LoginFetcher.isLogin()){
					UIHelper.actionEnterLogin(mmactivity);
					return;
				}
				UIHelper.showEnrollmentActivity(mmactivity);
				break;
			case R.id.llyt_bill:
				if(!LoginFetcher.isLogin()){
					UIHelper.actionEnterLogin(mmactivity);
					return;
				}
				UIHelper.showAccountPersonal(mmactivity);
				break;
			case R.id.llyt_collect: //我的收藏
				if(!LoginFetcher.isLogin()){
					UIHelper.actionEnterLogin(mmactivity);
					return;
				}
				UIHelper.actionEnterFavorites(mmactivity, 0);
				break;
			case R.id.llyt_change:
				if(!LoginFetcher.isLogin()){
					UIHelper.actionEnterLogin(mmactivity);
					return;
				}
				UIHelper.showChangeAccounts(mmactivity);
				break;
			case R.id.llyt_reply:
				if(!LoginFetcher.isLogin()){
					UIHelper.actionEnterLogin(mmactivity);
					return;
				}
				UIHelper.showReplyGroupActivity(mmactivity);
				break;
			case R.id.llyt_friends:
				if(!LoginFetcher.isLogin()){
					UIHelper.actionEnterLogin(mmactivity);
					return;
				}
				UIHelper.showFriendActivity(mmactivity,LoginFetcher.getUserId(), 1);
				break;
			case R.id.llyt_message:
				if(!LoginFetcher.isLogin()){
					UIHelper.actionEnterLogin(mmactivity);
					return;
				}
				UIHelper.showMessageActivity(mmactivity);
				break;
		}
	}

	/**
	 * This single listener serves both the sign-in (610) and user-info (611) requests, dispatched
	 * by responseCode.
	 */
	RequestListener listener = new RequestListener() {

		@Override
		public void onException(BaseException exception, int responseCode) {
			UIHelper.showToastShort(PersonalCenterFragment.this.getActivity(), "签到失败，请重试");
		}

		@Override
		public void onComplete(String content, int responseCode) {
			switch (responseCode) {
				case 610:
					try {
						Gson gson = new Gson();
						Type type = new TypeToken<UserSignInEntity>() {
						}.getType();
						UserSignInEntity entity = gson.fromJson(content, type);
						// 200 means newly signed in and 201 means already signed in; both show the
						// month's count. 500 resets the button, and any other status leaves the UI
						// unchanged.
						if (entity.status == 200) {//签到成功
							UIHelper.showSignDialogActivity(mmactivity);
							alreadySignIn(entity.monthCheckinCount);
						}else if(entity.status==201){//已经签到
							alreadySignIn(entity.monthCheckinCount);
							UIHelper.makeText(getActivity(), entity.msg);
						}else if(entity.status==500){//系统错误
							UIHelper.makeText(getActivity(), entity.msg);
							notSignIn();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 611://用户Info
					try {
						Gson gson = new Gson();
						Type type = new TypeToken<UserInfoEntity>() {
						}.getType();
						UserInfoEntity entity = gson.fromJson(content, type);
						if (entity.status == 200) {

							if (entity.isCheckin) {
								alreadySignIn(entity.monthCheckinCount);
							}
							else {
								notSignIn();
							}

						}else{
							notSignIn();
						}
						// Stops the pull-to-refresh spinner started by onRefresh.
						swipeRefreshLayout.setRefreshing(false);

					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
			}

		}

		@Override
		public void onCache(String content, int responseCode) {

		}

		@Override
		public void onCancel() {

		}
	};

	private UserFetcher.OnUploadFaceListener uploadFaceListener = new UserFetcher.OnUploadFaceListener(){

		@Override
		public void onSuccess(String photoUrl) {
			//记录头像更新时间
			SharedPreferences sharedPreferences = mmactivity.getSharedPreferences("message_count",Context.MODE_PRIVATE);
			// The upload time is saved before the image reload, so the URL suffix is built after
			// this write.
			sharedPreferences.edit().putLong("face_time", System.currentTimeMillis()).commit();
			imageLoader.displayImage(photoUrl + "?" + Utils.getFaceTime(mmactivity), iv_head, options);
			((HomeActivity)getActivity()).stopProgressDialog();
			UIHelper.showToastShort(mmactivity, "更换头像成功");
		}

		@Override
		public void onFailed() {
			((HomeActivity)getActivity()).stopProgressDialog();
			UIHelper.showToastShort(mmactivity, "更换头像失败");
		}
	};

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if("action_decration_login".equals(action)){//处理登陆
				tv_message_count.setVisibility(view.INVISIBLE);
				updateUserBgAndFace();
				// The fresh unread counts arrive in messageUnReadCountListner, which stores them
				// and then redraws the badge.
				messageFetcher.getMessageUnReadCount(messageUnReadCountListner);
			}else if("action_decration_logout".equals(action)){//处理登出
				tv_message_count.setVisibility(view.INVISIBLE);
				setUnLoginInfo();
			}
		}
	};

	private void alreadySignIn(int day){
		try {
			imgv_signin_image.setBackgroundResource(R.drawable.ic_already_signin);
			// A positive day count shows as, for example, "5天"; zero or a negative count shows the
			// generic text.
			if (day>0) {
				tv_sign_txt.setText(day + "天");
			} else {
				tv_sign_txt.setText("已签到");
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	private void notSignIn(){
		try{
			imgv_signin_image.setBackgroundResource(R.drawable.ic_signin);
			tv_sign_txt.setText("签到");
		}catch(Exception e){
		}
	}

	@Override
	public void onTurn() {
		Logger.lv(" >> onTurn ");

	}
	
	private MessageFetcherV2 messageFetcher;
	private MessageFetcherV2.OnMessageUnReadCountListner messageUnReadCountListner = new MessageFetcherV2.OnMessageUnReadCountListner(){
		@Override
		public void onSuccess(UnReadCountEntity unReadCountEntity) {
			Log.i("个人中心消息","关注的消息:"+ unReadCountEntity.followedUserMessageCount);
			Log.i("个人中心消息", "装修吧的消息:" + unReadCountEntity.myGroupMessageCount);
			Log.i("个人中心消息", "悄悄话的消息:" + unReadCountEntity.privateMessageCount);
			// The counts are saved first so that updateMessageTip can read them back. On failure
			// nothing is saved and the badge keeps its previous value.
			DataKeeperForUser.saveMessageInfo(mmactivity,unReadCountEntity);

			updateMessageTip();
		}

        @Override
        public void onFailed() {

        }
    };
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// When the result is not OK, for example after a cancelled pick, data may carry no path,
		// so return early.
		if (resultCode != getActivity().RESULT_OK)
			return;

		String path;
		switch (requestCode) {
		case 11011:
			path = data.getStringExtra("path");
			Log.i("imagepath", "bgPath:"+path);
			//保存到私有目录
			try {
				// The chosen image is copied into the per-user cache path, which is the file that
				// updateUserBg reads afterwards.
				File bgPicFile = new File(getBgPath());
				if(!bgPicFile.exists())
					bgPicFile.createNewFile();
				
				File chooseBgFile = new File(path);
				BufferedInputStream in = new BufferedInputStream(new FileInputStream(chooseBgFile));
				BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(bgPicFile));
				
				// The copy uses a 1024-byte buffer and writes only the len bytes read each time;
				// read returns -1 at end of file.
				byte[] buffer = new byte[1024];
				int len;
				while((len=in.read(buffer))!=-1){
					out.write(buffer, 0, len);
				}
				in.close();
				out.close();
				updateUserBg();
				UIHelper.showToastShort(mmactivity, "更换背景成功");
			} catch (IOException e) {
				e.printStackTrace();
				UIHelper.showToastShort(mmactivity, "更换背景失败");
			}
			break;
		case 12321:
			path = data.getStringExtra("path");
			Log.i("imagepath", "path:"+path);
			UserFetcher userFetcher = new UserFetcher(mmactivity);
			((HomeActivity)getActivity()).startProgressDialog("正在上传头像");
			// The file contents are turned into a string by Utils.FileToString and then
			// URL-encoded before upload.
			userFetcher.uploadUserFace(URLEncoder.encode(Utils.FileToString(path)), uploadFaceListener);
			break;
		}
	}

	private void initImageLoader() {
		imageLoader = ImageLoader.getInstance();
		// RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888. The default head image is
		// shown both for an empty URI and on failure.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.bg_default_head_portrait_boy)
				.showImageOnFail(R.drawable.bg_default_head_portrait_boy)
				.cacheInMemory(true)
				.cacheOnDisc(true).resetViewBeforeLoading(false)
				.considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}
}
