/*
 * Shared activity behaviour without MVP: it reports page start, resume, pause and end to Umeng
 * analytics, pushes each lifecycle callback as an ActivityEvent into a BehaviorSubject that
 * bindUntilEvent uses to end Rx streams, runs the permission request flow whose results return
 * through onActivityResult and PermissionResultHandler, and owns one lazily built loading dialog.
 * Each event is emitted after the super call, so CREATE arrives once the swipe-back setup in
 * SwipeBackCompatActivity has run.
 */
package com.dortavel.decoration.base.view;

import io.reactivex.Observable;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;

import com.dortavel.common.permission.PermissionRequester;
import com.dortavel.common.utils.ActivityStackUtils;
import com.dortavel.common.utils.StringUtils;
import com.dortavel.decoration.base.application.DecorationApplicationLike;
import com.dortavel.decoration.lifecycle.ActivityEvent;
import com.dortavel.decoration.lifecycle.LifecycleEvent;
import com.dortavel.decoration.lifecycle.LifecycleProvider;
import com.dortavel.decoration.lifecycle.LifecycleTransformer;
import com.dortavel.decoration.lifecycle.RxLifecycle;
import com.dortavel.decoration.utils.Navigator;
import com.dortavel.decoration.widget.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 封装Activity基本方法.<br/>
 * 不包含MVP的相关方法.
 */
public class BaseCommonActivity extends SwipeBackCompatActivity implements LifecycleProvider<LifecycleEvent>, DataReceiver, PermissionCallback {

    private LoadingDialog loadingDialog;
    /**
     * BehaviorSubject replays the latest event to each new subscriber, so a stream bound mid-life
     * still sees the current state.
     */
    private final io.reactivex.subjects.BehaviorSubject<LifecycleEvent> lifecycleSubject = io.reactivex.subjects.BehaviorSubject.create();

    @Override
    public void dispatch(Object... data) {

    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //友盟统计
        MobclickAgent.onPageStart(getClass().getName());

        // Sent after super.onCreate; BaseActivity creates its presenter only after this method
        // returns.
        lifecycleSubject.onNext(ActivityEvent.CREATE);
    }


    @Override
    protected void onStart() {
        super.onStart();

        lifecycleSubject.onNext(ActivityEvent.START);
    }

    @Override
    protected void onResume() {
        super.onResume();

        MobclickAgent.onResume(this);

        lifecycleSubject.onNext(ActivityEvent.RESUME);

        //处理待打开的链接；应用未在运行时重新启动
        try{
            // Pending-link handoff through static fields of DecorationApplicationLike: the link is
            // opened once and blanked so a later resume does not open it again, and the flag is
            // reset even when the link is empty.
            if(DecorationApplicationLike.bSkipActivity){

                if(!StringUtils.isEmpty(DecorationApplicationLike.bSkipLinkUrl)){
                    Navigator.openBrowser(this, DecorationApplicationLike.bSkipLinkUrl);
                    DecorationApplicationLike.bSkipLinkUrl = "";
                }

                DecorationApplicationLike.bSkipActivity = false;
            }
            // When the application flag says it is not running and LoadActivity is not among the
            // running activities, the launcher intent is started with CLEAR_TOP; any exception in
            // this block is printed and resume continues.
            if(DecorationApplicationLike.bAppRun == false && ActivityStackUtils.isActivityRunning("com.dortavel.decoration.homepage.ui.LoadActivity",getApplicationContext()) == false) {
                Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);//友盟统计

        lifecycleSubject.onNext(ActivityEvent.PAUSE);
    }

    @Override
    protected void onStop() {
        super.onStop();

        lifecycleSubject.onNext(ActivityEvent.STOP);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MobclickAgent.onPageEnd(getClass().getName());//友盟统计
        // Sent after super.onDestroy, so in BaseActivity DESTROY fires before the presenter is
        // detached.
        lifecycleSubject.onNext(ActivityEvent.DESTROY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to PermissionResultHandler, which ignores request codes other than the
        // one used below.
        PermissionResultHandler.handleResult(requestCode, resultCode, data, this);
    }

    /**
     * 单个／多个权限请求.
     * @param permissions 一个或多个权限
     */
    public final void checkAndRequestPermissions(String... permissions) {
        // Each permission maps to 0, the value PermissionResultHandler counts as granted; repeated
        // names collapse into one key.
        HashMap<String, Object> argMap = new HashMap<>();
        for (String permission : permissions) {
            argMap.put(permission, 0);
        }
        // Fixed request code, the same one PermissionResultHandler checks, so every request from
        // this method shares it.
        int retCode = 26435;
        boolean needRequest = PermissionRequester.requestPermissions(this, permissions, argMap, retCode);
        // When the requester returns false, every permission is reported granted at once, without
        // going through onActivityResult.
        if (!needRequest) {
            onPermissionsGranted(retCode, Arrays.asList(permissions));
        }
    }

    /**
     * Both callbacks are empty here; subclasses override them to react.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }

    /**
     * 显示加载提示层.
     */
    public void showLoading() {
        // The dialog is built once and reused; the isShowing check keeps a second call from
        // showing it again.
        if(loadingDialog == null) createLoadingDialog();
        if(!loadingDialog.isShowing()){
            loadingDialog.show();
        }
    }

    /**
     * 隐藏加载提示层.
     */
    public void hideLoading() {
        // Does nothing when no dialog was built yet or it is already hidden.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    private void createLoadingDialog(){
        loadingDialog = new LoadingDialog(this);
        // createDialogListener is called only here, when the first showLoading builds the dialog,
        // so later changes in what it returns have no effect.
        final DialogListener dialogListener = createDialogListener();

        loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dialogListener.onDismiss(dialog);
            }
        });


        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialogListener.onCancel(dialog);
            }
        });

        loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // The listener's return value decides whether the key is consumed; the no-op
                // listener returns false, leaving keys to the dialog's default handling.
                return dialogListener.onKey(dialog, keyCode, event);
            }
        });

        loadingDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                dialogListener.onShow(dialog);
            }
        });
    }

    /**
     * Hook for subclasses; the default ignores every dialog event.
     */
    protected DialogListener createDialogListener() {
        return new DialogListener.NoOpDialogListener();
    }

    public Observable<LifecycleEvent> getLifecycleObservable() {
        // hide() exposes the events read-only, so callers cannot push events into the subject.
        return lifecycleSubject.hide();
    }

    @Override
    public <T> LifecycleTransformer<T> bindUntilEvent(LifecycleEvent event) {
        return RxLifecycle.bindUntilEvent(getLifecycleObservable(), event);
    }


    /**
     * 重写这个Resources的方法，禁止系统字体大小变化对apk的影响
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        // With any font scale other than 1.0, the configuration is replaced by a default one whose
        // fontScale is 1.0, so text size ignores the system font setting and later calls skip this
        // block.
        if (res.getConfiguration().fontScale!=1.0f){
            Configuration config = new Configuration();
            config.setToDefaults();
            res.updateConfiguration(config, res.getDisplayMetrics());
        }
        return res;
    }
}
