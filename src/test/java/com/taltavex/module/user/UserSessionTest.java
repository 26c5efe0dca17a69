package com.taltavex.module.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.taltavex.R;
import com.taltavex.dao.AddressListDao;
import com.taltavex.dao.UserDao;
import com.taltavex.module.me.activity.ChangenickActivity;
import com.taltavex.module.me.activity.SettingActivity;

import org.junit.Test;

import stubs.server.Accounts;

/** U7 and S9: logging out in the settings, and the forced logout when the server says the token is no longer valid. */
public class UserSessionTest extends AccountTestBase {

    /** U7: settings' log-out, confirmed in its dialog, clears the stored login and opens the login screen. */
    @Test
    public void logOutFromSettings() throws Exception {
        Accounts.Account me = loggedIn();
        // An address is stored first so the test can see logout empty the local address list too.
        server.me.addAddress(me, "张三", MOBILE, "北京市北京市朝阳区", "一号院");
        SettingActivity settings = open(SettingActivity.class, new Intent());
        click(settings.findViewById(R.id.mine_setting_exitlayout));
        tapDialog(false); // the dialog's confirm is its negative button

        Intent next = waitForNextScreen(settings);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // Logout reopens login and asks it to start the main screen after the next login.
        assertTrue(next.getBooleanExtra(LoginActivity.KEY_LOGINSUCCESSSED_STARTMAIN, false));
        assertFalse(UserDao.isLoggedIn(db()));
        assertTrue(settings.isFinishing());
        assertTrue(AddressListDao.queryAll(db()).isEmpty());
    }

    /** S9: any call answered with status 11 logs the user out and opens the login screen. */
    @Test
    public void expiredTokenLogsTheUserOut() throws Exception {
        Accounts.Account me = loggedIn();
        // From now on, every call with this token is answered with status 11, which drives the
        // forced logout.
        server.expireToken(me.token);
        ChangenickActivity screen = open(ChangenickActivity.class, new Intent());
        type(screen.getWindow().getDecorView(), R.id.change_nick_edit, "新昵称");
        click(screen.findViewById(R.id.action_bar_tvitem_right));

        waitForToast("登录已失效，请重新登录");
        assertFalse(UserDao.isLoggedIn(db()));
        // The login screen is looked up app-wide rather than as a screen started by
        // ChangenickActivity.
        Intent next = nextAppScreen();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra(LoginActivity.KEY_LOGINSUCCESSSED_STARTMAIN, false));
        // The nickname change never went through: the server profile still holds the mobile as
        // usernick.
        assertEquals(MOBILE, me.profile.get("usernick").getAsString());
    }
}
