/*
 * Walks the app from the launcher to the settings screen with real touch events on a 360 by 740 dp
 * screen drawn with native graphics, checking the whole view tree after each step. The test seeds
 * an account and preferences, then hands each screen to follow to get the next one. tap sends a
 * down and an up event to the window and then runs the looper and draws two frames. assertUsable
 * starts the recursive check at the decor view, and check carries a flag once any ancestor can
 * scroll.
 */
package com.taltavex.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.taltavex.AppTestBase;
import com.taltavex.R;
import com.taltavex.config.AppConstants;
import com.taltavex.module.me.activity.SettingActivity;
import com.taltavex.module.me.fragment.MeFragment;
import com.taltavex.module.user.LoginActivity;
import com.taltavex.utils.AppUtils;
import com.taltavex.utils.PreferenceHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The screens on a phone of 360 by 740 dp, drawn with native graphics: from the start, by touch,
 * through the login, each main tab and the settings. On each screen every control that shows has a
 * size and lies on the screen (or in a part that scrolls).
 */
@Config(qualifiers = "w360dp-h740dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenWalkTest extends AppTestBase {

    @Test
    public void fromTheStartByTouch() throws Exception {
        // The number and password here must match the text typed into the login fields below.
        server.accounts.createAccount("13800000002", "secret12");
        // Both preferences are written before the launcher opens, so its first run reads them; the
        // asset version is stored as the app's own version code in string form.
        PreferenceHelper.putString2(RuntimeEnvironment.getApplication(), GuideActivity.KEY_GUIDE_ACTIVITY, "false");
        PreferenceHelper.putString2(RuntimeEnvironment.getApplication(), AppConstants.H5_ASSET_VERSION_PREF_KEY,
                "" + AppUtils.getVersionCode(RuntimeEnvironment.getApplication()));

        LoginActivity login = (LoginActivity) follow(open(LauncherActivity.class, new Intent(Intent.ACTION_MAIN)));
        assertUsable(login);
        TabLayout tabs = (TabLayout) login.findViewById(R.id.tab_login);
        // The tab layout's first child holds the tab views, so child 1 is the second tab, which
        // must select pager item 1.
        tap(((ViewGroup) tabs.getChildAt(0)).getChildAt(1));
        ViewPager pages = (ViewPager) login.findViewById(R.id.viewpager_login);
        assertEquals(1, pages.getCurrentItem());
        // shownPage matches pages by left edge, not by child index.
        View page = shownPage(pages);
        assertUsable(login);
        ((EditText) page.findViewById(R.id.edit_login_username)).setText("13800000002");
        ((EditText) page.findViewById(R.id.edit_login_userpass)).setText("secret12");
        tap(page.findViewById(R.id.btn_login_ok));

        PhiMainActivity main = (PhiMainActivity) follow(login);
        ViewPager tabPages = (ViewPager) main.findViewById(R.id.viewpager_main);
        // Each badge view's index is expected to equal the pager item it selects, as the assert in
        // the loop requires.
        for (int i = 0; i < main.mBadgeTextView.length; i++) {
            tap(main.mBadgeTextView[i]);
            assertEquals(i, tabPages.getCurrentItem());
            assertUsable(main);
        }
        // If no MeFragment is attached, meTab stays null and the next tap throws.
        View meTab = null;
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MeFragment) meTab = f.getView();
        }
        tap(meTab.findViewById(R.id.action_bar_ivitem_left));
        Activity settings = follow(main);
        assertEquals(SettingActivity.class, settings.getClass());
        assertUsable(settings);
    }

    /** Touches the middle of the view as a finger does, through the window. */
    private void tap(View v) {
        int[] xy = new int[2];
        v.getLocationInWindow(xy);
        // The touch point is the view's centre in window coordinates; a view at x 20 with width
        // 100 is touched at x 70.
        float x = xy[0] + v.getWidth() / 2f, y = xy[1] + v.getHeight() / 2f;
        View window = v.getRootView();
        // The tap fails here rather than send a touch to a hidden, zero-sized or out-of-window
        // view, which would miss its target.
        assertTrue(name(v) + " is not on the screen", v.isShown() && v.getWidth() > 0 && v.getHeight() > 0
                && x >= 0 && y >= 0 && x < window.getWidth() && y < window.getHeight());
        long t = SystemClock.uptimeMillis();
        // Both events share down time t, the up coming 80 ms later, with no meta state.
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, x, y, 0));
        // Two passes of idling one second and drawing into a bitmap of the window's size give
        // pagers and scrolls time to settle.
        for (int frame = 0; frame < 2; frame++) {
            // Pagers and scrolls move on as the screen is drawn.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            window.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(window.getWidth(), window.getHeight(),
                    android.graphics.Bitmap.Config.ARGB_8888)));
        }
    }

    /** Every control that shows (on the shown page of a pager) has a size and lies on the screen or in a scrolling part. */
    private void assertUsable(Activity screen) {
        View window = screen.getWindow().getDecorView();
        check(window, window, false);
    }

    private void check(View v, View window, boolean scrolls) {
        // Views that are not VISIBLE are skipped together with their whole subtree.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // A text, a field, a picture, or a clickable view with no content of its own; what the code left empty is not one.
        boolean control = v instanceof TextView ? ((TextView) v).length() > 0 || v instanceof EditText
                : v instanceof android.widget.ImageView ? ((android.widget.ImageView) v).getDrawable() != null
                : v.isClickable() && !(v instanceof ViewGroup && ((ViewGroup) v).getChildCount() > 0);
        // Views without an id are not asserted on, but their children are still walked.
        if (control && v.getId() != View.NO_ID) {
            int[] xy = new int[2];
            v.getLocationInWindow(xy);
            assertTrue(name(v) + " is 0 px", v.getWidth() > 0 && v.getHeight() > 0);
            // Inside a scrolling ancestor only the size is checked; otherwise a view at x 1000
            // with width 100 in a 1080 px window fails, since 1100 exceeds 1080.
            assertTrue(name(v) + " is off the screen at " + xy[0] + "," + xy[1], scrolls
                    || (xy[0] >= 0 && xy[1] >= 0 && xy[0] + v.getWidth() <= window.getWidth() && xy[1] + v.getHeight() <= window.getHeight()));
        }
        // AdapterView children are not walked.
        if (v instanceof ViewGroup && !(v instanceof android.widget.AdapterView)) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View child = g.getChildAt(i);
                // Only the pager's shown page is checked, since the other pages lie beside the
                // screen.
                if (!(g instanceof ViewPager) || child == shownPage((ViewPager) g)) {
                    check(child, window, scrolls || g.canScrollVertically(1) || g.canScrollVertically(-1));
                }
            }
        }
    }

    private static View shownPage(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            // A page's left edge equals item times pager width; for item 2 in a 1080 px pager that
            // is 2160. If none matches, null is returned and no page is checked.
            if (pager.getChildAt(i).getLeft() == pager.getCurrentItem() * pager.getWidth()) {
                return pager.getChildAt(i);
            }
        }
        return null;
    }

    private static String name(View v) {
        try {
            // A view with no id entry, such as one with NO_ID, is named by its class.
            return v.getResources().getResourceEntryName(v.getId());
        } catch (android.content.res.Resources.NotFoundException e) {
            return v.getClass().getSimpleName();
        }
    }
}
