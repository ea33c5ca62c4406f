/*
 * Calls the push receiver's callbacks directly with hand-built arguments and checks their effects.
 * onBind must store the channel id both in the dk_BdPush preferences and in
 * DecorationApplication's static field. onMessage must post a notification whose ticker is the
 * message and whose tap carries the pushed URL. The bind test signs a fresh user in first.
 */
package com.dortavel.decoration.old;

import static com.dortavel.decoration.old.OldTestSupport.*;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;

import com.dortavel.decoration.service.DecorationApplication;
import com.dortavel.decoration.service.MyPushMessageReceiver;
import com.dortavel.decoration.util.DataKeeper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** The old Baidu push receiver keeps a new binding (and reports it: push/UpdateBDPush) and shows a pushed link. */
@RunWith(RobolectricTestRunner.class)
public class OldPushTest {

    @Test
    public void bindThenNotify() throws Exception {
        signIn(uniqueName(), "pass1234");
        Application app = RuntimeEnvironment.getApplication();
        MyPushMessageReceiver receiver = new MyPushMessageReceiver();
        // The call passes error code 0 and app, user, channel and request ids; only the channel id
        // is checked afterwards.
        receiver.onBind(app, 0, "app", "user-7", "channel-7", "r7");
        assertEquals("channel-7", new DataKeeper(app, "dk_BdPush").get("BaiduChannelId", ""));
        assertEquals("channel-7", DecorationApplication.BaiduChannelId);

        // Data holds a JSON string with the url, so its quotes are escaped twice: once for the
        // outer JSON and once for the Java literal.
        receiver.onMessage(app, "{\"Title\":\"装修讲堂\",\"Message\":\"周末讲座开始报名\",\"Type\":1,"
                + "\"Data\":\"{\\\"url\\\":\\\"http://127.0.0.1:18080/files/a.html\\\"}\"}", "");
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The ticker is the Message field, not the Title.
        assertEquals("周末讲座开始报名", Shadows.shadowOf(manager).getAllNotifications().get(0).tickerText.toString());
    }

    /** Two pushed links in a row: the notification opens the newer one. */
    @Test
    public void secondPushOpensItsOwnLink() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MyPushMessageReceiver receiver = new MyPushMessageReceiver();
        receiver.onMessage(app, "{\"Title\":\"装修讲堂\",\"Message\":\"第一讲\",\"Type\":1,"
                + "\"Data\":\"{\\\"url\\\":\\\"http://127.0.0.1:18080/files/a.html\\\"}\"}", "");
        receiver.onMessage(app, "{\"Title\":\"装修讲堂\",\"Message\":\"第二讲\",\"Type\":1,"
                + "\"Data\":\"{\\\"url\\\":\\\"http://127.0.0.1:18080/files/b.html\\\"}\"}", "");
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // After two pushes, notification 0 is the one read; its saved intent must carry b.html
        // from the second push, not a.html.
        PendingIntent tap = Shadows.shadowOf(manager).getAllNotifications().get(0).contentIntent;
        assertEquals("http://127.0.0.1:18080/files/b.html", Shadows.shadowOf(tap).getSavedIntent().getStringExtra("url"));
    }
}
