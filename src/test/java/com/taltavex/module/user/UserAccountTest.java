package com.taltavex.module.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.EditText;

import com.taltavex.AppTestBase;
import com.taltavex.R;
import com.taltavex.application.AppContext;
import com.taltavex.dao.UserDao;
import com.taltavex.main.PhiMainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * U1, U4: registering with the SMS code and logging in with the password, through the app's
 * screens against the stand-in server.
 */
public class UserAccountTest extends AppTestBase {
    private static final String MOBILE = "13800000001";

    private LoginFragment accountLogin(LoginActivity login) {
        for (Fragment f : login.getSupportFragmentManager().getFragments()) {
            if (f instanceof LoginFragment && !f.getArguments().getBoolean("isQuick", true)) {
                return (LoginFragment) f;
            }
        }
        throw new AssertionError("no account login tab");
    }

    private void logIn(LoginActivity login, String password) {
        LoginFragment fragment = accountLogin(login);
        ((EditText) fragment.getView().findViewById(R.id.edit_login_username)).setText(MOBILE);
        ((EditText) fragment.getView().findViewById(R.id.edit_login_userpass)).setText(password);
        fragment.getView().findViewById(R.id.btn_login_ok).performClick();
    }

    @Test
    public void registerWithSmsCodeThenLandOnMainScreen() throws Exception {
        Intent intent = new Intent().putExtra(LoginActivity.KEY_LOGINSUCCESSSED_STARTMAIN, true);
        RegActivity reg = open(RegActivity.class, intent);
        ((EditText) reg.findViewById(R.id.edit_regist_phone)).setText(MOBILE);
        reg.findViewById(R.id.tv_regist_getcode).performClick();
        waitUntil("the SMS code", () -> server.lastSmsCode(MOBILE) != null);

        ((EditText) reg.findViewById(R.id.edit_regist_code)).setText(server.lastSmsCode(MOBILE));
        ((EditText) reg.findViewById(R.id.edit_regist_pass)).setText("secret12");
        ((EditText) reg.findViewById(R.id.edit_regist_pass_confirm)).setText("secret12");
        reg.findViewById(R.id.btn_regist_ok).performClick();

        Intent next = waitForNextScreen(reg);
        assertEquals(PhiMainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(server.accounts.account(MOBILE).token,
                UserDao.getToken(AppContext.getInstance().getDbHelper()));
    }

    @Test
    public void passwordLoginStoresUserAndOpensMainScreen() throws Exception {
        server.accounts.createAccount(MOBILE, "secret12");
        LoginActivity login = open(LoginActivity.class,
                new Intent().putExtra(LoginActivity.KEY_LOGINSUCCESSSED_STARTMAIN, true));
        logIn(login, "secret12");

        Intent next = waitForNextScreen(login);
        assertEquals(PhiMainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(UserDao.isLoggedIn(AppContext.getInstance().getDbHelper()));
        assertEquals(MOBILE, UserDao.getCurrentUser(AppContext.getInstance().getDbHelper()).getUsermobile());
    }

    @Test
    public void wrongPasswordShowsServerMessageAndStoresNothing() throws Exception {
        server.accounts.createAccount(MOBILE, "secret12");
        LoginActivity login = open(LoginActivity.class, new Intent());
        logIn(login, "wrongpass");

        waitUntil("the error toast", () -> ShadowToast.getLatestToast() != null);
        assertFalse(ShadowToast.getTextOfLatestToast().isEmpty());
        assertFalse(UserDao.isLoggedIn(AppContext.getInstance().getDbHelper()));
        assertEquals(null, shadowOf(login).getNextStartedActivity());
    }
}
