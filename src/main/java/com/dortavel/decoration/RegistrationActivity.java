/*
 * Registers a new account from a form, then logs the user in with the same credentials. onClick
 * checks the fields in order (username, email, password, confirmation) and stops at the first
 * failure with a toast. regist sends the request through LoginFetcher; on success it broadcasts
 * action_close_login and starts a network login. The login response reaches LoginOption through
 * the listener field, which reads the userName and password fields set earlier, saves the user
 * with a DES-encrypted password and closes the screen.
 */
package com.dortavel.decoration;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortavel.decoration.domain.UserItem;
import com.dortavel.decoration.entity.LoginEntity;
import com.dortavel.decoration.entity.RegistResultEntity;
import com.dortavel.decoration.fetcher.LoginFetcher;
import com.dortavel.decoration.fragment.PersonalCenterFragment;
import com.dortavel.decoration.util.DES;
import com.dortavel.decoration.util.UIHelper;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.garnevex.http.async.RequestListener;
import com.garnevex.http.exception.BaseException;

import java.lang.reflect.Type;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegistrationActivity extends Activity implements View.OnClickListener{
	private TextView top_title;
	private TextView back_home_btn;
	private EditText et_username;
	private EditText et_email;
	private EditText et_password;
	private EditText et_re_password;
	private Button btn_regist;
	
	//验证用户名以及邮箱的正则表达式
	private String check = "^[a-z0-9A-Z]([-|\\.]?[a-z0-9A-Z])+@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
	private String userNameCheck = "^[A-Za-z0-9\u4e00-\u9fa5]{2,10}$";
	private RegistrationActivity mContext;
	private LoginFetcher loginFetcher;
    public int OAuthServer = 0;

	
	private IWXAPI  api;
	private String userName="";
	private String password;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_registration);
		mContext=this;
		loginFetcher=new LoginFetcher(mContext);
		initUI();
		initData();
	}
	private void initData() {
		// Creates the WeChat API handle and registers it with the same app id string.
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		api.registerApp("YOUR_WECHAT_APP_ID");
		
	}

	private void initUI() {
		top_title=(TextView) findViewById(R.id.top_title);
		back_home_btn=(TextView) findViewById(R.id.back_home_btn);
		top_title.setText("注册");
		back_home_btn.setOnClickListener(this);
		
		et_username=(EditText) findViewById(R.id.et_username);
		et_email=(EditText) findViewById(R.id.et_email);
		et_password=(EditText) findViewById(R.id.et_password);
		et_re_password=(EditText) findViewById(R.id.et_re_password);
		btn_regist=(Button) findViewById(R.id.btn_regist);
		btn_regist.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.back_home_btn:
			mContext.finish();
			break;
			
		case R.id.btn_regist:	
			String username=et_username.getText().toString().trim();
			// The username is trimmed before checks; the regex below also caps it at 10
			// characters, so an 11-character name fails there rather than here.
			if (TextUtils.isEmpty(username) || username.length() < 2) {
				UIHelper.showToastShort(mContext, "帐号不能少于2个字符");
				return;
			}
			Pattern regexName = Pattern.compile(userNameCheck);
			Matcher matcherName = regexName.matcher(username);
			boolean isMatchedName = matcherName.matches();
			if(!isMatchedName){
				UIHelper.showToastShort(mContext, "用户名只能是中文,数字或者字母");
				return;
			}
			String email=et_email.getText().toString().trim();
			if(TextUtils.isEmpty(email)){
			UIHelper.showToastShort(mContext, "邮箱不能为空");
				return;
			}
			Pattern regex = Pattern.compile(check);
			Matcher matcher = regex.matcher(email);
	        boolean isMatched = matcher.matches();
	        if(!isMatched){
	        	UIHelper.showToastShort(mContext, "邮箱格式错误");
	            return;
	        }
			// The password is not trimmed, so spaces count toward the 4-character minimum. It is
			// kept in a field because LoginOption encrypts it after login.
			password=et_password.getText().toString();
			if (TextUtils.isEmpty(password) || password.length() < 4) {
				UIHelper.showToastShort(mContext, "密码不能小于4个字符");
				return;
			}
			
			String rePassword=et_re_password.getText().toString();
			if(TextUtils.isEmpty(rePassword)){
				UIHelper.showToastShort(mContext, "请确认密码");
				return;
			}
			// The comparison is exact and case-sensitive.
			if (!password.equals(rePassword)) {
				UIHelper.showToastShort(mContext, "两次密码不相同");
				return;
			}
			regist(username, email, password);
			
			break;
		default:
			break;
		}
	}
	
	private void regist(final String userName, String email, final String password){
		loginFetcher.regist(userName, email, password, new LoginFetcher.OnRegistListener() {
			
			@Override
			public void onSuccess(RegistResultEntity resultEntity) {
				UIHelper.showToastShort(mContext, "注册成功");
				// LoginOption runs later, from the listener, and reads this field, so the name
				// must be stored before login starts.
				mContext.userName=userName;
				mContext.sendBroadcast(new Intent("action_close_login"));
				loginFetcher.loginFromNetwork(listener, userName, password);
			}
			
			@Override
			public void onFailed(String msg) {
				UIHelper.showToastShort(mContext, msg);
			}
		});
	}
	 /**
	  * Only onComplete acts; exceptions, cancels and cached responses of the login request are
	  * ignored, so the screen stays open with no message.
	  */
	 private RequestListener listener = new RequestListener() {

			@Override
			public void onException(BaseException arg0, int arg1) {
			}

			@Override
			public void onComplete(String jsonData, int taskType) {
				LoginOption(jsonData);
			}

			@Override
			public void onCancel() {
			}

			@Override
			public void onCache(String arg0, int arg1) {
			}
		};

		private void LoginOption(String jsonData) {
			Gson myGson = new Gson();
			Log.i("@@@@ 登录 ： ", "login response received");
			Type jsonType = new TypeToken<LoginEntity>() {
			}.getType();
			LoginEntity jr = myGson.fromJson(jsonData, jsonType);
			// On status 200 the user becomes the current login; any other status only shows the
			// failure toast and leaves the screen open.
			if (jr.status == 200) {
				// Static flag read by the personal center screen.
				PersonalCenterFragment.isFirstLogin = true;
				UserItem userItem = new UserItem();
				userItem.userName = userName;
				userItem.userId = jr.userId;
				userItem.photoUrl = jr.userface;
				userItem.sessionId = jr.sessionId;
				userItem.currLogin = true;
				// If encryption throws, the stack trace is printed and the user is still saved,
				// without the password assignment.
				try {
					userItem.password = DES.encrypt(password, DES.DES_KEY);
				} catch (Exception e) {
					e.printStackTrace();
				}
				loginFetcher.saveLoginUser(userItem);
				this.finish();
				UIHelper.makeText(mContext, "登录成功");
			} else {
				UIHelper.makeText(mContext, "登录失败，请检查账号及密码");
			}
		}
	
	
	
}
