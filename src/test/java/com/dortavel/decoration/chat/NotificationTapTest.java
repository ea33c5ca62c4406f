/*
 * Checks the path from a chat notification to the home screen. A friend sends a text over the IM
 * SDK and logs out, then the receiver logs in with no screen shown, and the notification it gets
 * must point at ImTransferActivity. Building that router from the saved intent must start
 * HomeActivity with the chat tab flag and finish the router. A second test checks that a router
 * recreated from saved state finishes at once.
 */
package com.dortavel.decoration.chat;

import static com.dortavel.decoration.chat.ChatTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dortavel.decoration.chat.view.ImTransferActivity;
import com.dortavel.decoration.dao.entity.User;
import com.dortavel.decoration.homepage.ui.HomeActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A message that came while the app showed nothing is notified; the tap opens the chat tab. */
@RunWith(RobolectricTestRunner.class)
public class NotificationTapTest {

    @Test
    public void notificationOpensTheChatTab() throws Exception {
        User friend = signUp(uniqueName());
        User me = signUp(uniqueName());
        logIn(friend);
        NIMClient.getService(MsgService.class).sendMessage(MessageBuilder.createTextMessage(me.getIMAccount(), SessionTypeEnum.P2P, "在吗"), false);
        // The sender logs out so that the receiver's login below is the only IM session.
        NIMClient.getService(AuthService.class).logout();
        logIn(me);
        final NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor(() -> !shadowOf(manager).getAllNotifications().isEmpty());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(ImTransferActivity.class.getName(), tap.getComponent().getClassName());
        ImTransferActivity router = Robolectric.buildActivity(ImTransferActivity.class, tap).setup().get();
        // a cold start also goes through the launcher (LoadActivity), so look for the home screen
        Intent next;
        // Started intents are drained until HomeActivity turns up or none are left, and any other
        // starts are skipped.
        while ((next = shadowOf(router).getNextStartedActivity()) != null
                && !HomeActivity.class.getName().equals(next.getComponent().getClassName())) {
        }
        assertTrue(next != null && next.getBooleanExtra("isShowChatTab", false));
        assertTrue(router.isFinishing());
    }

    /** The router brought back after its process was killed has nothing left to route and closes. */
    @Test
    public void recreatedRouterCloses() throws Exception {
        logIn(signUp(uniqueName()));
        // A non-null saved-state Bundle with no intent is how a restore after process death
        // reaches onCreate.
        ImTransferActivity router = Robolectric.buildActivity(ImTransferActivity.class).create(new Bundle()).get();
        assertTrue(router.isFinishing());
    }
}
