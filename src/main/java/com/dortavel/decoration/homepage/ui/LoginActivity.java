/*
 * Hosts the login screen: two login fragments, phone code and password, swapped in one container,
 * and a grid of third-party sign-in servers fetched from SystemApi. A third-party tap runs
 * SocialAuth. Its success handler stores the AuthResult and calls UserApi.oauthsLogin.
 * OauthLoginCallback then logs the user in, sends them to bind a phone, or sends them to validate
 * a phone, depending on ResultCode and IsBindMobile. The Destination in the starting intent goes
 * along each path, and both callbacks are disposed and the views unbound in onDestroy.
 */
package com.dortavel.decoration.homepage.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;
import butterknife.Unbinder;

import com.google.gson.reflect.TypeToken;
import com.dortavel.common.util.NetworkUtils;
import com.dortavel.decoration.R;
import com.dortavel.decoration.api.SystemApi;
import com.dortavel.decoration.api.UserApi;
import com.dortavel.decoration.api.entity.AuthServerList;
import com.dortavel.decoration.api.entity.JsonResponseEntity;
import com.dortavel.decoration.api.entity.OAuthLoginEntity;
import com.dortavel.decoration.base.view.BaseCommonActivity;
import com.dortavel.decoration.dao.groupfile.UserStore;
import com.dortavel.decoration.dao.entity.User;
import com.dortavel.decoration.dao.prefs.SettingPrefs;
import com.dortavel.decoration.homepage.util.ActionIntents;
import com.dortavel.decoration.homepage.util.Destination;
import com.dortavel.decoration.homepage.auth.AuthServerAdapter;
import com.dortavel.decoration.homepage.fragment.LoginWithPasswordFragment;
import com.dortavel.decoration.homepage.fragment.LoginWithPhoneFragment;
import com.dortavel.decoration.network.ApiCallback;
import com.dortavel.decoration.network.error.ApiException;
import com.dortavel.decoration.utils.GsonProvider;
import com.dortavel.decoration.utils.Navigator;
import com.dortavel.decoration.utils.UserSession;
import com.dortavel.decoration.utils.socialize.SocialAuth;
import com.dortavel.decoration.utils.socialize.auth.AuthListener;
import com.dortavel.decoration.utils.socialize.auth.AuthResult;
import com.dortavel.decoration.utils.socialize.auth.platform.NicknamePlatformInfo;
import com.dortavel.decoration.utils.socialize.auth.platform.PlatformInfo;

import java.lang.reflect.Type;

public class LoginActivity extends BaseCommonActivity {

  /**
   * Attaches the Destination to the intent, so finishLogin and the bind and validate screens can
   * read it back.
   */
  public static Intent createIntent(Context context, Destination destination) {
    return ActionIntents.putDestination(
        new Intent(context.getApplicationContext(), LoginActivity.class), destination);
  }

  @BindView(R.id.iv_login_close) ImageView mIvLoginClose;
  @BindView(R.id.gv_login_oauth_list) GridView mGvLoginOauthList;


  private Unbinder unbinder;
  private Fragment[] fragments;
  private FragmentManager fragmentManager;
  /**
   * Index in fragments of the fragment now shown; toggleFragment flips it between 0 and 1.
   */
  private int currentIndex;
  private SettingPrefs mActionSettingPre;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_login);

    unbinder = ButterKnife.bind(this);

    initView();
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Hides the loading indicator every time the screen comes back into view.
    hideLoading();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Both callbacks are fields created with the activity, so they are disposed here along with
    // the view binding.
    authServerCallback.dispose();
    oauthLoginCallback.dispose();
    if (unbinder != null) {
      unbinder.unbind();
      unbinder = null;
    }
  }

  /**
   * Launches the stored Destination only when asked to and when one exists, then always finishes.
   */
  public void finishLogin(boolean sendBroadcast) {
    Destination destination = ActionIntents.getDestination(getIntent());
    if (sendBroadcast && destination != null) {
      destination.launch(this);
    }
    this.finish();
  }

  private void initView() {
    mActionSettingPre = new SettingPrefs(getApplicationContext());
    // The saved type sets which fragment comes first: 0 puts phone login at index 0, and any other
    // value puts password first.
    int loginType = mActionSettingPre.getFirstLoginType();
    fragments = new Fragment[2];
    if (loginType == 0) {  // 0: 验证码登陆/1: 密码登陆
      fragments[0] = LoginWithPhoneFragment.newInstance();
      fragments[1] = LoginWithPasswordFragment.newInstance();
    } else {
      fragments[0] = LoginWithPasswordFragment.newInstance();
      fragments[1] = LoginWithPhoneFragment.newInstance();
    }
    fragmentManager = getSupportFragmentManager();
    showFragment(0);

    requestOauthServers();
  }

  private void requestOauthServers() {
    SystemApi.getOAuthServers(authServerCallback);
  }

  private void setOauthAdapter(AuthServerList entity) {
    mGvLoginOauthList.setAdapter(new AuthServerAdapter(entity.List));
  }

  private void toggleFragment() {
    if (currentIndex == 0) {
      showFragment(1);
    } else if (currentIndex == 1) {
      showFragment(0);
    }
  }

  private void showFragment(int index) {
    // An out-of-range index is ignored and leaves currentIndex unchanged.
    if (index < 0 || index >= fragments.length) {
      return;
    }
    // replace swaps whatever is in the container for the chosen instance from the array, so each
    // switch reuses the same two fragment objects.
    fragmentManager.beginTransaction().replace(R.id.fl_container, fragments[index])
        .commit();
    currentIndex = index;
  }

  @OnClick(R.id.iv_login_close) void onClickView(View view) {
    switch (view.getId()) {
      case R.id.iv_login_close:  // close activity
        finish();
        break;
    }
  }

  /**
   * Maps the server's OAuthType to a SocialAuth platform code: 1 to 3, 2 to 5, 3 to 1. Unknown
   * types return before showLoading, so no spinner is left on screen.
   */
  @OnItemClick(R.id.gv_login_oauth_list) void onItemClickOnOauthList(int position) {
    AuthServerAdapter adapter = ((AuthServerAdapter) mGvLoginOauthList.getAdapter());
    if (adapter != null) {
      int oauthType = adapter.getAuthServerItem(position).OAuthType;
      switch (oauthType) {
        case 1:
          SocialAuth.authorize(this, 3, oauthListener);
          break;
        case 2:
          SocialAuth.authorize(this, 5, oauthListener);
          break;
        case 3:
          SocialAuth.authorize(this, 1, oauthListener);
          break;
        default:
          return;
      }
      showLoading();
    }
  }

  @Override
  public void dispatch(Object... params) {
    super.dispatch(params);
    // A dispatch with one argument is taken as a login fragment asking to switch modes. The
    // sender's class sets what is saved: a password fragment records 0 and any other sender
    // records 1, so the next visit opens on the fragment just switched to.
    if (params.length == 1) {
      toggleFragment();
      // 记录这次退出前的登陆方式
      if (params[0] instanceof LoginWithPasswordFragment) {
        mActionSettingPre.setFirstLoginType(0);
      } else {
        mActionSettingPre.setFirstLoginType(1);
      }
    }
  }

  private AuthServerCallback authServerCallback = new AuthServerCallback();

  private class AuthServerCallback extends ApiCallback {

    /**
     * Gson needs this TypeToken to keep the generic arguments, so that Data is parsed as an
     * AuthServerList.
     */
    final Type authServerType = new TypeToken<JsonResponseEntity<AuthServerList, Object>>() {
    }.getType();

    @Override public void onNext(Object o) {
      handleResponse((String) o);
    }

    public void handleResponse(String response) {
      JsonResponseEntity entity = (JsonResponseEntity) GsonProvider.getGson().fromJson(response, authServerType);
      // Status 1 fills the grid, and any other status shows the server's Message.
      if (entity.Status == 1) {
        setOauthAdapter((AuthServerList) entity.Data);
      } else {
        Navigator.showMessage(getApplicationContext(), entity.Message);
      }
    }

    @Override public void onError(Throwable e) {
      NetworkUtils.showNetworkError(getApplicationContext());
    }
  }

  private OauthLoginCallback oauthLoginCallback = new OauthLoginCallback();

  private class OauthLoginCallback extends ApiCallback {
    private final Type oauthLoginType = new TypeToken<JsonResponseEntity<OAuthLoginEntity, Object>>() {
    }.getType();

    @Override public void onNext(Object o) {
      handleResponse((String) o);
    }

    @Override public void onStart() {
      super.onStart();
      showLoading();
    }

    public void handleResponse(String response) {
      JsonResponseEntity entity = (JsonResponseEntity) GsonProvider.getGson().fromJson(response, oauthLoginType);
      // Outcomes: ResultCode 1 with a bound phone logs in, ResultCode 1 without one goes to phone
      // binding, and ResultCode 10 goes to phone validation. Anything else, including null Data,
      // shows Message.
      OAuthLoginEntity data = (OAuthLoginEntity) entity.Data;
      if (data != null && data.ResultCode == 1) {
        if (data.IsBindMobile) {
          // The user record is saved to UserStore before UserSession.login. Then home opens, and
          // finishLogin(true) also launches any Destination.
          User user = OAuthLoginEntity.toUser(data);
          UserStore userStore = new UserStore();
          userStore.replaceCurrent(user);
          UserSession.login(user);
          Navigator.openHome(LoginActivity.this);
          finishLogin(true);
        } else {  // 平台账号未绑定手机号
          PlatformInfo item = authHelper.getPlatformInfo();
          // Maps AuthResult platform codes back to the server's type: 1 to 3, 5 to 2, 3 to 1. Only
          // platform 1 passes a nickname, and only when its info carries one.
          int oauthType = authHelper.getPlatform();
          int type;
          String nickname = null;
          if (oauthType == 1) {
            type = 3;
            if (item instanceof NicknamePlatformInfo) {
              nickname = ((NicknamePlatformInfo) item).getNickname();
            }
          } else if (oauthType == 5) {
            type = 2;
          } else if (oauthType == 3) {
            type = 1;
          } else {
            Navigator.showMessage(LoginActivity.this, "未知平台");
            return;
          }
          Navigator.openAccountBindPhoneThirdParty(LoginActivity.this, ActionIntents.getDestination(getIntent()),
              authHelper.getPlatformInfo().getOpenId(), type, nickname);
          finish();
        }
      } else if (data != null && data.ResultCode == 10) {
        // Uses the same platform mapping as the branch above, and this path also passes the
        // platform token to OauthValidatePhoneActivity.
        PlatformInfo item = authHelper.getPlatformInfo();
        int oauthType = authHelper.getPlatform();
        int type;
        String nickname = null;
        if (oauthType == 1) {
          type = 3;
          if (item instanceof NicknamePlatformInfo) {
            nickname = ((NicknamePlatformInfo) item).getNickname();
          }
        } else if (oauthType == 5) {
          type = 2;
        } else if (oauthType == 3) {
          type = 1;
        } else {
          Navigator.showMessage(getApplicationContext(), "未知的第三方授权平台");
          return;
        }
        OauthValidatePhoneActivity.start(
                LoginActivity.this, item.getOpenId(),
                type, item.getToken(), nickname,
                ActionIntents.getDestination(getIntent()));
        finish();
      } else {
        Navigator.showMessage(getApplicationContext(), entity.Message);
      }
    }

    @Override public void onComplete() {
      super.onComplete();
      hideLoading();
    }

    /**
     * An ApiException's message is shown as is; any other error gets the generic network notice.
     */
    @Override public void onError(Throwable e) {
      hideLoading();
      if (e instanceof ApiException) {
        Navigator.showMessage(getApplicationContext(), e.getMessage());
      } else {
        NetworkUtils.showNetworkError(getApplicationContext());
      }
    }
  }

  /**
   * Runs when SocialAuth succeeds. It stores the result in authHelper, which OauthLoginCallback
   * reads later, so the field must be set before oauthsLogin is called.
   */
  private AuthListener oauthListener = new AuthListener() {
    @Override public void onSuccess(AuthResult authHelper) {
      LoginActivity.this.authHelper = authHelper;
      int oauthType = LoginActivity.this.authHelper.getPlatform();
      int type;
      String nickname = null;
      if (oauthType == 1) {
        type = 3;
        PlatformInfo item = LoginActivity.this.authHelper.getPlatformInfo();
        if (item instanceof NicknamePlatformInfo) {
          nickname = ((NicknamePlatformInfo) item).getNickname();
        }
      } else if (oauthType == 5) {
        type = 2;
      } else if (oauthType == 3) {
        type = 1;
      } else {
        Navigator.showMessage(getApplicationContext(), "未知的第三方授权平台");
        return;
      }
      // If onDestroy has already set unbinder to null, or the fragment manager is destroyed, the
      // login request is skipped.
      if (unbinder == null || getSupportFragmentManager().isDestroyed()) {
        return;
      }
      // The spinner is hidden here, and OauthLoginCallback.onStart shows it again when the request
      // begins.
      hideLoading();
      UserApi.oauthsLogin(LoginActivity.this.authHelper.getPlatformInfo().getOpenId(), type, nickname, oauthLoginCallback);
    }

    @Override public void onError(Exception e) {
      Navigator.showMessage(getApplicationContext(), e.getMessage());
      hideLoading();
    }

    @Override public void onCancel() {
      Navigator.showMessage(getApplicationContext(), "登录取消");
      hideLoading();
    }
  };

  /**
   * Last successful third-party result; null until oauthListener.onSuccess runs.
   */
  private AuthResult authHelper;
}
