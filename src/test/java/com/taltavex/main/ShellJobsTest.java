/*
 * Tests jobs the app shell runs around launch and in the background: the launcher fetching and
 * unpacking a newer H5 package, fetching a hot patch, the main screen offering a newer APK and
 * starting UpdateVersionService, and pushed JPush messages being saved. Each test publishes a file
 * with serveFile and points the app config or the startup version at its URL. It then checks the
 * preferences that remember the URL, the file written on disk, or the stored message count.
 */
package com.taltavex.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.taltavex.AppTestBase;
import com.taltavex.R;
import com.taltavex.application.AppContext;
import com.taltavex.config.AppConstants;
import com.taltavex.dao.PushDataDao;
import com.taltavex.module.user.LoginActivity;
import com.taltavex.service.PushMessageReceiver;
import com.taltavex.service.UpdateVersionService;
import com.taltavex.utils.AppUtils;
import com.taltavex.utils.FileUtils;
import com.taltavex.utils.PreferenceHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * S2, S10, S11, S12: the H5 package update, the hot patch, the version check and pushed messages.
 */
public class ShellJobsTest extends AppTestBase {
    private static final String MOBILE = "13800000003";

    /**
     * The Robolectric application, used for preferences, permissions and started intents.
     */
    private Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Marks the guide as seen and the bundled H5 package version as the app's own, so the launch
     * goes past the guide and the bundled unpack.
     */
    private void afterFirstLaunch() {
        PreferenceHelper.putString2(app(), GuideActivity.KEY_GUIDE_ACTIVITY, "false");
        PreferenceHelper.putString2(app(), AppConstants.H5_ASSET_VERSION_PREF_KEY, "" + AppUtils.getVersionCode(app()));
    }

    /**
     * Builds the package in memory with its two directory entries ahead of the page file; the test
     * below expects the unpacked tree to contain reactProject/html/page.html under the web files
     * directory.
     */
    private static byte[] h5Package() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("reactProject/"));
            zip.putNextEntry(new ZipEntry("reactProject/html/"));
            zip.putNextEntry(new ZipEntry("reactProject/html/page.html"));
            zip.write("<html></html>".getBytes("UTF-8"));
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }

    @Test
    public void newH5PackageIsDownloadedAndUnpackedBeforeLogin() throws Exception {
        afterFirstLaunch();
        String url = server.serveFile("h5/iwater-2.zip", h5Package());
        // Pointing the htmlpackage config entry at the served zip is what sends the launcher to
        // UpdateActivity before login.
        server.setAppConfig("htmlpackage", url);

        Activity update = follow(open(LauncherActivity.class, new Intent(Intent.ACTION_MAIN)));
        assertEquals(UpdateActivity.class, update.getClass());
        Intent next = waitForNextScreen(update);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The URL of the unpacked package is kept under the H5 unzip success key.
        assertEquals(url, PreferenceHelper.getString2(app(), AppConstants.H5_UNZIP_SUCCESS_URL_PREF_KEY, ""));
        assertTrue(new File(FileUtils.getWebFilesDir(), "reactProject/html/page.html").isFile());
    }

    @Test
    public void patchIsDownloadedOnceAndRemembered() throws Exception {
        afterFirstLaunch();
        // The three patch bytes are arbitrary; only the download and the remembered URL are
        // checked.
        String url = server.serveFile("patch/iwater.patch", new byte[]{1, 2, 3});
        server.setAppConfig("patch", url);

        // The next screen is awaited only to let the launch run; the patch may arrive later than
        // that, hence the waitUntil.
        waitForNextScreen(open(LauncherActivity.class, new Intent(Intent.ACTION_MAIN)));
        waitUntil("the patch", () -> url.equals(PreferenceHelper.getString2(app(), AppConstants.LAST_PATCH_URL_PREF_KEY, "")));
        assertTrue(new File(FileUtils.getAppDataDir(), "file/iwater.patch").isFile());
    }

    @Test
    public void mainScreenOffersANewerVersionAndDownloadsIt() throws Exception {
        String apk = server.serveFile("apk/app-99.apk", new byte[]{'P', 'K'});
        // The startup version is set to 99, and it must sit above the app's own for the main
        // screen to offer the update.
        server.startup.setAppVersion(99, "9.9", "新版本", apk, false);
        server.accounts.createAccount(MOBILE, "secret12");
        // The storage permissions are granted before login, ahead of the update dialog and its
        // download.
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PhiMainActivity main = logIn(MOBILE, "secret12");

        waitUntil("the update dialog", () -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        // Confirming the dialog does not download on the main screen; it starts
        // UpdateVersionService with the APK URL under "download_url".
        Intent service = shadowOf(main).getNextStartedService();
        assertEquals(UpdateVersionService.class.getName(), service.getComponent().getClassName());
        assertEquals(apk, service.getStringExtra("download_url"));

        // The started service does not run by itself under Robolectric, so it is built and
        // onStartCommand is called by hand with the same intent.
        UpdateVersionService running = Robolectric.buildService(UpdateVersionService.class, service).create().get();
        running.onStartCommand(service, 0, 1);
        // When the download ends the service starts an activity, the installer, and the APK is
        // saved in the app data dir under iwater_ and the version name 9.9.
        waitUntil("the installer", () -> shadowOf(app()).peekNextStartedActivity() != null);
        assertTrue(new File(FileUtils.getAppDataDir(), "file/iwater_9.9.apk").isFile());
    }

    @Test
    public void pushedMessagesAreKeptAndCounted() {
        // A custom message of type 8 is received twice; both copies are kept, so the stored count
        // for type 8 is 2, not 1.
        Intent push = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED)
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"type\":8,\"info\":\"系统通知\"}");
        new PushMessageReceiver().onReceive(app(), push);
        new PushMessageReceiver().onReceive(app(), push);
        assertEquals(2, PushDataDao.countByType(AppContext.getInstance().getDbHelper(), 8));
        assertNotNull(AppContext.getInstance());
    }
}
