/*
 * Drives four Me-module screens end to end against the test server that MeTestBase inherits: the
 * about screen's version check and update download, sending feedback, switching the server
 * address, and the H5 test page. Each test opens a real activity, works its views with click, type
 * and tapDialog, and then polls with waitUntil or waitForToast until the asynchronous request has
 * been answered. Assertions check both sides: what the screen shows or starts, and what the server
 * recorded or what ended up in preferences and the database. The server-address test writes the
 * test server's base URL back into preferences at its end, so later requests still reach the test
 * server.
 */
package com.taltavex.module.me;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.taltavex.R;
import com.taltavex.config.AppConstants;
import com.taltavex.dao.UserDao;
import com.taltavex.main.GlobalWebViewActivity;
import com.taltavex.main.GlobalWebViewFullscreenActivity;
import com.taltavex.module.me.activity.AboutActivity;
import com.taltavex.module.me.activity.FeedBackActivity;
import com.taltavex.module.me.activity.H5TestActivity;
import com.taltavex.module.me.activity.SetServiceApiActivity;
import com.taltavex.protocol.HttpMethods;
import com.taltavex.service.UpdateVersionService;
import com.taltavex.utils.AppUtils;
import com.taltavex.utils.PreferenceHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import stubs.server.Accounts;

/** M10, M11, M21, M22: about and the update download, feedback, the server address setting, the H5 test screen. */
public class MeServiceTest extends MeTestBase {

    /** M10: a newer version is offered, downloaded by UpdateVersionService and handed to the installer. */
    @Test
    public void aboutOffersTheNewVersionAndDownloadsIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        byte[] apk = "new version package".getBytes("UTF-8");
        // The bytes are served at a URL on the test server. That URL becomes the download link in
        // the startup answer, so the downloaded file can be compared byte for byte at the end.
        String url = server.serveFile("download/app-2.0.apk", apk);
        // Offering the installed version code plus one makes the server's version strictly newer.
        // For example, an installed code of 1 is offered as 2.
        server.startup.setAppVersion(AppUtils.getVersionCode(app) + 1, "2.0", "修复问题", url, false);
        // Both storage permissions are granted through the Robolectric shadow before the screen
        // opens, since the update ends up as a file that the test reads back.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        AboutActivity about = open(AboutActivity.class, new Intent());
        TextView latest = (TextView) view(about, R.id.tv_latest_ver);
        // The version check is asynchronous, so the test polls until the label shows the
        // new-version prompt before it taps it.
        waitUntil("the version check", () -> "发现新版本,点击下载".equals(latest.getText().toString()));
        click(latest);
        // Tapping the label raises a CustomDialog. Confirming it must switch the label to the
        // downloading text straight away.
        tapDialog(true);
        assertEquals("正在下载...", latest.getText().toString());

        // Robolectric only records started services. The test takes the recorded intent and runs
        // UpdateVersionService itself with buildService, create and startCommand.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(UpdateVersionService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(UpdateVersionService.class, service).create().startCommand(0, 1);
        // peekNextStartedActivity leaves the ACTION_VIEW intent in the queue, so the next step can
        // still take it with getNextStartedActivity.
        waitUntil("the installer", () -> {
            Intent next = shadowOf(app).peekNextStartedActivity();
            return next != null && Intent.ACTION_VIEW.equals(next.getAction());
        });
        File file = new File(shadowOf(app).getNextStartedActivity().getData().getPath());
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
        // After the download, the preference keyed by "downloadstate" plus the current version
        // code must hold the empty string, not fall back to the null default.
        assertEquals("", PreferenceHelper.getString2(app, "downloadstate" + AppUtils.getVersionCode(app), null));
    }

    /** M10 rule: with no newer version the screen says it is up to date and offers nothing. */
    @Test
    public void aboutWithoutNewerVersion() throws Exception {
        // Offering exactly the installed version code means no newer version exists.
        server.startup.setAppVersion(AppUtils.getVersionCode(RuntimeEnvironment.getApplication()), "1.0", "", "", false);
        AboutActivity about = open(AboutActivity.class, new Intent());
        TextView latest = (TextView) view(about, R.id.tv_latest_ver);
        waitUntil("the version check", () -> "已是最新版本".equals(latest.getText().toString()));
        click(latest);
        // Tapping the up-to-date label must raise no CustomDialog, so customDialog finds none
        // showing and returns null.
        assertEquals(null, customDialog());
    }

    /** M11: the question is sent and shows up in the feedback list. */
    @Test
    public void sendFeedbackAndSeeItListed() throws Exception {
        // The returned account is the key under which server.me.feedback lists the questions it
        // received.
        Accounts.Account me = loggedIn();
        FeedBackActivity screen = open(FeedBackActivity.class, new Intent());
        type(screen.getWindow().getDecorView(), R.id.feed_back_edit, "水费怎么交？");
        click(view(screen, R.id.feed_back_commit));

        waitForToast("发送反馈成功!");
        // The server must hold exactly this one question for the account, and the list must then
        // reload to one row, counted from the screen's own adapter field.
        assertEquals(java.util.List.of("水费怎么交？"), server.me.feedback(me));
        waitUntil("the list", () -> rows(screen, "adapter") == 1);
    }

    /** M21: the chosen server address is stored where HttpMethods reads it, and the login is cleared. */
    @Test
    public void serverAddressSettingSwitchesTheServer() throws Exception {
        // The user logs in first, so the test can check that saving an address clears the login.
        loggedIn();
        SetServiceApiActivity screen = open(SetServiceApiActivity.class, new Intent());
        ((RadioGroup) view(screen, R.id.radio_group)).check(R.id.develop);
        click(view(screen, R.id.btn_save_service_api));

        Application app = RuntimeEnvironment.getApplication();
        assertEquals("http://203.0.113.10:9002/", PreferenceHelper.getString2(app, AppConstants.SERVICE_API_PREF_KEY, null));
        // HttpMethods' baseUrl field is read by reflection. This shows that the singleton took the
        // new address without the app restarting.
        assertEquals("http://203.0.113.10:9002/", field(HttpMethods.getInstance(), "baseUrl"));
        assertFalse(UserDao.isLoggedIn(db()));
        // Reopening the screen checks that the saved choice is read back and preselects the
        // develop button.
        SetServiceApiActivity again = open(SetServiceApiActivity.class, new Intent());
        assertEquals(R.id.develop, ((RadioGroup) view(again, R.id.radio_group)).getCheckedRadioButtonId());
        // No request may reach the address the code names: the setting points back at the stand-in.
        PreferenceHelper.putString2(app, AppConstants.SERVICE_API_PREF_KEY, server.baseUrl());
    }

    /** M22: the typed address opens in the full-screen web view. */
    @Test
    public void h5TestOpensTheTypedPage() throws Exception {
        H5TestActivity screen = open(H5TestActivity.class, new Intent());
        type(screen.getWindow().getDecorView(), R.id.test_edit, "http://page.example/test.html");
        click(view(screen, R.id.action_bar_tvitem_right));

        // waitForNextScreen returns the intent the H5 screen started after the tap, which carries
        // the typed URL.
        Intent next = waitForNextScreen(screen);
        assertEquals(GlobalWebViewFullscreenActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://page.example/test.html", next.getStringExtra(GlobalWebViewActivity.URL));
        // The status-bar extra is put as the string "true", so it is compared as a string rather
        // than read as a boolean.
        assertTrue("true".equals(next.getStringExtra(GlobalWebViewActivity.STATUSBAR_COMPAT)));
    }
}
