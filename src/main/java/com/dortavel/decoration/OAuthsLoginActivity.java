/*
 * Signs a user in through WeChat, QQ or Sina Weibo and then logs into the app's own server with
 * the identity those platforms return. InitData picks the flow from the launch extras. Each flow
 * stores an id in the static OpenId and a nickname in UserName, then calls oAuthsLogin. Background
 * threads and SDK callbacks report back through handler: what 0 logs in, what 1 shows a failure
 * and closes. requestListener handles the server's login (task 608) and register (task 609)
 * replies, saves the user, and ends with RESULT_OK on success.
 */
package com.dortavel.decoration;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.dortavel.decoration.domain.UserItem;
import com.dortavel.decoration.entity.LoginEntity;
import com.dortavel.decoration.entity.RegisterEntity;
import com.dortavel.decoration.fetcher.LoginFetcher;
import com.dortavel.decoration.fragment.PersonalCenterFragment;
import com.dortavel.decoration.httpnew.ApiHelper;
import com.dortavel.decoration.sina.User;
import com.dortavel.decoration.sina.UsersAPI;
import com.dortavel.decoration.util.Logger;
import com.dortavel.decoration.util.UIHelper;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.garnevex.http.exception.BaseException;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * QQ、微信、新浪、登陆
 */
public class OAuthsLoginActivity extends BaseActivity {
	/**
	 * The wait dialog in front of each server request. requestListener calls isShowing on it
	 * without a null check, so every path that sends a request first assigns it here.
	 */
	protected ProgressDialog myDialog = null;
	/**
	 * Picks the login button's action: true sends task 608 (login), false sends task 609 (register
	 * with the typed nickname).
	 */
	public Boolean isLogin = true;
	private TextView imgbtn_back;
	private TextView tv_title, tv_message, tv_now_account;
	private EditText et_nickname;
	private ImageButton imgbtn_clear;
	private Button btn_login;
	protected String UserName;
	private IWXAPI api;

	/**
	 * Static, so it is shared by every instance and by the static initOpenidAndToken. It holds the
	 * WeChat unionid, the QQ openid or the Weibo uid, and is sent to the server as openId.
	 */
	private static String OpenId;

	/**
	 * Created again on each InitData. doQQLogin checks this object's isSessionValid, while login
	 * and logout go through mTencent.
	 */
	public static QQAuth mQQAuth;
	private static Tencent mTencent;
	private UserInfo mInfo;

	/**
	 * Set by AuthListener.onComplete from the Weibo auth bundle and read by updateSinaInfo in the
	 * same call chain.
	 */
	private static Oauth2AccessToken mAccessToken;
	private AuthInfo mAuthInfo;
	private SsoHandler mSsoHandler;
	private UsersAPI mUsersAPI;
	private AuthListener mLoginListener = new AuthListener();
	private LogOutRequestListener mLogoutListener = new LogOutRequestListener();
	@SuppressWarnings("unused")
	private static String token;
	@SuppressWarnings("unused")
	private static String expires;
	/**
	 * Becomes non-empty only when the activity is launched with a "token" extra. That value is
	 * then traded for an access token in GetAccessToken.
	 */
	private String weixintoken = "";
	/** 微信 */
	private static final int WECHAT = 1;
	/** 新浪 */
	private static final int SINA = 2;
	/** QQ */
	private static final int QQ = 4;
	/** 是哪家的登陆 */
	private int OAuthServer;
	/**
	 * Saves the signed-in UserItem after a successful 608 reply.
	 */
	public LoginFetcher mLoginFetcher = null;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_oauths_login);

		// InitUI must run first, because InitData can start a flow that writes to tv_title,
		// et_nickname and tv_message.
		InitUI();
		InitData();
		

	}
	
	@SuppressWarnings("deprecation")
	private void InitUI() {
		this.imgbtn_back = (TextView) this.findViewById(R.id.back_home_btn);
		this.tv_title = (TextView) this.findViewById(R.id.top_title);
		this.et_nickname = (EditText) this.findViewById(R.id.et_nickname);
		this.imgbtn_clear = (ImageButton) this.findViewById(R.id.imgbtn_clear);
		this.tv_message = (TextView) this.findViewById(R.id.tv_message);
		this.tv_now_account = (TextView) this.findViewById(R.id.tv_now_account);
		this.btn_login = (Button) this.findViewById(R.id.btn_login);

		et_nickname.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// The clear button is visible only while the nickname field holds text.
				if (s.length() > 0) {
					imgbtn_clear.setVisibility(View.VISIBLE);
				} else {
					imgbtn_clear.setVisibility(View.GONE);
				}
			}
		});
		// The nickname is read-only until a server login fails. Then the 608 failure branch makes
		// it editable and enables btn_login.
		et_nickname.setFocusable(false);
		et_nickname.setFocusableInTouchMode(false);
		
		btn_login.setEnabled(false);

		btn_login.setOnClickListener(onClickListener);
		imgbtn_back.setOnClickListener(onClickListener);
		imgbtn_clear.setOnClickListener(onClickListener);
		tv_now_account.setOnClickListener(onClickListener);

	}

	/**
	 * 初始化数据
	 */
	private void InitData() {
		// These SDK objects are created before the extras are read, because every branch below
		// uses one of them right away.
		mLoginFetcher = new LoginFetcher(this);
		tv_title.setText(R.string.login);
		// 初始化微信
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		// 将应用的appId注册到微信
		api.registerApp("YOUR_WECHAT_APP_ID");

		// 创建QQAuth对象
		mQQAuth = QQAuth.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());

		// 新浪微博SDK相关参数初始化
		mAuthInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY",
				"https://api.weibo.com/oauth2/default.html",
				"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
		// Needed by both doSinaLogin and onActivityResult, which passes the Weibo SSO result back
		// to this handler.
		mSsoHandler = new SsoHandler(OAuthsLoginActivity.this, mAuthInfo);

		// With no extras, no flow starts and the screen stays on its blank, disabled form.
		if (this.getIntent().getExtras() != null) {
			if (this.getIntent().getExtras().getString("token") != null) {
				Log.e("weixintoken:",
						"weixintoken:"
								+ this.getIntent().getExtras()
										.getString("token"));
				// A "token" extra always means the WeChat code exchange, whatever OAuthServer
				// says, so the type is forced to WECHAT here.
				OAuthServer = WECHAT;
				weixintoken = this.getIntent().getExtras().getString("token");
				if (!weixintoken.equals("")) {
					myDialog = ProgressDialog.show(OAuthsLoginActivity.this,
							"", "请稍等...", true);

					// Closing this dialog, including the dismiss in requestListener after a reply,
					// calls ApiHelper.cancle for task 608.
					myDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialog) {
							ApiHelper.cancle(608);
						}
					});
					// Runs on its own thread. The result comes back to the main thread only
					// through handler messages 0 or 1.
					GetAccessToken(weixintoken);
				} else {
					UIHelper.makeText(OAuthsLoginActivity.this, "微信授权失败");
					finish();
				}
			} else {
				// Values 1, 2 and 4 match the constants above. Any other value matches no case, so
				// nothing is started.
				OAuthServer = this.getIntent().getExtras().getInt("OAuthServer");

				switch (OAuthServer) {
				case WECHAT:
					// Sends the WeChat authorization request, then closes this screen at once with
					// RESULT_OK. This instance does not wait for the WeChat reply.
					SendAuth.Req req = new SendAuth.Req();
					req.scope = "snsapi_userinfo";
					req.state = "none";
					api.sendReq(req);
					Intent intent = new Intent();
					setResult(RESULT_OK, intent);
					finish();
					break;
				case QQ:
					// QQ登录，获取openid和access_token
					doQQLogin();
					break;
				case SINA:
					// 新浪微博登录
					doSinaLogin();
					break;
				}

			}
		}
	}

	/**
	 * 点击事件
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@SuppressWarnings("deprecation")
		@Override
		public void onClick(View v) {
			// Each case is wrapped in its own block so the listeners can keep local names apart.
			switch (v.getId()) {
			// 返回
			case R.id.back_home_btn: {
				finish();
			}
				break;

			// 清除
			case R.id.imgbtn_clear: {
				et_nickname.setText("");
			}
				break;

			// 提交绑定账号
			case R.id.tv_now_account: {
				// Opens the bind-account screen with the current provider type and id. OpenId may
				// still be null if the provider flow has not finished.
				UIHelper.showBindingAccountLoginActivity(
						OAuthsLoginActivity.this, OAuthServer, OpenId);
			}
				break;
				
			// 登录
			case R.id.btn_login: {
				tv_message.setText("");
				// The length check uses the trimmed text, but UserName keeps the untrimmed text.
				// For example, "  ab  " passes as 2 characters and is sent with its spaces.
				String nicknameString = et_nickname.getText().toString().trim();
				if (nicknameString.length() >= 2
						&& nicknameString.length() <= 24) {
					// Both branches show a cancelable dialog. Its dismiss listener cancels the
					// matching task id: 609 for register, 608 for login.
					if (!isLogin) {
						myDialog = ProgressDialog.show(OAuthsLoginActivity.this,
								"", "请稍等...", true);
						myDialog.setCancelable(true);
						myDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
							@Override
							public void onDismiss(DialogInterface dialog) {
								ApiHelper.cancle(609);
							}
						});
						UserName = et_nickname.getText().toString();
						oAuthsRegister();
					} else {
						myDialog = ProgressDialog.show(OAuthsLoginActivity.this,
								"", "请稍等...", true);
						myDialog.setCancelable(true);
						myDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
							@Override
							public void onDismiss(DialogInterface dialog) {
								ApiHelper.cancle(608);
							}
						});
						UserName = et_nickname.getText().toString();
						oAuthsLogin();

					}

				} else {
					UIHelper.makeText(OAuthsLoginActivity.this, "用户昵称长度不对");
				}

			}
				break;
			}
		}
	};

	/**
	 * 第三方登陆
	 */
	private void oAuthsLogin() {
		// Sends only the provider id and type. The server matches the user by openId, and the
		// nickname is not sent.
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("openId", OpenId);
		params.put("oAuthServer", OAuthServer);
		Log.e("OAuthsLoginActivity oAuthsLogin :", "openid:" + OpenId
				+ " OAuthServer:" + OAuthServer);
		ApiHelper.getData(getApplicationContext(),
				608, params, requestListener, false);
	}

	/**
	 * 第三方注册
	 */
	private void oAuthsRegister() {
		// Registration adds the nickname to the same openId and oAuthServer pair, so a later 608
		// login finds the new account.
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("userName", UserName);
		params.put("openId", OpenId);
		params.put("oAuthServer", OAuthServer);
		Log.e("OAuthsLoginActivity oAuthsRegister :", "UserName:" + UserName
				+ "openid:" + OpenId + " OAuthServer:" + OAuthServer);
		ApiHelper.getData(getApplicationContext(),
				609, params, requestListener, false);
	}

	/**
	 * Created on the main thread, so its messages are handled on the UI thread. That lets the
	 * WeChat threads and SDK callbacks update views through it.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Only what is read here. The obj set by senders is ignored.
			switch (msg.what) {
			// Sent by GetUserName once the WeChat nickname is known. It shows the name, then logs
			// in.
			case 0:
				et_nickname.setText(UserName);
				tv_message.setText("您将使用" + UserName + "用户名登录装修宝典");
				// 请稍等等获取到头像和账号昵称后登陆
				oAuthsLogin();
				break;
			// The common failure path for every flow: it shows a toast and closes the activity
			// without a result.
			case 1:
				UIHelper.makeText(getApplicationContext(), "获取授权失败，请重新获取");
				finish();
			}
		}
	};

	/**
	 * 以微信授权码获取用户 token
	 * 
	 * @param code
	 *            微信授权码
	 */
	private void GetAccessToken(final String code) {
		// Network calls cannot run on the main thread, so the code exchange runs on a new thread.
		new Thread() {
			public void run() {
				HttpClient client = new DefaultHttpClient();
				// Exchanges the WeChat authorization code for an access token with grant_type
				// authorization_code.
				String uri = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=YOUR_WECHAT_APP_ID&secret=YOUR_WECHAT_APP_SECRET&code="
						+ code + "&grant_type=authorization_code";
				HttpGet get = new HttpGet(uri);
				get.addHeader("Content-Type", "text/html;charset=UTF-8");

				try {

					HttpResponse resp = client.execute(get);

					HttpEntity entity = resp.getEntity();

					String resText = EntityUtils.toString(entity);

					JSONObject jsonObj = new JSONObject(resText);

					// A reply with no access_token is treated as a failed grant and reported as
					// message 1.
					if (jsonObj.has("access_token")) {
						token = jsonObj.getString("access_token");// 授权令牌
						expires = jsonObj.getString("expires_in");// 该access_token的有效期
						String openId = jsonObj.getString("openid");// 授权用户唯一身份
						// The server receives the unionid as OpenId, while the per-app openid is
						// used only for the userinfo request below.
						OpenId = jsonObj.getString("unionid");

						// 微信access_token 和OpenId
						GetUserName(token, openId);

					} else {
						handler.sendEmptyMessage(1);
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(1);
				} finally {
					// Shuts down the per-request client whether the request succeeded or failed.
					client.getConnectionManager().shutdown();
				}
			}

		}.start();

	}

	/**
	 * 微信、获取用户名称
	 * 
	 * @param access_token
	 *            微信token
	 * @param openId
	 *            微信openId
	 */
	protected void GetUserName(final String access_token, final String openId) {
		// Also runs on its own thread, started from the GetAccessToken thread once it has the
		// token.
		new Thread() {
			public void run() {
				HttpClient client = new DefaultHttpClient();
				String uri = "https://api.weixin.qq.com/sns/userinfo?access_token="
						+ access_token + "&openid=" + openId;
				HttpGet get = new HttpGet(uri);
				try {

					HttpResponse resp = client.execute(get);

					HttpEntity entity = resp.getEntity();

					String resText = EntityUtils.toString(entity);
					JSONObject userObject = new JSONObject(resText);
					if (userObject.has("nickname")) {
						// Reads the nickname's characters as ISO-8859-1 bytes, then decodes those
						// bytes as UTF-8 before storing the result.
						UserName = new String(userObject.getString("nickname")
								.getBytes("iso-8859-1"), "utf-8");// 昵称

						Message msg = new Message();
						msg.what = 0;
						msg.obj = UserName;
						handler.sendMessage(msg);
					} else {
						Message msg = new Message();
						msg.what = 1;
						msg.obj = UserName;
						handler.sendMessage(msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
					// Any network or JSON error here ends the login through message 1.
					Message msg = new Message();
					msg.what = 1;
					msg.obj = UserName;
					handler.sendMessage(msg);
				} finally {
					client.getConnectionManager().shutdown();
				}
			}
		}.start();

	}

	/**
	 * QQ登陆
	 */
	private void doQQLogin() {
		// 判断 session 是否有效，没有授权进行授权
		if (!mQQAuth.isSessionValid()) {

			// BaseUiListener already handles error (message 1) and cancel (finish), so this only
			// adds the success step.
			IUiListener listener = new BaseUiListener() {
				@Override
				protected void doComplete(Object response) {

					// The dialog is shown before the response is parsed, so requestListener has a
					// non-null myDialog when the 608 reply arrives.
					myDialog = ProgressDialog.show(OAuthsLoginActivity.this,
							"", "请稍等...", true);

					myDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialog) {
							ApiHelper.cancle(608);
						}
					});

					// 获取openId
					JSONObject json = (JSONObject) response;
					// If openid is missing, OpenId keeps its earlier value, and initOpenidAndToken
					// below fails quietly on the same key.
					if (json.has("openid")) {
						try {
							OpenId = json.getString("openid");
							Log.e("doQQLogin", "openid:" + OpenId);

						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
					// Must run before updateQQInfo, because that method needs mTencent to hold the
					// token and openid to pass isSessionValid.
					initOpenidAndToken(json);
					updateQQInfo();
					if (mQQAuth != null)
						;
				}
			};
			mTencent.login(this, "all", listener);

		} else {
			// A session that is already valid is logged out, and the login is tried again so that
			// new credentials are fetched.
			mTencent.logout(this);
			doQQLogin();

		}
	}

	/**
	 * Static because it uses only the static fields. Any JSON error, such as a missing key, is
	 * swallowed, and mTencent is left unchanged.
	 */
	public static void initOpenidAndToken(JSONObject jsonObject) {
		try {
			token = jsonObject.getString("access_token");
			expires = jsonObject.getString("expires_in");
			OpenId = jsonObject.getString("openid");
			Log.e("OAuthsLoginActivity initOpenidAndToken", "expires:"
					+ expires + "openId:" + OpenId);
			// The credentials are pushed to mTencent only when all three values are non-empty.
			if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires)
					&& !TextUtils.isEmpty(OpenId)) {
				mTencent.setAccessToken(token, expires);
				mTencent.setOpenId(OpenId);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 获取QQ帐号的用户信息
	 */
	private void updateQQInfo() {
		// If mTencent has no valid session, the call only logs, and no message is sent.
		if (mTencent != null && mTencent.isSessionValid()) {
			IUiListener listener = new IUiListener() {

				@Override
				public void onError(UiError e) {

					Message msg = new Message();
					msg.what = 1;
					msg.obj = UserName;
					handler.sendMessage(msg);

				}


				@Override
				@SuppressWarnings("deprecation")
				public void onComplete(final Object response) {
					JSONObject json = (JSONObject) response;
					if (json.has("nickname")) {
						try {
							// This callback updates the views directly and calls oAuthsLogin
							// itself, unlike the WeChat path, which goes through handler. A
							// response without a nickname does nothing.
							UserName = json.getString("nickname");
							et_nickname.setText(UserName);
							tv_message.setText("您将使用" + UserName
									+ "用户名登录装修宝典");
							oAuthsLogin();
						} catch (JSONException e) {
							e.printStackTrace();
							Message msg = new Message();
							msg.what = 1;
							msg.obj = UserName;
							handler.sendMessage(msg);
						}

					}
					
				}

				@Override
				public void onCancel() {
					Message msg = new Message();
					msg.what = 1;
					msg.obj = UserName;
					handler.sendMessage(msg);
				}
			};
			// Builds the profile request from the token that initOpenidAndToken set on mTencent.
			mInfo = new UserInfo(this, mTencent.getQQToken());
			mInfo.getUserInfo(listener);

		} else {
			Log.e("updateUserInfo", String.valueOf("未登录"));
		}
	}

	/**
	 * 新浪微博登陆
	 */
	private void doSinaLogin() {
		// ///////////////////////新浪微博SNS登录调用回调////////////////////////////
		mSsoHandler.authorize(new AuthListener());
	}

	/**
	 * Receives the Weibo users/show reply started in updateSinaInfo.
	 */
	private RequestListener mListener = new RequestListener() {

		@Override
		public void onComplete(String response) {
			// An empty response is ignored. An unparsable one is only logged, and the screen stays
			// as it is.
			if (!TextUtils.isEmpty(response)) {
				Log.e("UserInfo", response);
				User user = User.parse(response);
				if (user != null) {
					// Takes the Weibo user id as OpenId, replacing the uid string set in
					// updateSinaInfo, and the screen name as UserName.
					OpenId = user.id;
					UserName = user.screen_name;

					et_nickname.setText(UserName);
					tv_message.setText("您将使用" + user.screen_name + "用户名登录装修宝典");
					// 请稍等等获取到头像和账号昵称后登陆
					oAuthsLogin();

				} else {
					Log.e("UserInfo", response);
				}
			}
		}

		// A profile request error shows a toast and closes at once, without message 1.
		@Override
		public void onWeiboException(WeiboException e) {
			Log.e("onError:", "code:" + e.getMessage());
			UIHelper.makeText(OAuthsLoginActivity.this, "第三方平台获取信息错误");
			finish();

		}
	};

	/**
	 * 新浪微博、获取用户信息
	 * 
	 * @param values
	 *            新浪回调值
	 */
	private void updateSinaInfo(Bundle values) {
		// Only a parsed, valid token leads to the profile request. Otherwise the returned code is
		// just logged.
		if (mAccessToken != null && mAccessToken.isSessionValid()) {

			SimpleDateFormat format = new SimpleDateFormat(
					"yyyy/MM/dd HH:mm:ss");
			// getExpiresTime is in milliseconds since the epoch, so it can be passed straight to
			// Date for the log line.
			String date = format.format(new Date(mAccessToken.getExpiresTime()));
			Log.e("date", date);
			Log.e("openId", mAccessToken.getUid());

			token = mAccessToken.getToken();
			// Stores the same millisecond value as a decimal string.
			expires = String.valueOf(mAccessToken.getExpiresTime());
			OpenId = mAccessToken.getUid();
			mUsersAPI = new UsersAPI(this, "YOUR_WEIBO_APP_KEY", mAccessToken);
			// The uid must be numeric. parseLong throws NumberFormatException for any other value.
			long uid = Long.parseLong(mAccessToken.getUid());
			mUsersAPI.show(uid, mListener);

		} else {
			String code = values.getString("code");
			Log.e("code", String.valueOf(code));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A RESULT_OK for request code 2 closes this screen with RESULT_OK too. Every other result
		// goes to the Weibo SSO handler.
		if (requestCode == 2
				&& resultCode == RESULT_OK) {
			Log.e("OAuthsLoginActivity", "onActivityResult");

			Intent intent = new Intent();
			setResult(RESULT_OK, intent);
			finish();

		} else {
			Log.e("onActivityResult", String.valueOf(data));
			if (mSsoHandler != null)
				// 把授权结果交给新浪微博SDK处理
				mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}

	}

	/**
	 * 功能： OAuth二次封装
	 * 
	 */
	private class BaseUiListener implements IUiListener {
		/**
		 * Sends every QQ success to doComplete so that subclasses override only that step.
		 */
		@Override
		public void onComplete(Object response) {
			doComplete(response);
		}

		/**
		 * Does nothing by default. The listener in doQQLogin supplies the real handling.
		 */
		protected void doComplete(Object values) {
		}

		@Override
		public void onError(UiError e) {
			Log.e("onError:", "code:" + e.errorCode + ", msg:" + e.errorMessage
					+ ", detail:" + e.errorDetail);

			// The error is logged and then routed into the common failure path, message 1.
			Message msg = new Message();
			msg.what = 1;
			msg.obj = UserName;
			handler.sendMessage(msg);

		}

		@Override
		public void onCancel() {
			Log.e("onCancel", "onCancel");
			finish();
		}
	}

	/**
	 * Parses the Weibo OAuth bundle into mAccessToken before updateSinaInfo reads it.
	 */
	private class AuthListener implements WeiboAuthListener {

		@Override
		public void onComplete(Bundle values) {
			// 从 Bundle 中解析 Token
			mAccessToken = Oauth2AccessToken.parseAccessToken(values);
			// Shown before the profile request so that the later 608 reply has a dialog to
			// dismiss.
			myDialog = ProgressDialog.show(OAuthsLoginActivity.this, "",
					"请稍等...", true);

			myDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					ApiHelper.cancle(608);
				}
			});
			updateSinaInfo(values);

		}

		@Override
		public void onCancel() {
			Log.e("onCancel", "onCancel");
			finish();
		}

		@Override
		public void onWeiboException(WeiboException e) {
			Log.e("onError:", "code:" + e.getMessage());

			Message msg = new Message();
			msg.what = 1;
			msg.obj = UserName;
			handler.sendMessage(msg);

		}



	}

	/**
	 * Reads the result field of a reply. A "true" value changes nothing, and a JSON error is only
	 * printed.
	 */
	private class LogOutRequestListener implements RequestListener {
		@Override
		public void onComplete(String response) {
			if (!TextUtils.isEmpty(response)) {
				try {
					JSONObject obj = new JSONObject(response);
					String value = obj.getString("result");
					if ("true".equalsIgnoreCase(value)) {

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}

		@Override
		public void onWeiboException(WeiboException e) {
			Log.e("onError:", "code:" + e.getMessage());
		}

	}

	/**
	 * 用户请求接口返回数据
	 */
	private com.garnevex.http.async.RequestListener requestListener = new com.garnevex.http.async.RequestListener() {
		// Any request failure dismisses the dialog, then sends message 1, which shows a toast and
		// finishes.
		@Override
		public void onException(BaseException exception, int taskId) {
			if (myDialog.isShowing()) {
				myDialog.dismiss();
			}
			Log.v("OAuthsLoginActivity", exception.getMessage());

			Message msg = new Message();
			msg.what = 1;
			msg.obj = UserName;
			handler.sendMessage(msg);
		}

		@Override
		public void onComplete(String jsonData, int taskId) {
			Log.e("OAuthsLoginActivityonComplete", jsonData);
			// The task ids match the ones passed to ApiHelper.getData: 608 for login, 609 for
			// register.
			switch (taskId) {
			case 608:

				if (myDialog.isShowing()) {
					myDialog.dismiss();
				}
				// 请求成功 status 200;
				Gson myGson = new Gson();
				Logger.v("@@@@ 登录 ： " + jsonData);
				Type jsonType = new TypeToken<LoginEntity>() {
				}.getType();

				// The login reply is mapped onto LoginEntity. Status 200 means success.
				final LoginEntity jr = ((LoginEntity) myGson.fromJson(jsonData,
						jsonType));
				// On success, isFirstLogin is set so the personal center refreshes, and the user
				// is saved with userType equal to the provider constant (1, 2 or 4) and this
				// OpenId.
				if (jr.status == 200) {
					// 登录的同事个人中心的界面要跟着变化
					PersonalCenterFragment.isFirstLogin = true;
					et_nickname.getText().toString();

					UserItem userItem = new UserItem();
					userItem.userName = jr.userName;
					userItem.userId = jr.userId;
					userItem.photoUrl = jr.userface;
					userItem.sessionId = jr.sessionId;
					userItem.currLogin = true;
					userItem.userType = OAuthServer;
					userItem.openId = OpenId;

					mLoginFetcher.saveLoginUser(userItem);

					Intent i = new Intent();
					setResult(RESULT_OK, i);
					finish();
					UIHelper.makeText(BaseActivity.mContext, "登录成功");
				} else {
					Log.e("OAuthsLoginActivity", "登录失败: " + jsonData);

					// On failure, the nickname becomes editable and btn_login is enabled, so the
					// user can retry or pick a new name.
					et_nickname.setFocusableInTouchMode(true);
					et_nickname.setFocusable(true);
					et_nickname.requestFocus();
					
					
					btn_login.setEnabled(true);
					tv_message.setText(jr.msg);
					
					// When the server says the openid does not exist, registration starts at once
					// with the current UserName, without waiting for the button.
					if(jr.msg.equals("openid不存在")){
						oAuthsRegister();
					}
				}
				break;

			case 609:
				if (myDialog.isShowing()) {
					myDialog.dismiss();
				}

				// 请求成功 status 1;
				Gson myGson2 = new Gson();
				Type jsonType2 = new TypeToken<RegisterEntity>() {
				}.getType();
				// The register reply uses RegisterEntity. Here success is status 1, not 200.
				final RegisterEntity jt = ((RegisterEntity) myGson2.fromJson(
						jsonData, jsonType2));
				// After registering, a new cancelable dialog is shown and a 608 login is sent for
				// the same OpenId to finish the sign-in.
				if (jt.status == 1) {
					UIHelper.makeText(OAuthsLoginActivity.this, "注册成功");
					myDialog = ProgressDialog.show(OAuthsLoginActivity.this,
							"", "请稍等...", true);
					myDialog.setCancelable(true);
					myDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialog) {
							ApiHelper.cancle(608);
						}
					});
					oAuthsLogin();
				} else {
					// The server's msg is shown in tv_message so the user can change the nickname
					// and try again.
					UIHelper.makeText(OAuthsLoginActivity.this, "注册失败");
					Log.e("OAuthsLoginActivity", "注册失败: " + jsonData);
					tv_message.setText(jt.msg);
				}
				break;
			}
		}

		@Override
		public void onCache(String data, int taskId) {

		}

		@Override
		public void onCancel() {

		}
	};
}
