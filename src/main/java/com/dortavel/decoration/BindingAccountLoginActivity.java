/*
 * Collects a username and password, checks them locally, and sends them as a bind-and-login
 * request along with an OAuth server code and open id taken from the launching intent. onCreate
 * inflates the layout, InitUI wires the text watchers and one shared click listener, and InitData
 * reads the intent extras. The login click validates the input, disables the button and calls
 * login. The response arrives in the request listener: on status 200 it saves a UserItem through
 * mLoginFetcher, returns RESULT_OK and finishes; otherwise it shows the server message.
 */
package com.dortavel.decoration;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortavel.decoration.domain.UserItem;
import com.dortavel.decoration.entity.LoginEntity;
import com.dortavel.decoration.fragment.PersonalCenterFragment;
import com.dortavel.decoration.httpnew.ApiHelper;
import com.dortavel.decoration.util.Logger;
import com.dortavel.decoration.util.StringUtil;
import com.dortavel.decoration.util.UIHelper;
import com.garnevex.http.async.RequestListener;
import com.garnevex.http.exception.BaseException;

import java.lang.reflect.Type;
import java.util.HashMap;

public class BindingAccountLoginActivity extends BaseActivity {

	private TextView imgbtn_back;
	private EditText et_username;
	private EditText et_password;
	private Button bt_login;
	private ImageButton imgbtn_clean_password, imgbtn_clean_username;
	/**
	 * Filled from the trimmed field text only when the login button is pressed; login sends these
	 * values and onComplete reads username again, so the saved user name is the one that was
	 * submitted.
	 */
	private String username = "";
	private String password = "";
	private TextView tv_title;
	/**
	 * Both keep their defaults (0 and null) when the activity starts without extras, and are sent
	 * in the request as they are.
	 */
	private int OAuthServer;
	private String OpenId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_binding_account_login);
		// InitUI must run first, because InitData writes into tv_title, which InitUI looks up.
		InitUI();
		InitData();
	}

	private void InitUI() {
		imgbtn_back = (TextView) findViewById(R.id.back_home_btn);
		tv_title = (TextView) findViewById(R.id.top_title);
		et_username = (EditText) findViewById(R.id.et_username);
		et_password = (EditText) findViewById(R.id.et_password);
		bt_login = (Button) findViewById(R.id.bt_login);
		imgbtn_clean_password = (ImageButton) findViewById(R.id.imgbtn_clean_password);
		imgbtn_clean_username = (ImageButton) findViewById(R.id.imgbtn_clean_username);
		// 用户名内容监听
		et_username.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// 当内容长度大于0时，显示清除按钮，否则，消失
				if (s.length() > 0) {
					imgbtn_clean_username.setVisibility(View.VISIBLE);
				} else {
					imgbtn_clean_username.setVisibility(View.GONE);
				}
			}

		});
		// 密码内容监听
		et_password.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// 当内容长度大于0时，显示清除按钮，否则，消失
				if (s.length() > 0) {
					imgbtn_clean_password.setVisibility(View.VISIBLE);
				} else {
					imgbtn_clean_password.setVisibility(View.GONE);
				}
			}

		});

		// All four views share clickListener, which chooses its action by view id.
		imgbtn_back.setOnClickListener(clickListener);
		bt_login.setOnClickListener(clickListener);
		imgbtn_clean_password.setOnClickListener(clickListener);
		imgbtn_clean_username.setOnClickListener(clickListener);
	}

	private void InitData() {
		tv_title.setText(R.string.bound_account_login);
		if (getIntent().getExtras() != null) {
			OAuthServer = getIntent().getExtras().getInt("OAuthServer");
			OpenId = getIntent().getExtras().getString("OpenId");
		}
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {

		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.imgbtn_clean_username:
				et_username.setText("");
				break;
			case R.id.imgbtn_clean_password:
				et_password.setText("");
				break;
			case R.id.bt_login:
				// The trimmed values are checked in order: empty username, empty password,
				// username length 2 to 24, password length 4 to 18. The first failure shows a
				// toast and returns without sending, so a valid username with a 3-character
				// password stops at the last check.
				username = et_username.getText().toString().trim();
				password = et_password.getText().toString().trim();
				if (StringUtil.isEmpty(username)) {
					UIHelper.makeText(BindingAccountLoginActivity.this,
							"请输入用户名");
					return;
				} else if (StringUtil.isEmpty(password)) {
					UIHelper.makeText(BindingAccountLoginActivity.this, "请输入密码");
					return;
				} else {
					if (username.length() < 2
							|| (username.length() > 24)) {
						UIHelper.makeText(BindingAccountLoginActivity.this,
								"用户名长度不对");
						return;
					} else if (password.length() < 4
							|| (password.length() > 18)) {
						UIHelper.makeText(BindingAccountLoginActivity.this,
								"请输入4-18位密码");
						return;
					}
				}
				// Disabling the button blocks repeat submissions while the request is pending;
				// both onException and onComplete turn it back on.
				bt_login.setEnabled(false);
				bt_login.setText("登录中");
				login();
				break;

			case R.id.back_home_btn:
				finish();
				break;

			default:
				break;
			}
		}
	};

	private void login() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("openId", OpenId);
		params.put("oAuthServer", OAuthServer);
		params.put("userName", username);
		params.put("passWord", password);
		Log.e("BindingAccountLoginActivity oAuthsLogin :", "openid:"+OpenId+" OAuthServer:"+OAuthServer+" userName:"+username);
		// Task id 607 is the value onComplete switches on to recognise this response; any other id
		// is ignored there.
		ApiHelper.getData(getApplicationContext(), 607,
				params, listener, false);
	}

	private RequestListener listener = new RequestListener() {


		@Override
		public void onException(BaseException e, int taskId) {
			// Restores the button and its label so the user can retry after a failed request.
			bt_login.setEnabled(true);
			bt_login.setText("绑定并登录");
			UIHelper.makeText(BindingAccountLoginActivity.this,
					e.toString());
		}

		@Override
		public void onComplete(String jsonData, int taskId) {
			Log.e(BindingAccountLoginActivity.class.getSimpleName(), jsonData);
			switch (taskId) {
			case 607: {
				Gson myGson = new Gson();
				Logger.v("@@@@ 登录 ： " + jsonData);
				Type jsonType = new TypeToken<LoginEntity>() {
				}.getType();
				// The response is parsed into LoginEntity, and status 200 is the only value
				// treated as success.
				LoginEntity jr = myGson.fromJson(jsonData, jsonType); // 将jsonData反序列化
				if (jr.status == 200) {
					// The static flag tells PersonalCenterFragment that a new login has just
					// happened.
					PersonalCenterFragment.isFirstLogin = true;
					UserItem userItem = new UserItem();
					userItem.userName = username;
					userItem.userId = jr.userId;
					userItem.photoUrl = jr.userface;
					userItem.sessionId = jr.sessionId;
					userItem.currLogin = true;
					mLoginFetcher.saveLoginUser(userItem);
					Intent i = new Intent();
					// RESULT_OK signals success to the calling activity; the result intent carries
					// no extras.
					setResult(RESULT_OK, i);
					finish();
					// The toast uses BaseActivity.mContext because this activity has already been
					// asked to finish.
					UIHelper.makeText(BaseActivity.mContext, "登录成功");
				} else {
					UIHelper.makeText(BindingAccountLoginActivity.this, jr.msg);
				}
				// Runs after both the success and the failure branch.
				bt_login.setEnabled(true);
				bt_login.setText("绑定并登录");
				break;
			}
			default:
				break;
			}
		}

		@Override
		public void onCache(String arg0, int arg1) {
		}

		@Override
		public void onCancel() {
		}
	};

}
