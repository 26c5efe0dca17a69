/*
 * Drives the logged-in app on Robolectric against the test server to check four rules: a like
 * counts once while collect toggles, a publish with an expired token logs the user out and stores
 * nothing, friend search reports unknown numbers and refuses a second invitation, and the
 * water-quality screen shows no readings when no station is near the phone. Each test seeds server
 * state, logs in, moves through screens with showTab, open and waitForNextScreen, and then polls
 * with waitUntil, because answers arrive asynchronously. Repeated taps on one control are spaced
 * by afterTheTapThrottle.
 */
package com.taltavex.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.taltavex.R;
import com.taltavex.application.AppContext;
import com.taltavex.dao.UserDao;
import com.taltavex.main.PhiMainActivity;
import com.taltavex.module.drinkwater.DrinkWaterMainFragment;
import com.taltavex.module.watercircle.activity.PublishWaterEssayActivity;
import com.taltavex.module.watercircle.fragment.WaterCircleFragment;
import com.taltavex.module.waterfriend.FriendSearchActivity;
import com.taltavex.module.waterfriend.WaterFriendActivity;
import com.taltavex.module.waterquality.WaterQualityActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubs.server.Accounts;
import stubs.server.Social;
import stubs.server.WaterQuality;

/**
 * The rules and error paths the social and home jobs rest on.
 */
public class SocialRulesTest extends SocialTestBase {

    /** List rows take one tap a second (RxUtils.throttleClicks); a person's second tap comes later. */
    static void afterTheTapThrottle() throws InterruptedException {
        // 1100 ms clears the one-second window with 100 ms to spare; with a shorter pause the
        // second click is dropped and the wait that follows it times out.
        Thread.sleep(1100);
    }

    /** A card is liked once: a second tap only says so; collect toggles on the server. */
    @Test
    public void aCardIsLikedOnceAndCollectToggles() throws Exception {
        Accounts.Account me = user("13800000111", "小明");
        // Another user publishes, so the feed holds exactly one card and it is not the viewer's
        // own.
        social().publish(user("13800000112", "水友"), "喝水");
        WaterCircleFragment tab = showTab(logIn(me), WaterCircleFragment.class);
        RecyclerView all = WaterCircleFeedTest.feed(tab, 0);
        waitUntil("the card", () -> all.getChildCount() == 1);
        // The server's own essay object; the waits below poll its likes and collects sets.
        Social.Essay essay = social().essays().get(0);

        all.getChildAt(0).findViewById(R.id.rl_like).performClick();
        // Waiting on server state, not on the label, makes sure the like is recorded before the
        // second tap.
        waitUntil("the like", () -> essay.likes.contains(me.userId));
        afterTheTapThrottle();
        all.getChildAt(0).findViewById(R.id.rl_like).performClick();
        // The repeat tap only shows this toast; the next wait checks that the count stays at 1.
        waitUntil("the toast", () -> "您已经点赞".equals(ShadowToast.getTextOfLatestToast()));
        waitUntil("one like shown", () -> "1".equals(((TextView) all.getChildAt(0).findViewById(R.id.tv_like)).getText().toString()));

        all.getChildAt(0).findViewById(R.id.rl_collect).performClick();
        waitUntil("collected", () -> essay.collects.contains(me.userId));
        afterTheTapThrottle();
        all.getChildAt(0).findViewById(R.id.rl_collect).performClick();
        // Only this user had collected, so a second tap leaves the set empty.
        waitUntil("uncollected", () -> essay.collects.isEmpty());
        waitUntil("no collect shown", () -> "0".equals(((TextView) all.getChildAt(0).findViewById(R.id.tv_collect)).getText().toString()));
    }

    /** A publish after the session has expired is refused; the app logs the user out. */
    @Test
    public void anEssayAfterTheSessionExpired() throws Exception {
        Accounts.Account me = user("13800000117", "小明");
        PhiMainActivity main = logIn(me);
        // The right action-bar button on the water-circle tab opens the publish screen.
        showTab(main, WaterCircleFragment.class).getView().findViewById(R.id.action_bar_right).performClick();
        PublishWaterEssayActivity publish = open(PublishWaterEssayActivity.class, waitForNextScreen(main));
        ((EditText) publish.findViewById(R.id.et_input_publish)).setText("喝水");
        // The token expires after the text is typed, so the publish request is the first call to
        // be refused.
        server.expireToken(me.token);
        publish.findViewById(R.id.action_bar_right).performClick();
        // Logout is observed through the local database's login state.
        waitUntil("the logout", () -> !UserDao.isLoggedIn(AppContext.getInstance().getDbHelper()));
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        assertTrue(social().essays().isEmpty());
        // The publish screen must not return RESULT_OK to its caller after a refused publish.
        assertFalse(shadowOf(publish).getResultCode() == android.app.Activity.RESULT_OK);
    }

    /** Search finds no one for an unknown mobile; a second request to the same user is refused. */
    @Test
    public void friendSearchAndRepeatedRequest() throws Exception {
        Accounts.Account me = user("13800000118", "小明");
        Accounts.Account other = user("13800000119", "阿水");
        WaterFriendActivity friends = openFriends(me);
        friends.findViewById(R.id.water_friend_search).performClick();
        FriendSearchActivity search = open(FriendSearchActivity.class, waitForNextScreen(friends));
        EditText field = search.findViewById(R.id.friend_search_edit);

        // A mobile that has no account on the server.
        field.setText("13900000000");
        search.findViewById(R.id.friend_search_onserver).performClick();
        waitUntil("no such user", () -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));

        field.setText(other.mobile);
        search.findViewById(R.id.friend_search_onserver).performClick();
        // Searching an exact mobile is expected to yield a single row.
        RecyclerView found = search.findViewById(R.id.friend_search_recycler);
        waitUntil("the user found", () -> found.getChildCount() == 1);
        found.getChildAt(0).findViewById(R.id.friend_add_friend).performClick();
        waitUntil("the request sent", () -> "好友邀请已发送".equals(ShadowToast.getTextOfLatestToast()));
        afterTheTapThrottle();
        // The invitation is still pending, so the server refuses the same request from the same
        // row.
        found.getChildAt(0).findViewById(R.id.friend_add_friend).performClick();
        waitUntil("the repeat refused", () -> "已发送过好友邀请，请等待对方同意".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A place with no station nearby shows the no-data message and hides the readings. */
    @Test
    public void noStationNearThePhone() throws Exception {
        // One index and one station with a reading, placed far from the phone's fix below.
        WaterQuality quality = WaterQuality.of(server);
        quality.addIndex("1", "浊度", "NTU", 1, 3);
        quality.addReading(quality.addStation("九江市", 29.70, 116.00), "1", "2016-02", 0.8);
        AMapLocation fix = new AMapLocation("gps");
        fix.setLatitude(39.90);
        fix.setLongitude(116.40);
        fix.setProvince("北京市");
        fix.setCity("北京市");
        fix.setDistrict("东城区");
        // The fix is stored before login so that the water-quality screen reads it as the phone's
        // location.
        AppContext.getInstance().setmLocation(fix);

        PhiMainActivity main = logIn(user("13800000120", "小明"));
        showTab(main, DrinkWaterMainFragment.class).getView().findViewById(R.id.tv_drinkwater_waterqulity).performClick();
        WaterQualityActivity map = open(WaterQualityActivity.class, waitForNextScreen(main));
        waitUntil("the no-data message", () -> "很抱歉，该城市暂无水质数据！".equals(ShadowToast.getTextOfLatestToast()));
        // The readings panel is gone and the list never gets an adapter.
        assertEquals(View.GONE, map.findViewById(R.id.layout_fragment_waterqulity_data).getVisibility());
        assertNull(((RecyclerView) map.findViewById(R.id.recyclerview_waterquality_data)).getAdapter());
    }
}
