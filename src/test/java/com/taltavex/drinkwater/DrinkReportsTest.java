/*
 * Checks the report, ranking and shop entries of the drink-water tab by driving them as a user
 * would. Each test seeds the server with accounts and drink records, logs in through the base
 * class helpers, taps an entry, checks that the expected screen opened and reads its chart data,
 * list rows or next intent. List contents arrive asynchronously, so checks wait with waitUntil
 * polling rather than reading at once. The two paging checks send a repeated end-of-list call and
 * then wait a fixed second, so that a duplicate page request would have time to show up as extra
 * rows.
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
import com.taltavex.module.shoppingmall.ProductDetailActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubs.server.Accounts.Account;

/** D10, D11, D15: reports, the ranking and the Seed cup's shop link. */
public class DrinkReportsTest extends DrinkTestBase {


    /** D10: today's line and shares, and the week's bars from the server's analysis. */
    @Test
    public void reportsTodayAndWeek() throws Exception {
        // Seeds 300 ml of water two seconds ago and 700 ml of coffee (drinktypeid 4) one second
        // ago on a plan of 2000 ml, then logs in and shows the tab; every chart value below comes
        // from these two records.
        DrinkWaterMainFragment home = home(300, 700);
        tap(home.getView().findViewById(R.id.iv_drinkwater_report));
        // The cast fails the test if the tap opened any screen other than the report.
        ReportActivity report = (ReportActivity) follow(home.getActivity());

        // The predicate that always returns true takes the first attached ReportTodayFragment;
        // fragment throws AssertionError when none is attached.
        View today = fragment(report, ReportTodayFragment.class, f -> true).getView();
        LineChart line = (LineChart) today.findViewById(R.id.linechart_drinkwater_report_today);
        assertEquals(1000f, line.getData().getYMax(), 0.1f); // cumulative: 0, 300, 1000
        PieChart pie = (PieChart) today.findViewById(R.id.piechart_drinkwater_report_today);
        assertEquals(2, pie.getData().getXValCount()); // 清水 and 咖啡
        String advice = ((TextView) today.findViewById(R.id.tv_suggest_drinkwater_report_today)).getText().toString();
        // The advice is the water text followed directly by the coffee text with no separator, so
        // both the order of the drink types and the lack of any spacing are checked.
        assertEquals(report.getString(R.string.drinkwater_suggest_ne_water) + report.getString(R.string.drinkwater_suggest_ne_kafei), advice);

        View week = fragment(report, ReportWeekFragment.class, f -> true).getView();
        BarChart bars = (BarChart) week.findViewById(R.id.barchart_drinkwater_report_week);
        assertEquals(View.VISIBLE, bars.getVisibility());
        // Seven x values, one for each day of the week.
        assertEquals(7, bars.getData().getXValCount());
        // Dataset 0 tops out at today's total, 300 + 700 = 1000.
        assertEquals(1000f, bars.getData().getDataSetByIndex(0).getYMax(), 0.1f);
        // 2000 equals the common target that home passes to createAccount.
        assertEquals(2000f, bars.getData().getDataSetByIndex(1).getYMax(), 0.1f);
        assertTrue(((TextView) week.findViewById(R.id.tv_suggest_drinkwater_report_week)).getText().toString().contains("1000ml"));
    }

    /** D11: the ranking by today's intake, with the other user who drank more first. */
    @Test
    public void rankingByTodayIntake() throws Exception {
        // A second account, with its own nickname, that only joins the ranking and never logs in.
        Account other = server.accounts.createAccount("13900000003", "secret12");
        other.profile.addProperty("usernick", "小明");
        // 1500 ml one second ago, which is more than the logged-in user's 300 + 200 = 500, so this
        // account should rank first.
        other.drinkHistoryList.add(DrinkHomeTest.record(System.currentTimeMillis() - 1000, 1500));
        drink().join(other);
        DrinkWaterMainFragment home = home(300, 200);
        tap(home.getView().findViewById(R.id.tv_drinkwater_ranking));
        DrinkWaterRankingActivity ranking = (DrinkWaterRankingActivity) follow(home.getActivity());

        DrinkWaterRankingFragment all = fragment(ranking, DrinkWaterRankingFragment.class, f -> f.getArguments().getInt("fragment_index") == 0);
        RecyclerView list = (RecyclerView) all.getView().findViewById(R.id.refresh_recycler);
        // The ranking loads asynchronously, so the test waits until at least the two known users
        // are listed.
        waitUntil("the ranking", () -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 2);
        // row scrolls to the position and lays the list out at 1080×1920 so the view holder exists
        // before the test reads it.
        assertEquals("小明", ((TextView) row(list, 0).itemView.findViewById(R.id.rank_item_usernick)).getText().toString());
        // The logged-in user comes second with the sum of both records, 300 + 200 = 500.
        assertEquals("喝水量500", ((TextView) row(list, 1).itemView.findViewById(R.id.rank_item_wateryield)).getText().toString());
        // A stranger's row offers the add button, not the "invited" label.
        assertEquals(View.VISIBLE, row(list, 0).itemView.findViewById(R.id.checkbox_rank_item_addFriend).getVisibility());
        assertEquals(View.GONE, row(list, 0).itemView.findViewById(R.id.text_rank_item_hasInvite).getVisibility());
    }

    /** D11: the end of the ranking reached again while the next page is on its way asks for that page once. */
    @Test
    public void rankingAsksEachPageOnce() throws Exception {
        // Twenty joined accounts plus the user make 21 ranked entries; with pages of ten this
        // gives pages of 10, 10 and 1.
        for (int i = 0; i < 20; i++) drink().join(server.accounts.createAccount("1390001" + (1000 + i), "secret12"));
        DrinkWaterMainFragment home = home(300, 200);
        tap(home.getView().findViewById(R.id.tv_drinkwater_ranking));
        DrinkWaterRankingActivity ranking = (DrinkWaterRankingActivity) follow(home.getActivity());
        DrinkWaterRankingFragment all = fragment(ranking, DrinkWaterRankingFragment.class, f -> f.getArguments().getInt("fragment_index") == 0);
        RecyclerView list = (RecyclerView) all.getView().findViewById(R.id.refresh_recycler);
        // 11 is the ten rows of page 1 plus the footer row.
        waitUntil("page 1 and the footer", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 11);
        // Two end-of-list calls in a row, before page 2 can arrive; a second request would append
        // that page twice.
        all.onLastItemVisible();
        all.onLastItemVisible();
        // The wait uses >= so that a duplicated page still ends it, leaving the count check below
        // to catch the duplicate.
        waitUntil("page 2", () -> list.getAdapter().getItemCount() >= 21);
        // Waiting one more second gives any duplicate response time to be applied before the count
        // is checked.
        long settled = System.currentTimeMillis() + 1000;
        waitUntil("any other page", () -> System.currentTimeMillis() > settled);
        // 20 rows plus the footer; a duplicated page 2 would make it 31.
        assertEquals(21, list.getAdapter().getItemCount());
        all.onLastItemVisible();
        // Page 3 holds the last entry: 21 rows plus the footer makes 22.
        waitUntil("page 3", () -> list.getAdapter().getItemCount() == 22);
    }

    /**
     * D15: "buy a Seed cup" opens the Seed cup's product. The button is on DrinkWaterNewFragment,
     * which no screen hosts (the tab is DrinkWaterMainFragment), so the fragment is put on the main screen here.
     */
    @Test
    public void buySeedCupOpensItsProduct() throws Exception {
        // The product id the server hands out for the Seed cup; the same id must come back in the
        // intent's extra.
        devices().setSeedCupProduct("88");
        // Creating the account first means logIn skips its own createAccount(2000), which only
        // runs when account is null.
        createAccount(2000);
        PhiMainActivity main = logIn();
        DrinkWaterNewFragment seed = new DrinkWaterNewFragment();
        // commitNow attaches the fragment synchronously, so getView is not null on the next line.
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, seed).commitNow();
        tap(seed.getView().findViewById(R.id.linear_drinkwater_goshop));
        Intent next = waitForNextScreen(main);
        assertEquals(ProductDetailActivity.class.getName(), next.getComponent().getClassName());
        // The id passes through unchanged as the product_id extra.
        assertEquals("88", next.getStringExtra("product_id"));
    }
}
