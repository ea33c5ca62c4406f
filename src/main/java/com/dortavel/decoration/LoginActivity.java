/*
 * Account login screen with a username and password form plus entries for third-party sign-in. A
 * login click validates the input, remembers the plain password and calls LoginFetcher. Its
 * response with task 605 reaches LoginOption, which parses it with Gson, saves a UserItem with an
 * encrypted password, returns RESULT_OK and finishes. The screen also closes on the
 * "action_close_login" broadcast or after a successful registration or third-party result.
 */
package com.dortavel.decoration;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortavel.decoration.domain.UserItem;
import com.dortavel.decoration.entity.LoginEntity;
import com.dortavel.decoration.fetcher.LoginFetcher;
import com.dortavel.decoration.fragment.PersonalCenterFragment;
import com.dortavel.decoration.util.CloseActivityClass;
import com.dortavel.decoration.util.DES;
import com.dortavel.decoration.util.Logger;
import com.dortavel.decoration.util.NetHelper;
import com.dortavel.decoration.util.UIHelper;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.garnevex.http.async.RequestListener;
import com.garnevex.http.exception.BaseException;

import java.lang.reflect.Type;

/**
 * Implements both click and touch listeners. The touch listener only hides the keyboard.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {
    // 输入用户名
    private EditText userNameET = null;
    // 输入密码
    private EditText passwordET = null;
    // 调用Fectcher
    public LoginFetcher mLoginFetcher = null;
    // InputMethod
    private InputMethodManager mInputMethodManager;

    /**
     * Registered in initData and unregistered in onDestroy. Any "action_close_login" broadcast
     * finishes this screen.
     */
    private BroadcastReceiver receiver;

    // 登录按钮
    private Button loginBtn = null;

    /**
     * Keeps the submitted password for LoginOption, because LoginOption clears the input field
     * before it encrypts the password.
     */
    private String password; // 密码

    // 第三方登录按钮
    private LinearLayout llyt_qq_login, llyt_weibo_login, llyt_weixin_login;
    // 第三方登录类型
    public int OAuthServer = 0;
    // 微信登录需要
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CloseActivityClass.activityList.add(LoginActivity.this);
        setContentView(R.layout.activity_login);

        // Used in onClick only to check whether the WeChat client is installed.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");

        initData();
        initView();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        mLoginFetcher = new LoginFetcher(this);
        mInputMethodManager = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // 收到关闭广播时直接关闭
                LoginActivity.this.finish();
            }
        };
        // Must stay paired with the unregisterReceiver call in onDestroy.
        registerReceiver(receiver, new IntentFilter("action_close_login"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // activity_login is shared with the current version's sign-in: this screen shows its own part
        findViewById(R.id.llyt_account_login).setVisibility(View.VISIBLE);
        // The username, password and login button come from the activity_login layout.
        userNameET = (EditText) findViewById(R.id.username);
        passwordET = (EditText) findViewById(R.id.password);
        loginBtn = (Button) findViewById(R.id.login_accounts);
        // 第三方登陆按钮
        llyt_qq_login = (LinearLayout) findViewById(R.id.llyt_qq_login);
        llyt_weibo_login = (LinearLayout) findViewById(R.id.llyt_weibo_login);
        llyt_weixin_login = (LinearLayout) findViewById(R.id.llyt_weixin_login);
        llyt_qq_login.setOnClickListener(this);
        llyt_weibo_login.setOnClickListener(this);
        llyt_weixin_login.setOnClickListener(this);
        loginBtn.setOnClickListener(this);
        // onTouch returns false, so the click still reaches onClick after the keyboard is hidden.
        loginBtn.setOnTouchListener(this);

        // Adds an inflated "注册" button to the toolbar. onClick treats the navtools_rightbutton and
        // nav_toolbar ids as the register action.
        ViewGroup toolbar = (ViewGroup) findViewById(R.id.nav_toolbar);
        Button rightBtn = (Button) this.getLayoutInflater().inflate(R.layout.head_basic_navtools_basic_button, null);
        rightBtn.setText("注册");
        toolbar.addView(rightBtn);
    }

    /**
     * 过滤隐藏键盘事件
     */
    public boolean onTouch(View v, MotionEvent event) {
        // Hides the soft keyboard for the touched view's window before the click is processed.
        mInputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v == loginBtn) {
            // The username is lowercased and the password is used as typed.
            String userName = userNameET.getText().toString().toLowerCase();
            String password = passwordET.getText().toString();
            if (TextUtils.isEmpty(userName)) {
                Toast.makeText(this, "请输入账号", Toast.LENGTH_LONG).show();
            } else if (TextUtils.isEmpty(password)) {
                Toast.makeText(this, "请输入密码", Toast.LENGTH_LONG).show();
            } else {
                // 调用登录获取用户信息
                this.password = password;
                // The result arrives in listener, and task 605 is routed to LoginOption.
                mLoginFetcher.loginFromNetwork(listener, userName, password);
            }
        } else if (v.getId() == R.id.navtools_rightbutton || v.getId()== R.id.nav_toolbar) {
            // Opens registration with request code 1, which onActivityResult checks.
            actionRegistration();
        } else if (v.getId() == R.id.llyt_qq_login) {
            // QQ登录
            OAuthServer = 4;
            // The codes passed to the OAuth screen are 4 for QQ, 2 for Weibo and 1 for WeChat, as
            // set in these branches.
            UIHelper.showOAuthsLoginActivity(LoginActivity.this, OAuthServer);
        } else if (v.getId() == R.id.llyt_weibo_login) {
            // 微博登录
            OAuthServer = 2;
            UIHelper.showOAuthsLoginActivity(LoginActivity.this, OAuthServer);
        } else if (v.getId() == R.id.llyt_weixin_login) {
            // 微信登录   
            // 判断是否安装微信
            if (!api.isWXAppInstalled()) {
                // WeChat sign-in is offered only when the client is installed. Otherwise a message
                // is shown.
                UIHelper.makeText(LoginActivity.this, "请先安装微信客户端");
            } else {
                OAuthServer = 1;
                UIHelper.showOAuthsLoginActivity(LoginActivity.this, OAuthServer);
            }
        } else {
            // Any other clicked view falls through to the base class handler.
            super.onClick(v);
        }
    }

    /**
     * 点击注册事件
     */
    public void actionRegistration() {
        Intent i = new Intent();
        i.setClass(getBaseContext(), RegistrationActivity.class);
        // Request code 1 marks a registration result in onActivityResult.
        startActivityForResult(i, 1);
    }

    /**
     * 处理注册及第三方登录的返回结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled. Registration closes this screen only when it returns
        // a non-empty login_info, and request code 3 closes it directly.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    String reged_login_info = (String) data.getExtras().getString(
                            "login_info");
                    if (reged_login_info != null && reged_login_info.length() > 0) {
                        finish();
                    }
                    break;
                case 3:
                    finish();
                    break;
                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 登陆业务
     */
    private void LoginOption(String jsonData) {
        // 存储账户
        String userName = userNameET.getText().toString().toLowerCase();
        // The password field is cleared on success and on failure alike.
        passwordET.setText("");
        // 验证是否登录成功
        Gson myGson = new Gson();
        Logger.v("@@@@ 登录 ： ");
        // 解析出登录信息
        Type jsonType = new TypeToken<LoginEntity>() {

        }.getType();

        LoginEntity jr = myGson.fromJson(jsonData, jsonType);

        // Only status 200 counts as success, and any other status shows the failure toast.
        if (jr.status == 200) {
            /* 登录成功，弹出提示 */
            PersonalCenterFragment.isFirstLogin = true;
            // 设置用户信息
            UserItem userItem = new UserItem();
            // Builds the user to save from the typed name and from the id, photo URL and session
            // id in the response, marked as the current login.
            userItem.userName = userName;
            userItem.userId = jr.userId;
            userItem.photoUrl = jr.userface;
            userItem.sessionId = jr.sessionId;
            userItem.currLogin = true;

            // 设置密码,把密码加密保存
            try {
                // If encryption throws, the error is printed and the user is saved without a
                // password.
                userItem.password = DES.encrypt(password, DES.DES_KEY);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // 保存登录用户
            mLoginFetcher.saveLoginUser(userItem);
            // 打包返回值
            Intent i = new Intent();
            // The result is set before finish so that the caller receives RESULT_OK.
            setResult(LoginActivity.RESULT_OK, i);
            finish();
            // 提示登录成功
            UIHelper.makeText(mContext, "登录成功");
        } else {
            UIHelper.makeText(mContext, "登录失败，请检查账号及密码");
        }
    }

    /**
     * 网络请求监听
     */
    private RequestListener listener = new RequestListener() {

        @Override
        public void onException(BaseException e, int taskId) {
            Logger.v("@@@@ 异常 : " + e.toString());
            // Any request failure only shows a network check message, and the form stays as it
            // was.
            NetHelper.makeTextCheckNetworkConnected(LoginActivity.this);
        }

        @Override
        public void onComplete(String jsonData, int taskId) {
            // 逻辑处理
            switch (taskId) {
                // 登录
                case 605:
                    // 605 is the task id for the login request.
                    LoginOption(jsonData);
                    break;
            }
        }
        
        // Cancel and cached results are ignored.
        @Override
		public void onCancel() {
			
		}

		@Override
		public void onCache(String jsonData, int taskId) {
			
		}
    };
}
