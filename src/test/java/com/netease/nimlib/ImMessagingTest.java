/*
 * Runs an end-to-end IM exchange between two new accounts under Robolectric, with a server on the
 * local machine. Each account is registered over HTTP in three steps: a code is sent, read back
 * from a debug endpoint and used to register, and the reply gives an IM account and token. The
 * test logs alice in, sends through MessageSender and checks her history. It then logs her out,
 * registers a receive observer and logs bob in, then checks his history, the observer, the recent
 * contact and the unread count. Every SDK call answers through a callback, so each helper stores
 * the answer in a one-slot array and passes runner.runUntil a condition on that slot.
 */
package com.netease.nimlib;

import com.dortavel.decoration.start.AppRunner;
import com.dortavel.decoration.utils.im.MessageSender;
import com.dortavel.nimim.login.LoginManager;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * IM messaging through the app's IM code on the local NetEase stand-in: the IM
 * accounts the replacement server issues sign in through LoginManager/ImLoginService, a message
 * goes out through MessageSender, shows in the sender's session history, and reaches the receiver
 * (receive observers, recent contact, unread count) at its next IM login.
 */
@RunWith(RobolectricTestRunner.class)
public class ImMessagingTest {
    /**
     * All registration calls go to this local address, so the server must be running here for the
     * test to pass.
     */
    private static final String SERVER = "http://127.0.0.1:18080";
    private final AppRunner runner = new AppRunner();

    @Test
    public void sentMessageIsInHistoryAndReachesReceiverAtLogin() throws Exception {
        // Index 0 of each array is the IM account and index 1 its token, as imAccount returns
        // them.
        String[] alice = imAccount(), bob = imAccount();
        imLogin(alice);
        // A one-slot array lets the anonymous callback write the outcome; the slot stays null
        // until a callback runs.
        final Object[] sent = new Object[1];
        MessageSender.create(MessageBuilder.createTextMessage(bob[0], SessionTypeEnum.P2P, "hello bob"), "alice: hello", null)
                .send().setCallback(result(sent));
        runner.runUntil(() -> sent[0] != null, 5000);
        // result stores a void success as Boolean.TRUE, so a stored failure code or exception
        // fails this equality.
        assertEquals(Boolean.TRUE, sent[0]);
        // The query runs while alice is still logged in, so this is alice's session with bob and
        // must hold exactly the one outgoing message.
        List<IMMessage> history = history(bob[0]);
        assertEquals(1, history.size());
        assertEquals("hello bob", history.get(0).getContent());
        assertEquals(MsgDirectionEnum.Out, history.get(0).getDirect());

        LoginManager.getInstance().logout();
        final List<IMMessage> received = new ArrayList<>();
        Observer<List<IMMessage>> observer = received::addAll;
        // The observer is registered before bob logs in so that messages delivered during that
        // login reach it; it is removed at the end of the test.
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(observer, true);
        imLogin(bob);
        // Bob's session with alice is polled rather than read once, because the message arrives
        // only some time after the login.
        runner.runUntil(() -> !history(alice[0]).isEmpty(), 5000);
        IMMessage got = history(alice[0]).get(0);
        assertEquals("hello bob", got.getContent());
        assertEquals(alice[0], got.getFromAccount());
        assertEquals(MsgDirectionEnum.In, got.getDirect());
        // The message found in history must also have reached the observer, matched by its uuid.
        assertNotNull(find(received, got.getUuid()));
        RecentContact recent = recent(alice[0]);
        // The unread count is 1 before the clear and 0 right after it on the same RecentContact,
        // so the clear must show on the object already fetched.
        assertEquals(1, recent.getUnreadCount());
        NIMClient.getService(MsgService.class).clearUnreadCount(alice[0], SessionTypeEnum.P2P);
        assertEquals(0, recent.getUnreadCount());
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(observer, false);
    }

    /** Signs the IM account in the way the app does after its own sign-in. */
    private void imLogin(String[] account) throws Exception {
        // Both conditions are needed: an SDK status of LOGINED alone could still belong to the
        // previous account, so the app's account manager must also name this account.
        LoginManager.getInstance().startLoginService(account[0], account[1]);
        runner.runUntil(() -> NIMClient.getStatus() == StatusCode.LOGINED
                && account[0].equals(com.dortavel.nimim.login.ImAccountManager.getInstance().getAccount()), 10000);
    }

    /**
     * Asks for up to 20 messages of the P2P session with account, with an empty message as the
     * anchor in the QUERY_OLD direction; if the callback stores a failure code or exception
     * instead of a list, the cast throws ClassCastException.
     */
    private List<IMMessage> history(String account) throws Exception {
        final Object[] list = new Object[1];
        NIMClient.getService(MsgService.class).queryMessageListEx(
                MessageBuilder.createEmptyMessage(account, SessionTypeEnum.P2P, 0), QueryDirectionEnum.QUERY_OLD, 20, true)
                .setCallback(result(list));
        runner.runUntil(() -> list[0] != null, 5000);
        @SuppressWarnings("unchecked") List<IMMessage> messages = (List<IMMessage>) list[0];
        return messages;
    }

    /**
     * Fetches the recent contacts and returns the one with this contact id, or fails with an
     * AssertionError when none matches.
     */
    private RecentContact recent(String contactId) throws Exception {
        final Object[] list = new Object[1];
        NIMClient.getService(MsgService.class).queryRecentContacts().setCallback(result(list));
        runner.runUntil(() -> list[0] != null, 5000);
        for (Object r : (List<?>) list[0]) {
            if (((RecentContact) r).getContactId().equals(contactId)) return (RecentContact) r;
        }
        throw new AssertionError("no recent contact " + contactId);
    }

    /**
     * Linear search by uuid; it returns null when the uuid is absent, and the caller's
     * assertNotNull then fails.
     */
    private static IMMessage find(List<IMMessage> messages, String uuid) {
        for (IMMessage m : messages) {
            if (m.getUuid().equals(uuid)) return m;
        }
        return null;
    }

    /** The answer of a call: its result (TRUE for a void success), or a failure code. */
    private static <T> RequestCallback<T> result(final Object[] out) {
        return new RequestCallback<T>() {
            @Override
            public void onSuccess(T param) {
                // A null success value becomes Boolean.TRUE; otherwise the slot would stay null
                // after a success and the non-null conditions on it would never hold.
                out[0] = param == null ? Boolean.TRUE : param;
            }

            @Override
            public void onFailed(int code) {
                // The failure is stored as an Integer and an exception as the Throwable, so a
                // caller can tell the outcomes apart by type.
                out[0] = code;
            }

            @Override
            public void onException(Throwable exception) {
                out[0] = exception;
            }
        };
    }

    /** A new user of the replacement server: its IM account and token. */
    private static String[] imAccount() throws Exception {
        // The phone number is "13" followed by nine digits: nextInt gives 0 to 899999998, so the
        // sum runs from 100000000 to 999999998. For example, nextInt 23 gives 13100000023.
        String phone = "13" + (100000000 + new Random().nextInt(899999999));
        get(SERVER + "/api/System/SendValidCode?Phone=" + phone + "&OperateType=0");
        // The verification code that was just sent is read back from the server's debug sms
        // endpoint for the same phone.
        String code = new JSONObject(get(SERVER + "/debug/sms?phone=" + phone)).getString("Code");
        // The user name is "im" followed by nanoTime modulo 100000000, URL-encoded; the reply's
        // Data object carries the IM account and token.
        JSONObject user = new JSONObject(get(SERVER + "/api/USER/Register?UserName="
                + URLEncoder.encode("im" + (System.nanoTime() % 100000000L), "UTF-8") + "&Phone=" + phone + "&Code=" + code))
                .getJSONObject("Data");
        return new String[]{user.getString("IMAccount"), user.getString("IMToken")};
    }

    private static String get(String url) throws Exception {
        // The \A delimiter makes next() return the whole body as one token; an empty body has no
        // token, hence the empty-string branch.
        try (InputStream in = new URL(url).openStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return s.hasNext() ? s.next() : "";
        }
    }
}
