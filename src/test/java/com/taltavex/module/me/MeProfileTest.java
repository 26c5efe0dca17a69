/*
 * Exercises the profile editors (nickname, signature, sex, phone change and account security)
 * against the stub server. For each edit, the tests check that the server's account profile and
 * the locally stored user both change, or both stay as they were when the screen refuses the
 * input. Edit screens save through the action bar's right item and report either by finishing with
 * a result intent or by a toast the tests wait for. The phone tests read the SMS code the stub
 * server recorded and type it back, so a code is always requested before one is entered.
 */
package com.taltavex.module.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.taltavex.R;
import com.taltavex.module.me.activity.ChangePhoneActivity;
import com.taltavex.module.me.activity.ChangeSignActivity;
import com.taltavex.module.me.activity.ChangenickActivity;
import com.taltavex.module.me.activity.ProfileActivity;
import com.taltavex.module.me.activity.SecurityActivity;
import com.taltavex.module.me.activity.SetupNewPhoneActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import stubs.server.Accounts;

/** M4-M9: nickname, signature, profile details, phone change and bind, account security. */
public class MeProfileTest extends MeTestBase {

    /** M4 */
    @Test
    public void changeNickname() throws Exception {
        // me.profile is the server-side profile, read after the save.
        Accounts.Account me = loggedIn();
        ChangenickActivity screen = open(ChangenickActivity.class, new Intent());
        type(screen.getWindow().getDecorView(), R.id.change_nick_edit, "水友小王");
        click(view(screen, R.id.action_bar_tvitem_right));

        // Waiting for the screen to finish ensures the save has completed; its result intent then
        // carries the new nickname under NICK_NAME.
        waitUntil("the screen to close", screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("水友小王", shadowOf(screen).getResultIntent().getStringExtra(ChangenickActivity.NICK_NAME));
        assertEquals("水友小王", storedUser().getUsernick());
        assertEquals("水友小王", me.profile.get("usernick").getAsString());
    }

    /** M4 rule: a nickname over 16 characters is refused on the screen and nothing is sent. */
    @Test
    public void tooLongNicknameIsRefused() throws Exception {
        Accounts.Account me = loggedIn();
        ChangenickActivity screen = open(ChangenickActivity.class, new Intent());
        // The typed nickname has 17 characters, one over the limit of 16.
        type(screen.getWindow().getDecorView(), R.id.change_nick_edit, "一二三四五六七八九十一二三四五六七");
        click(view(screen, R.id.action_bar_tvitem_right));

        waitForToast("昵称不能超过16个字");
        // Nothing was sent, so the server profile and the stored user keep the nickname they had
        // at login, which here equals MOBILE.
        assertEquals(MOBILE, me.profile.get("usernick").getAsString());
        assertEquals(MOBILE, storedUser().getUsernick());
    }

    /** M5 */
    @Test
    public void changeSignature() throws Exception {
        Accounts.Account me = loggedIn();
        ChangeSignActivity screen = open(ChangeSignActivity.class, new Intent());
        // Spaces typed on both sides show the signature is trimmed to "多喝水" everywhere it is
        // stored.
        type(screen.getWindow().getDecorView(), R.id.change_sign_edit, "  多喝水  ");
        click(view(screen, R.id.action_bar_tvitem_right));

        waitUntil("the screen to close", screen::isFinishing);
        assertEquals("多喝水", shadowOf(screen).getResultIntent().getStringExtra(ChangeSignActivity.SIGN_TEXT));
        assertEquals("多喝水", storedUser().getSignature());
        assertEquals("多喝水", me.profile.get("signature").getAsString());
    }

    /** M6: pick the sex in its popup and save; the server and the stored user both get it. */
    @Test
    public void profileDetailsSaveTheSex() throws Exception {
        Accounts.Account me = loggedIn();
        ProfileActivity screen = open(ProfileActivity.class, new Intent());
        click(view(screen, R.id.mine_profile_sex));
        // The sex popup's man button sets the label to 男; after the save, the server and the
        // stored user record it as "1".
        click(popup().findViewById(R.id.btn_sex_man));
        assertEquals("男", ((TextView) view(screen, R.id.mine_profile_sex)).getText().toString());
        click(view(screen, R.id.action_bar_tvitem_right));

        waitForToast("保存成功");
        assertEquals("1", me.profile.get("usersex").getAsString());
        assertEquals("1", storedUser().getUsersex());
        // The screen finishes after the success toast.
        assertTrue(screen.isFinishing());
    }

    /** M7: the code sent to the current number opens the new-number screen. */
    @Test
    public void changePhoneVerifiesTheOldNumber() throws Exception {
        loggedIn();
        ChangePhoneActivity screen = open(ChangePhoneActivity.class, new Intent());
        // The current number is shown masked, with asterisks over its middle digits.
        assertEquals("138****0001", ((TextView) view(screen, R.id.change_phone_oldnumber)).getText().toString());
        click(view(screen, R.id.change_phone_msgcode));
        // The request makes the stub server record a code for the old number, which is then typed
        // in.
        waitUntil("the SMS code", () -> server.lastSmsCode(MOBILE) != null);
        type(screen.getWindow().getDecorView(), R.id.change_phone_inputcode, server.lastSmsCode(MOBILE));
        click(view(screen, R.id.change_phone_next));

        assertEquals(SetupNewPhoneActivity.class.getName(), waitForNextScreen(screen).getComponent().getClassName());
        // Passing the check consumes the code, so the server no longer holds one for the old
        // number.
        assertNull("the code is used up", server.lastSmsCode(MOBILE));
    }

    /** M8: a code sent to the new number moves the account to it; the profile saved afterwards keeps it. */
    @Test
    public void setUpTheNewNumber() throws Exception {
        Accounts.Account me = loggedIn();
        String newMobile = "13900000009";
        // The profile is built and paused first, standing for the screen left behind; resuming it
        // later checks that its save does not bring back the old number.
        ActivityController<ProfileActivity> profile = Robolectric.buildActivity(ProfileActivity.class, new Intent()).setup().pause();
        SetupNewPhoneActivity screen = open(SetupNewPhoneActivity.class, new Intent());
        type(screen.getWindow().getDecorView(), R.id.setup_phone_newPhone, newMobile);
        click(view(screen, R.id.setup_phone_msgcode));
        waitUntil("the SMS code", () -> server.lastSmsCode(newMobile) != null);
        type(screen.getWindow().getDecorView(), R.id.setup_phone_inputCode, server.lastSmsCode(newMobile));
        click(view(screen, R.id.setup_phone_sure));

        waitForToast("更新手机号成功");
        assertEquals(newMobile, storedUser().getUsermobile());
        // The same account is now found under the new number and none under the old one.
        assertEquals(me, server.accounts.account(newMobile));
        assertNull(server.accounts.account(MOBILE));
        // Back on the profile it left, 保存 keeps the new number.
        profile.resume();
        click(view(profile.get(), R.id.action_bar_tvitem_right));
        waitForToast("保存成功");
        assertEquals(newMobile, storedUser().getUsermobile());
    }

    /** M8 rule: a number another account holds gets no code (the server's refusal is shown). */
    @Test
    public void aTakenNumberGetsNoCode() throws Exception {
        loggedIn();
        // A second account already holds the number the test asks to switch to.
        server.accounts.createAccount("13900000009", "other123");
        SetupNewPhoneActivity screen = open(SetupNewPhoneActivity.class, new Intent());
        type(screen.getWindow().getDecorView(), R.id.setup_phone_newPhone, "13900000009");
        click(view(screen, R.id.setup_phone_msgcode));

        // The server's refusal is shown as a toast, and no code is recorded for that number.
        waitForToast("用户已存在");
        assertNull(server.lastSmsCode("13900000009"));
    }

    /** M9: account security's only row opens the phone change. */
    @Test
    public void accountSecurityOpensPhoneChange() throws Exception {
        loggedIn();
        SecurityActivity screen = open(SecurityActivity.class, new Intent());
        click(view(screen, R.id.security_change_phone));
        // The activity the security screen started is the phone-change screen, showing the same
        // masked number as in M7.
        Activity next = follow(screen);
        assertEquals(ChangePhoneActivity.class, next.getClass());
        assertEquals("138****0001", ((TextView) view(next, R.id.change_phone_oldnumber)).getText().toString());
    }
}
