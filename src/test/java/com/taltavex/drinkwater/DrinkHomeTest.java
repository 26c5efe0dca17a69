/*
 * Robolectric tests of the drink-water tab: today's intake against the target, the alarm ring, the
 * tips, drinking with a cup or a chosen drink, undo, the upload and the weather-raised target.
 * openTab seeds the server account with a 2000 ml target, tip texts, one 300 ml drink and three
 * alarms, then logs in and shows the tab. Tests tap the tab and check the screen, the local
 * records in DrinkwaterDao and the server's intake for today. Uploads run when the tab is left:
 * onDataRefresh, which PhiMainActivity.selectTab calls on the fragment being left, is also called
 * directly here.
 */
package com.taltavex.drinkwater;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.taltavex.R;
import com.taltavex.dao.DrinkwaterDao;
import com.taltavex.main.PhiMainActivity;
import com.taltavex.module.drinkwater.CupPagerAdapter;
import com.taltavex.module.drinkwater.DrinkWaterMainFragment;

import com.amap.api.location.AMapLocation;
import com.taltavex.application.AppContext;
import com.taltavex.entity.UserDrinkwaterEntity;
import com.taltavex.module.drinkwater.DrinkwaterMainChoiceDrinkActivity;

import java.util.List;

import org.junit.Test;
import org.simple.eventbus.EventBus;
import org.robolectric.shadows.ShadowToast;

/** D1-D5: the drink-water tab, drinking with a cup or a chosen drink, the upload, the weather target. */
public class DrinkHomeTest extends DrinkTestBase {

    /**
     * A server history record: time in milliseconds, intake in ml, drink type and type id 1, cup
     * "1".
     */
    static JsonObject record(long time, int ml) {
        JsonObject o = new JsonObject();
        o.addProperty("drinkintake", ml);
        o.addProperty("drinktime", time);
        o.addProperty("drinktype", 1);
        o.addProperty("drinktypeid", 1);
        o.addProperty("drinkcupid", "1");
        return o;
    }

    /**
     * hhmm is hours times 100 plus minutes; e.g. 2200 gives iosAlarmtime "22:00", 700 gives
     * "07:00".
     */
    static JsonObject alarm(int hhmm, int ml, int type) {
        JsonObject o = new JsonObject();
        o.addProperty("androidAlarmtime", hhmm);
        o.addProperty("iosAlarmtime", String.format("%02d:%02d", hhmm / 100, hhmm % 100));
        o.addProperty("isopen", "1");
        o.addProperty("alarmtype", type);
        o.addProperty("alarmintake", ml);
        return o;
    }

    /** Logs in with 300 ml drunk today (kept by the server) and opens the drink-water tab. */
    private DrinkWaterMainFragment openTab() throws Exception {
        // The 2000 is the plan's target, shown as "2000ml" on the tab.
        createAccount(2000);
        // The first group fills the tip note, the second the drop-down's tip.
        drink().setSuggestionTexts(new String[]{"饭前半小时喝一杯水"}, new String[]{"天热多喝水"}, new String[]{"该喝水了"});
        // One second in the past, so it counts among today's drinks.
        account.drinkHistoryList.add(record(System.currentTimeMillis() - 1000, 300));
        // Three alarms give the ring three children; the third, at 22:00 with 800 ml, is the one
        // tapped.
        account.remindList.add(alarm(700, 400, 1));
        account.remindList.add(alarm(1200, 800, 2));
        account.remindList.add(alarm(2200, 800, 4));
        PhiMainActivity main = logIn();
        return showTab(main, DrinkWaterMainFragment.class);
    }

    private View cup(DrinkWaterMainFragment tab) {
        ViewPager pager = (ViewPager) tab.getView().findViewById(R.id.viewpager_drinkwater_choicecup);
        // The cup view of the page the cup pager is on.
        return ((CupPagerAdapter) pager.getAdapter()).getCupView(pager.getCurrentItem());
    }

    /** D1: today's intake against the plan's target, the alarm ring, the tip note and the drop-down. */
    @Test
    public void homeTabShowsTodayAgainstTarget() throws Exception {
        View root = openTab().getView();
        shows(root, R.id.magic_drinkwater_taday, "300ml");
        shows(root, R.id.magic_drinkwater_target, "2000ml");
        // The difference is target minus today: 2000 - 300 = 1700.
        shows(root, R.id.magic_drinkwater_dvalue, "1700ml");

        android.view.ViewGroup ring = (android.view.ViewGroup) root.findViewById(R.id.alarmview_drinkwatermain);
        assertEquals(3, ring.getChildCount());
        tap(ring.getChildAt(2));
        assertEquals(View.VISIBLE, root.findViewById(R.id.layout_drinkwater_alarmstate).getVisibility());
        assertEquals("22:00", ((TextView) root.findViewById(R.id.tv_drinkwater_alarmstate_time)).getText().toString());
        assertEquals("目标800ml", ((TextView) root.findViewById(R.id.tv_drinkwater_alarmstate_target)).getText().toString());

        tap(root.findViewById(R.id.iv_drinkwater_bianqian));
        assertEquals(View.VISIBLE, root.findViewById(R.id.layout_drinkwater_suggest).getVisibility());
        assertEquals("饭前半小时喝一杯水", ((TextView) root.findViewById(R.id.tv_drinkwater_suggest)).getText().toString());

        tap(root.findViewById(R.id.iv_drinkwater_toppop));
        // The drop-down is the latest popup window the application shadow has seen.
        PopupWindow top = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(top.isShowing());
        RecyclerView records = (RecyclerView) top.getContentView().findViewById(R.id.recyclerview_drinkwater_toppop);
        // One row: the single seeded 300 ml drink.
        assertEquals(1, records.getAdapter().getItemCount());
        assertEquals("天热多喝水", ((TextView) top.getContentView().findViewById(R.id.tv_drinkwater_toppop_suggest)).getText().toString());
    }

    /** D2 and D4: the drink button repeats the last drink, undo takes it back; both reach the server. */
    @Test
    public void drinkWithCupThenUndoAndUpload() throws Exception {
        DrinkWaterMainFragment tab = openTab();
        View root = tab.getView();
        shows(root, R.id.magic_drinkwater_taday, "300ml");

        // Tapping the cup opens the drink panel, which shows the previous drink's 300 ml.
        tap(cup(tab));
        assertEquals(View.VISIBLE, root.findViewById(R.id.layout_drinkwater_dink).getVisibility());
        assertEquals("300ml", ((TextView) root.findViewById(R.id.tv_drinkwater_priviousdrink_intake)).getText().toString());
        tap(root.findViewById(R.id.iv_drinkwater_drink));
        // The drink button repeats that 300 ml: 300 + 300 = 600.
        shows(root, R.id.magic_drinkwater_taday, "600ml");
        // 0 to 2359 covers the whole day in hhmm; two records, the seeded one and the new one.
        assertEquals(2, DrinkwaterDao.getDrinkwaterBetween(db(), userId(), 0, 2359, true).size());

        tab.onDataRefresh(); // leaving the tab uploads the new record
        waitUntil("the upload", () -> drink().todayIntakeOf(account) == 600);
        waitUntil("the record marked sent", () -> DrinkwaterDao.getUnuploadedDrinkwater(db(), userId()).isEmpty());

        // Undo takes back a drink; the deletion reaches the server on the next onDataRefresh,
        // bringing it back to 300.
        tap(cup(tab));
        tap(root.findViewById(R.id.iv_drinkwater_cancel));
        shows(root, R.id.magic_drinkwater_taday, "300ml");
        tab.onDataRefresh();
        waitUntil("the deletion sent", () -> drink().todayIntakeOf(account) == 300);
    }

    /** D4: a drink recorded while an upload is on its way is not marked sent with it: the next upload sends it. */
    @Test
    public void drinkDuringAnUploadGoesWithTheNext() throws Exception {
        DrinkWaterMainFragment tab = openTab();
        View root = tab.getView();
        tap(cup(tab));
        tap(root.findViewById(R.id.iv_drinkwater_drink));
        tab.onDataRefresh();
        // The upload of 600 has reached the server, but its answer has not yet been handled by the
        // app.
        awaitServerIntake(600); // the answer waits on the main looper
        // performClick directly, so no main looper run delivers the pending answer before this
        // drink is recorded.
        root.findViewById(R.id.iv_drinkwater_drink).performClick(); // 300 ml more, not in that upload
        // waitUntil lets the answer arrive; it marks only the records that went in that upload as
        // sent.
        waitUntil("the upload's answer", () -> DrinkwaterDao.getUnuploadedDrinkwater(db(), userId()).size() < 2);
        assertEquals(1, DrinkwaterDao.getUnuploadedDrinkwater(db(), userId()).size());
        tab.onDataRefresh();
        // The next upload sends the late drink: 600 + 300 = 900.
        waitUntil("the drink sent", () -> drink().todayIntakeOf(account) == 900);
    }

    /** D4 on a main screen made again (a turn of the device): leaving the drink tab it shows sends an undo. */
    @Test
    public void undoOnARemadeMainScreenReachesTheServer() throws Exception {
        openTab();
        // The last opened main screen is made again as after a turn; the new activity's tabs are
        // used from here on.
        PhiMainActivity main = (PhiMainActivity) opened.get(opened.size() - 1).recreate().get();
        DrinkWaterMainFragment tab = showTab(main, DrinkWaterMainFragment.class);
        tap(cup(tab));
        tap(tab.getView().findViewById(R.id.iv_drinkwater_drink));
        // Leaving the drink tab for the Me tab runs onDataRefresh on it, which uploads.
        showTab(main, com.taltavex.module.me.fragment.MeFragment.class);
        waitUntil("the upload", () -> drink().todayIntakeOf(account) == 600);
        showTab(main, DrinkWaterMainFragment.class);
        tap(cup(tab));
        tap(tab.getView().findViewById(R.id.iv_drinkwater_cancel));
        showTab(main, com.taltavex.module.me.fragment.MeFragment.class);
        waitUntil("the deletion sent", () -> drink().todayIntakeOf(account) == 300);
    }

    /** Waits for the server to take an upload without running the main looper, which would deliver its answer. */
    private void awaitServerIntake(int ml) throws InterruptedException {
        // Polls every 20 ms for at most 60 s; the final assert fails if the intake was never
        // reached.
        long end = System.currentTimeMillis() + 60000;
        while (drink().todayIntakeOf(account) != ml && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertEquals(ml, drink().todayIntakeOf(account));
    }

    static void pick(RecyclerView list, int position) {
        // The list is scrolled, measured at 2000 by 400 and laid out, so a view holder exists for
        // the position before it is clicked.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 2000, 400);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** D3: choosing a drink, a cup and an amount records that drink on the home tab. */
    @Test
    public void chooseDrinkAndAmount() throws Exception {
        DrinkWaterMainFragment tab = openTab();
        View root = tab.getView();
        tap(cup(tab));
        tap(root.findViewById(R.id.iv_drinkwater_choicecup));
        DrinkwaterMainChoiceDrinkActivity choice = (DrinkwaterMainChoiceDrinkActivity) follow(tab.getActivity());

        // Row 1 is the second drink, recorded with drinktypeid 2.
        pick((RecyclerView) choice.findViewById(R.id.recyclerview_drinkwater_choicedrink_dink), 1);
        pick((RecyclerView) choice.findViewById(R.id.recyclerview_drinkwater_choicedrink_cup), 0);
        ((android.widget.SeekBar) choice.findViewById(R.id.seekbar_drinkwater_choicedrink)).setProgress(50);
        String capacity = ((TextView) choice.findViewById(R.id.tv_drinkwater_choicedrink_capacity)).getText().toString();
        int half = Integer.parseInt(capacity.replace("ml", "")) / 2;
        assertEquals(half + "ml", ((TextView) choice.findViewById(R.id.tv_drinkwater_choicedrink_intake)).getText().toString());
        tap(choice.findViewById(R.id.iv_drinkwater_choicedrink_ok));

        assertTrue(choice.isFinishing());
        shows(root, R.id.magic_drinkwater_taday, (300 + half) + "ml");
        List<UserDrinkwaterEntity> today = DrinkwaterDao.getDrinkwaterBetween(db(), userId(), 0, 2359, true);
        // The chosen drink is the last record of today.
        UserDrinkwaterEntity chosen = today.get(today.size() - 1);
        assertEquals(half, chosen.getDrinkintake());
        assertEquals(1, chosen.getDrinktype());
        assertEquals(2, chosen.getDrinktypeid()); // the second drink of the list
    }

    /** D5: a located city's weather is shown; a high above 30 adds weight x 10 ml to the target. */
    @Test
    public void hotWeatherRaisesTarget() throws Exception {
        account = null;
        createAccount(2000);
        // A weight of 60 kg, used by the hot-weather rise.
        account.profile.addProperty("userweight", "60");
        // A high of 35, above 30, with a current temperature of "33" and AQI "50".
        drink().setWeather("杭州市", 35, "33", "晴", "40%", "50", "1");
        DrinkWaterMainFragment tab = showTab(logIn(), DrinkWaterMainFragment.class);
        View root = tab.getView();
        // Before any location arrives, the target is still the plan's 2000 ml.
        shows(root, R.id.magic_drinkwater_target, "2000ml");

        // The location SDK's answer, delivered as LocationUtils' listener delivers it.
        AMapLocation here = new AMapLocation("lbs");
        here.setProvince("浙江省");
        here.setCity("杭州市");
        here.setDistrict("西湖区");
        // Stored in AppContext before the event, so the tab finds the location when handling it.
        AppContext.getInstance().setmLocation(here);
        EventBus.getDefault().post(here, "action_location_success");

        // The district, not the city, is shown as the place name.
        shows(root, R.id.tv_drinkwater_city_name, "西湖区");
        shows(root, R.id.tv_drinkwater_city_now_tmp, "33");
        assertEquals("AQI:50", ((TextView) root.findViewById(R.id.tv_drinkwater_city_aqi)).getText().toString());
        // 60 × 10 = 600 ml added: 2000 + 600 = 2600.
        shows(root, R.id.magic_drinkwater_target, "2600ml");
    }
}
