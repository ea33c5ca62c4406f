/*
 * Checks chat features wired into the app: the unread badge on the chat tab, a notification tap
 * routed through ImTransferActivity, and a business card seen by its receiver. Tests either run
 * the whole app through AppRunner or build single activities. Each test first marks the guide as
 * seen so the launcher goes home, and the runner is stopped after each test. Users are made on the
 * server and logged in between steps, and results are awaited on the live views.
 */
package com.dortavel.decoration.chat;

import static com.dortavel.decoration.chat.ChatTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dortavel.decoration.R;
import com.dortavel.decoration.chat.view.GroupNotifyActivity;
import com.dortavel.decoration.chat.view.ImTransferActivity;
import com.dortavel.decoration.chat.view.SingleChatActivity;
import com.dortavel.decoration.dao.entity.User;
import com.dortavel.decoration.dao.prefs.SettingPrefs;
import com.dortavel.decoration.homepage.ui.HomeActivity;
import com.dortavel.decoration.start.AppRunner;
import com.dortavel.decoration.utils.Navigator;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import androidx.test.platform.app.InstrumentationRegistry;

/** Chat parts joined to the app: the chat tab's unread badge, the notification router, a card at its receiver. */
@RunWith(RobolectricTestRunner.class)
public class JoinedChatTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Drives the launched app in the tests that go through the launcher. It is stopped after each
     * test so that no screens carry into the next one.
     */
    private final AppRunner runner = new AppRunner();

    /** The guide was seen on an earlier run: the launcher leads home. */
    @Before
    public void guideSeen() {
        new SettingPrefs(app).recordNewVersionRun();
    }

    @After
    public void tearDown() {
        runner.stop();
    }

    private HomeActivity launchHome() throws Exception {
        // Waits up to 20 seconds for the home screen to come up after the launcher, then returns
        // it.
        runner.launch(0);
        return (HomeActivity) runner.runUntil(() -> runner.top() instanceof HomeActivity, 20000);
    }

    /** The server's welcome notice (系统通知) is unread: the 聊 tab shows a badge with 1. */
    @Test
    public void chatTabBadgeCountsUnread() throws Exception {
        logIn(signUp(uniqueName()));
        HomeActivity home = launchHome();
        // The badge is looked up inside the parent of the 聊 label, which scopes the id lookup to
        // that tab's own views.
        TextView badge = (TextView) ((View) findLabel(home.getWindow().getDecorView(), "聊").getParent())
                .findViewById(R.id.tv_unread_count);
        // The count arrives after login, so the badge is awaited before its text is checked.
        runner.runUntil(() -> badge.getVisibility() == View.VISIBLE, 10000);
        assertEquals("1", badge.getText().toString());
    }

    /**
     * Depth-first search for the first TextView whose text equals the given text, testing a view
     * before its children. It returns null when nothing matches, and a view that is not a group
     * ends the loop at once.
     */
    private static View findLabel(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = findLabel(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** A notice notified while the app is in the background opens the notices when tapped. */
    @Test
    public void notificationTapOpensTheNotice() throws Exception {
        User me = signUp(uniqueName());
        HomeActivity home = launchHome();
        // Pausing and stopping home before login puts the app in the background, so the notice
        // that comes after login is expected as a system notification.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(home);   // the user leaves the app
        InstrumentationRegistry.getInstrumentation().callActivityOnStop(home);
        logIn(me);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor(() -> !shadowOf(manager).getAllNotifications().isEmpty());
        // The tap is reproduced by building the router from the intent saved in the notification's
        // content PendingIntent.
        Intent tap = shadowOf(shadowOf(manager).getAllNotifications().get(0).contentIntent).getSavedIntent();
        Activity router = Robolectric.buildActivity(ImTransferActivity.class, tap).setup().get();
        assertEquals(GroupNotifyActivity.class.getName(), shadowOf(router).getNextStartedActivity().getComponent().getClassName());
    }

    /** A business card sent in a chat is shown as a card at its receiver. */
    @Test
    public void cardArrivesAsCard() throws Exception {
        User friend = signUp(uniqueName());
        User me = signUp(uniqueName());
        api(me, "GroupUser/JoinGroup", "GroupId=1");
        logIn(me);
        HomeActivity home = launchHome();
        Navigator.openSingleChat(home, friend.getIMAccount(), "friend");
        Activity chat = runner.runUntil(() -> runner.top() instanceof SingleChatActivity, 10000);
        // The chat's post button opens the card picker, which the short run below returns as the
        // front activity.
        chat.findViewById(R.id.tv_chat_post).performClick();
        Activity cards = runner.run(300);
        waitFor(() -> findRow((ViewGroup) cards.findViewById(R.id.lv_mail_list_list), "林设计") != null);
        rowWith((ViewGroup) cards.findViewById(R.id.lv_mail_list_list), "林设计").performClick();
        runner.runUntil(() -> findRow((ViewGroup) chat.findViewById(R.id.lv_messages), "林设计") != null, 15000);
        // The sender's chat is closed and the IM account logged out before the users switch. The
        // check below can then tell the receiver's new chat apart from the closed one.
        chat.finish();
        NIMClient.getService(AuthService.class).logout();
        logIn(friend);
        Navigator.openSingleChat(home, me.getIMAccount(), "me");
        Activity received = runner.runUntil(() -> runner.top() instanceof SingleChatActivity && runner.top() != chat, 10000);
        runner.runUntil(() -> findRow((ViewGroup) received.findViewById(R.id.lv_messages), "林设计") != null, 15000);
    }
}
