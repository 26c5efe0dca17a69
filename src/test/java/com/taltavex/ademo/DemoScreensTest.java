/*
 * Drives each demo screen under Robolectric and checks what the user would see. The main-looper
 * clock only moves when the test advances it, so helpers simulate display frames and finger drags
 * to let layout, scrolling and animations progress. DemoActivity's buttons are checked by the
 * intents they fire; the chart's x values, the sliding page's close rule, movie paging from the
 * server, the form's OK button and the bundled city list are then checked on their own screens.
 */
package com.taltavex.ademo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.handmark.pulltorefresh.library.extras.recyclerview.PullToRefreshRecyclerView;
import com.handmark.pulltorefresh.library.extras.recyclerview.WrapRecyclerView;
import com.taltavex.AppTestBase;
import com.taltavex.R;
import com.taltavex.adapter.MovieAdapter;
import com.taltavex.main.CityPickerActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import stubs.server.Movies;

/**
 * S14: the demo screens (DemoActivity and what it opens; CityActivity).
 */
public class DemoScreensTest extends AppTestBase {

    /** The display draws the window for n frames. */
    private static void showFrames(View window, int n) {
        // The window must already be laid out, because Bitmap.createBitmap throws on a zero width
        // or height.
        Canvas screen = new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < n; i++) {
            // Each pass moves the main-looper clock on by 16 ms, about one 60 Hz frame, so posted
            // work and running animations advance before the frame is drawn.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            window.draw(screen);
        }
    }

    /** A finger dragged across the view from (x0, y0) to (x1, y1). */
    private static void drag(View v, float x0, float y0, float x1, float y1) {
        // Every event shares down time t and carries a later event time, as one continuous gesture
        // needs.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        // Ten evenly spaced moves 30 ms apart; for a drag from x 20 to x 300 each step adds 28 px:
        // 48, 76, … 300.
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 30, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
        }
        // The finger lifts at t+330, 30 ms after the last move at t+300.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 330, MotionEvent.ACTION_UP, x1, y1, 0));
        // Thirty frames, 480 ms of looper time, let a spring-back, fling or close animation finish
        // before the caller checks the result.
        showFrames(v.getRootView(), 30);
    }

    /** The titles of the rows the movie list shows. */
    private static List<String> shownTitles(RecyclerView list) {
        // Two frames first, so the rows reflect the adapter's latest data.
        showFrames(list.getRootView(), 2);
        List<String> titles = new ArrayList<>();
        // Only attached children are read, so this gives the visible rows, not the whole adapter;
        // rows without item_title are skipped.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.item_title);
            if (title != null) titles.add(title.getText().toString());
        }
        return titles;
    }

    private Intent tap(Activity screen, int button) {
        // getNextStartedActivity removes the intent it returns, so each tap's waitForNextScreen
        // sees only the screen this click started.
        shadowOf(Looper.getMainLooper()).idle();   // a moment between taps
        screen.findViewById(button).performClick();
        return waitForNextScreen(screen);
    }

    @Test
    public void demoScreenOpensEachDemo() throws Exception {
        DemoActivity demo = open(DemoActivity.class, new Intent());
        // These three launches are checked by class name only and are never opened.
        assertEquals(RecyclerActivity.class.getName(), tap(demo, R.id.recycler_demo).getComponent().getClassName());
        assertEquals(FormActivity.class.getName(), tap(demo, R.id.form_demo).getComponent().getClassName());
        assertEquals(CityPickerActivity.class.getName(), tap(demo, R.id.city_demo).getComponent().getClassName());

        ChartActivity chart = open(ChartActivity.class, tap(demo, R.id.chart_demo));
        LineChart line = chart.findViewById(R.id.line_chart);
        // Six x values, the last of them at index 5 being "6月".
        assertEquals(6, line.getData().getXValCount());
        assertEquals("6月", line.getData().getXVals().get(5));

        SlidingActivity sliding = open(SlidingActivity.class, tap(demo, R.id.sliding_demo));
        View page = sliding.findViewById(R.id.silding_finish);
        // A 40 px drag is far too short to close the page.
        drag(page, 20, 200, 60, 200);            // a short slide springs back
        assertFalse(sliding.isFinishing());
        // 280 px is well past a third of the width, so the page finishes.
        drag(page, 20, 200, 300, 200);           // past a third of the width: closed
        assertTrue(sliding.isFinishing());
    }

    @Test
    public void movieListShowsTheServersFirstPageAndPullsMoreOrReloads() throws Exception {
        // Twelve films titled 影片1 to 影片12; the first argument alternates, 2 for odd i and 1 for
        // even i.
        for (int i = 1; i <= 12; i++) {
            Movies.of(server).addFilm(1 + i % 2, "影片" + i, server.baseUrl() + "img/" + i + ".jpg");
        }
        DemoActivity demo = open(DemoActivity.class, new Intent());
        RecyclerActivity screen = open(RecyclerActivity.class, tap(demo, R.id.recycler_demo));
        PullToRefreshRecyclerView refresh = screen.findViewById(R.id.recycler);
        RecyclerView list = refresh.getRefreshableView();
        // The list holds a wrapping adapter, so the MovieAdapter has to be unwrapped from it to
        // read counts and data.
        MovieAdapter adapter = (MovieAdapter) ((WrapRecyclerView) list).getAdapter().getWrappedAdapter();
        // The first request fills exactly one page of Movies.PAGE rows.
        waitUntil("the first page", () -> adapter.getItemCount() == Movies.PAGE);
        assertEquals("影片1", shownTitles(list).get(0));

        // The list is scrolled to its last row and drawn, so the upward drag counts as a pull at
        // the end.
        list.scrollToPosition(adapter.getItemCount() - 1);
        showFrames(list.getRootView(), 2);
        drag(refresh, 100, 400, 100, 100);       // pull up at the end: the next page
        // The second page appends the rest, bringing the count to all 12 films.
        waitUntil("the second page", () -> adapter.getItemCount() == 12);
        assertEquals("影片12", adapter.getData().get(11).getTitle());

        list.scrollToPosition(0);
        showFrames(list.getRootView(), 2);
        drag(refresh, 100, 60, 100, 400);        // pull down at the top: page 1 again
        // A count back at one page means the reload replaced the list rather than appending to it.
        waitUntil("page 1 again", () -> adapter.getItemCount() == Movies.PAGE);
        assertEquals("影片1", shownTitles(list).get(0));
    }

    @Test
    public void formOkIsEnabledOnlyWhileBothFieldsAreFilled() {
        FormActivity form = open(FormActivity.class, new Intent());
        TextView title = form.findViewById(R.id.edit_form_title), content = form.findViewById(R.id.edit_form_content);
        View ok = form.findViewById(R.id.btn_form_ok);
        // With both fields empty the button starts disabled.
        assertFalse(ok.isEnabled());
        title.setText("标题");
        // Running the looper lets any posted text-change work settle before the button is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ok.isEnabled());
        content.setText("内容");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ok.isEnabled());
        // Emptying either field disables the button again.
        title.setText("");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ok.isEnabled());
    }

    @Test
    public void cityListReadsTheProvincesOfTheBundledCityCodes() {
        CityActivity cities = open(CityActivity.class, new Intent());
        ListView list = cities.findViewById(R.id.city_display);
        // Four entries, read from the bundled city codes; the first is 北京市 and the fourth 江西省.
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("北京市", ((com.taltavex.entity.CityEntity) list.getAdapter().getItem(0)).getThirdName());
        assertEquals("江西省", ((com.taltavex.entity.CityEntity) list.getAdapter().getItem(3)).getThirdName());
    }
}
