/*
 * Drives the drink-water module's tasks, level popup and events screens on top of DrinkTestBase.
 * Each test seeds the server's drink-water data through drink() and then calls home(), which
 * creates the account, logs in and shows the drink-water tab. It then taps through to the next
 * screen and waits until both the screen and the account held on the server show the effect. The
 * level tests change the account's profile only after home() has returned, so those values must
 * reach the app through what the later tap or tab switch loads.
 */
package com.taltavex.drinkwater;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.google.gson.JsonObject;
import com.taltavex.R;
import com.taltavex.entity.LevelPopEntity;
import com.taltavex.main.GlobalWebViewActivity;
import com.taltavex.main.PhiMainActivity;
import com.taltavex.module.drinkwater.DrinkWaterMainFragment;
import com.taltavex.module.drinkwater.DrinkWaterNewFragment;
import com.taltavex.module.drinkwater.event.EventActivity;
import com.taltavex.module.drinkwater.level.LevelPopActivity;
import com.taltavex.module.drinkwater.ranking.DrinkWaterRankingActivity;
import com.taltavex.module.drinkwater.ranking.DrinkWaterRankingFragment;
import com.taltavex.module.drinkwater.report.ReportActivity;
import com.taltavex.module.drinkwater.report.ReportTodayFragment;
import com.taltavex.module.drinkwater.report.ReportWeekFragment;
import com.taltavex.module.drinkwater.task.DrinkWaterTaskActivity;
import com.taltavex.module.drinkwater.task.DrinkWaterTaskFragment;
import com.taltavex.module.me.fragment.MeFragment;
import com.taltavex.module.shoppingmall.ProductDetailActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubs.server.Accounts.Account;

/** D12-D14: tasks and medals, levels and water vitality, events. */
public class DrinkTasksTest extends DrinkTestBase {


    /**
     * Picks the task pager's fragment whose "fragment_index" argument equals index (the test below
     * uses 0 for the daily tasks and 1 for the medal tasks) and answers the RecyclerView inside
     * its pull-to-refresh container.
     */
    private RecyclerView taskList(DrinkWaterTaskActivity tasks, int index) {
        DrinkWaterTaskFragment page = fragment(tasks, DrinkWaterTaskFragment.class, f -> f.getArguments().getInt("fragment_index") == index);
        // The inner list is looked up first under the platform id android.R.id.list; if that finds
        // nothing, the container is cast to PullToRefreshBase and its refreshable view is used
        // instead.
        RecyclerView list = (RecyclerView) page.getView().findViewById(R.id.mine_news_refresh_recycler)
                .findViewById(android.R.id.list);
        return list != null ? list : ((com.handmark.pulltorefresh.library.PullToRefreshBase<RecyclerView>) page.getView().findViewById(R.id.mine_news_refresh_recycler)).getRefreshableView();
    }

    /** D12: a finished daily task's award is claimed (drops on the banner); a medal task is accepted. */
    @Test
    public void claimDailyTaskAndAcceptMedal() throws Exception {
        // One daily task and one medal task are seeded, so each list later holds exactly one row;
        // the daily task's 10 is the award that the toast, the server balance and the banner are
        // all expected to show after the claim.
        drink().addDailyJob("每日喝水500ml", 500, 10, 5, "");
        drink().addMedal("饮水达人", "累计喝水3000ml", 3000, 50, "");
        drink().setTaskBanner("做任务领水滴", "");
        DrinkWaterMainFragment home = home(300, 200);
        tap(home.getView().findViewById(R.id.tv_drinkwater_task));
        DrinkWaterTaskActivity tasks = (DrinkWaterTaskActivity) follow(home.getActivity());
        shows(tasks.getWindow().getDecorView(), R.id.task_forward_text, "做任务领水滴");

        RecyclerView daily = taskList(tasks, 0);
        // The list loads asynchronously, so the test waits for the adapter and its single row;
        // row() then scrolls to and lays out the list at 1080x1920 so that the holder exists
        // before its button is tapped.
        waitUntil("the daily tasks", () -> daily.getAdapter() != null && daily.getAdapter().getItemCount() == 1);
        tap(row(daily, 0).itemView.findViewById(R.id.task_dailytask_btn));
        // The claim is checked in three steps: the toast, then the balance in the server's profile
        // for the account (so the request really reached the server), then the drop count on the
        // banner.
        waitUntil("the award", () -> "领取成功，获得10水滴".equals(ShadowToast.getTextOfLatestToast()));
        waitUntil("the drops", () -> "10".equals(account.profile.get("balance").getAsString()));
        shows(tasks.getWindow().getDecorView(), R.id.task_water_drop_text, "10");

        // The medal page's fragment is looked up only now, after the daily page has been used.
        RecyclerView medals = taskList(tasks, 1);
        waitUntil("the medal tasks", () -> medals.getAdapter() != null && medals.getAdapter().getItemCount() == 1);
        tap(row(medals, 0).itemView.findViewById(R.id.task_medaltask_btn));
        // Polls the server's medal list for this account until the accepted state shows.
        waitUntil("the medal task accepted", this::drinkMedalAccepted);
    }

    /**
     * Reads the first medal of the account's list on the server and treats receiveStatus 1 as
     * accepted; get(0) relies on exactly one medal having been added above.
     */
    private boolean drinkMedalAccepted() {
        com.google.gson.JsonArray list = (com.google.gson.JsonArray) drink().medalListOf(account);
        return list.get(0).getAsJsonObject().get("receiveStatus").getAsInt() == 1;
    }

    /** D13: the header opens the level popup with the level reached by the water vitality. */
    @Test
    public void levelPopupShowsLevel() throws Exception {
        // Level 2 starts at 100 water vitality, so the 120 set below falls in level 2, and the
        // popup must name its nick rather than level 1's.
        drink().addLevel(1, "一级", "水滴", 0, "基础权益", "");
        drink().addLevel(2, "二级", "水花", 100, "更多权益", "50水滴");
        DrinkWaterMainFragment home = home(300, 200);
        // The vitality is set after home() returns, so the level the popup shows depends on data
        // the app reads after this point.
        account.profile.addProperty("waterVitality", 120);
        tap(home.getView().findViewById(R.id.layout_drinkwater_userinfo_info));
        // The popup's data travels as the serializable "levelData" extra; it is checked before the
        // popup screen is opened with the same intent.
        Intent next = waitForNextScreen(home.getActivity());
        assertEquals(LevelPopActivity.class.getName(), next.getComponent().getClassName());
        LevelPopEntity data = (LevelPopEntity) next.getSerializableExtra("levelData");
        assertEquals("水花", data.getLevelNick());
        LevelPopActivity pop = (LevelPopActivity) open(LevelPopActivity.class, next);
        shows(pop.getWindow().getDecorView(), R.id.tv_minlevel_levelnick, "水花");
    }

    /** D13: a level change seen by the Me tab reaches the drink-water header. */
    @Test
    public void levelChangeRefreshesDrinkHeader() throws Exception {
        DrinkWaterMainFragment home = home(300, 200);
        // Level and vitality change only on the server; the switch to the Me tab has to bring them
        // into the app and on to the drink-water header, which is checked on the home fragment's
        // own view.
        account.profile.addProperty("level", "2");
        account.profile.addProperty("waterVitality", 120);
        showTab((PhiMainActivity) home.getActivity(), MeFragment.class);
        shows(home.getView(), R.id.tv_drinkwater_userinfo_huoli, "120");
    }

    /** D14: the running events are listed; tapping one opens its page with the version and token. */
    @Test
    public void eventsListedAndOpened() throws Exception {
        // 86_400_000 ms is one day: the first event runs from a day ago to a day ahead, while the
        // second ran from ten days ago until one day ago and has ended.
        long now = System.currentTimeMillis();
        drink().addEvent("夏日饮水节", "http://events.example/summer", "", "#52c0ff", now - 86_400_000L, now + 86_400_000L);
        drink().addEvent("春季活动", "http://events.example/spring", "", "#52c0ff", now - 10 * 86_400_000L, now - 86_400_000L);
        DrinkWaterMainFragment home = home(300, 200);
        tap(home.getView().findViewById(R.id.simple_drinkwater_event));
        EventActivity events = (EventActivity) follow(home.getActivity());
        RecyclerView list = (RecyclerView) events.findViewById(R.id.recyclerview_event);
        // A count of exactly one shows that the ended event is left out of the list.
        waitUntil("the events", () -> list.getAdapter().getItemCount() == 1);
        tap(row(list, 0).itemView);
        Intent page = waitForNextScreen(events);
        assertEquals(GlobalWebViewActivity.class.getName(), page.getComponent().getClassName());
        // The opened URL is the event link with a version parameter added and the account token
        // appended last; the version value itself is not pinned here.
        assertTrue(page.getStringExtra(GlobalWebViewActivity.URL).startsWith("http://events.example/summer?version="));
        assertTrue(page.getStringExtra(GlobalWebViewActivity.URL).endsWith("&token=" + account.token));
    }
}
