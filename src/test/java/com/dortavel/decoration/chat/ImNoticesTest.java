/*
 * Runs the whole app through AppRunner against the local server to check four things that come
 * through IM. The first is a Q&A notice after an expert replies, and the second a group activity
 * notice. The third is a share that leaves out a receiver who blocked the sender. The fourth is a
 * group message notification that opens the group's chat when tapped. Each test first creates new
 * users and server state through the API; startApp then logs in, marks the guide as seen and
 * launches to HomeActivity. Screens are reached by tapping rows and waiting for runner.top(), and
 * the runner is stopped after each test.
 */
package com.dortavel.decoration.chat;

import static com.dortavel.decoration.chat.ChatTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentTabHost;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.dortavel.decoration.R;
import com.dortavel.decoration.chat.view.ChooseShareTargetActivity;
import com.dortavel.decoration.chat.view.GroupChatActivity;
import com.dortavel.decoration.chat.view.GroupPromotionNotifyActivity;
import com.dortavel.decoration.chat.view.SingleChatActivity;
import com.dortavel.decoration.chat.view.WenPushActivity;
import com.dortavel.decoration.dao.entity.User;
import com.dortavel.decoration.dao.prefs.SettingPrefs;
import com.dortavel.decoration.group.ui.PromotionDetailsActivity;
import com.dortavel.decoration.homepage.ui.HomeActivity;
import com.dortavel.decoration.homepage.ui.ShareActivity;
import com.dortavel.decoration.wa.entity.ShareArticleEntity;
import com.dortavel.decoration.start.AppRunner;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.URLEncoder;
import java.util.Map;

/** What reaches the user through IM: system notices, shared cards, notifications of group messages. */
@RunWith(RobolectricTestRunner.class)
public class ImNoticesTest {
    private final AppRunner runner = new AppRunner();

    @After
    public void endScreens() {
        runner.stop();
    }

    /** An answer to the user's question comes as a Q&A notice; its session opens the notices. */
    @Test
    public void answerComesAsQaNotice() throws Exception {
        User expert = signUp(uniqueName());
        User me = signUp(uniqueName());
        // The new question's id is read from the ReplyId field. Subject and detail are URL-encoded
        // because api passes query text unchanged.
        int question = api(me, "Question/PostQuestion", "ProjectId=3&Subject=" + enc("墙面开裂怎么办") + "&Detail=" + enc("新房")).getInt("ReplyId");
        api(expert, "Question/ReplyQuestion", "QuestionId=" + question + "&Detail=" + enc("先铲掉再挂网"));
        Activity home = startApp(me);
        ListView recent = recentList(home);
        // The recent list fills asynchronously, so the row is waited for before it is tapped.
        waitFor(() -> findRow(recent, "问问推送") != null);
        tapRow(recent, rowWith(recent, "问问推送"));
        Activity notices = runner.runUntil(() -> runner.top() instanceof WenPushActivity, 20000);
        // The expected text is the expert's name, a space, the notice wording and the subject
        // exactly as posted.
        waitFor(() -> findRow((ViewGroup) notices.findViewById(R.id.rclv_message_list), expert.getUserName() + " 回答了你的问题：墙面开裂怎么办") != null);
    }

    /** A group activity published in the user's group comes as an activity notice that opens the activity. */
    @Test
    public void groupActivityNotice() throws Exception {
        User owner = signUp(uniqueName());
        User me = signUp(uniqueName());
        int group = api(owner, "Group/CreateGroup", "GroupName=" + uniqueName() + "&JoinType=0").getInt("GroupId");
        api(me, "GroupUser/JoinGroup", "GroupId=" + group);
        // times() adds the begin, end and sign-up dates in milliseconds. The returned ActivityId
        // is compared with the detail screen's intent extra.
        int activity = api(owner, "GroupActivity/PublishGroupActivity", "GroupId=" + group + "&Title=" + enc("周日看样板间")
                + "&Address=" + enc("会所") + times()).getInt("ActivityId");
        Activity home = startApp(me);
        ListView recent = recentList(home);
        waitFor(() -> findRow(recent, "群活动通知") != null);
        tapRow(recent, rowWith(recent, "群活动通知"));
        Activity notices = runner.runUntil(() -> runner.top() instanceof GroupPromotionNotifyActivity, 20000);
        ViewGroup list = (ViewGroup) notices.findViewById(R.id.xrcv_grouppromotionnotify);
        waitFor(() -> findRow(list, owner.getUserName() + "发布了群活动：周日看样板间") != null);
        // Clicking the row itself, found by its title text, opens the activity detail.
        rowWith(list, "周日看样板间").performClick();
        Activity detail = runner.runUntil(() -> runner.top() instanceof PromotionDetailsActivity, 20000);
        assertEquals(activity, detail.getIntent().getIntExtra("activityId", 0));
    }

    /** An article shared to two contacts leaves out the one who blocked the sender. */
    @Test
    public void shareLeavesOutBlockingReceiver() throws Exception {
        String tag = uniqueName();
        User me = signUp("s" + tag);
        User friend = signUp("a" + tag);
        User blocker = signUp("b" + tag);
        int group = api(me, "Group/CreateGroup", "GroupName=" + tag + "&JoinType=0").getInt("GroupId");
        api(friend, "GroupUser/JoinGroup", "GroupId=" + group);
        api(blocker, "GroupUser/JoinGroup", "GroupId=" + group);
        // The block is set on the server before the share, so it is already in place when the
        // contacts are listed.
        api(blocker, "Chat/BlockedUser", "BlockNeteaseId=" + me.getIMAccount() + "&IsBlack=true");
        startApp(me);
        Activity sheet = runner.start(new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class)
                .putExtra("communityEntity", new ShareArticleEntity("小户型收纳十招", "收纳", "http://127.0.0.1:18080/share/article/2", "", 2)), 300);
        GridView grid = sheet.findViewById(R.id.gv_share);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // The grid's items are maps; the chat entry is recognised by its itemImage resource
            // and clicked with a null view.
            if (Integer.valueOf(R.drawable.ic_share_chat).equals(((Map<?, ?>) grid.getAdapter().getItem(i)).get("itemImage"))) grid.performItemClick(null, i, i);
        }
        Activity choose = runner.runUntil(() -> runner.top() instanceof ChooseShareTargetActivity, 20000);
        ViewGroup contacts = (ViewGroup) choose.findViewById(R.id.lv_mail_list_list);
        // Waiting for the blocker's row makes sure the contact list has loaded before both rows
        // are tapped.
        waitFor(() -> findRow(contacts, "b" + tag) != null);
        rowWith(contacts, "a" + tag).performClick();
        rowWith(contacts, "b" + tag).performClick();
        choose.findViewById(R.id.btn_share).performClick();
        // Sharing shows a confirmation dialog, and its positive button carries on with the share.
        runner.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 20000);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_positive).performClick();
        Activity chat = runner.runUntil(() -> runner.top() instanceof SingleChatActivity, 20000);
        // The friend was tapped first and the blocker, who is left out, second, so the friend is
        // the last receiver and is the chat that opens.
        assertEquals("the share's last receiver is the friend", friend.getIMAccount(), chat.getIntent().getStringExtra("account"));
    }

    /** A group message's notification, tapped once the app runs, opens that group's chat. */
    @Test
    public void groupMessageNotificationOpensGroupChat() throws Exception {
        User member = signUp(uniqueName());
        User me = signUp(uniqueName());
        api(member, "GroupUser/JoinGroup", "GroupId=1");
        api(me, "GroupUser/JoinGroup", "GroupId=1");
        logIn(me);   // the welcome notice has come
        // Logging out lets the same IM client log in as the member to send the group message.
        NIMClient.getService(AuthService.class).logout();
        logIn(member);
        // 100001 is the team id that the group chat test passes to Navigator together with group
        // 1.
        NIMClient.getService(MsgService.class).sendMessage(MessageBuilder.createTextMessage("100001", SessionTypeEnum.Team, "周六见"), false);
        NIMClient.getService(AuthService.class).logout();
        logIn(me);   // the group message comes while no screen shows: it is notified
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor(() -> !shadowOf(manager).getAllNotifications().isEmpty()
                && "周六见".equals(String.valueOf(shadowOf(manager).getAllNotifications().get(0).extras.getCharSequence(Notification.EXTRA_TEXT))));
        // The notification's PendingIntent is unwrapped to its saved intent, so it can be started
        // later inside the running app.
        Intent tap = shadowOf(shadowOf(manager).getAllNotifications().get(0).contentIntent).getSavedIntent();
        // The app is launched as in startApp, and the saved intent is started only once
        // HomeActivity is on top.
        new SettingPrefs(RuntimeEnvironment.getApplication()).recordNewVersionRun();
        runner.launch(0);
        runner.runUntil(() -> runner.top() instanceof HomeActivity, 20000);
        runner.start(tap, 300);
        Activity chat = runner.runUntil(() -> runner.top() instanceof GroupChatActivity, 20000);
        assertEquals(1, chat.getIntent().getIntExtra("GroupId", 0));
    }

    /** The user, signed in on this phone, starts the app from its launcher (guide seen) and gets home. */
    private Activity startApp(User user) throws Exception {
        // Logging in before launch means the app starts with a session user and an IM connection
        // already up.
        logIn(user);
        new SettingPrefs(RuntimeEnvironment.getApplication()).recordNewVersionRun();
        runner.launch(0);
        return runner.runUntil(() -> runner.top() instanceof HomeActivity, 20000);
    }

    /** The recent sessions of the Message tab. */
    private ListView recentList(Activity home) throws Exception {
        ((FragmentTabHost) home.findViewById(android.R.id.tabhost)).setCurrentTab(3);
        // The Message tab's list view exists only after the tab switch has taken effect, so it is
        // polled until found.
        runner.runUntil(() -> home.findViewById(R.id.lv_recent) != null, 20000);
        return (ListView) home.findViewById(R.id.lv_recent);
    }

    /** A week from tomorrow, in the milliseconds the app sends; sign-up open from now. */
    private static String times() {
        // With day = 86400000 ms, begin is now plus one day and end is now plus seven days, and
        // sign-up runs from now to now plus one day. For example, now = 0 gives BeginTime=86400000
        // and EndTime=604800000.
        long day = 86400000L, now = System.currentTimeMillis();
        return "&BeginTime=" + (now + day) + "&EndTime=" + (now + 7 * day) + "&ApplyBeginDate=" + now + "&ApplyEndDate=" + (now + day);
    }

    private static String enc(String s) throws Exception {
        return URLEncoder.encode(s, "UTF-8");
    }
}
