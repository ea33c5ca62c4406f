/*
 * Runs an account login screen inside HomeActivity, and can also complete a login with data
 * returned from a registration screen. onCreate inflates and wires the view once; onCreateView
 * only hands that same view back, so onCreate must run first. A tap on the login button with both
 * fields filled sends a network request through LoginFetcher. The reply comes back through a
 * RequestListener and is parsed into a LoginEntity. On status 200 the user is saved and the host
 * activity is asked to resume. A register button added to the toolbar opens RegistrationActivity
 * for result 1; a returned login_info extra is parsed by the fetcher and handled by onLogin.
 */
package com.dortavel.decoration.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortavel.decoration.HomeActivity;
import com.dortavel.decoration.R;
import com.dortavel.decoration.RegistrationActivity;
import com.dortavel.decoration.domain.UserItem;
import com.dortavel.decoration.entity.LoginEntity;
import com.dortavel.decoration.fetcher.LoginFetcher;
import com.dortavel.decoration.util.Logger;
import com.dortavel.decoration.util.NetHelper;
import com.dortavel.decoration.util.UIHelper;
import com.garnevex.http.async.RequestListener;
import com.garnevex.http.exception.BaseException;

import java.lang.reflect.Type;

/**
 * 用户登陆界面
 */
public class LoginFragment extends Fragment implements
        View.OnClickListener, View.OnTouchListener {
    /**
     * 顶部栏_返回按钮
     */
    private TextView backHomeBtn = null;
    /**
     * 顶部栏_标题
     */
    private TextView topTitle = null;
    /**
     * 帐号
     */
    private EditText userNameET = null;
    /**
     * 密码
     */
    private EditText passwordET = null;
    /**
     * 登录按钮
     */
    private Button loginBtn = null;

    /**
     * 登录
     */
    public LoginFetcher mLoginFetcher = null;
    /**
     * 输入法显示
     */
    private InputMethodManager mInputMethodManager;

    /**
     * Held per instance; it is assigned in onCreate while null, so each instance keeps the
     * HomeActivity that hosts it.
     */
    private HomeActivity mmactivity; 

    /**
     * Also held per instance; every onCreate replaces it with a newly inflated layout, which onCreateView
     * returns.
     */
    private View mview;

    /**
     * Kept from onCreate so initView can inflate the toolbar's register button with it.
     */
    private LayoutInflater inflater;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.i("xinw", "GerenFragment_oncreateview");

        // 视图在onCreate中已创建，复用前先从旧的父容器中移除
        ViewGroup parent = (ViewGroup) mview.getParent();
        // A view can have only one parent, so it is detached before being returned.
        if (parent != null) {
            parent.removeView(mview);
        }
        return mview;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("xinw", "GerenFragmentt_oncreate");

        // The cast throws ClassCastException unless the host is a HomeActivity, whose
        // resumeFragment is called after a successful login.
        if (mmactivity == null) {
            mmactivity = (HomeActivity) getActivity();
        }
        inflater = (LayoutInflater) getActivity().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        // Inflated here and not in onCreateView, so the fields and listeners set up below stay
        // tied to this one view.
        mview = inflater.inflate(R.layout.activity_login, null);
        // initData must come after mmactivity is assigned, because it builds the fetcher and gets
        // the input method manager from that activity.
        initData();
        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title is set again each time the fragment resumes; the null check covers a resume
        // before initView has run.
        if (this.topTitle != null) {
            this.topTitle.setText(R.string.login);
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {
        mLoginFetcher = new LoginFetcher(mmactivity);
        mInputMethodManager = (InputMethodManager) mmactivity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * 初始化视图View
     */
    private void initView() {
        // activity_login is shared with the current version's sign-in: this screen shows its own part
        mview.findViewById(R.id.llyt_account_login).setVisibility(View.VISIBLE);
        backHomeBtn = (TextView) mview.findViewById(R.id.back_home_btn);
        topTitle = (TextView) mview.findViewById(R.id.top_title);
        userNameET = (EditText) mview.findViewById(R.id.username);
        passwordET = (EditText) mview.findViewById(R.id.password);
        loginBtn = (Button) mview.findViewById(R.id.login_accounts);

        // INVISIBLE hides the back button but keeps its space in the top bar.
        backHomeBtn.setVisibility(View.INVISIBLE);
        topTitle.setText(R.string.login);
        loginBtn.setOnClickListener(this);
        loginBtn.setOnTouchListener(this);

        // A register button is added to the toolbar, and clicks on the toolbar or on the button
        // reach onClick, which starts registration when the clicked view's id is
        // navtools_rightbutton or nav_toolbar.
        ViewGroup menuview = (ViewGroup) mview.findViewById(R.id.nav_toolbar);
        
        TextView addBtn = (TextView)inflater.inflate(
                R.layout.head_basic_navtools_basic_button, null);
        addBtn.setText("注册");
        menuview.addView(addBtn);        
        
        menuview.setOnClickListener(this);
        addBtn.setOnClickListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // 点击登录时隐藏软键盘
        mInputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 2);
        // Flag 2 is HIDE_NOT_ALWAYS; returning false leaves the touch unconsumed, so the button
        // still gets its click after the keyboard is hidden.
        return false;
    }

    @Override
    public void onClick(View v) {
        Logger.v(">>> onClick v.getId : " + v.getId());
        Logger.v(">>> onClick v.nav_toolbar : " + R.id.nav_toolbar);
        Logger.v(">>> onClick v.nav_toolbar : " + R.id.top_title);
        // A request is sent only when both fields are non-empty; otherwise a toast names the first
        // empty field. The reply arrives later through listener.
        if (v == loginBtn) {
            Logger.v(">>> onClick onLogin <<<");
            String userName = userNameET.getText().toString();
            String password = passwordET.getText().toString();
            if (TextUtils.isEmpty(userName)) {
                Toast.makeText(getActivity(), "请输入账号", Toast.LENGTH_LONG)
                        .show();
            } else if (TextUtils.isEmpty(password)) {
                Toast.makeText(getActivity(), "请输入密码", Toast.LENGTH_LONG)
                        .show();
            } else {
                mLoginFetcher.loginFromNetwork(listener,userName, password);
            }
        } else if (v.getId() == R.id.navtools_rightbutton || v.getId() ==  R.id.nav_toolbar) {
            Logger.v(">>> onClick actionRegistration <<<");
            actionRegistration();// 跳转至注册界面
        }
    }

    /**
     * Handles a login completed through registration: a null fetcher shows a failure toast, and
     * otherwise status and message are read from the static LoginFetcher.loginItem, not from the
     * fetcher passed in.
     */
    public void onLogin(LoginFetcher any) {
        if (any == null) {
            Toast.makeText(mmactivity, "登录失败", Toast.LENGTH_LONG).show();
        } else {
            UserItem loginItem = LoginFetcher.loginItem;
            int status = loginItem.status;
            String msg = loginItem.msg;

            Logger.v(">>> onLogin <<< : " + status);
            // The name falls back to the typed text when the item has none. The password is read
            // before the field is cleared, so the empty checks below still see what was typed.
            String userName  = loginItem.userName == null ? userNameET.getText().toString() : loginItem.userName;
            userName = userName.toLowerCase();
            String password = passwordET.getText().toString();
            passwordET.setText("");// 清空密码

            // Only status 200 counts as success; for any other status the toast names an empty
            // field, or reports bad credentials when both were filled.
            if (status == 200) {
                PersonalCenterFragment.isFirstLogin = true;
                // 保存已登陆用户
                mLoginFetcher.saveLoginUser(loginItem);
                Log.d("czq", "onLogin");
                
                mmactivity.resumeFragment();
                Toast.makeText(mmactivity, "登录成功", Toast.LENGTH_LONG).show();
            } else {
                if (TextUtils.isEmpty(userName)) {
                    Toast.makeText(mmactivity, "请输入账号", Toast.LENGTH_LONG).show();
                } else if (TextUtils.isEmpty(password)) {
                    Toast.makeText(mmactivity, "请输入密码", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(mmactivity, "登录失败，请检查账号及密码",
                            Toast.LENGTH_LONG).show();
                }
            }
            Log.v("", ">>>>> LoginActivity : " + msg);
        }
    }

    /**
     * 跳转至注册页面
     */
    public void actionRegistration() {
        // Started through the host activity with request code 1, the code that onActivityResult
        // handles.
        Intent intent = new Intent();
        intent.setClass(mmactivity.getBaseContext(), RegistrationActivity.class);
        getActivity().startActivityForResult(intent, 1);
    }

    /**
     * Hook住RegistrationActivity的返回完成注册处理信息
     * @see android.support.v4.app.Fragment#onActivityResult(int, int,
     *      android.content.Intent)
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                // A null intent gives a null loginInfo, and a null or empty value does nothing;
                // otherwise the fetcher parses it and onLogin reports the outcome.
                String loginInfo = data == null ? null : data.getExtras().getString("login_info");
                if (loginInfo != null && loginInfo.length() > 0) {
                    mLoginFetcher.parseLoginInfoWithRegURL(loginInfo);
                    onLogin(mLoginFetcher);
                }
                break;
        }

    }

    /**
     * Callbacks for the login request: an exception shows a network-check message, and a
     * completion is acted on only for flag 605; cached responses and cancels are ignored.
     */
    private RequestListener listener = new RequestListener() {

        @Override
        public void onException(BaseException e, int flag) {
            NetHelper.makeTextCheckNetworkConnected(getActivity());
        }

        @Override
        public void onComplete(String response, int flag) {
            switch (flag) {
                case 605:
                    LoginOption(response);//获取用户登陆信息
                    break;
            }
        }

        @Override
        public void onCache(String response, int flag) {

        }

        @Override
        public void onCancel() {

        }
    };

    /**
     * The password field is cleared before the reply is parsed, whatever the outcome; the user
     * name is taken from the field as typed, without the lowercasing done in onLogin.
     */
    private void LoginOption(String response1) {
        String userName = userNameET.getText().toString();
        passwordET.getText().toString();
        passwordET.setText("");// 清空密码
        Gson myGson = new Gson();
        Logger.v("@@@@ 登录 ： response received");
        Type reType = new TypeToken<LoginEntity>() {}.getType();
        LoginEntity jr = myGson.fromJson(response1, reType);
        // On status 200 a UserItem is built from the typed name and the returned user id, face URL
        // and session id, then marked as the current login, saved, and the host is told to resume;
        // any other status only shows a failure toast.
        if (jr.status == 200) {
            PersonalCenterFragment.isFirstLogin = true;
            UserItem userItem = new UserItem();
            userItem.userName = userName;
            userItem.userId = jr.userId;
            userItem.photoUrl = jr.userface;
            userItem.sessionId = jr.sessionId;
            userItem.currLogin = true;
            // 保存已登陆用户
            mLoginFetcher.saveLoginUser(userItem);
            mmactivity.resumeFragment();
            UIHelper.makeText(getActivity(), "登录成功");

        } else {
            UIHelper.makeText(getActivity(), "登录失败，请检查账号及密码");
        }
    }
}
