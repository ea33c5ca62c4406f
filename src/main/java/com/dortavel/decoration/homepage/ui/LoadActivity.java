/*
 * Runs the splash screen. It asks for storage permissions, adding phone state when the permission
 * version has changed, and once the user answers either way it checks the cached token. It then
 * shows a timed advert or a plain three-second countdown, and finally opens the welcome or home
 * screen. Token and advert updates come from background tasks over EventBus, so the activity
 * registers in onCreate and unregisters in onDestroy. Two flags carry state between callbacks:
 * tokenMissing decides whether a later token event is acted on, and adClicked sends the return
 * from the advert link straight to main.
 */
package com.dortavel.decoration.homepage.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dortavel.common.util.ActivityStackUtils;
import com.dortavel.common.util.StringUtils;
import com.dortavel.decoration.R;
import com.dortavel.decoration.api.entity.TokenAdEntity;
import com.dortavel.decoration.api.entity.TokenEntity;
import com.dortavel.decoration.base.application.DecorationApplicationLike;
import com.dortavel.decoration.base.view.BaseCommonActivity;
import com.dortavel.decoration.browser.link.OutsideLinkHandler;
import com.dortavel.decoration.dao.prefs.SettingPrefs;
import com.dortavel.decoration.dao.prefs.TokenPrefs;
import com.dortavel.decoration.service.ServiceLauncher;
import com.dortavel.decoration.utils.AppInitializer;
import com.dortavel.decoration.utils.Navigator;
import com.dortavel.decoration.utils.PostNavigator;
import com.dortavel.decoration.utils.UserSession;
import com.dortavel.decoration.utils.ViewActions;
import com.dortavel.decoration.utils.storage.AppDirs;
import com.dortavel.decoration.widget.CountDownView;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoadActivity extends BaseCommonActivity {

  @BindView(R.id.iv_load_adv) ImageView iv_adv;
  @BindView(R.id.cdv_view) CountDownView cdv_view;

  /**
   * Set when no token was stored at startup. onReceiveToken acts on token events only while this
   * is true.
   */
  private boolean tokenMissing;
  /**
   * Set when the advert image opened its link, so the onResume that follows moves on to main.
   */
  private boolean adClicked;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_load);
    ButterKnife.bind(this);
    EventBus.getDefault().register(this);
    // Both permission callbacks below call checkTokenAndInit, which carries on with the token
    // check, the advert and the countdown.
    requestPermissions();
    ServiceLauncher.launchHtmlTemplateTask(this);
    // Must run before the skip checks: it resets bSkipLinkUrl to empty and passes any VIEW link to
    // OutsideLinkHandler, and skipToMain reads bSkipLinkUrl afterwards.
    handleLaunchIntent();
    // When the activity is brought to the front of an existing task, this splash closes instead of
    // running again.
    if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
      skipToMain();
    }
    // If the app was already running and a LoadActivity is on the stack, this instance finishes.
    // finish does not end onCreate, so bAppRun is still set below.
    if (DecorationApplicationLike.bAppRun && ActivityStackUtils.hasActivity(this, "com.dortavel.decoration.homepage.ui.LoadActivity")) {
      skipToMain();
    }
    DecorationApplicationLike.bAppRun = true;
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Only when the advert link was opened; a normal resume leaves the countdown running.
    if (adClicked) {
      goToMain();
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
    // Stops the countdown started in startCountDown, whose callback calls goToMain.
    cdv_view.stop();
  }

  @Override
  protected boolean isSwipeBackEnabled() {
    return false;
  }

  private void skipToMain() {
    // bSkipActivity is raised only when a link was recorded in bSkipLinkUrl. In either case the
    // screen finishes without opening main itself.
    if (!TextUtils.isEmpty(DecorationApplicationLike.bSkipLinkUrl)) {
      DecorationApplicationLike.bSkipActivity = true;
    }
    finish();
  }

  private void requestPermissions() {
    // The countdown stays hidden until showAd starts it or the token retry shows it.
    ButterKnife.apply(cdv_view, ViewActions.HIDE);
    // Phone state is asked for only when the stored permission version differs. Both callbacks
    // record the current version, so later launches ask for storage alone.
    if (new SettingPrefs(getApplicationContext()).isPermissionVersionChanged()) {
      checkAndRequestPermissions(new String[]{"android.permission.READ_PHONE_STATE",
              "android.permission.READ_EXTERNAL_STORAGE",
              "android.permission.WRITE_EXTERNAL_STORAGE"});
    } else {
      checkAndRequestPermissions(new String[]{"android.permission.READ_EXTERNAL_STORAGE",
              "android.permission.WRITE_EXTERNAL_STORAGE"});
    }
  }

  @Override
  public void onPermissionsGranted(int requestCode, List<String> perms) {
    super.onPermissionsGranted(requestCode, perms);
    SettingPrefs settingPrefs = new SettingPrefs(getApplicationContext());
    settingPrefs.recordPermissionVersion();
    checkTokenAndInit();
  }

  @Override
  public void onPermissionsDenied(int requestCode, List<String> perms) {
    super.onPermissionsDenied(requestCode, perms);
    // A denial still records the version and carries on with startup, the same as a grant.
    new SettingPrefs(getApplicationContext()).recordPermissionVersion();
    checkTokenAndInit();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onReceiveToken(final TokenEntity entity) {
    // TOKEN没有成功获取过，显示点击重试
    if (tokenMissing) {
      // A token event with both name and value filled retries the advert from cache. Otherwise the
      // countdown view turns into a tap-to-retry button in mode 0.
      if (!StringUtils.isEmpty(entity.TokenName) && !StringUtils.isEmpty(entity.TokenValue)) {
        showAdFromCache(new TokenPrefs(getApplicationContext()));
      } else {
        cdv_view.setVisibility(View.VISIBLE);
        cdv_view.setMode(0);
        cdv_view.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // The listener removes itself before it relaunches the token task, so extra taps start
            // no more tasks until another failed token event puts it back.
            cdv_view.setOnClickListener(null);
            ServiceLauncher.launchTokenTask(v.getContext());
          }
        });
      }
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onReceiveNewAd(TokenAdEntity tokenAdEntity) {
    // A fresh advert from a background task runs showAd again with the new entity.
    showAd(tokenAdEntity);
  }

  /**
   * The cached advert is shown only if a token is already stored; otherwise startup waits for a
   * token event. The token task is launched in both cases, so a stored token is also refreshed.
   */
  private void checkTokenAndInit() {
    TokenPrefs tokenPrefs = new TokenPrefs(getApplicationContext());
    String tokenName = tokenPrefs.getTokenName();
    String tokenValue = tokenPrefs.getTokenValue();
    if (StringUtils.isEmpty(tokenName) || StringUtils.isEmpty(tokenValue)) {
      markTokenMissing();
    } else {
      showAdFromCache(tokenPrefs);
    }
    ServiceLauncher.launchTokenTask(this);
    // A saved user: the server says whether its session still holds.
    if (UserSession.isLoggedIn()) {
      ServiceLauncher.launchAutoLoginTask(this);
    }
    PostNavigator.startCheckPatchPost(this);
    AppInitializer.initBaiduPush(getApplicationContext());
  }

  private void showAdFromCache(TokenPrefs tokenPrefs) {
    showAd(tokenPrefs.getTokenAd());
  }

  private void showAd(final TokenAdEntity ad) {
    int countDownSeconds;
    final long currentTimeMillis = System.currentTimeMillis();
    // An advert counts only if now lies strictly between BeginDate and EndDate, compared as epoch
    // milliseconds. For example, with BeginDate 1000 and EndDate 5000, now 3000 shows it and now
    // 5000 does not.
    if (ad != null && ad.EndDate > currentTimeMillis && ad.BeginDate < currentTimeMillis) {
      // Remain gives the countdown length, and IsSkip picks mode 1, otherwise mode 2. In either
      // mode a tap on the countdown goes to main.
      countDownSeconds = ad.Remain;
      if (ad.IsSkip) {
        cdv_view.setMode(1);
      } else {
        cdv_view.setMode(2);
      }
      cdv_view.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          goToMain();
        }
      });
      // The image is read from a fixed file in the ad directory with Glide's disk and memory
      // caches off, so a replaced file is not hidden by an older cached copy.
      File imgFile = new File(AppDirs.getAdDir(this), "_AD_IMG.jpg");
      // Without the file, the advert's timing still applies, but the image gets no click handler.
      if (imgFile.exists() && imgFile.isFile()) {
        Glide.with(LoadActivity.this).load(imgFile)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .into(iv_adv);
        iv_adv.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // An empty Url makes the tap do nothing. Otherwise the countdown stops before the
            // browser opens, and adClicked lets onResume continue to main.
            if (!StringUtils.isEmpty(ad.Url)) {
              adClicked = true;
              cdv_view.stop();
              Navigator.openBrowser(LoadActivity.this, ad.Url);
            }
          }
        });
      }
    } else {
      // With no valid advert, a 3-second countdown in mode 1 runs and a tap skips it. Any earlier
      // image click handler is also cleared.
      countDownSeconds = 3;
      cdv_view.setMode(1);
      cdv_view.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          goToMain();
        }
      });
      iv_adv.setOnClickListener(null);
    }
    startCountDown(countDownSeconds);
  }

  private void markTokenMissing() {
    tokenMissing = true;
  }

  private void startCountDown(int seconds) {
    cdv_view.setVisibility(View.VISIBLE);
    cdv_view.start(seconds, new Runnable() {
      @Override
      public void run() {
        // 过期，进入主界面
        goToMain();
      }
    });
  }

  /**
   * When hasNewVersion is true, the welcome screen opens and recordNewVersionRun is called;
   * otherwise home opens. The splash finishes in both cases.
   */
  private void goToMain() {
    SettingPrefs settingPrefs = new SettingPrefs(this);
    if (settingPrefs.hasNewVersion()) {
      Navigator.openWelcome(this);
      settingPrefs.recordNewVersionRun();
    } else {
      Navigator.openHome(this);
    }
    finish();
  }

  public void handleLaunchIntent() {
    DecorationApplicationLike.bSkipLinkUrl = "";
    Intent intent = getIntent();
    if (intent != null) {
      if (Intent.ACTION_VIEW.equals(intent.getAction())) {
        OutsideLinkHandler.handleOutsideLink(intent.getDataString());
      }
    }
  }
}
