/*
 * Runs the register, login, quick-login, third-party, bind-phone and forgot-password flows through
 * the app's own screens against the test server. Each test fills forms with type and taps with
 * click. SMS codes are read back from the server with lastSmsCode, as a user would read them off
 * the phone. Where one screen starts another for a result, the test takes the recorded intent,
 * follows or opens the child screen, and hands the child's result back with receiveResult.
 * Outcomes are checked in the next started screen, in the token or user stored in the database,
 * and in the server's accounts.
 */
package com.taltavex.module.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.taltavex.R;
import com.taltavex.dao.UserDao;
import com.taltavex.main.PhiMainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stubs.server.Accounts;

/**
 * U1-U6: register, log in by password or SMS code, third-party login, bind a phone and reset the
 * password, through the app's login screens against the stand-in server.
 */
public class UserAccountTest extends AccountTestBase {

    /**
     * Only fills the account tab and taps login, without creating an account or waiting. Each
     * caller checks its own outcome, success or refusal.
     */
    private void logIn(LoginActivity login, String password) {
        View tab = tab(login, false).getView();
        type(tab, R.id.edit_login_username, MOBILE);
        type(tab, R.id.edit_login_userpass, password);
        click(tab.findViewById(R.id.btn_login_ok));
    }

    /** U4 */
    @Test
    public void registerWithSmsCodeThenLandOnMainScreen() throws Exception {
        // With this extra set, a successful login or registration is expected to start the main
        // screen. Tests without it see no main screen started.
        Intent intent = new Intent().putExtra(LoginActivity.KEY_LOGINSUCCESSSED_STARTMAIN, true);
        RegActivity reg = open(RegActivity.class, intent);
        type(reg.getWindow().getDecorView(), R.id.edit_regist_phone, MOBILE);
        click(reg.findViewById(R.id.tv_regist_getcode));
        // The code is sent asynchronously, so the test polls the server until one has been
        // recorded for the mobile.
        waitUntil("the SMS code", () -> server.lastSmsCode(MOBILE) != null);

        View form = reg.getWindow().getDecorView();
        type(form, R.id.edit_regist_code, server.lastSmsCode(MOBILE));
        type(form, R.id.edit_regist_pass, PASSWORD);
        type(form, R.id.edit_regist_pass_confirm, PASSWORD);
        click(reg.findViewById(R.id.btn_regist_ok));

        Intent next = waitForNextScreen(reg);
        assertEquals(PhiMainActivity.class.getName(), next.getComponent().getClassName());
        // The token stored in the database must equal the one the server issued for the new
        // account.
        assertEquals(server.accounts.account(MOBILE).token, UserDao.getToken(db()));
    }

    /** U4 rule: a mobile that is already registered gets the "go to login" dialog, which hands the mobile back. */
    @Test
    public void registeringATakenMobileOffersTheLogin() throws Exception {
        server.accounts.createAccount(MOBILE, PASSWORD);
        RegActivity reg = open(RegActivity.class, new Intent());
        type(reg.getWindow().getDecorView(), R.id.edit_regist_phone, MOBILE);
        click(reg.findViewById(R.id.tv_regist_getcode));
        // For a mobile that is already registered, the get-code tap raises a CustomDialog instead
        // of sending a code. Confirming it closes the screen.
        tapDialog(true);

        ShadowActivity shadow = shadowOf(reg);
        assertTrue(reg.isFinishing());
        // The screen finishes with RESULT_CANCELED but hands the mobile back in its result intent,
        // and no SMS code was ever sent.
        assertEquals(Activity.RESULT_CANCELED, shadow.getResultCode());
        assertEquals(MOBILE, shadow.getResultIntent().getStringExtra(LoginActivity.KEY_REGIST_MOBILE));
        assertNull(server.lastSmsCode(MOBILE));
    }

    /** U1 */
    @Test
    public void passwordLoginStoresUserAndOpensMainScreen() throws Exception {
        server.accounts.createAccount(MOBILE, PASSWORD);
        LoginActivity login = open(LoginActivity.class,
                new Intent().putExtra(LoginActivity.KEY_LOGINSUCCESSSED_STARTMAIN, true));
        logIn(login, PASSWORD);

        Intent next = waitForNextScreen(login);
        assertEquals(PhiMainActivity.class.getName(), next.getComponent().getClassName());
        // Besides starting the main screen, the login must leave a logged-in user in the database
        // with the mobile typed.
        assertTrue(UserDao.isLoggedIn(db()));
        assertEquals(MOBILE, storedUser().getUsermobile());
    }

    /** U1 rule: the server's refusal is shown and nothing is stored. */
    @Test
    public void wrongPasswordShowsServerMessageAndStoresNothing() throws Exception {
        server.accounts.createAccount(MOBILE, PASSWORD);
        LoginActivity login = open(LoginActivity.class, new Intent());
        logIn(login, "wrongpass");

        waitForToast("用户名或密码错误");
        assertFalse(UserDao.isLoggedIn(db()));
        // After the refusal no screen is started and no user is stored.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    /** U2: the quick-login link opens FastLoginActivity; the SMS code logs a new mobile in. */
    @Test
    public void smsCodeLoginOnFastLoginScreen() throws Exception {
        LoginActivity login = open(LoginActivity.class,
                new Intent().putExtra(LoginActivity.KEY_LOGINSUCCESSSED_STARTMAIN, true));
        click(tab(login, false).getView().findViewById(R.id.tv_login_fastlogin));
        // peekNextStartedActivityForResult leaves the intent queued, so follow can still start the
        // screen. The intent is kept for handing the result back later.
        Intent started = shadowOf(login).peekNextStartedActivityForResult().intent;
        FastLoginActivity fast = (FastLoginActivity) follow(login);

        View form = fast.getWindow().getDecorView();
        type(form, R.id.edit_regist_phone, MOBILE);
        click(fast.findViewById(R.id.tv_regist_getcode));
        waitUntil("the SMS code", () -> server.lastSmsCode(MOBILE) != null);
        type(form, R.id.edit_regist_code, server.lastSmsCode(MOBILE));
        click(fast.findViewById(R.id.btn_regist_ok));

        assertEquals(PhiMainActivity.class.getName(), waitForNextScreen(fast).getComponent().getClassName());
        assertEquals(server.accounts.account(MOBILE).token, UserDao.getToken(db()));
        // The logged-in result closes the login screen too.
        shadowOf(login).receiveResult(started, shadowOf(fast).getResultCode(), shadowOf(fast).getResultIntent());
        // Once the fast-login result is handed back, the login screen must finish as well.
        assertTrue("the login screen stays open", login.isFinishing());
    }

    /** U2 rule (quick tab): a code the gateway did not send is refused and nobody is logged in. */
    @Test
    public void quickTabRefusesAWrongCode() throws Exception {
        LoginActivity login = open(LoginActivity.class, new Intent());
        View tab = tab(login, true).getView();
        type(tab, R.id.edit_login_username, MOBILE);
        click(tab.findViewById(R.id.tv_login_getcode));
        waitUntil("the SMS code", () -> server.lastSmsCode(MOBILE) != null);
        // Picks a code guaranteed to differ from the one sent. If the server sent "0000", "1111"
        // is typed instead.
        String wrong = server.lastSmsCode(MOBILE).equals("0000") ? "1111" : "0000";
        type(tab, R.id.edit_login_userpass, wrong);
        click(tab.findViewById(R.id.btn_login_ok));

        waitForToast("验证码错误");
        assertFalse(UserDao.isLoggedIn(db()));
        // A refused code must not create an account on the server for the new mobile.
        assertNull(server.accounts.account(MOBILE));
    }

    /** U3: the platform sign-in (UMeng) fails, so the app stays on the login screen, logged out. */
    @Test
    public void thirdPartyLoginFailsAndStaysOnLogin() throws Exception {
        LoginActivity login = open(LoginActivity.class, new Intent());
        click(tab(login, false).getView().findViewById(R.id.iv_login_qq));

        waitForToast("登录失败");
        assertFalse(UserDao.isLoggedIn(db()));
        assertNull(shadowOf(login).getNextStartedActivity());
        // After the failed sign-in, the login screen stays open and starts nothing.
        assertFalse(login.isFinishing());
    }

    /** U5: the bind-phone mode of RegActivity binds a new mobile to the logged-in account. */
    @Test
    public void bindPhoneInBindMode() throws Exception {
        Accounts.Account me = loggedIn();
        String newMobile = "13900000002";
        // ISOPEN with OPEN_TYPE "1" opens RegActivity in its bind-phone mode for the account that
        // is already logged in.
        RegActivity reg = open(RegActivity.class, new Intent().putExtra(RegActivity.ISOPEN, true).putExtra(RegActivity.OPEN_TYPE, "1"));
        View form = reg.getWindow().getDecorView();
        type(form, R.id.edit_regist_phone, newMobile);
        click(reg.findViewById(R.id.tv_regist_getcode));
        waitUntil("the SMS code", () -> server.lastSmsCode(newMobile) != null);
        type(form, R.id.edit_regist_code, server.lastSmsCode(newMobile));
        click(reg.findViewById(R.id.btn_regist_ok));

        waitForToast("绑定手机号成功");
        assertTrue(reg.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(reg).getResultCode());
        // The server account's mobile field must now hold the newly bound number.
        assertEquals(newMobile, me.mobile);
    }

    /** U6: forgot password from the account tab; the new password logs in, the mobile comes back filled in. */
    @Test
    public void forgotPasswordThenLogInWithTheNewOne() throws Exception {
        server.accounts.createAccount(MOBILE, PASSWORD);
        LoginActivity login = open(LoginActivity.class,
                new Intent().putExtra(LoginActivity.KEY_LOGINSUCCESSSED_STARTMAIN, true));
        click(tab(login, false).getView().findViewById(R.id.tv_login_forgetpass));
        // The intent stays queued for follow and is kept so ForgetPassActivity's result can be
        // delivered back to the login screen.
        Intent started = shadowOf(login).peekNextStartedActivityForResult().intent;
        ForgetPassActivity forget = (ForgetPassActivity) follow(login);

        View form = forget.getWindow().getDecorView();
        type(form, R.id.edit_forgetpass_phone, MOBILE);
        click(forget.findViewById(R.id.tv_forgetpass_getcode));
        waitUntil("the SMS code", () -> server.lastSmsCode(MOBILE) != null);
        type(form, R.id.edit_forgetpass_code, server.lastSmsCode(MOBILE));
        type(form, R.id.edit_forgetpass_pass, "newpass34");
        type(form, R.id.edit_forgetpass_pass_confirm, "newpass34");
        click(forget.findViewById(R.id.btn_forgetpass_ok));
        waitForToast("修改密码成功");
        assertTrue(forget.isFinishing());

        ShadowActivity result = shadowOf(forget);
        // Delivering the forgot-password result must fill the account tab's username with the
        // mobile. Only the new password then needs typing.
        shadowOf(login).receiveResult(started, result.getResultCode(), result.getResultIntent());
        View tab = tab(login, false).getView();
        assertEquals(MOBILE, ((android.widget.EditText) tab.findViewById(R.id.edit_login_username)).getText().toString());
        type(tab, R.id.edit_login_userpass, "newpass34");
        click(tab.findViewById(R.id.btn_login_ok));
        assertEquals(PhiMainActivity.class.getName(), waitForNextScreen(login).getComponent().getClassName());
        // The login must both start the main screen and show the app's login-success toast.
        assertTrue(ShadowToast.showedToast(login.getString(R.string.success_login)));
    }
}
