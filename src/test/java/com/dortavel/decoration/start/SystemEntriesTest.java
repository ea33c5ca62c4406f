/*
 * Calls the app's system-facing entry points directly, the way the system would: the Baidu push
 * receiver, the WeChat pay callback activity, and an image compression whose failure reaches the
 * image-result service. Results are read from preferences, the shadow notification manager, an
 * EventBus subscriber and Robolectric's log buffer.
 */
package com.dortavel.decoration.start;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.dortavel.decoration.browser.entity.PayEvent;
import com.dortavel.decoration.dao.prefs.BaiduPushPrefs;
import com.dortavel.decoration.push.receiver.BaiduPushMessageReceiver;
import com.dortavel.decoration.service.ImageResultService;
import com.dortavel.decoration.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;

import dortavel.com.yituimageutil.ImageUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Entries the system calls: push receivers, the image-result service. */
@RunWith(RobolectricTestRunner.class)
public class SystemEntriesTest {
    /**
     * The Robolectric application serves as the Context for the receiver, the preferences and the
     * image library.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final AppRunner runner = new AppRunner();

    @After
    public void tearDown() {
        runner.stop();
    }

    /** A Baidu push binds (channel kept for the token report) and a URL push is shown. */
    @Test
    public void pushBindsAndShowsNotification() {
        BaiduPushMessageReceiver receiver = new BaiduPushMessageReceiver();
        // Arguments in order: an error code of 0, then the app, user, channel and request ids.
        // Only the channel id is checked as saved.
        receiver.onBind(app, 0, "app", "user-1", "channel-1", "r1");
        assertEquals("channel-1", new BaiduPushPrefs(app).getBaiduChannelId());
        // Data is itself a JSON string nested inside the message, so its quotes are escaped twice.
        receiver.onMessage(app, "{\"Title\":\"新活动\",\"Message\":\"周末团购开始了\",\"Type\":2000,"
                + "\"Data\":\"{\\\"Url\\\":\\\"http://127.0.0.1:18080/files/update.html\\\"}\"}", "");
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Only the first posted notification is checked, so the message must have produced at
        // least one.
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("新活动", shadowOf(shown).getContentTitle().toString());
    }

    /** WeChat reports a paid order: the pay callback screen tells the app and closes. */
    @Test
    public void wechatPayResultIsPassedOn() {
        PaySubscriber subscriber = new PaySubscriber();
        // Registered before the callback, because EventBus delivers only to subscribers registered
        // at post time.
        EventBus.getDefault().register(subscriber);
        // setup takes the activity through create, start and resume before it gets the response.
        WXPayEntryActivity screen = Robolectric.buildActivity(WXPayEntryActivity.class, new Intent()).setup().get();
        PayResp resp = new PayResp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        // With EventBus's default posting mode the event is delivered on this thread, so the
        // subscriber's field is set once onResp returns.
        screen.onResp(resp);
        // Unregistered before the assertions, so a failure cannot leave the subscriber on the
        // shared default bus.
        EventBus.getDefault().unregister(subscriber);
        assertTrue(subscriber.paid != null);
        assertTrue(screen.isFinishing());
    }

    /** A failed image processing is reported to the app's result service, which reports the error. */
    @Test
    public void imageErrorIsReported() throws Exception {
        // Compressing a file that does not exist in the cache directory makes the image library
        // fail.
        ImageUtil.with(app).build().compress(new File(app.getCacheDir(), "missing.jpg").getPath());
        runner.runUntil(() -> runner.startedServices.contains(ImageResultService.class.getName()), 10000);
        // Passes once any CrashReporter log entry carries a throwable whose message contains the
        // image-error text.
        runner.runUntil(() -> {
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("CrashReporter")) {
                if (item.throwable != null && item.throwable.getMessage().contains("图片处理错误信息")) return true;
            }
            return false;
        }, 10000);
    }

    public static class PaySubscriber {
        /**
         * Stays null unless a PayEvent is delivered while the subscriber is registered.
         */
        PayEvent paid;

        @Subscribe
        public void onPaid(PayEvent event) {
            paid = event;
        }
    }
}
