/*
 * Checks two full-screen picture views and their tap-to-close behaviour. The tap helper sends a
 * down and an up event, then lets the main looper run 500 ms, so that a gesture detector can
 * decide the touch was a single tap before the test asserts that the screen is finishing. One test
 * opens the gallery from a feed card's picture; the other calls the home page's web bridge
 * directly, as the page's script would, to open the avatar zoom.
 */
package com.taltavex.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.taltavex.R;
import com.taltavex.entity.IsJavascript;
import com.taltavex.main.PhiMainActivity;
import com.taltavex.module.homepage.HomePageFragment;
import com.taltavex.module.watercircle.activity.GalleryActivity;
import com.taltavex.module.watercircle.fragment.WaterCircleFragment;
import com.taltavex.module.waterfriend.HeadZoomActivity;
import com.taltavex.view.X5WebView;

import org.junit.Test;

import java.time.Duration;

import stubs.server.Accounts;

/**
 * H5: a card's picture opens the gallery, and a tap closes it. H12: the home page's web bridge
 * opens the avatar zoom screen with the picture it names, and a tap closes it.
 */
public class PicturesTest extends SocialTestBase {

    /** A finger tap on the view, then the wait that tells a single tap from a double one. */
    static void tap(View v) {
        // Down and up at (5, 5), 50 ms apart, make one short tap.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        // 500 ms is past Android's default double-tap timeout of 300 ms, so a single-tap callback
        // has fired by the time this returns.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void aCardsPictureOpensTheGallery() throws Exception {
        Accounts.Account me = user("13800000081", "小明");
        Accounts.Account author = user("13800000082", "水友");
        // serveFile gives the URL under which the stub serves these bytes; the test only checks
        // that an image request is set, never the decoded picture.
        String picture = server.serveFile("files/essay/seed/cup.jpg", new byte[]{1, 2, 3});
        social().publish(author, "我的水杯", picture);

        PhiMainActivity main = logIn(me);
        WaterCircleFragment tab = showTab(main, WaterCircleFragment.class);
        RecyclerView all = WaterCircleFeedTest.feed(tab, 0);
        // Only the author has published, so exactly one card is expected.
        waitUntil("the card", () -> all.getChildCount() == 1);
        all.getChildAt(0).findViewById(R.id.drawee_circle_item_one_pic).performClick();
        Intent toGallery = waitForNextScreen(main);
        // The gallery receives its pictures in the "pic_list" extra; the card's single picture is
        // at index 0.
        assertEquals(picture, toGallery.getStringArrayListExtra("pic_list").get(0));
        GalleryActivity gallery = open(GalleryActivity.class, toGallery);
        ViewPager pages = gallery.findViewById(R.id.gallery01);
        // One picture gives one gallery page.
        assertEquals(1, pages.getAdapter().getCount());
        SimpleDraweeView photo = (SimpleDraweeView) pages.getChildAt(0);
        // A non-null controller shows that the page was given an image request.
        assertTrue(photo.getController() != null);
        tap(photo);
        assertTrue(gallery.isFinishing());
    }

    @Test
    public void theHomePageOpensTheAvatarZoom() throws Exception {
        Accounts.Account me = user("13800000083", "小明");
        String avatar = server.serveFile("files/avatar/a.jpg", new byte[]{1, 2, 3});

        PhiMainActivity main = logIn(me);
        HomePageFragment home = showTab(main, HomePageFragment.class);
        WebView web = (WebView) ((X5WebView) home.getView().findViewById(R.id.webView)).getView();
        // This is the object the page's script would call; calling forwardPage directly stands in
        // for the page.
        IsJavascript bridge = (IsJavascript) shadowOf(web).getJavascriptInterface("obj");
        // The class name selects the screen, and the JSON object maps the PICURL key to the avatar
        // URL, e.g. {"<PICURL>":"<avatar>"}.
        bridge.forwardPage(HeadZoomActivity.class.getName(), "{\"" + HeadZoomActivity.PICURL + "\":\"" + avatar + "\"}");
        Intent toZoom = waitForNextScreen(main);
        HeadZoomActivity zoom = open(HeadZoomActivity.class, toZoom);
        // The URL reaches the zoom screen unchanged as its PICURL extra.
        assertEquals(avatar, zoom.getIntent().getStringExtra(HeadZoomActivity.PICURL));
        View photo = zoom.findViewById(R.id.photo_drawee_view);
        assertTrue(((SimpleDraweeView) photo).getController() != null);
        tap(photo);
        assertTrue(zoom.isFinishing());
    }
}
