/*
 * Sets up logging, the event bus, the database, instant messaging (NIM), maps, statistics, image
 * results, QR scanning and push services when the process starts. init(Context) calls one private
 * step per service in a fixed order, while init(ApplicationLike, Context) is a separate entry that
 * only installs Tinker. The NIM step reads the stored user through UserSession and gates its extra
 * setup on a process-name check, as MiPush registration does with its own check. initBaiduPush is
 * public and is not called from either init.
 */
package com.dortavel.decoration.utils;

import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.baidu.android.pushservice.PushManager;
import com.baidu.android.pushservice.PushSettings;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mobstat.StatService;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.dortavel.common.util.ActivityStackUtils;
import com.dortavel.common.util.Logger2;
import com.dortavel.common.util.StringUtils;
import com.dortavel.decoration.R;
import com.dortavel.decoration.base.application.DecorationApplicationLike;
import com.dortavel.decoration.chat.startup.ChatInitializer;
import com.dortavel.decoration.chat.view.ImTransferActivity;
import com.dortavel.decoration.dao.groupfile.BaseDao;
import com.dortavel.decoration.dao.entity.User;
import com.dortavel.decoration.eventbus.EventBusSubscriberIndex;
import com.dortavel.decoration.push.notify.PushNotifier;
import com.dortavel.decoration.service.ImageResultService;
import com.dortavel.decoration.tinker.util.TinkerManager;
import com.dortavel.decoration.utils.config.ConfigUtils;
import com.dortavel.decoration.utils.storage.AppDirs;
import com.dortavel.nimim.login.ImAccountManager;
import com.tencent.tinker.loader.app.ApplicationLike;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.common.inter.ITagManager;
import com.umeng.message.entity.UMessage;
import com.umeng.message.tag.TagManager;
import com.xiaomi.channel.commonutils.logger.LoggerInterface;
import com.xiaomi.mipush.sdk.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;
import dortavel.com.yituimageutil.ResultServiceHolder;

import java.net.URISyntaxException;
import java.util.List;

public class AppInitializer {

    public static void init(Context appContext) {
        // Runs first, so the logger is given the app_name title before the later steps and the
        // Umeng callbacks log anything.
        initTitle(appContext);

        initGlideTag();

        initEventBus();

        // Runs before initNim, which looks up the stored current user through
        // UserSession.getCurrentUser to build NIM's login info.
        initDao(appContext);

        initNim(appContext);

        initBaiduMap(appContext);

        initBaiduStat(appContext);

        initImageResult();

        initZxing(appContext);

        initMiPush(appContext);

        initUmeng(appContext);
    }

    private static void initBaiduStat(Context appContext) {
        StatService.setSessionTimeOut(600);
        StatService.setDebugOn(false);
        StatService.start(appContext);
    }

    private static void initBaiduMap(Context appContext) {
        SDKInitializer.initialize(appContext);
    }

    /**
     * Glide then keeps its request on each View under this resource id, which leaves the View's
     * plain tag free for other code.
     */
    private static void initGlideTag() {
        try {
            com.bumptech.glide.request.target.ViewTarget.setTagId(R.id.glide_tag);
        } catch (IllegalArgumentException alreadySet) {
            // Glide keeps the tag id for the whole process and refuses a second one.
        }
    }

    /**
     * Tinker entry point: it takes the ApplicationLike rather than the Context and only calls
     * initTinker.
     */
    public static void init(ApplicationLike appLike, Context appContext) {
        initTinker(appLike);
    }

    private static void initTitle(Context appContext) {
        String appTitle = appContext.getResources().getString(R.string.app_name);
        Logger2.init(appTitle, false);
    }

    private static void initEventBus() {
        try {
            // The generated subscriber index lets EventBus look up subscriber methods from the
            // index instead of scanning classes by reflection.
            EventBus.builder()
                    .addIndex(new EventBusSubscriberIndex())
                    .installDefaultEventBus();
        } catch (EventBusException alreadyInstalled) {
            // The default bus lives as long as the process and can be installed only once.
        }
    }

    private static void initDao(Context appContext) {
        BaseDao.init(appContext.getApplicationContext());
    }

    private static void initTinker(ApplicationLike appLike) {
        TinkerManager.setApplicationLike(appLike);
        TinkerManager.initHelper();
        TinkerManager.setUpgradeEnabled(true);
        TinkerManager.installTinker(appLike);
    }

    /**
     * NIMClient.init runs in every process that reaches this method. Only the main process also
     * sets up account storage, terminal type 4, the user info provider, the online-status observer
     * and the chat components.
     */
    private static void initNim(Context appContext) {

        // The context is stored first because ImageLoader2 falls back to ImAccountManager's
        // context when it is given a null one.
        ImAccountManager.getInstance().setContext(appContext);

        // The login info is null when no stored user has both an IM account and an IM token.
        NIMClient.init(appContext, buildNimLoginInfo(), buildNimOptions(appContext));

        if (isMainProcess(appContext)) {
            ImAccountManager.getInstance().initStorage();
            ImAccountManager.getInstance().setTerminalType(4);
            ImAccountManager.getInstance().setUserInfoProvider(DecorationApplicationLike.sInstance.getUserInfoProvider());
            // The second argument true registers the application's status observer rather than
            // removing it.
            NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(DecorationApplicationLike.sInstance.getStatusObserver(), true);
            ChatInitializer.registerChatComponents();
        }
    }

    public static void initBaiduPush(Context appContext) {
        PushSettings.enableDebugMode(appContext, false);
        PushManager.startWork(appContext, 0, ConfigUtils.getValue(appContext, "BDPush_APIKEY"));
    }

    /**
     * Builds the NIM options: tapping a status-bar notification opens ImTransferActivity, SDK
     * files go under the app's NIM directory, attachments are not preloaded, and the same user
     * info provider is used as in initNim.
     */
    private static SDKOptions buildNimOptions(Context appContext) {
        SDKOptions sdkOptions = new SDKOptions();

        StatusBarNotificationConfig notificationConfig = new StatusBarNotificationConfig();
        notificationConfig.notificationEntrance = ImTransferActivity.class;
        notificationConfig.notificationSmallIconId = R.drawable.ic_small_icon;
        sdkOptions.statusBarNotificationConfig = notificationConfig;
        sdkOptions.sdkStorageRootPath = AppDirs.getNimDir(appContext).getAbsolutePath();
        sdkOptions.preloadAttach = false;
        sdkOptions.userInfoProvider = DecorationApplicationLike.sInstance.getUserInfoProvider();

        return sdkOptions;
    }

    /**
     * Clears the stored IM account and returns null when there is no user, when the user id is 0
     * or below, or when the account or token is empty. Otherwise it records the account and
     * returns its LoginInfo. Example: user id 12 with account "a" and an empty token leads to
     * setAccount("") and null.
     */
    private static LoginInfo buildNimLoginInfo() {
        LoginInfo loginInfo = null;

        User user = UserSession.getCurrentUser();
        if (user == null || user.getUserId() <= 0) {
            ImAccountManager.getInstance().setAccount("");
        } else {
            String imAccount = user.getIMAccount();
            String imToken = user.getIMToken();
            if (StringUtils.isEmpty(imAccount) || StringUtils.isEmpty(imToken)) {
                //IM账号不存在
                ImAccountManager.getInstance().setAccount("");
            } else {
                ImAccountManager.getInstance().setAccount(imAccount);
                loginInfo = new LoginInfo(imAccount, imToken);
            }
        }
        return loginInfo;
    }

    /**
     * 判断当前进程是否是主进程
     */
    private static boolean isMainProcess(Context appContext) {
        // True only when the current process name equals the package name; a process with a
        // suffixed name such as "pkg:push" gives false.
        return appContext.getPackageName().equals(ActivityStackUtils.getProcessName(appContext));
    }

    private static void initImageResult() {
        ResultServiceHolder.getInstance().setServiceClass(ImageResultService.class);
    }

    private static void initZxing(Context appContext) {
        com.uuzuche.lib_zxing.activity.ZXingLibrary.initDisplayOpinion(appContext);
    }

    /**
     * The MiPush client is registered only in the main process. The logger below is replaced in
     * every process with one whose three methods do nothing, so the SDK's log output is dropped.
     */
    private static void initMiPush(Context appContext) {
        if (isCurrentProcess(appContext)) {
            MiPushClient.registerPush(appContext, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
        }
        Logger.setLogger(appContext, new LoggerInterface() {
            @Override
            public void setTag(String tag) {
                // ignore
            }

            @Override
            public void log(String content, Throwable t) {
            }

            @Override
            public void log(String content) {
            }
        });
    }

    /**
     * Asks the same question as isMainProcess by a different route: it looks for this pid in the
     * running process list and requires that entry's name to equal the package name. It returns
     * false when no entry matches.
     */
    private static boolean isCurrentProcess(Context appContext) {
        ActivityManager am = ((ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = appContext.getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Registers the device with Umeng, reports the token, and installs handlers for custom
     * messages and notification clicks. It also sets the notification display number to 0 and tags
     * the device with the vendor name from PushNotifier.
     */
    private static void initUmeng(Context appContext) {
        PushAgent mPushAgent = PushAgent.getInstance(appContext);

        mPushAgent.register(new IUmengRegisterCallback() {

            @Override
            public void onSuccess(String deviceToken) {
                Logger2.e("umengtoken",deviceToken);
                // On success the token is handed to PushNotifier together with the constant 4,
                // after it is logged.
                PushNotifier.reportPushInfo(4,deviceToken);
            }

            @Override
            public void onFailure(String s, String s1) {
                Logger2.e("umengtoken",s+s1);
            }
        });

        com.umeng.commonsdk.UMConfigure.setLogEnabled(false);
        mPushAgent.setMessageHandler(new UmengMessageHandler() {
            @Override
            public void dealWithCustomMessage(final Context context, final UMessage msg) {
                // The click tracking is posted to the main thread through a Handler on the
                // context's main looper, whatever thread delivers the message.
                Handler handler = new Handler(context.getMainLooper());
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        //自定义消息的点击统计
                        UTrack.getInstance(context).trackMsgClick(msg);
                        if(msg != null && msg.custom != null && msg.custom.length() == 0) {
                        }
                    }
                });
            }
        });
        // The click handler treats msg.custom as an intent URI string. A malformed string
        // (URISyntaxException) or no matching activity (ActivityNotFoundException) is caught and
        // only printed.
        mPushAgent.setNotificationClickHandler(new UmengNotificationClickHandler() {
            @Override
            public void dealWithCustomAction(Context context, UMessage msg) {
                try {
                    Intent intent = Intent.parseUri(msg.custom, 0);
                    // Clearing all four grant flags means the launched screen gets no read, write,
                    // persistable or prefix URI access from this app, whatever flags the payload
                    // carries.
                    intent.setFlags(intent.getFlags()
                            & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                            | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                            | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                            | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
                    // Opened as a link would be: only a screen that takes browsable links (such as
                    // decoration://urlAction), never a component or selector the payload names.
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);
                    // NEW_TASK is needed because the context passed to the handler need not be an
                    // Activity, and starting an activity from a non-Activity context requires it.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } catch (URISyntaxException | ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
        mPushAgent.setDisplayNotificationNumber(0);
        // The tag result callback ignores both its success flag and its result.
        mPushAgent.getTagManager().addTags(new TagManager.TCallBack() {
            @Override
            public void onMessage(boolean b, ITagManager.Result result) {

            }
        },PushNotifier.getVendorName(appContext));
    }
}
