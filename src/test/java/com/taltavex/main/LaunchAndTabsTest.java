/*
 * Tests the launcher's routes after the first launch and the main screen's tabs. The launcher
 * tests mark the guide as seen and the bundled H5 package as unpacked, open LauncherActivity, and
 * check the intent of the screen it starts next. The tab test logs in and switches the ViewPager
 * twice: once by an event bus post, and once after saving a water corp, which brings its own tab
 * list.
 */
package com.taltavex.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;

import com.taltavex.AppTestBase;
import com.taltavex.R;
import com.taltavex.application.AppContext;
import com.taltavex.config.AppConstants;
import com.taltavex.dao.UserWorkUtils;
import com.taltavex.module.family.FamilyFragment;
import com.taltavex.module.me.fragment.MeFragment;
import com.taltavex.module.service.ServiceFragment;
import com.taltavex.module.user.LoginActivity;
import com.taltavex.utils.AppUtils;
import com.taltavex.utils.PreferenceHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * S1 and S5: the launcher's routes after the first launch, and the main screen's tabs.
 */
public class LaunchAndTabsTest extends AppTestBase {
    private static final String MOBILE = "13800000002";

    /** The guide was seen and the bundled H5 package is unpacked, as after a first launch. */
    private void afterFirstLaunch() {
        // Writing "false" under the guide key and the current version code under the H5 asset key
        // makes the launcher skip the guide and the bundled package, so it goes straight on to its
        // route.
        PreferenceHelper.putString2(RuntimeEnvironment.getApplication(), GuideActivity.KEY_GUIDE_ACTIVITY, "false");
        PreferenceHelper.putString2(RuntimeEnvironment.getApplication(), AppConstants.H5_ASSET_VERSION_PREF_KEY,
                "" + AppUtils.getVersionCode(RuntimeEnvironment.getApplication()));
    }

    /**
     * Opens the launcher with the given intent and answers the intent of the screen it starts
     * next.
     */
    private Intent launch(Intent intent) {
        return waitForNextScreen(open(LauncherActivity.class, intent));
    }

    @Test
    public void loggedOutUserIsSentToLoginWithTheConfigSaved() {
        afterFirstLaunch();
        // The occupation seeded on the server must end up in the local database with the same id,
        // 1, showing that the launcher saved the startup config.
        server.startup.addOccupation("学生", 1);
        Intent next = launch(new Intent(Intent.ACTION_MAIN));
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The login intent carries the flag that makes login start the main screen once it
        // succeeds.
        assertTrue(next.getBooleanExtra(LoginActivity.KEY_LOGINSUCCESSSED_STARTMAIN, false));
        assertEquals(1, UserWorkUtils.getUserWorkTypeByName(AppContext.getInstance().getDbHelper(), "学生"));
    }

    @Test
    public void launcherStillRoutesWhenTheServerIsDown() {
        afterFirstLaunch();
        // With the server stopped the startup config cannot load, yet the launcher must still
        // route to login.
        server.stop();
        Intent next = launch(new Intent(Intent.ACTION_MAIN));
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void loggedInUserOpensMainScreenAndALinkNamesTheScreenToOpen() throws Exception {
        // Logging in comes before afterFirstLaunch here; the preferences it writes are read only
        // by the launcher opened below.
        server.accounts.createAccount(MOBILE, "secret12");
        logIn(MOBILE, "secret12");
        afterFirstLaunch();
        // The deep link names a screen class in androidAction; the launcher does not open it
        // directly but passes it to the main screen under ANDROIDACTION.
        Uri link = Uri.parse("taltavex://open?androidAction=com.taltavex.module.me.activity.AboutActivity&androidParam={}");
        Intent next = launch(new Intent(Intent.ACTION_VIEW, link));
        assertEquals(PhiMainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("com.taltavex.module.me.activity.AboutActivity", next.getStringExtra(PhiMainActivity.ANDROIDACTION));
    }

    @Test
    public void mainScreenShowsTheSavedTabsAndSwitchesByEvent() throws Exception {
        server.accounts.createAccount(MOBILE, "secret12");
        PhiMainActivity main = logIn(MOBILE, "secret12");
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager_main);
        // With no water corp saved, the main screen has five pages and one badge view per page.
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals(5, main.mBadgeTextView.length);

        // Posting 4 under this tag selects the tab of module code 4, which getBGABadgePostion
        // resolves to the Me tab.
        org.simple.eventbus.EventBus.getDefault().post(4, "action_tab_main_to_other");
        assertEquals(main.getBGABadgePostion(MeFragment.class), pager.getCurrentItem());

        // A water corp with other tabs: each rebuilt page shows its own tab's fragment.
        com.google.gson.JsonArray tabs = new com.google.gson.JsonArray();
        // addTab's second argument is the module code (4 is the Me tab, as above); after saveCorp
        // these four tabs replace the five defaults.
        tabs.add(server.startup.addTab("主页", 1));
        tabs.add(server.startup.addTab("服务", 6));
        tabs.add(server.startup.addTab("家人", 7));
        tabs.add(server.startup.addTab("我", 4));
        saveCorp(server.startup.addWaterCorp(1, "甲城水务", "江西省", "甲城市", ""), tabs, "江西省", "甲城市", "示例区");
        assertEquals(4, pager.getAdapter().getCount());
        // Selects the second tab; the loop then collects the fragments whose views are attached
        // directly to the pager.
        main.mBadgeTextView[1].performClick();
        java.util.List<Class<?>> shown = new java.util.ArrayList<>();
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.getView() != null && f.getView().getParent() == pager) {
                shown.add(f.getClass());
            }
        }
        assertTrue(shown.toString(), shown.contains(ServiceFragment.class) && shown.contains(FamilyFragment.class));
        // Four attached fragments, including the service and family ones, means each rebuilt page
        // got its own tab's fragment instead of a reused one.
        assertEquals(4, shown.size());
    }
}
