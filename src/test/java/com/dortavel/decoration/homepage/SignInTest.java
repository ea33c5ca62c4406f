package com.dortavel.decoration.homepage;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dortavel.decoration.R;
import com.dortavel.decoration.api.SystemApi;
import com.dortavel.decoration.api.UserApi;
import com.dortavel.decoration.api.entity.RegisterEntity;
import com.dortavel.decoration.dao.entity.User;
import com.dortavel.decoration.dao.groupfile.UserStore;
import com.dortavel.decoration.homepage.fragment.NickNameConfirmFragment;
import com.dortavel.decoration.homepage.ui.AccountBindPhone;
import com.dortavel.decoration.homepage.ui.AccountListActivity;
import com.dortavel.decoration.homepage.ui.BindPhoneActivity;
import com.dortavel.decoration.homepage.ui.LoginActivity;
import com.dortavel.decoration.homepage.ui.OauthValidatePhoneActivity;
import com.dortavel.decoration.homepage.ui.SetPasswordActivity;
import com.dortavel.decoration.homepage.util.Destination;
import com.dortavel.decoration.network.ApiCallback;
import com.dortavel.nimim.login.ImLoginService;
import com.dortavel.decoration.service.ServiceLauncher;
import com.dortavel.decoration.start.AppRunner;
import com.dortavel.decoration.user.ui.AccountBindNavActivity;
import com.dortavel.decoration.utils.UserSession;
import com.google.gson.Gson;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Random;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Sign-in and account jobs, through the screens against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    private static final String SERVER = "http://127.0.0.1:18080";
    private final AppRunner runner = new AppRunner();

    /** The user has started the app (screens reached later expect the start to have run). */
    @Before
    public void startApp() {
        new UserStore().deleteAll(); // nobody signed in on this device yet
        runner.launch(5000);
    }

    @After
    public void tearDown() {
        runner.stop();
    }

    /** A new phone number signs in with its SMS code and registers with a nickname. */
    @Test
    public void phoneCodeSignInRegistersNewNumber() throws Exception {
        final Activity login = openLogin();
        String phone = submitPhoneCode(login, newPhone());
        String name = nameInDialog(login, "n");
        assertEquals(name, UserSession.getCurrentUser().getUserName());
        assertEquals(phone, UserSession.getCurrentUser().getPhone());
    }

    /** User name + password signs in; then the IM account logs in. */
    @Test
    public void passwordSignInAlsoLogsImIn() throws Exception {
        Activity login = openLogin();
        login.findViewById(R.id.tv_login_switch).performClick();
        runner.run(300);
        type(login, R.id.et_login_phone, "小装");
        type(login, R.id.et_login_code, "123456");
        login.findViewById(R.id.tv_login_login).performClick();
        runner.runUntil(() -> UserSession.isLoggedIn(), 15000);
        assertEquals("小装", UserSession.getCurrentUser().getUserName());
        runner.runUntil(() -> runner.startedServices.contains(ImLoginService.class.getName()), 10000);
    }

    /** A phone bound to two accounts shows them on the account list; the one picked signs in. */
    @Test
    public void phoneWithTwoAccountsSignsThePickedOneIn() throws Exception {
        String phone = signUp().getPhone();
        final String[] sent = new String[1];
        final String[] reply = new String[1];
        SystemApi.sendValidCode(phone, 0, callback(sent));
        runner.runUntil(() -> sent[0] != null, 15000);
        String second = "t" + (System.nanoTime() % 100000000L);
        UserApi.register(second, phone, smsCode(phone), callback(reply));
        runner.runUntil(() -> reply[0] != null, 15000);
        new UserStore().deleteAll();
        Activity login = openLogin();
        submitPhoneCode(login, phone);
        Activity accounts = runner.runUntil(() -> runner.top() instanceof AccountListActivity, 15000);
        ViewGroup list = accounts.findViewById(R.id.rclv_account_list);
        assertTrue(list.getHeight() > 0);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (second.equals(((TextView) list.getChildAt(i).findViewById(R.id.tv_name)).getText().toString())) list.getChildAt(i).performClick();
        }
        runner.run(100);
        accounts.findViewById(R.id.tv_action).performClick();
        runner.runUntil(() -> UserSession.isLoggedIn(), 15000);
        assertEquals(second, UserSession.getCurrentUser().getUserName());
    }

    /** An account without a phone signs in with its password, then binds a phone on the screen that follows. */
    @Test
    public void passwordSignInWithoutPhoneBindsOne() throws Exception {
        final String[] reply = new String[1];
        String name = "p" + (System.nanoTime() % 100000000L);
        UserApi.oauthsRegister("o" + System.nanoTime(), 3, "", name, "", callback(reply));
        runner.runUntil(() -> reply[0] != null, 15000);
        String session = new JSONObject(reply[0]).getJSONObject("Data").getString("SessionId");
        get(SERVER + "/api/USER/SetPassword?Password=" + md5("abc12345") + "&SessionId=" + URLEncoder.encode(session, "UTF-8"));
        Activity login = openLogin();
        login.findViewById(R.id.tv_login_switch).performClick();
        runner.run(300);
        type(login, R.id.et_login_phone, name);
        type(login, R.id.et_login_code, "abc12345");
        login.findViewById(R.id.tv_login_login).performClick();
        Activity bind = runner.runUntil(() -> runner.top() instanceof AccountBindPhone, 15000);
        runner.run(300);
        String phone = submitPhoneCode(bind, newPhone());
        runner.runUntil(() -> UserSession.isLoggedIn(), 15000);
        assertEquals(phone, UserSession.getCurrentUser().getPhone());
    }

    /** A first QQ sign-in verifies a phone number and registers under the QQ nickname. */
    @Test
    public void firstThirdPartySignInAsksForPhone() throws Exception {
        com.tencent.tauth.Tencent.deviceAccount = "qq" + System.nanoTime(); // new to the server whatever ran before
        Activity check = thirdPartyPhoneCheck(2); // QQ
        runner.runUntil(() -> UserSession.isLoggedIn(), 15000);
        assertEquals("QQ" + check.getIntent().getStringExtra("openId").substring(0, 8), // the QQ stand-in's nickname
                server("USER/IsLogin", UserSession.getCurrentUser()).getJSONObject("UserInfo").getString("UserName"));
    }

    /** Weibo gives no nickname: after the phone check the nickname dialog asks for one. */
    @Test
    public void firstWeiboSignInAsksForNickname() throws Exception {
        String name = nameInDialog(thirdPartyPhoneCheck(1), "w"); // 微博
        assertEquals(name, server("USER/IsLogin", UserSession.getCurrentUser()).getJSONObject("UserInfo").getString("UserName"));
    }

    /** A mistyped code on the phone check shows the code error, and no loading dialog is left over the screen. */
    @Test
    public void wrongCodeOnPhoneCheckLeavesNoSpinner() throws Exception {
        com.tencent.tauth.Tencent.deviceAccount = "qq" + System.nanoTime();
        Activity login = openLogin();
        runner.runUntil(() -> login.findViewById(R.id.gv_login_oauth_list) != null
                && ((android.widget.GridView) login.findViewById(R.id.gv_login_oauth_list)).getAdapter() != null, 15000);
        android.widget.GridView servers = login.findViewById(R.id.gv_login_oauth_list);
        runner.runUntil(() -> servers.getHeight() > 0, 5000);
        servers.performItemClick(null, 2, 0); // QQ
        Activity check = runner.runUntil(() -> runner.top() instanceof OauthValidatePhoneActivity, 15000);
        String phone = newPhone();
        type(check, R.id.et_login_phone, phone);
        check.findViewById(R.id.tv_login_code).performClick();
        codeSent(check);
        type(check, R.id.et_login_code, "000000".equals(smsCode(phone)) ? "111111" : "000000");
        check.findViewById(R.id.tv_login_login).performClick();
        runner.runUntil(() -> check.findViewById(R.id.tv_login_code_error).getVisibility() == android.view.View.VISIBLE, 15000);
        for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            assertTrue(!(dialog instanceof com.dortavel.decoration.widget.LoadingDialog) || !dialog.isShowing());
        }
    }

    /** Taps the sign-in grid's entry at position, then passes the phone check with a new phone. */
    private Activity thirdPartyPhoneCheck(int position) throws Exception {
        Activity login = openLogin();
        runner.runUntil(() -> login.findViewById(R.id.gv_login_oauth_list) != null
                && ((android.widget.GridView) login.findViewById(R.id.gv_login_oauth_list)).getAdapter() != null, 15000);
        android.widget.GridView servers = login.findViewById(R.id.gv_login_oauth_list);
        runner.runUntil(() -> servers.getHeight() > 0, 5000); // the grid has room under the form
        servers.performItemClick(null, position, 0);
        Activity check = runner.runUntil(() -> runner.top() instanceof OauthValidatePhoneActivity, 15000);
        submitPhoneCode(check, newPhone());
        return check;
    }

    /** Types the phone and the SMS code sent to it on the screen, then taps its action; returns the phone. */
    private String submitPhoneCode(Activity screen, String phone) throws Exception {
        type(screen, R.id.et_login_phone, phone);
        screen.findViewById(R.id.tv_login_code).performClick();
        codeSent(screen);
        type(screen, R.id.et_login_code, smsCode(phone));
        screen.findViewById(R.id.tv_login_login).performClick();
        return phone;
    }

    /** Types a new nickname, starting with prefix, into the screen's nickname dialog; returns it once signed in. */
    private String nameInDialog(Activity screen, String prefix) throws Exception {
        final NickNameConfirmFragment[] dialog = new NickNameConfirmFragment[1];
        runner.runUntil(() -> (dialog[0] = nickNameDialog(screen)) != null && dialog[0].getDialog() != null, 15000);
        String name = prefix + (System.nanoTime() % 100000000L);
        ((EditText) dialog[0].getDialog().findViewById(R.id.et_nickname_input)).setText(name);
        dialog[0].getDialog().findViewById(R.id.tv_nickname_confirm).performClick();
        runner.runUntil(() -> UserSession.isLoggedIn(), 15000);
        return name;
    }

    /** A signed-in user changes the phone number with a code sent to the new one. */
    @Test
    public void changePhone() throws Exception {
        User user = signUp();
        Activity screen = runner.start(new Intent(RuntimeEnvironment.getApplication(), BindPhoneActivity.class).putExtra("mode", 1), 300);
        String phone = submitPhoneCode(screen, newPhone());
        runner.runUntil(() -> screen.isFinishing(), 15000);
        assertEquals(phone, server("USER/IsLogin", user).getJSONObject("UserInfo").getString("Phone"));
    }

    /** A wrong bind code answered once the bind form is gone does not bring the app down. */
    @Test
    public void wrongBindCodeAnsweredAfterFormIsGone() throws Exception {
        FragmentActivity bind = (FragmentActivity) runner.start(new Intent(RuntimeEnvironment.getApplication(), AccountBindPhone.class)
                .putExtra("username", "小装").putExtra("password", "123456"), 300);
        type(bind, R.id.et_login_phone, newPhone());
        type(bind, R.id.et_login_code, "123456"); // no code was sent to this phone
        bind.findViewById(R.id.tv_login_login).performClick();
        Fragment form = bind.getSupportFragmentManager().findFragmentById(R.id.fyly_content);
        bind.getSupportFragmentManager().beginTransaction().remove(form).commitNow(); // before the reply is handed over
        runner.run(2000);
    }

    /** The code countdown goes on when the bind form's view is rebuilt while it runs, and gives the buttons back. */
    @Test
    public void codeCountdownOutlivesRebuiltForm() throws Exception {
        FragmentActivity bind = (FragmentActivity) runner.start(new Intent(RuntimeEnvironment.getApplication(), AccountBindPhone.class)
                .putExtra("username", "小装").putExtra("password", "123456"), 300);
        type(bind, R.id.et_login_phone, newPhone());
        bind.findViewById(R.id.tv_login_code).performClick();
        codeSent(bind);
        Fragment form = bind.getSupportFragmentManager().findFragmentById(R.id.fyly_content);
        bind.getSupportFragmentManager().beginTransaction().detach(form).commitNow();
        bind.getSupportFragmentManager().beginTransaction().attach(form).commitNow();
        TextView code = bind.findViewById(R.id.tv_login_code);
        runner.runUntil(() -> code.isEnabled() && "获取验证码".equals(code.getText().toString()), 65000);
    }

    /** The nickname dialog calls the dismiss listener it was made with once it is dismissed. */
    @Test
    public void nicknameDialogCallsItsDismissListener() throws Exception {
        final boolean[] dismissed = new boolean[1];
        NickNameConfirmFragment dialog = NickNameConfirmFragment.newInstance(d -> dismissed[0] = true);
        dialog.show(((FragmentActivity) openLogin()).getSupportFragmentManager(), NickNameConfirmFragment.TAG);
        runner.runUntil(() -> dialog.getDialog() != null && dialog.getDialog().isShowing(), 5000);
        dialog.getDialog().dismiss();
        runner.runUntil(() -> dismissed[0], 5000);
    }

    /** A signed-in user with a phone sets a password with a code, then signs in with it. */
    @Test
    public void setPassword() throws Exception {
        User user = signUp();
        Activity screen = runner.start(new Intent(RuntimeEnvironment.getApplication(), SetPasswordActivity.class), 300);
        String signUpCode = smsCode(user.getPhone());
        screen.findViewById(R.id.tv_login_code).performClick();
        runner.runUntil(() -> !signUpCode.equals(smsCode(user.getPhone())), 15000); // the new code has been sent
        type(screen, R.id.et_login_phone, smsCode(user.getPhone()));
        type(screen, R.id.et_login_code, "abc12345");
        screen.findViewById(R.id.tv_login_login).performClick();
        runner.runUntil(() -> screen.isFinishing(), 15000);
        JSONObject login = server("USER/LoginByUserName?UserName=" + URLEncoder.encode(user.getUserName(), "UTF-8")
                + "&Password=" + md5("abc12345"), null);
        assertEquals(1, login.getInt("ResultCode"));
    }

    /** The server answers 402 (no phone bound): the bind-phone prompt opens, and its bind action leads on. */
    @Test
    public void noPhoneOpensBindPrompt() throws Exception {
        final String[] reply = new String[1];
        UserApi.oauthsRegister("o" + System.nanoTime(), 3, "", "q" + (System.nanoTime() % 100000000L), "", callback(reply));
        runner.runUntil(() -> reply[0] != null, 15000);
        User user = RegisterEntity.toUser(new Gson().fromJson(new JSONObject(reply[0]).getJSONObject("Data").toString(), RegisterEntity.class));
        new UserStore().replaceCurrent(user);
        com.dortavel.decoration.api.WaApi.reply(1, 0, "hi", new ApiCallback());
        Activity prompt = runner.runUntil(() -> runner.top() instanceof AccountBindNavActivity, 15000);
        prompt.findViewById(R.id.tv_bind).performClick();
        runner.runUntil(() -> runner.top() instanceof BindPhoneActivity, 15000);
    }

    /** The start's auto sign-in check drops a session the server no longer knows. */
    @Test
    public void autoLoginDropsExpiredSession() throws Exception {
        User stale = signUp();
        stale.setSessionId("expired");
        new UserStore().replaceCurrent(stale);
        ServiceLauncher.launchAutoLoginTask(RuntimeEnvironment.getApplication());
        runner.runUntil(() -> !UserSession.isLoggedIn(), 15000);
    }

    private Activity openLogin() {
        return runner.start(LoginActivity.createIntent(RuntimeEnvironment.getApplication(), new Destination.ActivityDestination()), 300);
    }

    private static NickNameConfirmFragment nickNameDialog(Activity activity) {
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            for (Fragment child : f.getFragmentManager().getFragments()) {
                if (child instanceof NickNameConfirmFragment) return (NickNameConfirmFragment) child;
            }
        }
        return null;
    }

    /** The screen counts down to the next code request: the server has answered the first. */
    private void codeSent(final Activity activity) throws Exception {
        runner.runUntil(() -> ((android.widget.TextView) activity.findViewById(R.id.tv_login_code)).getText().toString().startsWith("再次获取"), 15000);
    }

    private void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
        runner.run(100);
    }

    private static String newPhone() {
        return "13" + (100000000 + new Random().nextInt(899999999));
    }

    private String smsCode(String phone) throws Exception {
        return smsCode(runner, phone);
    }

    /** The code the server "sent" to the phone (test aid of the replacement server), once the app's request is in. */
    static String smsCode(AppRunner runner, final String phone) throws Exception {
        final String[] code = new String[2];
        runner.runUntil(() -> {
            code[1] = code[0];
            code[0] = new JSONObject(get(SERVER + "/debug/sms?phone=" + phone)).optString("Code", null);
            return code[0] != null && code[0].equals(code[1]);
        }, 15000);
        return code[0];
    }

    private User signUp() throws Exception {
        return signUp(runner);
    }

    /** A new user with a phone, signed in through the app's own calls. */
    static User signUp(AppRunner runner) throws Exception {
        String phone = newPhone();
        final String[] reply = new String[1];
        final String[] sent = new String[1];
        SystemApi.sendValidCode(phone, 0, callback(sent));
        runner.runUntil(() -> sent[0] != null, 15000);
        String code = smsCode(runner, phone);
        UserApi.register("s" + (System.nanoTime() % 100000000L), phone, code, callback(reply));
        runner.runUntil(() -> reply[0] != null, 15000);
        User user = RegisterEntity.toUser(new Gson().fromJson(new JSONObject(reply[0]).getJSONObject("Data").toString(), RegisterEntity.class));
        new UserStore().replaceCurrent(user);
        return user;
    }

    private static JSONObject server(String pathAndQuery, User user) throws Exception {
        String url = SERVER + "/api/" + pathAndQuery + (user == null ? "" : (pathAndQuery.contains("?") ? "&" : "?")
                + "SessionId=" + URLEncoder.encode(user.getSessionId(), "UTF-8"));
        return new JSONObject(get(url)).getJSONObject("Data");
    }

    private static String md5(String s) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : java.security.MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    private static ApiCallback<String> callback(final String[] reply) {
        return new ApiCallback<String>() {
            @Override
            public void onSuccess(String response) {
                reply[0] = response;
            }

            @Override
            public void onError(Throwable e) {
                reply[0] = "{\"error\":\"" + e + "\"}";
            }
        };
    }

    private static String get(String url) throws Exception {
        java.net.HttpURLConnection connection = (java.net.HttpURLConnection) new URL(url).openConnection();
        InputStream body = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
        try (InputStream in = body; Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return s.hasNext() ? s.next() : "{}";
        }
    }
}
