/*
 * Drives the shell's screens as a user would: the guide, the splash advert, web screens and their
 * JS bridge, the red-packet and level popups, the city picker and sharing. Swipes, taps and drawn
 * frames move each screen, and every step is checked by the intent it starts next, its result
 * intent, a view's state or the latest toast. swipe and showFrames advance the main looper 16 ms
 * per drawn frame, so scrolls, flings and countdowns settle as they would on a device. Tests that
 * need a user log in first, and the web test reads the token saved at login to check the URL.
 */
package com.taltavex.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EdgeEffect;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.taltavex.AppTestBase;
import com.taltavex.R;
import com.taltavex.application.AppContext;
import com.taltavex.config.AppConstants;
import com.taltavex.config.PageUrls;
import com.taltavex.dao.UserDao;
import com.taltavex.entity.CityEntity;
import com.taltavex.entity.IsJavascript;
import com.taltavex.module.me.activity.AboutActivity;
import com.taltavex.module.shoppingmall.MallPaySuccess;
import com.taltavex.module.user.LoginActivity;
import com.taltavex.utils.AppUtils;
import com.taltavex.utils.PreferenceHelper;
import com.taltavex.view.X5WebView;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowEdgeEffect;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * S3, S4, S6, S7, S8, S13: the guide, the splash advert, the web screens and their JS bridge, the
 * red-packet popup, the city picker and sharing.
 */
public class ShellScreensTest extends AppTestBase {
    private static final String MOBILE = "13800000031";

    /**
     * Robolectric reports edge effects as off (as on a phone whose animations are removed); with
     * animations on, a phone uses the theme's edge effect, which an over-scroll pulls.
     */
    @Implements(EdgeEffect.class)
    public static class EdgeEffectWithAnimations extends ShadowEdgeEffect {
        /**
         * The EdgeEffect this shadow stands for, read through reflection below.
         */
        @RealObject EdgeEffect real;

        @Implementation(minSdk = 31)
        @Override
        protected int getCurrentEdgeEffectBehavior() {
            return ReflectionHelpers.getField(real, "mEdgeEffectType");
        }
    }

    /**
     * The Robolectric application, used for preferences, the package manager, popups and toasts.
     */
    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The guide was seen and the bundled H5 package is unpacked, as after a first launch. */
    private static void afterFirstLaunch() {
        PreferenceHelper.putString2(app(), GuideActivity.KEY_GUIDE_ACTIVITY, "false");
        PreferenceHelper.putString2(app(), AppConstants.H5_ASSET_VERSION_PREF_KEY, "" + AppUtils.getVersionCode(app()));
    }

    /** The display draws the window for n frames (scrolls settle as the frames go by). */
    private static void showFrames(View window, int n) {
        // One ARGB_8888 bitmap the window's size is drawn into each frame; createBitmap rejects a
        // zero width or height, so the window must already be laid out.
        Canvas screen = new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < n; i++) {
            // Each frame advances the main looper by 16 ms before drawing, so 60 frames come to
            // about one second.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            window.draw(screen);
        }
    }

    /** A finger dragged across the view from fromX to toX. */
    private static void swipe(View v, float fromX, float toX) {
        // All events share the down time t; the ten moves are 16 ms apart and evenly spaced, for
        // example 0.8w to 0.2w moves 0.06w per step, and the up comes at t+176, one step after the
        // last move at t+160; the drag runs along the view's vertical middle.
        long t = SystemClock.uptimeMillis();
        float y = v.getHeight() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 10, y, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 176, MotionEvent.ACTION_UP, toX, y, 0));
        // Sixty frames, about a second, let the pager's fling or snap finish before the caller
        // reads its page.
        showFrames(v.getRootView(), 60);
    }

    private static WebView webOf(Activity screen) {
        // The screen's X5WebView wraps a platform WebView, whose Robolectric shadow records loaded
        // URLs and registered JS interfaces.
        return (WebView) ((X5WebView) screen.findViewById(R.id.webView)).getView();
    }

    private static String title(Activity screen) {
        return ((TextView) screen.findViewById(R.id.tv_actionbar_title)).getText().toString();
    }

    // ---- S3 guide ----

    @Test
    @Config(shadows = EdgeEffectWithAnimations.class)
    public void firstLaunchShowsTheGuideAndSwipingPastItsEndOpensLogin() throws Exception {
        // Without afterFirstLaunch this is a first launch: the launcher opens UpdateActivity,
        // which then opens the guide.
        Activity update = follow(open(LauncherActivity.class, new Intent(Intent.ACTION_MAIN)));
        assertEquals(UpdateActivity.class, update.getClass());
        GuideActivity guide = (GuideActivity) follow(update);
        ViewPager pager = guide.findViewById(R.id.guidePages);
        float w = pager.getWidth();
        // Three right-to-left swipes move through pages 1 to 3, and no screen may start while
        // paging.
        for (int page = 1; page < 4; page++) {
            swipe(pager, w * 0.8f, w * 0.2f);
            assertEquals(page, pager.getCurrentItem());
            assertEquals(null, shadowOf(guide).peekNextStartedActivity());
        }
        // On the last page a fourth swipe cannot move the pager, and the test expects login to
        // open with the start-main flag and the guide to finish.
        swipe(pager, w * 0.8f, w * 0.2f);   // past the last page
        Intent next = waitForNextScreen(guide);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra(LoginActivity.KEY_LOGINSUCCESSSED_STARTMAIN, false));
        assertTrue(guide.isFinishing());
        // The guide key then reads "false", the same value afterFirstLaunch writes.
        assertEquals("false", PreferenceHelper.getString2(app(), GuideActivity.KEY_GUIDE_ACTIVITY, ""));
    }

    // ---- S4 splash advert ----

    @Test
    public void advertTapOpensItsWebPageAndClosingItGoesToLogin() throws Exception {
        afterFirstLaunch();
        // This advert links to a web page; a tap must open it in GlobalWebViewActivity with the
        // titled "详情".
        server.startup.addAd(server.serveFile("ad/spring.png", new byte[]{1}), "http://page.example/ad.html", 2, false);
        Activity ad = follow(open(LauncherActivity.class, new Intent(Intent.ACTION_MAIN)));
        assertEquals(AdvertisementActivity.class, ad.getClass());

        ad.findViewById(R.id.iv_advertisement).performClick();
        Intent toWeb = waitForNextScreen(ad);
        assertEquals(GlobalWebViewActivity.class.getName(), toWeb.getComponent().getClassName());
        // The version name is appended, and the token stays empty because no user is logged in.
        assertEquals("http://page.example/ad.html?version=" + AppUtils.getVersionName(app()) + "&token=",
                toWeb.getStringExtra(GlobalWebViewActivity.URL));
        assertEquals("详情", toWeb.getStringExtra(GlobalWebViewActivity.TITLE));
        GlobalWebViewActivity web = (GlobalWebViewActivity) open(GlobalWebViewActivity.class, toWeb);
        // Closing this web screen must finish it and go to login with the start-main flag, the
        // same route the launcher takes.
        View close = web.findViewById(R.id.action_bar_tvitem_webclose);
        assertEquals(View.VISIBLE, close.getVisibility());

        close.performClick();
        assertTrue(web.isFinishing());
        Intent next = waitForNextScreen(web);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra(LoginActivity.KEY_LOGINSUCCESSSED_STARTMAIN, false));
    }

    @Test
    public void onceADayAdvertCountsDownToLoginAndIsNotShownAgainThatDay() {
        afterFirstLaunch();
        // This advert has an empty target, so the tap below starts nothing; the next screen comes
        // from the advert's countdown.
        server.startup.addAd(server.serveFile("ad/daily.png", new byte[]{1}), "", 1, false);
        Intent first = waitForNextScreen(open(LauncherActivity.class, new Intent(Intent.ACTION_MAIN)));
        assertEquals(AdvertisementActivity.class.getName(), first.getComponent().getClassName());
        AdvertisementActivity ad = (AdvertisementActivity) open(AdvertisementActivity.class, first);
        ad.findViewById(R.id.iv_advertisement).performClick();   // no action: the tap does nothing
        Intent afterCountdown = waitForNextScreen(ad);
        assertEquals(LoginActivity.class.getName(), afterCountdown.getComponent().getClassName());
        // The advert finishes after the countdown hands over to login.
        assertTrue(ad.isFinishing());

        // A second launch on the same day skips the advert and goes straight to login.
        Intent second = waitForNextScreen(open(LauncherActivity.class, new Intent(Intent.ACTION_MAIN)));
        assertEquals(LoginActivity.class.getName(), second.getComponent().getClassName());
    }

    @Test
    public void advertForAScreenThatNeedsLoginLogsInFirstThenOpensItThenTheMainScreen() throws Exception {
        afterFirstLaunch();
        server.accounts.createAccount(MOBILE, "secret12");
        // The target is a screen class that needs login; the tap below must send the user to login
        // first.
        server.startup.addAd(server.serveFile("ad/about.png", new byte[]{1}), AboutActivity.class.getName(), 2, true);
        AdvertisementActivity ad = (AdvertisementActivity) follow(open(LauncherActivity.class, new Intent(Intent.ACTION_MAIN)));

        ad.findViewById(R.id.iv_advertisement).performClick();
        Intent toLogin = waitForNextScreen(ad);
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        // The start-main flag is off, so login returns to the advert instead of starting the main
        // screen.
        assertFalse(toLogin.getBooleanExtra(LoginActivity.KEY_LOGINSUCCESSSED_STARTMAIN, true));
        LoginActivity login = open(LoginActivity.class, toLogin);
        // Login holds LoginFragment pages; the one whose "isQuick" argument is false is the
        // password form that gets filled in.
        for (android.support.v4.app.Fragment f : login.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.taltavex.module.user.LoginFragment && !f.getArguments().getBoolean("isQuick", true)) {
                ((EditText) f.getView().findViewById(R.id.edit_login_username)).setText(MOBILE);
                ((EditText) f.getView().findViewById(R.id.edit_login_userpass)).setText("secret12");
                f.getView().findViewById(R.id.btn_login_ok).performClick();
            }
        }
        // Login only finishes with a result, and Robolectric does not deliver it, so the test
        // hands the result to the advert with receiveResult.
        waitUntil("the login", login::isFinishing);
        assertEquals(null, shadowOf(login).peekNextStartedActivity());   // back to the advert, not the main screen
        shadowOf(ad).receiveResult(toLogin, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        Intent toAbout = waitForNextScreen(ad);
        assertEquals(AboutActivity.class.getName(), toAbout.getComponent().getClassName());
        // The opened screen gets "isAd" set; when it comes back cancelled, the advert opens the
        // main screen and finishes.
        assertTrue(toAbout.getBooleanExtra("isAd", false));
        shadowOf(ad).receiveResult(toAbout, Activity.RESULT_CANCELED, null);   // back from it
        assertEquals(PhiMainActivity.class.getName(), waitForNextScreen(ad).getComponent().getClassName());
        assertTrue(ad.isFinishing());
    }

    // ---- S6 web screens and the JS bridge ----

    @Test
    public void webScreenLoadsThePageWithTheAppsParametersAndItsBridgeReachesTheApp() throws Exception {
        server.accounts.createAccount(MOBILE, "secret12");
        logIn(MOBILE, "secret12");
        // The token saved locally at login is the one the web screen appends to page URLs.
        String token = UserDao.getToken(AppContext.getInstance().getDbHelper());
        Intent intent = new Intent(app(), GlobalWebViewActivity.class)
                .putExtra(GlobalWebViewActivity.URL, "http://page.example/event.html?id=7")
                .putExtra(GlobalWebViewActivity.TITLE, "活动")
                .putExtra(GlobalWebViewActivity.SWITCJ_CLOSE, true);
        // Only create() runs first, so the URL loaded while creating can be checked before start
        // and resume load anything else.
        ActivityController<GlobalWebViewActivity> c = Robolectric.buildActivity(GlobalWebViewActivity.class, intent).create();
        GlobalWebViewActivity web = c.get();
        WebView page = webOf(web);
        // The page URL already has a query, so the app's parameters are joined with &: the version
        // name, the token, and, with no water corp chosen, id 0 and an empty name.
        assertEquals("http://page.example/event.html?id=7&version=" + AppUtils.getVersionName(app()) + "&token=" + token
                + "&waterCorpId=0&waterCorpName=", shadowOf(page).getLastLoadedUrl());
        c.start().resume().visible();
        // After resume the last load is the postAction(104) JavaScript call into the page.
        assertEquals("javascript:postAction(104)", shadowOf(page).getLastLoadedUrl());
        assertEquals("活动", title(web));
        assertEquals(View.VISIBLE, web.findViewById(R.id.action_bar_tvitem_webclose).getVisibility());

        // The page's bridge is registered as "obj"; calling its methods here does what a page
        // script's call would.
        IsJavascript obj = (IsJavascript) shadowOf(page).getJavascriptInterface("obj");
        assertEquals(AppUtils.getVersionName(app()), obj.getAppVersion());
        // forwardPage takes a screen class name and a JSON object whose keys arrive as string
        // extras, so "from":"h5" becomes the "from" extra.
        obj.forwardPage(AboutActivity.class.getName(), "{\"from\":\"h5\"}");
        Intent toAbout = waitForNextScreen(web);
        assertEquals(AboutActivity.class.getName(), toAbout.getComponent().getClassName());
        assertEquals("h5", toAbout.getStringExtra("from"));
        // An OK result from the forwarded screen finishes the web screen.
        shadowOf(web).receiveResult(toAbout, Activity.RESULT_OK, null);   // the screen asks the page to close
        assertTrue(web.isFinishing());
    }

    // ---- S7 red-packet popup ----

    @Test
    public void paidOrderWithARedPacketShowsThePopupWhichOpensTheRedPacketPage() throws Exception {
        server.accounts.createAccount(MOBILE, "secret12");
        logIn(MOBILE, "secret12");
        // A "haveRedmoney" of "1" makes the pay-success screen open the popup with the mall start
        // type.
        MallPaySuccess paid = open(MallPaySuccess.class, new Intent(app(), MallPaySuccess.class)
                .putExtra("order_id", "1").putExtra("sum_money", "10.00").putExtra("haveRedmoney", "1"));
        Intent toPop = waitForNextScreen(paid);
        assertEquals(EventPopActivity.TYPE_MALL, toPop.getStringExtra(EventPopActivity.START_TYPE));
        EventPopActivity pop = (EventPopActivity) open(EventPopActivity.class, toPop);
        View packet = pop.findViewById(R.id.iv_pop_packet);
        assertEquals(View.VISIBLE, packet.getVisibility());

        packet.performClick();
        Intent toPage = waitForNextScreen(pop);
        assertEquals(GlobalWebViewFullscreenActivity.class.getName(), toPage.getComponent().getClassName());
        // The packet tap opens the fixed red-packet page in the full-screen web screen.
        assertEquals(PageUrls.RED_PACKET_PAGE_URL, toPage.getStringExtra(GlobalWebViewActivity.URL));
        GlobalWebViewFullscreenActivity full = (GlobalWebViewFullscreenActivity) open(GlobalWebViewFullscreenActivity.class, toPage);
        // The full-screen variant has no action bar title view, yet it still registers the "obj"
        // bridge.
        assertEquals(null, full.findViewById(R.id.tv_actionbar_title));   // full screen: no action bar
        assertTrue(shadowOf(webOf(full)).getJavascriptInterface("obj") instanceof IsJavascript);
    }

    @Test
    public void homeLevelPopupNamesTheTierAndStarsAndATapOutsideCloses() {
        EventPopActivity pop = open(EventPopActivity.class, new Intent(app(), EventPopActivity.class)
                .putExtra(EventPopActivity.START_TYPE, EventPopActivity.TYPE_HOME).putExtra("level", 7));
        assertEquals("青铜2星", ((TextView) pop.findViewById(R.id.tv_pop_level_text)).getText().toString());
        pop.findViewById(R.id.btn_go_packet).performClick();
        assertEquals(GlobalWebViewFullscreenActivity.class.getName(), waitForNextScreen(pop).getComponent().getClassName());

        EventPopActivity again = open(EventPopActivity.class, new Intent(app(), EventPopActivity.class)
                .putExtra(EventPopActivity.START_TYPE, EventPopActivity.TYPE_HOME).putExtra("level", 5));
        assertEquals("普通5星", ((TextView) again.findViewById(R.id.tv_pop_level_text)).getText().toString());
        // A tap on the popup's outer layout closes it without starting any screen.
        again.findViewById(R.id.layout_pop_level).performClick();
        assertTrue(again.isFinishing());
        assertEquals(null, shadowOf(again).peekNextStartedActivity());
    }

    // ---- S8 city picker ----

    /** Scrolls the list until a row shows the text, and taps that text. */
    private static void tapRow(ListView list, int textId, String text) {
        // At most 20 passes; each draws two frames so the list lays out its rows, then looks for a
        // shown row with the text, and otherwise scrolls by half the list's height before failing
        // with the assertion.
        for (int tries = 0; tries < 20; tries++) {
            showFrames(list.getRootView(), 2);
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView name = list.getChildAt(i).findViewById(textId);
                // isShown skips rows that exist but are not visible, and contentEquals compares
                // the CharSequence as it is.
                if (name != null && name.isShown() && text.contentEquals(name.getText())) {
                    name.performClick();
                    return;
                }
            }
            // Scrolling half a height at a time means each row is fully on screen in at least one
            // pass.
            list.scrollListBy(list.getHeight() / 2);
        }
        throw new AssertionError("no row " + text);
    }

    /** Taps the item of the list (or grid) whose text view shows the text. */
    private static void tapItem(android.widget.AbsListView list, int textId, String text) {
        // Unlike tapRow it does not scroll, so the item must be among the children laid out after
        // two frames; the adapter position is the first visible position plus the child index.
        showFrames(list.getRootView(), 2);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (text.contentEquals(((TextView) row.findViewById(textId)).getText())) {
                int position = list.getFirstVisiblePosition() + i;
                // performItemClick runs the list's or grid's item click listener as a tap on that
                // row would.
                list.performItemClick(row, position, list.getItemIdAtPosition(position));
                return;
            }
        }
        throw new AssertionError("no item " + text);
    }

    @Test
    public void cityPickerDrillsDownToACountyAndKeepsItAsARecentCity() {
        CityPickerActivity picker = open(CityPickerActivity.class,
                new Intent(app(), CityPickerActivity.class).putExtra(CityPickerActivity.KEY_LAST_CITY, "北京市"));
        // KEY_LAST_CITY fills the current-city label.
        assertEquals("当前：北京市", ((TextView) picker.findViewById(R.id.tv_citypicker_last)).getText().toString());
        ListView list = picker.findViewById(R.id.listview_all_city);
        // Province, city, then county: picking the county ends the drill-down and finishes the
        // picker with an OK result.
        tapRow(list, R.id.tv_item_city_listview_name, "江西省");
        tapRow(list, R.id.tv_item_city_listview_name, "鹰潭市");
        tapRow(list, R.id.tv_item_city_listview_name, "余江县");

        assertTrue(picker.isFinishing());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals("江西省", result.getStringExtra("province"));
        assertEquals("鹰潭市", result.getStringExtra("city"));
        assertEquals("余江县", result.getStringExtra("district"));
        // The picked county is kept as the only recent city, under its third name.
        List<CityEntity> recent = AppContext.getInstance().getRecentCities();
        assertEquals(1, recent.size());
        assertEquals("余江县", recent.get(0).getThirdName());
    }

    @Test
    public void citySearchFindsByNameOrPinyinAndShowsEmptyWhenNothingMatches() {
        CityPickerActivity picker = open(CityPickerActivity.class, new Intent(app(), CityPickerActivity.class));
        EditText search = picker.findViewById(R.id.et_search);
        ListView results = picker.findViewById(R.id.listview_search_result);

        // The counts are read right after each setText with no wait, so the search must update on
        // the text change itself; no match shows the empty view.
        search.setText("zzz");
        assertEquals(View.VISIBLE, picker.findViewById(R.id.empty_view).getVisibility());
        search.setText("杭州");
        assertEquals(View.GONE, picker.findViewById(R.id.empty_view).getVisibility());
        assertEquals(1, results.getAdapter().getCount());
        // The pinyin prefix "yu" matches the three places named in the comment.
        search.setText("yu");   // 余杭区, 月湖区, 余江县 by pinyin
        assertEquals(3, results.getAdapter().getCount());
        search.setText("杭州");
        // Results are labelled city then province; picking a city-level result returns an empty
        // district.
        tapItem(results, R.id.tv_item_result_listview_name, "杭州市,浙江省");

        Intent result = shadowOf(picker).getResultIntent();
        assertEquals("浙江省", result.getStringExtra("province"));
        assertEquals("杭州市", result.getStringExtra("city"));
        assertEquals("", result.getStringExtra("district"));

        // the next time, the recent row offers it
        CityPickerActivity next = open(CityPickerActivity.class, new Intent(app(), CityPickerActivity.class));
        ListView list = next.findViewById(R.id.listview_all_city);
        showFrames(list.getRootView(), 2);
        // The recent-cities row is the list's second child, and its grid offers only the city
        // picked above.
        View recentRow = list.getChildAt(1);
        assertEquals("最近访问城市", ((TextView) recentRow.findViewById(R.id.tv_hotcity_title)).getText().toString());
        android.widget.AbsListView recent = recentRow.findViewById(R.id.gridview_hot_city);
        assertEquals(1, recent.getAdapter().getCount());
        tapItem(recent, R.id.tv_hotcity_name, "杭州市");
        assertEquals("杭州市", shadowOf(next).getResultIntent().getStringExtra("city"));
    }

    // ---- S13 share ----

    @Test
    public void sharingTheAppTellsTheUserWhenWeChatIsMissingAndWhenTheShareFails() {
        AboutActivity about = open(AboutActivity.class, new Intent(app(), AboutActivity.class));
        // Sharing opens a popup window whose share button is found through the latest popup; with
        // the client's package not installed, a toast says it is missing.
        about.findViewById(R.id.layout_shareApp).performClick();
        shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_share_wx).performClick();
        assertEquals(about.getString(R.string.text_error_install_weixin), ShadowToast.getTextOfLatestToast());

        // Once a package with the client's name is installed, the missing-client toast no longer
        // shows, and the share itself fails with the failure toast.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(app().getPackageManager()).installPackage(weChat);
        about.findViewById(R.id.layout_shareApp).performClick();
        shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_share_wx).performClick();
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
    }
}
