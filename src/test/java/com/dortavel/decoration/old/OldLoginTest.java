/*
 * Exercises sign-in paths against the server: registering, which leaves the user signed in, then
 * signing in again by name and password; QQ sign-in, both first-time and repeated; and a refused
 * wrong password. Tests clear the stored login with deleteLoginUser before a sign-in whose result
 * they check, because LoginFetcher.isLogin is static and would still report an earlier account.
 * The QQ tests drive LoginActivity through an AppRunner and stop it at the end; the others build
 * their screens directly.
 */
package com.dortavel.decoration.old;

import com.dortavel.decoration.*;

import static com.dortavel.decoration.old.OldTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.dortavel.decoration.start.AppRunner;

import com.dortavel.decoration.domain.UserItem;
import com.dortavel.decoration.fetcher.LoginFetcher;
import com.dortavel.decoration.service.DecorationApplication;
import com.dortavel.decoration.util.DES;
import com.dortavel.decoration.util.DataKeeperForUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Register on the old screen (which signs in), then sign in again on the old login screen. */
@RunWith(RobolectricTestRunner.class)
public class OldLoginTest {

    @Test
    public void registerThenLogin() throws Exception {
        // Registering needs a name the server has not seen, hence uniqueName rather than a fixed
        // name.
        final String name = uniqueName();
        final RegistrationActivity reg = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
        ((EditText) reg.findViewById(R.id.et_username)).setText(name);
        ((EditText) reg.findViewById(R.id.et_email)).setText(name + "@a.cn");
        ((EditText) reg.findViewById(R.id.et_password)).setText("pass1234");
        ((EditText) reg.findViewById(R.id.et_re_password)).setText("pass1234");
        reg.findViewById(R.id.btn_regist).performClick();
        // Registration finishes its screen once it has signed in, so isFinishing marks the point
        // where the login state can be read.
        waitFor(reg::isFinishing);
        assertTrue(LoginFetcher.isLogin());
        // The id is kept to prove that the later password sign-in returns the same account.
        int userId = LoginFetcher.getUserId();

        // Without clearing the stored user, isLogin would already be true and the second sign-in
        // would prove nothing.
        new LoginFetcher(DecorationApplication.mApp).deleteLoginUser();
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.username)).setText(name);
        ((EditText) login.findViewById(R.id.password)).setText("pass1234");
        login.findViewById(R.id.login_accounts).performClick();
        waitFor(login::isFinishing);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        UserItem user = new DataKeeperForUser(login).getUser();
        assertEquals(userId, user.userId);
        // The stored password is DES-encrypted with DES_KEY, so decrypting it must give back the
        // typed password.
        assertEquals("pass1234", DES.decrypt(user.password, DES.DES_KEY));
    }

    /** A first QQ sign-in on the old login screen registers the QQ account (user/OAuthsRegister), then signs in. */
    @Test
    public void firstQqSignInRegisters() throws Exception {
        new LoginFetcher(DecorationApplication.mApp).deleteLoginUser();
        AppRunner runner = new AppRunner();
        runner.start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class), 0)
                .findViewById(R.id.llyt_qq_login).performClick();
        // runUntil drives the runner until isLogin turns true or the 15000 limit runs out.
        runner.runUntil(LoginFetcher::isLogin, 15000);
        assertTrue(LoginFetcher.getUsername().startsWith("QQ"));   // the account registered from the QQ nickname
        runner.stop();
    }

    /** A QQ sign-in while QQ's session from an earlier one is still valid signs in again. */
    @Test
    public void qqSignInAgain() throws Exception {
        AppRunner runner = new AppRunner();
        // There are two rounds: the first may register or sign in, and the second must sign in
        // again. Clearing the app's login each time means both rounds can reach isLogin only
        // through a new sign-in.
        for (int i = 0; i < 2; i++) {
            new LoginFetcher(DecorationApplication.mApp).deleteLoginUser();
            runner.start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class), 0)
                    .findViewById(R.id.llyt_qq_login).performClick();
            runner.runUntil(LoginFetcher::isLogin, 15000);
        }
        runner.stop();
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        final String name = uniqueName();
        // The account must exist, so that the refusal comes from the password and not from an
        // unknown name.
        signIn(name, "pass1234");
        new LoginFetcher(DecorationApplication.mApp).deleteLoginUser();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.username)).setText(name);
        ((EditText) login.findViewById(R.id.password)).setText("nope");
        login.findViewById(R.id.login_accounts).performClick();
        // A refusal shows a toast instead of finishing the screen, so the test waits for that
        // text; String.valueOf turns a null latest toast into "null", so equals never throws.
        waitFor(() -> "登录失败，请检查账号及密码".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // After the refused attempt, the cleared login must still be absent.
        assertTrue(!LoginFetcher.isLogin());
    }
}
