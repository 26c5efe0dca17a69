/*
 * Covers the Me tab, the settings screen and the personal info screen: user info loaded from the
 * server, the sound switch, an avatar upload through pick and crop, a nickname change and a failed
 * QQ link. Where the app starts another activity for a result, the test plays the other side with
 * Robolectric's ShadowActivity. It takes the recorded intent, prepares any file the app expects,
 * and hands back a result with receiveResult. Outcomes are checked on screen, in the server's
 * profile for the account, and in the stored user read from the database.
 */
package com.taltavex.module.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.TextView;

import com.taltavex.R;
import com.taltavex.config.AppConstants;
import com.taltavex.main.PhiMainActivity;
import com.taltavex.module.me.activity.AboutActivity;
import com.taltavex.module.me.activity.ChangenickActivity;
import com.taltavex.module.me.activity.MineInfoActivity;
import com.taltavex.module.me.activity.SettingActivity;
import com.taltavex.module.me.fragment.MeFragment;
import com.taltavex.utils.PreferenceHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

import stubs.server.Accounts;

/** M1-M3: the Me tab, the settings and the personal info hub (nickname row, avatar, third-party link). */
public class MeTabTest extends MeTestBase {

    /** M1: the Me tab shows the server's user info and its settings icon opens the settings. */
    @Test
    public void meTabShowsTheUserAndOpensSettings() throws Exception {
        // This test needs the main screen that logIn returns rather than loggedIn, so the account
        // is created on the server here first.
        Accounts.Account me = server.accounts.createAccount(MOBILE, PASSWORD);
        me.profile.addProperty("signature", "天天喝水");
        PhiMainActivity main = logIn(MOBILE, PASSWORD);
        // Setting the value only after the login means a 120 on the tab can only come from a
        // request made when the tab opens.
        me.profile.addProperty("waterVitality", 120); // changed on the server after the login
        // getBGABadgePostion gives the Me tab's index in the bottom bar's badge views, and
        // clicking that view switches to the tab.
        click(main.mBadgeTextView[main.getBGABadgePostion(MeFragment.class)]);
        MeFragment tab = null;
        // The Me fragment is found by type among the support fragment manager's fragments. If
        // several match, the last one wins.
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MeFragment) tab = (MeFragment) f;
        }
        // The lambdas below need an effectively final variable, and tab is reassigned in the loop,
        // so it is copied here.
        MeFragment meTab = tab;
        // energyText and signText are private fields of the fragment, read through reflection.
        waitUntil("the user info", () -> "120".equals(((TextView) field(meTab, "energyText")).getText().toString()));
        assertEquals("天天喝水", ((TextView) field(meTab, "signText")).getText().toString());

        click(meTab.getView().findViewById(R.id.action_bar_ivitem_left));
        assertEquals(SettingActivity.class.getName(), waitForNextScreen(main).getComponent().getClassName());
    }

    /** M2: the phone row's title, the sound switch and the about row. */
    @Test
    public void settingsSwitchTheSoundAndOpenAbout() throws Exception {
        loggedIn();
        SettingActivity settings = open(SettingActivity.class, new Intent());
        assertEquals("修改手机号", ((TextView) view(settings, R.id.mine_info_securityText)).getText().toString());
        // The sound preference reads as true when it is absent. One tap on the switch must store
        // false.
        click(settings.findViewById(R.id.toogle_view_cusomswitch));
        assertFalse(PreferenceHelper.getBoolean2(settings, AppConstants.SWITCH_PLAY_SOUND_PREF_KEY, true));

        click(view(settings, R.id.mine_setting_aboutlayout));
        assertEquals(AboutActivity.class.getName(), waitForNextScreen(settings).getComponent().getClassName());
    }

    /** M3: from the settings to the personal info; a picked, cropped photo becomes the avatar. */
    @Test
    public void personalInfoUploadsANewAvatar() throws Exception {
        Accounts.Account me = loggedIn();
        // Camera and storage permissions are granted before the avatar popup opens, so picking a
        // photo is not held up by a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SettingActivity settings = open(SettingActivity.class, new Intent());
        click(view(settings, R.id.mine_userinfo_layout));
        MineInfoActivity info = (MineInfoActivity) follow(settings);
        // The nickname row is expected to show the mobile number for a freshly created account.
        assertEquals(MOBILE, ((TextView) view(info, R.id.mine_info_nickname)).getText().toString());

        click(view(info, R.id.mine_info_headlayout));
        click(popup().findViewById(R.id.btn_pick_photo));
        ShadowActivity shadow = shadowOf(info);
        // The pick intent is only recorded, so the test answers it itself.
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // A real 40 by 40 JPEG is written to the cache directory so that the file handed back can
        // be decoded as an image.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gallery.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        // Once the picked image is returned, the app must ask for a crop. Its EXTRA_OUTPUT URI
        // names the file where the app will look for the cropped picture.
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        File cropped = new File(((Uri) crop.intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT)).getPath());
        // The directories above the output path may not exist yet, so they are created before the
        // photo is copied there, as a crop activity would write it.
        cropped.getParentFile().mkdirs();
        java.nio.file.Files.copy(photo.toPath(), cropped.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        // The crop result carries an empty intent because the app reads the image from the output
        // file it named.
        shadow.receiveResult(crop.intent, Activity.RESULT_OK, new Intent());

        waitForToast("修改头像成功");
        // The server's profile holds the uploaded picture's URL. The stored user must hold the
        // same URL, and fetching it must return at least one byte.
        String url = me.profile.get("userpic").getAsString();
        assertEquals(url, storedUser().getUserpic());
        assertTrue("the server serves the uploaded picture", readAll(url).length > 0);
    }

    /** M3: the nickname row opens the nickname screen and shows its result. */
    @Test
    public void personalInfoNicknameRow() throws Exception {
        loggedIn();
        MineInfoActivity info = open(MineInfoActivity.class, new Intent());
        click(view(info, R.id.mine_info_nicklayout));
        // Robolectric does not start the nickname screen, so the test opens it with the recorded
        // intent and later hands its result back by hand.
        ShadowActivity.IntentForResult started = shadowOf(info).getNextStartedActivityForResult();
        ChangenickActivity nick = open(ChangenickActivity.class, started.intent);
        type(nick.getWindow().getDecorView(), R.id.change_nick_edit, "小水滴");
        click(view(nick, R.id.action_bar_tvitem_right));
        // Saving finishes the nickname screen. Its result code and intent are then forwarded to
        // the info screen, which must show the new name.
        waitUntil("the nickname screen to close", nick::isFinishing);

        shadowOf(info).receiveResult(started.intent, shadowOf(nick).getResultCode(), shadowOf(nick).getResultIntent());
        assertEquals("小水滴", ((TextView) view(info, R.id.mine_info_nickname)).getText().toString());
    }

    /** M3 rule: linking QQ needs the platform's sign-in, which fails here; the row stays unlinked. */
    @Test
    public void personalInfoThirdPartyLinkFails() throws Exception {
        Accounts.Account me = loggedIn();
        MineInfoActivity info = open(MineInfoActivity.class, new Intent());
        click(view(info, R.id.mine_info_qqlayout));

        // The QQ sign-in fails in the test run, so the app shows the failure toast, the row still
        // reads as unlinked, and the server's qq field stays 0.
        waitForToast("登录失败");
        assertEquals("未绑定", ((TextView) view(info, R.id.mine_info_qqbindText)).getText().toString());
        assertEquals(0, me.profile.get("qq").getAsInt());
    }

    /**
     * Opens the URL with java.net.URL and reads the whole stream into memory. try-with-resources
     * closes the stream even if reading throws.
     */
    private static byte[] readAll(String url) throws Exception {
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            return in.readAllBytes();
        }
    }
}
